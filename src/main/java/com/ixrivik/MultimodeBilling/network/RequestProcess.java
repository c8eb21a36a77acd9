/*
 * Runs one request from start to end: it sends the request through the shared HttpConnect, parses
 * the XML reply into a GetMessageRsp, reports the result through the callback and then closes the
 * stream.
 */
package com.ixrivik.MultimodeBilling.network;

import com.ixrivik.MultimodeBilling.beans.GetMessageRsp;
import com.ixrivik.MultimodeBilling.xmlParser.XMLUtil;

import java.io.IOException;
import java.io.InputStream;

public class RequestProcess {
	
	/**
	 * 服务器异常
	 */
	public static final int COMMAND_SERVER_EXCEPTION=8888;
	/**
	 * 连接超时异常
	 */
	public static final int COMMAND_TIME_OUT=9999;
	public static final int COMMAND_REQUEST_CHECK=0;
	
	/**
	 * Every outcome is reported as COMMAND_REQUEST_CHECK. Any exception from sending or parsing
	 * becomes wostore_fail with a fixed message.
	 */
	public static void requestLink(RequestMSG _RequestMSG,RequestCallBack _RequestCallBack){
		InputStream is=null;
		try {
			is= HttpConnect.getInstance().requsetHttpConnect(_RequestMSG);
			
			GetMessageRsp mGetMessageRsp=new GetMessageRsp();
			
			// parserXml returns null when the reply has no GetMessageRsp element, and that null
			// still goes to wostore_success.
			mGetMessageRsp=(GetMessageRsp)XMLUtil.parserXml(mGetMessageRsp.getClass(),is);
			
			_RequestCallBack.wostore_success(COMMAND_REQUEST_CHECK,mGetMessageRsp);
		} catch (Exception e) {
			_RequestCallBack.wostore_fail(COMMAND_REQUEST_CHECK, "请您稍后在试！或及时咨询开发者。");
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
