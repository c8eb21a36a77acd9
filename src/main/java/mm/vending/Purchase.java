package mm.vending;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import ccit.security.bssp.base.Base64;

import com.zentezo.vending.auth.AuthDatabase;
import com.zentezo.vending.auth.AuthFactory;
import com.zentezo.vending.auth.AuthInfo2;
import com.zentezo.vending.auth.AuthRequest;
import com.zentezo.vending.billing.BillingDialog;
import com.zentezo.vending.billing.PasswordKeypadDialog;
import com.zentezo.vending.copyright.CopyrightDeclaration;
import com.zentezo.vending.copyright.CopyrightFactory;
import com.zentezo.vending.unsubscribe.UnsubscribeRequest;
import com.zentezo.vending.unsubscribe.UnsubscribeTask;
import com.zentezo.vending.util.AppConfig2;
import com.zentezo.vending.util.Encrypt;
import com.renlelio.wlan.MMClientSDK;

import org.apache.http.HttpHost;

/**
 * 增值业务购买类提供面向应用客户端的API接口，包括验证、订购等功能的实现代码。
 */
/**
 * Value-added service purchasing class provides API for client, including certificate
 * validation, ordering and so on.
 */
public final class Purchase {
    /**
     * Set only after a successful init, so a failed init is retried on the next call.
     */
    private boolean sdkInitialized = false;
    private String merchantId;
    String appId;
    Activity activity;
    String token;
    /**
     * Runs on this object's own HandlerThread, so license, billing and unsubscribe work stays off
     * the caller's thread. Tasks run one at a time in posting order.
     */
    Handler handler;
    /**
     * Written by each LicenseTask and read by showBillingDialog, so the most recent auth result
     * wins.
     */
    boolean validated;

    /**
     * 创建一个计费对象。
     *
     * @param activity     Activity对象。<br>
     *                     The activity object.
     * @param appId        增值业务的应用ID。<br>
     *                     The value-added service application ID.
     * @param merchantId   增值业务的商户ID。<br>
     *                     The value-added service merchant ID.
     * @param outputDebugInfo 设置调试信息输出开关，true则输出。<br>
     *                     Set the debugging information switch. Outputted if it is "true".
     */
    public Purchase(Activity activity, String appId, String merchantId, Boolean outputDebugInfo) {
        this.activity = activity;
        this.merchantId = merchantId;
        this.appId = appId;
        AppConfig2.setLogEnabled(outputDebugInfo);
        // Each Purchase starts its own background thread, and the handler is bound to its looper.
        HandlerThread thread = new HandlerThread("mm-purchase");
        thread.start();
        handler = new PurchaseHandler(this, thread.getLooper());
    }

