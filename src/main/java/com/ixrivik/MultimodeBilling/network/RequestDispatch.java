/*
 * Turns a command ID into a RequestMSG aimed at the configured URL and runs it on a new thread, so
 * callbacks arrive off the caller's thread.
 */
package com.ixrivik.MultimodeBilling.network;

import com.ixrivik.MultimodeBilling.MultimodeConfig;

public class RequestDispatch {

	private static RequestDispatch instance;
	public static final String default_page_size = "10";

	public static RequestDispatch getInstance() {
		instance = instance != null ? instance
				: new RequestDispatch();
		return instance;
	}

	public void request(int _commandID,
			final RequestCallBack _RequestCallBack, boolean isCache) {

		final RequestMSG _RequestMSG = new RequestMSG(MultimodeConfig.URL);// 取出请求地址
		// Only COMMAND_REQUEST_CHECK is handled. Any other ID returns without sending a request or
		// calling back.
		switch (_commandID) {
		case RequestProcess.COMMAND_REQUEST_CHECK:
			// The trailing '&' lets HttpConnect append the parameters directly, giving
			// ...serviceid=BuyAppTool&cpId=...&hmac=...
			_RequestMSG.setPortID("serviceid=BuyAppTool&");
			_RequestMSG.setParam("cpId", MultimodeConfig.getCpId());
			_RequestMSG.setParam("hmac", MultimodeConfig.getHmac());
			_RequestMSG.setRequestModel(HttpConnect.GET);

			new Thread() {
				public void run() {
					RequestProcess.requestLink(_RequestMSG, _RequestCallBack);
				}
			}.start();

			break;
		}

	}
}
