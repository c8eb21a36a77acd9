/*
 * Reads a billing reply with an XML pull parser. It copies the text of any ReturnCode, CheckID and
 * CheckCode elements into a new ServerResponse, at any nesting depth.
 */
package com.zentezo.vending.billing;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ResponseParser
{
    /**
     * 解析响应报文
     */
    public static ServerResponse parse(byte[] response) throws IOException, XmlPullParserException
    {
        XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = xmlFactory.newPullParser();
        parser.setInput(new ByteArrayInputStream(response), "utf-8");
        
        ServerResponse result = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            switch (event)
            {
            case XmlPullParser.START_DOCUMENT:
                // START_DOCUMENT is the parser's first event, so the result exists before any
                // START_TAG is handled.
                result = new ServerResponse();
                break;
                
            case XmlPullParser.START_TAG:
                String tag = parser.getName();
                // nextText consumes the element's text and its end tag; if a tag repeats, the last
                // value wins.
                if ("ReturnCode".equals(tag)) result.setReturnCode(parser.nextText());
                else if ("CheckID".equals(tag)) result.setCheckId(parser.nextText());
                else if ("CheckCode".equals(tag)) result.setCheckCode(parser.nextText());
                break;
            }
            event = parser.next();
        }
        return result;
    }
}