    private void dispatchOrder(String orderId, boolean checkOnly, int orderCount, OnLicenseListener licenseListener, OnBillingListener billingListener) {
        // The count matters only when ordering; checkLicense passes 0 with checkOnly true. A bad
        // count is reported to the billing listener and nothing else runs.
        if (!checkOnly && orderCount <= 0) {
            billingListener.onBillingFinish(OnBillingListener.StatusCode.INVALID_ORDERCOUNT);
            return;
        }
        // Init failure goes to the license listener even for an order.
        if (!initSdk()) {
            licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_INIT_FAILURE);
            return;
        }
        TelephonyManager teleMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the MCC+MNC of the SIM. Only these three codes go on to
        // licensing; any other value gets SUBSCRIBER_NOT_CMCC.
        String simOperator = teleMgr.getSimOperator();
        boolean cmccOrder = false;
        if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator)) {
            cmccOrder = true;
        }
        // Early results here reach listeners on the caller's thread. Results from LicenseTask
        // arrive on the handler thread.
        if (cmccOrder) {
            handler.post(new LicenseTask(orderId, checkOnly, orderCount, licenseListener, billingListener));
        } else {
            licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_NOT_CMCC);
        }
    }

    /**
     * Called from LicenseTask and from PurchaseHandler for message 1. Confirm and cancel listeners
     * are attached before the dialog is shown.
     */
    static void showBillingDialog(Purchase purchase, BillingDialog billInfo) {
        billInfo.setAutoDismiss(purchase.validated);
        PasswordKeypadDialog dialogBuilder = new PasswordKeypadDialog(purchase.activity, billInfo);
        final Dialog dialog = dialogBuilder.createDialog();

        View.OnClickListener confirmListener = new ConfirmPayClickListener(purchase, dialog, dialogBuilder, billInfo);
        View.OnClickListener cancelListener = new CancelPayClickListener(purchase, dialog, billInfo);
        dialogBuilder.setConfirmListener(confirmListener);
        dialogBuilder.setCancelListener(cancelListener);
        // An exception from the toast or from dialog.show() is reported as BILL_INTERNAL_FAIL and
        // is not rethrown.
        try {
            if (billInfo.enabled) {
                Toast.makeText(purchase.activity, "验证问题回答错误，请重试", Toast.LENGTH_LONG).show();
            }
            dialog.show();
        } catch (Exception e) {
            billInfo.getListener().onBillingFinish(OnBillingListener.StatusCode.BILL_INTERNAL_FAIL);
        }
    }

    /**
     * Returns true without work after the first success. Returns false, after logging, when the
     * SDK throws.
     */
    private boolean initSdk() {
        if (!sdkInitialized) {
            try {
                MMClientSDK.initialMMSDK(activity, AppConfig2.getServerDomain(), AppConfig2.getSecurePort());
            } catch (Exception e) {
                AppConfig2.logError("Purchase", "init mmclientsdk failure", e);
                return false;
            }
            sdkInitialized = true;
        }
        return true;
    }

    /**
     * 订单检查接口，该方法用于请求后台鉴权，需要订购时展示用户订购框，否则通过{@link OnLicenseListener}监听器反馈结果。
     *
     * @param orderId       待购买订单号。 The order ID which is ready to be purchased.
     * @param orderCount    标识增值业务的数量或次数，须大于0。<br>
     *                      Indicates the number of times for value-added services; must be greater than 0.
     * @param licenseListener 验证结果监听器，{@link OnLicenseListener}。
     *                        <br>Certificate validation listener
     * @param billingListener 购买监听器，{@link OnBillingListener}。
     *                        <br>Billing listener
     */
    /**
     * Order checking interface. This method is used to verify user's certificate. If an order is
     * required, purchase dialog is displayed; if not, then {@link OnLicenseListener} listener is
     * used for feedback on the result.
     *
     * @param orderId         待购买订单号。 Target order number for the purchase.
     * @param orderCount      用于表示增值业务数量的参数。 The parameter used to indicate the number of times
     *                        for value-added service to be purchased
     * @param licenseListener 验证监听器。{@link OnLicenseListener}。
     *                        <br>Certificate validation listener.
     * @param billingListener 购买监听器。{@link OnBillingListener}。
     *                        <br>Billing listener.
     */
    public final void checkAndOrder(String orderId, int orderCount, OnLicenseListener licenseListener, OnBillingListener billingListener) {
        // checkOnly false means a billing dialog may be shown, so the count must be greater than
        // 0.
        dispatchOrder(orderId, false, orderCount, licenseListener, billingListener);
    }

    /**
     * 验证应用是否购买。
     *
     * @param orderId 待鉴权的产品编号。The target product ID for authorization
     * @param licenseListener 验证信息监听器接口。Certificate validation listener.
     */
    public final void checkLicense(String orderId, OnLicenseListener licenseListener) {
        // The billing listener is null here. LicenseTask returns with AUTH_NOT_FOUND before the
        // dialog when checkOnly is set, so null is never handed on.
        dispatchOrder(orderId, true, 0, licenseListener, null);
    }

    /**
     * 清除验证缓存。
     */
    /**
     * Clears cached certificate object.
     */
    public final void clearCache() {
        AuthDatabase adb = new AuthDatabase(activity);
        adb.clearAuth();
    }

    /**
     * 退订方法，发出退订请求。
     */
    /**
     * Unsubscription call.
     */
    public final void unsubscribe(String orderId, OnUnsubscribeListener unsubscribeListener) {
        // Unlike ordering, no SIM operator check is made before unsubscribing.
        if (!initSdk()) {
            unsubscribeListener.onUnsubscribeFinish(OnUnsubscribeListener.StatusCode.SUBSCRIBER_INIT_FAILURE);
            return;
        }
        UnsubscribeRequest request = new UnsubscribeRequest();
        request.setAppId(appId);
        request.setPayCode(orderId);
        UnsubscribeTask unsubRunner = new UnsubscribeTask(activity, request, unsubscribeListener);
        // Queued on the same looper, so it runs after any license task already posted.
        handler.post(unsubRunner);
    }

    private final class LicenseTask implements Runnable {
        /**
         * The default is always overwritten by the constructor.
         */
        private int orderCount = 1;
        private String orderId;
        private OnLicenseListener licenseListener;
        private OnBillingListener billingListener;
        /**
         * Holds checkOnly: when true, a required purchase is reported instead of shown.
         */
        private boolean invalidOrder;

        public LicenseTask(String orderId, boolean checkOnly, int orderCount, OnLicenseListener licenseListener, OnBillingListener billingListener) {
            this.orderId = orderId;
            this.licenseListener = licenseListener;
            this.billingListener = billingListener;
            this.invalidOrder = checkOnly;
            this.orderCount = orderCount;
        }

        @Override
        public final void run() {
            try {
                // The apply sequence runs unless both the SDK check and the stored flag say the
                // certificate is valid.
                boolean certValid = MMClientSDK.checkSecCert() && AppConfig2.isCertValid(activity);
                if (!certValid) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Returning here skips onBeforeApply and onAfterApply.
                    if (connectivityManager.getActiveNetworkInfo() == null) {
                        licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.AUTH_NETWORK_FAIL);
                        return;
                    }
                    // notify client that certificate applying starts
                    licenseListener.onBeforeApply();

                    TelephonyManager teleMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    // A null subscriber id throws here and is reported by the catch below as
                    // SUBSCRIBER_NOT_IDENTIFIED.
                    String imsi = teleMgr.getSubscriberId().toString();
                    byte[] md5Bytes = Encrypt.md5Base64Decode(imsi);
                    if (null == md5Bytes) {
                        AppConfig2.log(2, "Purchase", "md5 failure");
                        // The throw routes a failed digest to the same catch and status.
                        throw new RuntimeException();
                    }
                    String certSid = MMClientSDK.genSID();
                    StringBuilder buffer = new StringBuilder();
                    // The SMS body is "MM#WLAN#<Base64 digest>#<certSid>#<appId>". certSid and the
                    // sid used for applySecCert come from separate genSID calls.
                    buffer.append("MM").append("#").append("WLAN").append("#").append(new String(Base64.encode(md5Bytes)))
                            .append("#").append(certSid).append("#").append(appId);
                    SmsManager sms = SmsManager.getDefault();
                    // No sent or delivery intents are passed, so the result of the send is not
                    // observed.
                    sms.sendTextMessage(AppConfig2.getSpCode(), null, buffer.toString(), null, null);
                    AppConfig2.log(0, "Purchase", "SMS has been sent: " + buffer.toString());
                    String sid = MMClientSDK.genSID();
                    boolean mmStatus = MMClientSDK.genPKIKey();
                    if (mmStatus) {
                        String proxyHost = AppConfig2.getProxyHost(activity);
                        HttpHost httpHost = null;
                        if (proxyHost != null) {
                            // A configured proxy is always used on port 80 over http.
                            httpHost = new HttpHost(proxyHost, 80, "http");
                        }
                        AppConfig2.log(0, "Purchase", "params: sid=" + sid + ",ip=" + AppConfig2.getServerHost() + ",port=" + AppConfig2.getPort2() + ",appid=" + appId);
                        int certStatus = MMClientSDK.applySecCert(sid, AppConfig2.getServerHost(), AppConfig2.getPort2(), appId, "1", httpHost);
                        // 0 means success, 3 means timeout
                        if (certStatus != 0) {
                            // Both failure branches end the task, and only the non-timeout case is
                            // logged.
                            if (certStatus == 3) {
                                licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_IDENTIFY_TIMEOUT);
                            } else {
                                licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED);
                                AppConfig2.log(1, "Purchase", "applyforCert failure: " + certStatus);
                            }
                            return;
                        }
                        // The flag is stored before onAfterApply, so later tasks skip applying
                        // while checkSecCert also passes.
                        AppConfig2.setCertValid(activity, true);
                        // notify client that certificate applying is done
                        licenseListener.onAfterApply();
                    }
                }
            } catch (Exception e) {
                // Any exception in the certificate phase, including one from onBeforeApply, ends
                // the task with SUBSCRIBER_NOT_IDENTIFIED.
                AppConfig2.logError("Purchase", "", e);
                licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED);
                return;
            }

            CopyrightFactory copyFactory = new CopyrightFactory(activity);
            CopyrightDeclaration declaration = copyFactory.getCopyright(appId, merchantId);
            if (declaration == null) {
                licenseListener.onLicenseFinish(CopyrightFactory.getStatus());
                return;
            }

            AuthRequest request = new AuthRequest();
            request.setAppId(appId);
            request.setSignKey(merchantId);
            request.setPayCode(orderId);
            request.setImei(((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            request.setImsi(((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
            // Kept on Purchase because ConfirmPayClickListener sends it as the program hash.
            token = declaration.getContentSignature().getToken();
            request.setProgramId(token);
            AuthFactory factory = new AuthFactory(activity);
            // The dialog path runs only when authenticate returns null and a check is required.
            // Any other outcome reports the factory's status.
            if (factory.authenticate(request, declaration.getContentSignature().getProductId()) == null
                    && factory.isCheckRequired()) {
                AuthInfo2 info = factory.getResult();
                if (info == null) {
                    licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.AUTH_SDK_ERROR);
                    return;
                }
                if (invalidOrder) {
                    licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.AUTH_NOT_FOUND);
                    return;
                }
                // AuthInfo2 fields are used as they come: pay code as Base64 icon data, program id
                // as title, user id as message. Imsi "1" sets auto-dismiss, and imei "1" makes the
                // dialog cancellable. Data that is not an image gives a null bitmap.
                byte[] bytes = Base64.decode(info.getPayCode().getBytes());
                Bitmap iconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                BillingDialog billInfo = new BillingDialog();
                billInfo.setImage(iconBitmap);
                billInfo.setTitle(info.getProgramId());
                billInfo.setMessage(info.getUserId());
                validated = info.getImsi().equals("1");
                billInfo.setAutoDismiss(validated);
                billInfo.setCancellable(info.getImei().equals("1"));
                billInfo.setListener(billingListener);
                // Non-cancellable dialogs always use style 1; cancellable ones take the order
                // count as the style.
                if (!billInfo.isCancellable()) {
                    billInfo.setDialogStyle(1);
                } else {
                    billInfo.setDialogStyle(orderCount);
                }
                billInfo.setOrderId(orderId);
                billInfo.setProductId(declaration.getContentSignature().getProductId());
                Purchase.showBillingDialog(Purchase.this, billInfo);
            } else {
                licenseListener.onLicenseFinish(factory.getStatus());
            }
        }
    }
}
