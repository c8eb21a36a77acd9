/*
 * Holds the app ID and pay code of an unsubscribe request and renders them as a Trusted2UnSubsReq
 * XML document. toString writes a fixed MsgType and Version, the two IDs, a timestamp in whole
 * seconds, a signature over appId&payCode&timestamp produced by sign, and an SID signature from
 * MMClientSDK. Set both IDs before calling toString. Each toString call makes a new timestamp and
 * SID.
 */
package com.zentezo.vending.unsubscribe;

import android.util.Xml;

import ccit.security.bssp.base.Base64;

import com.zentezo.vending.util.Encrypt;
import com.renlelio.wlan.MMClientSDK;

import java.io.StringWriter;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

/**
 * 退订请求
 */
public final class UnsubscribeRequest {
	private String appId;
	private String payCode;
	
	/**
	 * Hashes appId&payCode&timestamp with Encrypt.md5Base64Decode and writes each resulting byte
	 * as two hex digits. It then uppercases that text and Base64-encodes it. It returns null when
	 * the hash step fails.
	 */
	private String sign(String timestamp) {
		StringBuilder sb = new StringBuilder(appId);
		sb.append("&").append(payCode).append("&").append(timestamp);
		byte[] bytes = Encrypt.md5Base64Decode(sb.toString());
		byte[] encode;
		if (bytes == null) {
			return null;
		}
		
		StringBuffer sig = new StringBuffer("");        
	    for (int i = 0; i < bytes.length; i++) {
	    	int temp = bytes[i];
	    	// Java bytes are signed, so adding 256 maps a byte of -1 to 255, which prints as ff. A
	    	// byte of 10 gets a leading zero and prints as 0a.
	    	if (temp < 0) {
	    		temp += 256;
	    	}
	    	
	    	if (temp < 16) {
	    		sig.append("0");
	    	}
	        sig.append(Integer.toHexString(temp));
	    }
	    
		encode = Base64.encode(sig.toString().toUpperCase().getBytes());
		return new String(encode);
	}
	
	public final String getAppId() {
		return appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getPayCode() {
		return payCode;
	}

	public final void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	// Trusted2UnSubsReq 退订包
	@Override
	public final String toString() {
		XmlSerializer ser = Xml.newSerializer();

		StringWriter writer = new StringWriter();
		try {
			ser.setOutput(writer);
			ser.startDocument("UTF-8", true);

			ser.startTag("", "Trusted2UnSubsReq");
			ser.startTag("", "MsgType");
			ser.text("Trusted2UnSubsReq");
			ser.endTag("", "MsgType");
			
			ser.startTag("", "Version");
			ser.text("1.0.0");
			ser.endTag("", "Version");
			
			ser.startTag("", "PayCode");
			ser.text(this.payCode);
			ser.endTag("", "PayCode");
			
			ser.startTag("", "AppID");
			ser.text(this.appId);
			ser.endTag("", "AppID");
			
			String timestamp = Long.valueOf(Calendar.getInstance().getTimeInMillis() / 1000).toString();
			ser.startTag("", "Timestamp");
			ser.text(timestamp);
			ser.endTag("", "Timestamp");
			
			ser.startTag("", "Signature");
			ser.text(sign(timestamp));
			ser.endTag("", "Signature");
			
			String sid = MMClientSDK.genSID();
			
			String sidSign = MMClientSDK.SIDSign(sid, this.appId);
			ser.startTag("", "sidSignature");
			ser.text(sidSign);
			ser.endTag("", "sidSignature");
			
			ser.endTag("", "Trusted2UnSubsReq");
			ser.endDocument();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return writer.toString();
	}
}
