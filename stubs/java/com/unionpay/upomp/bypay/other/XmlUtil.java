package com.unionpay.upomp.bypay.other;

import android.util.Log;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Stand-in for the UnionPay plugin's XML helper (outside code that can't be had): runs a SAX
 * handler over a reply and hands the handler back. tag names the reply in the log.
 */
public class XmlUtil
{
	public static String tag = "XmlUtil";

	public static Object parse(String xml, DefaultHandler handler)
	{
		Log.d(tag, xml);
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		}
		catch(Exception e)
		{
			Log.d(tag, "parse failed", e);
		}
		return handler;
	}
}
