/*
 * Holds the fields of one subscription order, set through setters, and turns them into the XML
 * body that BillingThread posts. toString writes a Trusted2SubscribeReq document with a fixed
 * message type and version, the session, check id and answer, the password encrypted against the
 * session id, the count, device identifiers and a newly generated SID signed with sidKey.
 * productId, certificate, firstBuy and pending never go into the XML; BillingThread reads them
 * back to check the license and set up the dialog.
 */
package com.zentezo.vending.billing;

import android.util.Xml;

import com.zentezo.vending.util.Encrypt;
import com.renlelio.wlan.MMClientSDK;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class SubscribeRequest
{
    
    private String sessionId;
    
    /**
     * Signs the generated SID here, and in BillingThread starts the license decryption key and
     * keys the stored license.
     */
    private String sidKey;
    
    /**
     * Not serialized; BillingThread compares it with the license pay code and uses it to key
     * stored licenses.
     */
    private String productId;
    
    private String programHash;
    
    /**
     * Sent in the request and compared with the IMSI inside the returned license.
     */
    private String imsi;
    
    private String imei;
    
    private String checkId;
    
    private String checkAnswer;
    
    private String password;
    
    /**
     * The platform certificate that BillingThread uses to verify the license signature; it is not
     * sent.
     */
    private String certificate;
    
    /**
     * Defaults to false; when true, BillingThread does not save the license, and the value becomes
     * the dialog's cancellable flag.
     */
    private boolean firstBuy = false;
    
    /**
     * Defaults to 1 and is sent as SubsNumb; BillingThread also passes it on as the dialog style.
     */
    private int subscribeNum = 1;
    
    /**
     * Defaults to false and is used only as the dialog's auto-dismiss setting.
     */
    private boolean pending = false;
    
    public final void setSubscribeNum(int subscribeNum)
    {
        this.subscribeNum = subscribeNum;
    }
    
    public final void setImei(String imei)
    {
        this.imei = imei;
    }
    
    public final void setPending(boolean pending)
    {
        this.pending = pending;
    }
    
    public final boolean getPending()
    {
        return pending;
    }
    
    public final String getImsi()
    {
        return imsi;
    }
    
    public final void setImsi(String imsi)
    {
        this.imsi = imsi;
    }
    
    public final void setFirstBuy(boolean firstBuy)
    {
        this.firstBuy = firstBuy;
    }
    
    public final String getSessionId()
    {
        return sessionId;
    }
    
    public final void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    /**
     * @return the sidKey
     */
    public final String getSidKey()
    {
        return sidKey;
    }
    
    public final void setCheckId(String checkId)
    {
        this.checkId = checkId;
    }
    
    public final int getSubscribeNum()
    {
        return subscribeNum;
    }
    
    public final void setCheckAnswer(String checkAnswer)
    {
        this.checkAnswer = checkAnswer;
    }
    
    public final String getProductId()
    {
        return productId;
    }
    
    public final void setPassword(String password)
    {
        this.password = password;
    }
    
    /**
     * @return the certificate
     */
    public final String getCertificate()
    {
        return certificate;
    }
    
    public final void setSidKey(String sidKey)
    {
        this.sidKey = sidKey;
    }
    
    public final void setProgramHash(String programHash)
    {
        this.programHash = programHash;
    }
    
    public final boolean getFirstBuy()
    {
        return firstBuy;
    }
    
    /**
     * @param productId the productId to set
     */
    public final void setProductId(String productId)
    {
        this.productId = productId;
    }
    
    /**
     * @param certificate the certificate to set
     */
    public final void setCertificate(String certificate)
    {
        this.certificate = certificate;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            xmlSerializer.setOutput(writer);
            // The declaration names UTF-8, but the StringWriter holds characters, so the bytes are
            // produced later when the caller encodes the string.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "Trusted2SubscribeReq");
            
            xmlSerializer.startTag("", "MsgType");
            xmlSerializer.text("Trusted2SubscribeReq");
            xmlSerializer.endTag("", "MsgType");
            
            xmlSerializer.startTag("", "Version");
            xmlSerializer.text("1.0.0");
            xmlSerializer.endTag("", "Version");
            
            xmlSerializer.startTag("", "SessionID");
            xmlSerializer.text(sessionId);
            xmlSerializer.endTag("", "SessionID");
            
            xmlSerializer.startTag("", "CheckID");
            xmlSerializer.text(checkId);
            xmlSerializer.endTag("", "CheckID");
            
            xmlSerializer.startTag("", "CheckAnswer");
            xmlSerializer.text(checkAnswer);
            xmlSerializer.endTag("", "CheckAnswer");
            
            xmlSerializer.startTag("", "PayPwd");
            // The password is encrypted with sessionId, so the session must be set before toString
            // is called.
            xmlSerializer.text(Encrypt.encryptPassword(password, sessionId));
            xmlSerializer.endTag("", "PayPwd");
            
            xmlSerializer.startTag("", "SubsNumb");
            xmlSerializer.text(String.valueOf(subscribeNum));
            xmlSerializer.endTag("", "SubsNumb");
            
            xmlSerializer.startTag("", "programHash");
            xmlSerializer.text("");
            xmlSerializer.endTag("", "programHash");
            
            xmlSerializer.startTag("", "imsi");
            xmlSerializer.text(imsi);
            xmlSerializer.endTag("", "imsi");
            
            xmlSerializer.startTag("", "imei");
            xmlSerializer.text(imei);
            xmlSerializer.endTag("", "imei");
            
            // 生成SID并用sidKey签名
            String clientSid = MMClientSDK.genSID();
            // Generates a new SID on each call and signs it with sidKey; only the signature is
            // sent, not the raw SID.
            String orginStr = MMClientSDK.SIDSign(clientSid, sidKey);
            xmlSerializer.startTag("", "sidSignature");
            xmlSerializer.text(orginStr);
            xmlSerializer.endTag("", "sidSignature");
            
            xmlSerializer.endTag("", "Trusted2SubscribeReq");
            xmlSerializer.endDocument();
        }
        catch (Exception e)
        {
            // Any serializer failure becomes an unchecked exception, which BillingThread catches
            // and reports as BILL_SDK_ERROR.
            throw new RuntimeException(e);
        }
        return writer.toString();
    }
    
}
