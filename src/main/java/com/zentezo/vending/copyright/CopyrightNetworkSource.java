package com.zentezo.vending.copyright;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import mm.vending.OnLicenseListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import com.zentezo.vending.util.AppConfig2;

public final class CopyrightNetworkSource implements CopyrightSource {
	/**
	 * Set only on failure paths; a successful fetch leaves an earlier value in place.
	 */
	private OnLicenseListener.StatusCode status;
	private Context context;

	public CopyrightNetworkSource(Context context) {
		this.context = context;
	}

	@Override
	public final String getCopyright(String applicationID, String imsi) {
		String result = null;
		HttpClient client = AppConfig2.createHttpClient(context);
		if (client == null) {
			status = OnLicenseListener.StatusCode.AUTH_NETWORK_FAIL;
		} else {
			HttpPost post = new HttpPost(AppConfig2.getApiUrl(context));
			CopyrightRequest request = new CopyrightRequest(applicationID, imsi);
			String requestXml;
			try {
				// toString throws RuntimeException when signing or XML serialization fails, which
				// is reported here as AUTH_SDK_ERROR.
				requestXml = request.toString();
			} catch (Exception e) {
				AppConfig2.logError("NetworkThread", "failed to make copyright request", e);
				status = OnLicenseListener.StatusCode.AUTH_SDK_ERROR;
				return result;
			}
			StringEntity entity;
			try {
				entity = new StringEntity(requestXml);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				status = OnLicenseListener.StatusCode.AUTH_SDK_ERROR;
				return result;
			}
			// This second toString call builds a fresh request with a new timestamp, so the logged
			// text can differ from the body actually sent.
			AppConfig2.log(0, "NetworkThread", request.toString());
			post.setEntity(entity);
			int retryNum = 3;
			int code = -1;
			// The same entity is sent on each attempt; a non-200 reply or an exception simply
			// moves on to the next attempt, with no delay between them.
			for (int i = 1; i <= retryNum; i++) {
				try {
					long startTime = System.currentTimeMillis();
					HttpResponse respond = client.execute(post);
					long endTime = System.currentTimeMillis();
					AppConfig2.log(0, "NetworkThread", "Copyright Req/Resp Time: " + (endTime - startTime));
					code = respond.getStatusLine().getStatusCode();
					if (code == 200) {
						HttpEntity respondEntity = respond.getEntity();
						String str = EntityUtils.toString(respondEntity, "utf-8");
						result = str;
						AppConfig2.log(0, "NetworkThread", str);
						return result;
					}
				} catch (Exception e) {
					AppConfig2.logError("NetworkThread", "network failed", e);
				}
			}

			// code holds the last HTTP status received, or -1 if every attempt threw before a
			// reply arrived.
			AppConfig2.log(2, "NetworkThread", "http response status code is " + code);
			status = OnLicenseListener.StatusCode.COPYRIGHT_NETWORK_FAIL;
		}
		return result;
	}

	@Override
	public final OnLicenseListener.StatusCode getStatus() {
		return status;
	}
}
