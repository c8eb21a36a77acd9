/*
 * Turns license XML and server-reply XML into AuthInfo and AuthInfo2 objects with an
 * XmlPullParser, matching tags by name at any depth. parseAuthorization feeds the bytes to
 * readAuthorization. readAuthorization creates the AuthInfo on the MM_User_Authorization tag,
 * fills fields from later tags, and drops a result without an app id. parseResult copies reply
 * tags into AuthInfo2 setters under other names, for example CheckCode into setPayCode.
 */
package com.zentezo.vending.auth;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.zentezo.vending.util.AppConfig2;

/**
 * 解析鉴权的授权文件。
 */
public final class AuthXmlParser {

	/**
	 * 解析授权文件，处理以下标签（不区分层级）：
     *   <MM_User_Authorization>
     *    	<IMEI></IMEI>
     *       <IMSI></IMSI>
     *       <mobile_phone></mobile_phone>
     *   	<APPUID></APPUID>
     *       <cotnentID></cotnentID>
     *       <PayCode></PayCode>
     *       <order_time></order_time>
     *       <notBeforetime></notBeforetime>
     *       <notAftertime></notAftertime>
     *       <digestAlg></digestAlg>
     *       <digest></digest>
     *       <timestamp></timestamp>
     *       <SignatureValue></SignatureValue>
	 * </MM_User_Authorization>
	 * 
	 * @param parser
	 *            已设置输入的解析器
	 * @return 授权信息，缺少APPUID时返回null
	 */
	private static AuthInfo readAuthorization(XmlPullParser parser) throws IOException, ParseException, XmlPullParserException {

		// Stays null until MM_User_Authorization is seen; a field tag before it throws
		// NullPointerException on assignment.
		AuthInfo item = null;
		// 逐行扫描
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			switch (event) {
			
				case XmlPullParser.START_TAG: {
					String name = parser.getName();//Tag名称		
					
					if ("MM_User_Authorization".equals(name))
					{
						// A second MM_User_Authorization tag starts a new AuthInfo, discarding
						// fields read so far.
						item = new AuthInfo();
					} else if ("IMEI".equals(name)) {
						// nextText reads the element's text and moves to its end tag, so the
						// loop's next() continues past it.
						item.imei = parser.nextText();
					} else if ("IMSI".equals(name)) {
						item.imsi = parser.nextText();
					} else if ("mobile_phone".equals(name)) {
						item.mobilePhone = parser.nextText();
					} else if ("APPUID".equals(name)) {
						item.appId = parser.nextText();
					} else if ("cotnentID".equals(name)) {
						item.contentId = parser.nextText();
					} else if ("PayCode".equals(name)) {
						item.payCode = parser.nextText();
					} else if ("order_time".equals(name)) {
						item.orderTime = parser.nextText();
					} else if ("notBeforetime".equals(name)) {
						// Parsed as yyyyMMddHHmmss in the default time zone into epoch
						// milliseconds; malformed text throws ParseException to the caller.
						item.notBefore = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(parser.nextText()).getTime();
						AppConfig2.log(0, "AUTH_XML", "before: " + item.notBefore);
					} else if ("notAftertime".equals(name)) {
						item.notAfter = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(parser.nextText()).getTime();
						AppConfig2.log(0, "AUTH_XML", "after: " + item.notAfter);
					} else if ("digestAlg".equals(name)) {
						item.digestAlg = parser.nextText();
					} else if ("digest".equals(name)) {
						item.digest = parser.nextText();
					} else if ("timestamp".equals(name)) {
						item.timestamp = parser.nextText();
					} else if ("SignatureValue".equals(name)) {
						item.signatureValue = parser.nextText();
					}
					break;
				}
			}
		}
		// 缺少应用ID的授权信息视为无效
		if(item != null && item.appId == null) {
			item = null;
		}
		// Also null when no MM_User_Authorization tag appears at all.
		return item;
	}

	/**
	 * Maps ReturnCode to token, SessionID to user id, CheckID to program id, CheckCode to pay
	 * code, PayPassStatus to imsi and MultiSubs to imei; other tags are ignored.
	 */
	public static AuthInfo2 parseResult(byte[] input, String encoding) throws IOException, XmlPullParserException {
		
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(input), encoding);
		
		AuthInfo2 item = null;

		
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			
			switch (event) {
			// START_DOCUMENT is the parser's first event after setInput, so the item exists before
			// any START_TAG.
			case XmlPullParser.START_DOCUMENT:
				
				item = new AuthInfo2();
				break;
				
			case XmlPullParser.START_TAG:
				
				// 获取Tag的名称
				String name = parser.getName();
				if ("ReturnCode".equals(name)){
					item.setToken(parser.nextText());
				} else if ("SessionID".equals(name)) {
					item.setUserId(parser.nextText());
				} else if ("FeeRemind".equals(name)) {
					item.setFeeRemind(parser.nextText());
				} else if ("CheckID".equals(name)) {
					item.setProgramId(parser.nextText());
				} else if ("CheckCode".equals(name)) {
					item.setPayCode(parser.nextText());
				} else if ("PayPassStatus".equals(name)) {
					item.setImsi(parser.nextText());
				} else if ("SessionID".equals(name)) {
					item.setUserId(parser.nextText());
				} else if ("MultiSubs".equals(name)) {
					item.setImei(parser.nextText());
				}
				break;
			}
		}
		return item;
	}
	
	/**
	 * 解析授权文件，返回相应的授权信息
	 */
	public static AuthInfo parseAuthorization(byte[] input, String encoding)
			throws IOException, ParseException, XmlPullParserException {
		
		// Any IOException, ParseException or XmlPullParserException propagates; AuthFactory
		// catches it as a parse failure.
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(input), encoding);

		AuthInfo item = readAuthorization(parser);

		return item;
	}
}
