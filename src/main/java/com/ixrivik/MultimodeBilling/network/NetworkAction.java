/*
 * Sends a RequestMSG and returns its response stream, and cancle stops it.
 */
package com.ixrivik.MultimodeBilling.network;

import java.io.InputStream;

public interface NetworkAction {
	public InputStream requsetHttpConnect(RequestMSG _RequestMSG) throws Exception;
	public void cancle();
}
