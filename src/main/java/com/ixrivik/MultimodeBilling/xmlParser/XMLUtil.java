/*
 * Fills a bean from flat XML by reflection. The element whose tag equals the class's simple name
 * creates the bean. The text of each child element is passed to the String setter of the public
 * field with the same name. Parsing stops when that element closes.
 */
package com.ixrivik.MultimodeBilling.xmlParser;

import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtil {
	private static final String TAG = "PK_PAYMENT";
	
	/**
	 * 设置参数的方法
	 * @param bean
	 * @param properties
	 */
	private static void setFields(Object bean, String[] properties) {
		for (Field f : bean.getClass().getFields()) {
			// Only public fields are matched, and the setter name comes from the field name. For
			// example, tag retCode calls setRetCode(String).
			if (f.getName().equals(properties[0]) && properties[1] != null) {
				try {
					Method m = bean.getClass().getMethod(
									"set"
											+ f.getName().substring(0, 1)
													.toUpperCase()
											+ f.getName().substring(1),
									String.class);
					m.invoke(bean, properties[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获得参数的方法
	 * @param bean
	 * @param f
	 */
	private static String getMethod(Object bean, Field f) {
		try {
			Method m = bean.getClass().getMethod(
					"get"
							+ f.getName().substring(0, 1).toUpperCase()
									+ f.getName().substring(1), null);
			String s = (String) m.invoke(bean, null);
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析xml
	 * @param resultClazz 结果对象的类型
	 * @param inStream
	 */
	@SuppressWarnings("unchecked")
	public static Object parserXml(Class resultClazz,InputStream inStream){
		Object resultBean = null;
		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(inStream, "UTF-8");
			int evtType = xmlParser.getEventType();
			
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					String tag = xmlParser.getName();
					if (tag.equals(resultClazz.getSimpleName())) {
						resultBean = resultClazz.newInstance();
					}
					if (resultBean != null && !tag.equals(resultClazz.getSimpleName())) {
						// nextText needs a child with text only and no nested elements. Tags that
						// come before the root element are skipped.
						setFields(resultBean, new String[] { tag,xmlParser.nextText() });
					}
					break;
				case XmlPullParser.END_TAG:
					tag = xmlParser.getName();
					// Returning here skips the inStream.close below, so the caller must close the
					// stream.
					if(tag.equals(resultClazz.getSimpleName())) return resultBean;
					break;
				}
				evtType = xmlParser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
}
