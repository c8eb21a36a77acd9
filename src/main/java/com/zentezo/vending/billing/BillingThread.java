/*
 * Runs one subscription order and reports how it ended. It turns the SubscribeRequest into an XML
 * body and posts it to the configured API URL, making up to three attempts. It then parses the
 * reply with ResponseParser, and the reply's return code decides what happens next. Code "0"
 * decrypts, checks and signature-verifies the returned license and may store it in AuthDatabase.
 * Code "1" builds a BillingDialog and sends it through the supplied Message, and any other code
 * maps to a StatusCode. Outcomes reach the caller through OnBillingListener.onBillingFinish,
 * except on the "1" path, where the listener is handed to the dialog and not called here.
 */
package com.zentezo.vending.billing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.telephony.TelephonyManager;

import ccit.security.bssp.CAUtility;
import ccit.security.bssp.base.Base64;
import ccit.security.bssp.ex.CrypException;

import com.zentezo.vending.auth.AuthDatabase;
import com.zentezo.vending.auth.AuthInfo;
import com.zentezo.vending.auth.AuthXmlParser;
import com.zentezo.vending.util.AppConfig2;
import com.zentezo.vending.util.Encrypt;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import mm.vending.OnBillingListener;
import mm.vending.OnBillingListener.StatusCode;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public final class BillingThread implements Runnable
{
    /** 回调 */
    private OnBillingListener listener;
    
    /** 计费请求 */
    private SubscribeRequest request;
    
    /**
     * Carries the dialog on return code "1": its obj is set and it is sent with sendToTarget, so
     * it must already have a Handler target before run is called.
     */
    private Message message;
    
    /**
     * Used to create the HTTP client, resolve the API URL, read the subscriber ID, open
     * AuthDatabase and clear the certificate-valid flag on code "14".
     */
    private Context context;
    
    /**
     * 构造方法
     */
    public BillingThread(OnBillingListener listener, SubscribeRequest request, Message message, Context context)
    {
        // Only stores references; all work happens in run, which does blocking network I/O and so
        // cannot run on Android's main thread.
        super();
        this.listener = listener;
        this.request = request;
        this.message = message;
        this.context = context;
    }
    
    /**
     * 验证授权文件的签名
     * 
     * @param licenseXml
     *            授权文件
     * @param certificate
     *            平台证书
     * @return true表示签名合法
     */
    private static boolean verifyAuthSign(String licenseXml, String certificate)
    {
        AppConfig2.log(0, "BillingThread", "verificationAuthSign certificate is: " + certificate);

        //需要被签名验证的内容
        int indexStart = licenseXml.indexOf("<Signature_content>");
        // The signed content runs from the opening <Signature_content> tag through the end of the
        // closing tag, so both tags are part of what is verified.
        int indexEnd = licenseXml.indexOf("</Signature_content>");
        if (indexStart < 0)
        {
            return false;
        }

        // Moves the end index past the 20-character closing tag, e.g. a closing tag found at index
        // 100 gives an end of 120, so the tag itself is included.
        indexEnd += "</Signature_content>".length();
        String signContent = licenseXml.substring(indexStart, indexEnd);
        AppConfig2.log(0, "BillingThread", "verificationAuthSign signContent is: " + signContent);

        // 签名值
        int pos = licenseXml.indexOf("<SignatureValue>");
        if (pos < 0)
        {
            return false;
        }                
        int pos1 = licenseXml.indexOf("</SignatureValue>");
        // Skips the 16-character opening tag so that only the text between the SignatureValue tags
        // is taken.
        String signValue = licenseXml.substring(pos + "<SignatureValue>".length(), pos1);        
        AppConfig2.log(0, "BillingThread", "verificationAuthSign signValue is: " + signValue);

        int result = -1;
        try
        {
            // 使用平台证书验签
             result = CAUtility.verifyWithCert(259, certificate.getBytes(), signContent.getBytes(), signValue.getBytes());
           
        }
        catch (CrypException e)
        {
            AppConfig2.logError("BillingThread", "verify failed", e);
            return false;
        }        

        AppConfig2.log(0, "BillingThread", "verificationAuthSign verifyWithCert result is: " + result);
        // Only a result of 0 counts as valid; any other result, or a CrypException, gives false,
        // and the caller then deletes the stored license.
        if (result == 0)
        {
            return true;
        }
        return false;
    }
    
    @Override
    public final void run()
    {
        // A null client is treated as no network, so the request ends with BILL_NETWORK_FAIL
        // before anything is sent.
        HttpClient httpClient = AppConfig2.createHttpClient(context);
        if (httpClient == null)
        {
            AppConfig2.log(2, "BillingThread", "network failed");
            listener.onBillingFinish(StatusCode.BILL_NETWORK_FAIL);
            return;
        }
        
        HttpPost httpPost = new HttpPost(AppConfig2.getApiUrl(context));
        
        String requestS;
        try
        {
            // toString builds the XML and wraps serializer errors in a RuntimeException, which
            // this catch reports as BILL_SDK_ERROR.
            requestS = request.toString();
        }
        catch (Exception e)
        {
            AppConfig2.logError("BillingThread", "failed to make bill request", e);
            listener.onBillingFinish(StatusCode.BILL_SDK_ERROR);
            return;
        }
        
        StringEntity entity;
        try
        {
            entity = new StringEntity(requestS);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            listener.onBillingFinish(StatusCode.BILL_SDK_ERROR);
            return;
        }
        
        // A StringEntity is repeatable, so the same body can be sent again on each retry.
        httpPost.setEntity(entity);
        
        int statusCode = -1;
        String orderS = null;
        boolean isSuccess = false;
        // Makes up to three attempts. A non-200 status or an exception moves on to the next
        // attempt, and the first 200 reply is read as UTF-8 and ends the loop. statusCode keeps
        // the last status seen, or -1 if every attempt threw.
        for (int i = 0; i < NETWORK_RETRY_COUNT; i++)
        {
            try
            {
                long s = System.currentTimeMillis();
                HttpResponse httpResponse = httpClient.execute(httpPost);
                long e = System.currentTimeMillis();
                
                AppConfig2.log(0, "BillingThread", "Bill Req/Resp Time: " + (e - s));
                statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK)
                {
                    orderS = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                    AppConfig2.log(0, "BillingThread", orderS);
                    isSuccess = true;
                    break;
                }
            }
            catch (Exception e)
            {
                AppConfig2.logError("BillingThread", "network failed", e);
            }
        }
        
        if (!isSuccess)
        {
            // Shows which failure ended the loop, e.g. three 503 replies log 503 and three
            // exceptions log -1.
            AppConfig2.log(2, "BillingThread", "http response status code is " + statusCode);
            listener.onBillingFinish(StatusCode.BILL_NETWORK_FAIL);
            return;
        }
        
        // EntityUtils.toString returns null when a reply has no entity, so a 200 reply with no
        // body ends here.
        if (orderS == null)
        {
            AppConfig2.log(2, "BillingThread", "cannot read order response");
            listener.onBillingFinish(StatusCode.BILL_NETWORK_FAIL);
            return;
        }
        
        ServerResponse response = null;
        try
        {
            // A reply with no ReturnCode element still parses, leaving a null code that falls
            // through to the unknown-code branch.
            response = ResponseParser.parse(orderS.getBytes());
        }
        catch (Exception e)
        {
            AppConfig2.logError("BillingThread", "parse failed", e);
            listener.onBillingFinish(StatusCode.BILL_PARSE_FAIL);
            return;
        }
        
        AppConfig2.log(0, "BillingThread", "billing code: " + response.getReturnCode());
        
        // On success, the license is cut from the raw reply text, not taken from the parsed
        // ServerResponse.
        if ("0".equals(response.getReturnCode()))
        {
            // 保存授权文件
            String startLabel = "<MM_User_Authorization>";
            String endLabel = "</MM_User_Authorization>";
            int startIndex = orderS.indexOf(startLabel);
            int endIndex = orderS.indexOf(endLabel);
            // The inner text of MM_User_Authorization is the encrypted license in Base64; an empty
            // element gives an empty string and ends with BILL_PARSE_FAIL.
            String licensebase64 = orderS.substring(startIndex + startLabel.length(), endIndex);
            if (licensebase64 == null || licensebase64.length() == 0)
            {
                AppConfig2.log(2, "BillingThread", "no license file");
                listener.onBillingFinish(StatusCode.BILL_PARSE_FAIL);
                return;
            }
            
            String license;
            try
            {
                // The decryption key is sidKey, '&' and the SIM subscriber ID, e.g. sidKey "k1"
                // and IMSI "12345" give "k1&12345", so a license decrypts only with the key built
                // from the same values.
                String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                String key = request.getSidKey() + '&' + imsi;
                byte[] kk = Base64.decode(licensebase64.getBytes("utf-8"));
                byte[] lic = Encrypt.decrypt(kk, new String(key));
                
                if (lic == null)
                {
                    AppConfig2.log(1, "BillingThread", "decrypt license file failure");
                    listener.onBillingFinish(StatusCode.BILL_PARSE_FAIL);
                    return;
                }
                // Wraps the decrypted bytes in the outer element again so the parser and the
                // signature check see one root element.
                license = "<MM_User_Authorization>" + new String(lic) + "</MM_User_Authorization>";
                
                AppConfig2.log(0, "BillingThread", "after ndk decode: " + license);
            }
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
                listener.onBillingFinish(StatusCode.BILL_PARSE_FAIL);
                return;
            }
            
            // From here on, each rejected license first deletes any stored license for this sidKey
            // and productId, then reports the failure.
            AuthDatabase authDatabase = new AuthDatabase(context);
            
            AuthInfo userInfo = null;
            try
            {
                userInfo = AuthXmlParser.parseAuthorization(license.getBytes(), "utf-8");
            }
            catch (Exception e)
            {
                AppConfig2.logError("BillingThread", "", e);
                authDatabase.deleteAuth(request.getSidKey(), request.getProductId());
                listener.onBillingFinish(StatusCode.BILL_PARSE_FAIL);
                return;
            }
            
            if (userInfo == null)
            {
                AppConfig2.log(2, "BillingThread", "no license info");
                authDatabase.deleteAuth(request.getSidKey(), request.getProductId());
                listener.onBillingFinish(StatusCode.BILL_PARSE_FAIL);
                return;
            }
            
            // 检查授权文件
            if (userInfo != null)
            {
                // The license must name the request's pay code, app id and IMSI; any mismatch ends
                // with BILL_INVALID_LICENSE before the costlier signature check.
                boolean isParamLeagal = request.getProductId().equals(userInfo.payCode)
                        && request.getSidKey().equals(userInfo.appId)
                        && request.getImsi().equals(userInfo.imsi);
                if (!isParamLeagal)
                {
                    authDatabase.deleteAuth(request.getSidKey(), request.getProductId());
                    listener.onBillingFinish(StatusCode.BILL_INVALID_LICENSE);
                    return;
                }
                
                // Verifies the rewrapped license text against the certificate carried in the
                // request.
                if (!verifyAuthSign(license, request.getCertificate()))
                {
                    authDatabase.deleteAuth(request.getSidKey(), request.getProductId());
                    listener.onBillingFinish(StatusCode.BILL_INVALID_LICENSE);
                    return;
                }
                
                // 验证授权文件的有效期
                long end = userInfo.notAfter;
                // isYiYongAuth is true while the current time is before notAfter; in that case the
                // stored entry is removed first, so a later save replaces it.
                boolean isYiYongAuth = true;
                if (Calendar.getInstance().getTimeInMillis() >= end)
                {
                    isYiYongAuth = false;
                }
                if (isYiYongAuth)
                {
                    authDatabase.deleteAuth(request.getSidKey(), request.getProductId());
                }
                
                long s = userInfo.notBefore;
                long e = userInfo.notAfter;
                // The period counts only if notAfter exceeds notBefore by more than 10 seconds (10
                // * 1000 ms), e.g. 1000 and 12000 pass but 1000 and 11000 do not.
                boolean isAuthValidPeriod = e - s > 10 * 1000;
                
                if (AppConfig2.isLogEnabled())
                {
                    // Saves the Base64 license, not the decrypted text, and only when logging is
                    // on, the license is unexpired, this is not a first buy and the period check
                    // passed.
                    if (isYiYongAuth && !request.getFirstBuy() && isAuthValidPeriod)
                    {
                        authDatabase.saveAuth(request.getSidKey(), request.getProductId(), licensebase64, s, e);
                    }
                }
            }
            // SUCCEED is reported once every check passes, whether or not the license was saved.
            listener.onBillingFinish(StatusCode.SUCCEED);
        }
        else if ("1".equals(response.getReturnCode()))
        {
            // Code "1" needs a verification step: CheckCode holds Base64 image bytes that are
            // decoded into a Bitmap for the dialog.
            BillingDialog dialog = new BillingDialog();
            String base64 = response.getCheckCode();
            byte[] imgBin = Base64.decode(base64.getBytes());
            // decodeByteArray returns null for bytes it cannot decode, and the dialog then gets a
            // null image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBin, 0, imgBin.length);
            
            dialog.setImage(bitmap);
            dialog.setTitle(response.getCheckId());
            dialog.setMessage(request.getSessionId());
            dialog.setListener(listener);
            dialog.setOrderId(request.getProductId());
            dialog.setProductId(request.getCertificate());
            dialog.setCancellable(request.getFirstBuy());
            dialog.setDialogStyle(request.getSubscribeNum());
            dialog.setAutoDismiss(request.getPending());
            dialog.enabled = true;
            
            // The dialog is delivered to the Message's Handler instead of being shown on this
            // thread, and the listener stays with the dialog for the rest of the order.
            message.obj = dialog;
            message.sendToTarget();
        }
        else if ("36".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_PW_FAIL);
        }
        else if ("37".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.ORDERCOUNT_LIMIT);
        }
        else if ("14".equals(response.getReturnCode()))
        {
            // Code "14" also marks the stored certificate invalid in AppConfig2 before reporting
            // BILL_INVALID_USER.
            AppConfig2.setCertValid(context, false);
            listener.onBillingFinish(StatusCode.BILL_INVALID_USER);
        }
        else if ("13".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_INTERNAL_FAIL);
        }
        else if ("11".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_INVALID_SESSION);
        }
        else if ("12".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_CSSP_BUSY);
        }
        else if ("15".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_INVALID_APP);
        }
        else if ("16".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_LICENSE_ERROR);
        }
        else if ("17".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_INVALID_SIGN);
        }
        else if ("18".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_NO_ABILITY);
        }
        else if ("19".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_NO_APP);
        }
        else if ("101".equals(response.getReturnCode()))
        {
            listener.onBillingFinish(StatusCode.BILL_NO_BUSINESS);
        }
        else
        {
            // Any code not listed, including a null code from a reply without ReturnCode, ends as
            // BILL_UNDEFINED_ERROR.
            AppConfig2.log(2, "BillingThread", "unknown error code: " + response.getReturnCode());
            listener.onBillingFinish(StatusCode.BILL_UNDEFINED_ERROR);
        }
    }
    
    /** 网络请求重试次数 */
    private static final int NETWORK_RETRY_COUNT = 3;
}
