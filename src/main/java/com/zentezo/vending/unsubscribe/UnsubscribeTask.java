/*
 * Runs one unsubscribe round trip and reports the outcome through the listener's
 * onUnsubscribeFinish. It checks the certificate state, builds an HTTP client and the request XML,
 * and posts the XML to the API URL with up to three attempts. It then parses the reply with
 * ResponseParser and maps the return code to an OnUnsubscribeListener status. A failing stage
 * reports its own status and ends the run, and a success also deletes the matching record in
 * AuthDatabase.
 */
package com.zentezo.vending.unsubscribe;

import android.content.Context;

import com.zentezo.vending.auth.AuthDatabase;
import com.zentezo.vending.billing.ResponseParser;
import com.zentezo.vending.billing.ServerResponse;
import com.zentezo.vending.util.AppConfig2;
import com.renlelio.wlan.MMClientSDK;

import java.io.UnsupportedEncodingException;

import mm.vending.OnUnsubscribeListener;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 *	退订任务
 */
public final class UnsubscribeTask implements Runnable {
	private Context context;
	private UnsubscribeRequest request;
	private mm.vending.OnUnsubscribeListener listener;
	
	public UnsubscribeTask(Context context, UnsubscribeRequest request, OnUnsubscribeListener listener) {
		this.context = context;
		this.request = request;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		try {
			// The run stops with an unidentified-subscriber status if either the SDK certificate
			// check or the cached CertValid flag in AppConfig2 fails, or if either check throws.
			if (!MMClientSDK.checkSecCert() || !AppConfig2.isCertValid(context)) {
				listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED);
			return;
		}

		HttpClient httpClient = AppConfig2.createHttpClient(context);
		// createHttpClient returns null when no network is active, so that case is reported as a
		// network failure.
		if (httpClient == null) {
			AppConfig2.log(2, "UnsubscribeThread", "network failed");
			listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.NETWORK_FAIL);
			return;
		}
		
		HttpPost httpPost = new HttpPost(AppConfig2.getApiUrl(context));
		
		String ret = null;
		try {
			ret = request.toString();
		} catch (Exception e1) {
			AppConfig2.logError("UnsubscribeThread", "failed to make unsub request", e1);
			listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.SDK_ERROR);
			return;
		}
		
		StringEntity postEntity = null;
		try {
			postEntity = new StringEntity(ret);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.SDK_ERROR);
			return;
		}
		
		// AppConfig2.log drops level 0 messages, but request.toString() still runs here. It builds
		// a second XML with its own timestamp, signature and SID, so it need not match the posted
		// body.
		AppConfig2.log(0, "UnsubscribeThread",request.toString());
		httpPost.setEntity(postEntity);
		// post data
		
		boolean succeed = false;
		String result = null;
		int statusCode = -1;
		
        // 重试3次
        for (int retryCount = 0; retryCount < 3; retryCount++) {
			try {
				long start = System.currentTimeMillis();
				HttpResponse response = httpClient.execute(httpPost);
				long cost = System.currentTimeMillis() - start;
				AppConfig2.log(0, "UnsubscribeThread","Unsub Req/Resp Time: " + cost);
				
				statusCode = response.getStatusLine().getStatusCode();
				 
				if (statusCode == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity(), "utf-8");
					succeed = true;
					break;
				}
			} catch (Exception e) {
				AppConfig2.logError("UnsubscribeThread", "network failed", e);
			}
		}
        
        if (!succeed) {
        	AppConfig2.log(2, "UnsubscribeThread", "http response status code is " + statusCode);
        	listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.NETWORK_FAIL);
        	return;
        }
        
        if (result == null) {
        	AppConfig2.log(2, "UnsubscribeThread", "cannot read disOrder response");
        	listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.NETWORK_FAIL);
        	return;
        }
        
        ServerResponse serverResponse = null;
        try {
			serverResponse = ResponseParser.parse(result.getBytes());
		} catch (Exception e) {
			AppConfig2.logError("UnsubscribeThread", "parse failed", e);
			listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.PARSE_FAIL);
			return;
		} 
         
        AppConfig2.log(0, "UnsubscribeThread", "unsubscribe code: " + serverResponse.getReturnCode());
         
        // Return codes map as follows: 0 is success, 5 is forbidden, 2 is no order and 101 is no
        // business. Any other code, including null, is logged and reported as an internal error.
        if ("0".equals(serverResponse.getReturnCode())) {
        	// 成功
        	listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.SUCCEED);
        	// The listener is told of success before the local auth row for this appId and payCode
        	// is deleted. A listener that reads AuthDatabase straight away may therefore still see
        	// the row.
        	new AuthDatabase(context).deleteAuth(request.getAppId(), request.getPayCode());
        	
        } else if ("5".equals(serverResponse.getReturnCode())) {
        	listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.UNSUB_FORBIDDEN);
        	
        } else if ("2".equals(serverResponse.getReturnCode())) {
        	listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.UNSUB_NO_ORDER);
        	
        } else if ("101".equals(serverResponse.getReturnCode())) {
        	listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.NO_BUSINESS);
        	
        } else {
        	AppConfig2.log(2, "UnsubscribeThread", "unknown error code: " + serverResponse.getReturnCode());
        	listener.onUnsubscribeFinish(mm.vending.OnUnsubscribeListener.StatusCode.UNSUB_INTERNAL_ERROR);
        }
	}
}
