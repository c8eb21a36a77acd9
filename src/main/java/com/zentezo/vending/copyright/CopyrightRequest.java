/*
 * Builds the XML body of an AppDeclarationReq from an application ID and a subscriber ID, which is
 * kept as secret. Each toString call reads the clock again, so two calls give different timestamps
 * and signatures. It never returns null: any failure in signing or serializing is logged and
 * raised as RuntimeException.
 */
package com.zentezo.vending.copyright;

import android.util.Xml;

import ccit.security.bssp.base.Base64;

import com.zentezo.vending.util.AppConfig2;
import com.zentezo.vending.util.Encrypt;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

public final class CopyrightRequest {
	private String appId;
	private String secret;

	public CopyrightRequest(String appID, String imsi) {
		appId = appID;
		secret = imsi;
	}

	@Override
	public final String toString() {
		long timeMillis = Calendar.getInstance().getTimeInMillis();
		// Milliseconds are divided by 1000 and truncated to int to give the seconds timestamp that
		// is both signed and sent.
		int timestamp = (int) (timeMillis / 1000L);

		// The signed text is appId&secret&timestamp, for example "A1&4600&1700000000".
		StringBuilder signatureString = new StringBuilder(appId).append("&").append(secret).append("&").append(timestamp);
		byte[] bytes = Encrypt.md5Base64Decode(signatureString.toString());
		// A null digest cannot be signed, so building stops here.
		if (bytes == null) {
			AppConfig2.log(2, "CopyrightRequest", "md5 failure");
			throw new RuntimeException();
		}
		// Each byte becomes two uppercase hex digits, high nibble first. Masking with 0xFF drops
		// sign extension, so byte -1 gives b = 255 and "FF", and 0x3C gives "3C".
		char[] chars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] caArr = new char[bytes.length * 2];
		int k = 0;
		for (int i = 0; i < bytes.length; ++i) {
			int b = bytes[i] & 0xFF;
			caArr[k++] = chars[b >>> 4 & 0xF];
			caArr[k++] = chars[b & 0xF];
		}
		signatureString = new StringBuilder(new String(caArr));
		// The hex text itself is Base64-encoded to form the Signature element.
		String signatureStr = new String(Base64.encode(signatureString.toString().getBytes()));

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Declares UTF-8 with standalone set to true.
			serializer.startDocument("UTF-8", Boolean.valueOf(true));
			serializer.startTag("", "AppDeclarationReq");
			serializer.startTag("", "MsgType");
			serializer.text("AppDeclarationReq");
			serializer.endTag("", "MsgType");

			serializer.startTag("", "Version");
			serializer.text("1.0.0");
			serializer.endTag("", "Version");

			serializer.startTag("", "RandNumb");
			// RandNumb carries the millisecond time, the same instant the Timestamp seconds came
			// from.
			serializer.text(String.valueOf(timeMillis));
			serializer.endTag("", "RandNumb");

			serializer.startTag("", "AppID");
			serializer.text(appId);
			serializer.endTag("", "AppID");

			serializer.startTag("", "Timestamp");
			serializer.text(String.valueOf(timestamp));
			serializer.endTag("", "Timestamp");

			serializer.startTag("", "Signature");
			serializer.text(signatureStr);
			serializer.endTag("", "Signature");

			serializer.startTag("", "osid");
			serializer.text("1");
			serializer.endTag("", "osid");

			serializer.endTag("", "AppDeclarationReq");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			AppConfig2.logError("CopyrightRequest", "", e);
		} catch (IllegalStateException e) {
			AppConfig2.logError("CopyrightRequest", "", e);
		} catch (IOException e) {
			AppConfig2.logError("CopyrightRequest", "", e);
		}
		throw new RuntimeException();
	}
}
