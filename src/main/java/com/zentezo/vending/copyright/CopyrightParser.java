package com.zentezo.vending.copyright;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CopyrightParser {
	public static CopyrightDeclaration parse(byte[] bytes, String encoding) throws IOException, XmlPullParserException {
		CopyrightDeclaration result = null;
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
		parser.setInput(inputStream, encoding);
		String name;
		// 1 and 2 are XmlPullParser's END_DOCUMENT and START_TAG values.
		for (int event = parser.getEventType(); event != 1; event = parser.next()) {
			switch (event) {
			case 2:
				name = parser.getName();
				if (!"MM_Application_Copyright_Declaration".equals(name)) {
					if ("contentSignature".equals(name)) {
						if (result.getContentSignature() == null) {
							result.setContentSignature(new ContentSignature());
						}
						// The helper returns while positioned on the block's end tag, and the
						// loop's next() then moves past it.
						parseContentSignature(result.getContentSignature(), parser);
					} else if ("copyrightSignature".equals(name)) {
						if (result.getCopyrightSignature() == null) {
							result.setCopyrightSignature(new CopyrightSignature());
						}
						parseCopyrightSignature(result.getCopyrightSignature(), parser);
					}
				} else {
					// A repeated root tag replaces the declaration and drops any signatures read
					// before it.
					result = new CopyrightDeclaration();
				}
			}
		}

		return result;
	}

	private static void parseContentSignature(ContentSignature s, XmlPullParser parser) throws IOException, XmlPullParserException {
		// Starts on the contentSignature start tag, which matches no field name, and returns at
		// that tag's end or at the end of the document.
		int event = parser.getEventType();
		while (true) {
			if (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// nextText reads a child's text and leaves the parser on that child's end tag,
					// which is not contentSignature, so the loop continues; unknown tags are
					// ignored and the tag "cotnentID" is matched exactly as spelled.
					if ("APPUID".equals(name)) {
						s.appUid = parser.nextText();
					} else if ("cotnentID".equals(name)) {
						s.contentId = parser.nextText();
					} else if ("certificate".equals(name)) {
						s.certificate = parser.nextText();
					} else if ("signature".equals(name)) {
						s.signature = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("contentSignature".equals(parser.getName())) {
						return;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			} else {
				return;
			}
		}
	}

	private static void parseCopyrightSignature(CopyrightSignature s, XmlPullParser parser) throws IOException, XmlPullParserException {
		int event = parser.getEventType();
		while (true) {
			if (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					// Only signature children are read, and a later one overwrites an earlier one.
					if ("signature".equals(parser.getName())) {
						s.signature = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("copyrightSignature".equals(parser.getName())) {
						return;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			} else {
				return;
			}
		}
	}
}
