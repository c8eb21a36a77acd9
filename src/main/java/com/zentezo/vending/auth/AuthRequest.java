/*
 * Collects authorization parameters through setters and serializes them into an XML request
 * document in toString, which AuthClient posts as the request body. Each toString call stamps the
 * current time in seconds. It derives a signature from appId, programId, signKey and that
 * timestamp, and adds a second signature from MMClientSDK.genSID and SIDSign. For this reason all
 * setters should be called first, and two calls produce different output. Serializer failures are
 * rethrown as RuntimeException.
 */
package com.zentezo.vending.auth;

import android.util.Xml;

import ccit.security.bssp.base.Base64;

import com.zentezo.vending.util.Encrypt;
import com.renlelio.wlan.MMClientSDK;

import java.io.StringWriter;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

/**
 * 授权请求
 *
 */
public final class AuthRequest{
	
	private final String tag = "AuthRequest";
	
	//参数列表
	/**
	 * 技术支撑下发的APPID
	 */
	private String appId;
	/**
	 * 资费包
	 */
	private String payCode;
	/**
	 * 技术支撑填写的应用名称
	 */
	private String programId;
	/**
	 * 终端IMSI
	 */
	private String imsi;
	/**
	 * 终端IMEI
	 */
	private String imei;
	/**
	 * 加密秘钥
	 */
	private String signKey;
	
	/**
	 * 获取资费包
	 * @return payCode 资费包
	 */
	public final String getPayCode() {
		return payCode;
	}
	
	/**
	 * 设置ProgramId
	 * @param programId 技术支撑填写的应用名称
	 */
	public final void setProgramId(String programId) {
		this.programId = programId;
	}
	
	public final String getAppId() {
		return appId;
	}
	
	/**
	 * 设置signKey
	 * @param signKey 技术支撑填写的和APPID匹配的秘钥
	 */
	public final void setSignKey(String signKey) {
		this.signKey = signKey;
	}
	
	/**
	 * 获取imsi
	 * @return imsi 终端IMSI
	 */
	public final String getImsi() {
		return imsi;
	}
	
	/**
	 * 设置payCode
	 * @param payCode 资费包
	 */
	public final void setPayCode(String payCode) {
		this.payCode = payCode;
	}
	
	/**
	 * 设置授权码
	 * @param appId 技术支撑下发的APPID
	 */
	public final void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * 设置imsi
	 * @param imsi 手机IMSI
	 */
	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}
	
	/**
	 * 设置imei
	 * @param imei IMEI
	 */
	public final void setImei(String imei) {
		this.imei = imei;
	}
	
	@Override
	public final String toString() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			// Declares UTF-8 encoding with standalone set to true.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Trusted2AuthReq");
			
			serializer.startTag("", "MsgType");
			serializer.text("Trusted2AuthReq");
			serializer.endTag("", "MsgType");

			serializer.startTag("", "Version");
			serializer.text("1.0.0");
			serializer.endTag("", "Version");

			serializer.startTag("", "SessionID");
			serializer.text("0");
			serializer.endTag("", "SessionID");

			serializer.startTag("", "PayCode");
			serializer.text(payCode);
			serializer.endTag("", "PayCode");
			
			serializer.startTag("", "AppID");
			serializer.text(appId);
			serializer.endTag("", "AppID");
			
			serializer.startTag("", "ProgramId");
			serializer.text(programId);
			serializer.endTag("", "ProgramId");

			serializer.startTag("", "Timestamp");
			// Whole seconds, truncated: 123456789 ms becomes "123456".
			String timeStamp = Long.valueOf(Calendar.getInstance().getTimeInMillis()/1000).toString();
			serializer.text(timeStamp);
			serializer.endTag("", "Timestamp");
			
			serializer.startTag("", "Signature");
			// The same timestamp string goes into both the Timestamp element and the signature
			// input.
			serializer.text(this.computeSignature(timeStamp));
			serializer.endTag("", "Signature");
			
			serializer.startTag("", "programHash");
			// programHash is always written as an empty element.
			serializer.text("");
			serializer.endTag("", "programHash");
			
			serializer.startTag("", "imsi");
			serializer.text(imsi);
			serializer.endTag("", "imsi");		
			serializer.startTag("", "imei");
			serializer.text(imei);
			serializer.endTag("", "imei");	

			// 签名密文
			String clearText = MMClientSDK.genSID();
			serializer.startTag("", "sidSignature");
			serializer.text(MMClientSDK.SIDSign(clearText, appId));
			serializer.endTag("", "sidSignature");	
			
			serializer.endTag("", "Trusted2AuthReq");
			serializer.endDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return writer.toString();

	}
	
	/**
	 * 计算签名：appId & programId & signKey & timestamp <br/>
	 * 结果为加密字节的大写十六进制串再做Base64编码。
	 */
	private String computeSignature(String timestamp) {
		String signature = null;
		// Joins the fields with "&": "A", "P", "K" and "1" become "A&P&K&1". A null appId makes
		// this constructor throw NullPointerException, which toString wraps. A null programId or
		// signKey is appended as the text "null".
		StringBuilder sb = new StringBuilder(appId);
		sb.append("&").append(programId).append("&").append(signKey);
		sb.append("&").append(timestamp);
		
		byte[] b = Encrypt.md5Base64Decode(sb.toString());
		
		// If Encrypt returns null, the signature stays null.
		if (b != null) {
			StringBuffer sb2 = new StringBuffer("");
			for (int i = 0; i < b.length; i++) {
				// Maps each signed byte into the range 0–255, so -1 becomes 255, which is "ff".
				int x = b[i];
				if (x < 0) {
					x = 256 + x;
				}
				// Pads single-digit values so each byte yields two hex characters: 10 becomes
				// "0a".
				if (x < 16) {
					sb2.append("0");
				}
				sb2.append(Integer.toHexString(x));

			}
			String s = sb2.toString();
			// Upper-cases the hex string, for example "0aff" to "0AFF", then Base64-encodes its
			// bytes.
			b = Base64.encode(s
					.toUpperCase().getBytes());
			signature = new String(b);
		}
		return signature;
	}
	
}
