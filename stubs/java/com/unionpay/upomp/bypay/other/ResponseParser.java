package com.unionpay.upomp.bypay.other;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for the UnionPay plugin's pay reply parser (outside code that can't be had): fills a
 * PayResponse with the reply's result and trace elements.
 */
public class ResponseParser extends DefaultHandler
{
	private final PayResponse response = new PayResponse();
	private final StringBuilder text = new StringBuilder();

	public PayResponse getPayResponse()
	{
		return response;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		String value = text.toString();
		if(qName.equals("respCode"))
		{
			response.setRespCode(value);
		}
		else if(qName.equals("respDesc"))
		{
			response.setRespDesc(value);
		}
		else if(qName.equals("cupsQid"))
		{
			response.setCupsQid(value);
		}
		else if(qName.equals("cupsTraceNum"))
		{
			response.setCupsTraceNum(value);
		}
		else if(qName.equals("cupsTraceTime"))
		{
			response.setCupsTraceTime(value);
		}
		else if(qName.equals("cupsRespCode"))
		{
			response.setCupsRespCode(value);
		}
	}
}
