/*
 * Builds an authorization request body, posts it over HTTP to the API URL from AppConfig2 with up
 * to three attempts, and turns the server's numeric result code into a returned string or a stored
 * status. queryContent serializes the AuthRequest through its toString, reads the result code from
 * the token that AuthXmlParser returns, and maps each known code to a StatusCode. When
 * queryContent returns null, callers read getStatus to learn why. Code 2 is the one case where a
 * status is set and text is still returned.
 */
package com.zentezo.vending.auth;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import mm.vending.OnLicenseListener;
import mm.vending.OnLicenseListener.StatusCode;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import com.zentezo.vending.util.AppConfig2;

/**
 * 认证客户端.
 */
public final class AuthClient implements LicenseSource {

	/**
	 * Holds the status left by the most recent queryContent. The success path with a non-empty
	 * license does not assign it.
	 */
	private OnLicenseListener.StatusCode status = 
			OnLicenseListener.StatusCode.SUCCEED;

	/**
	 * Passed to AppConfig2 to create the HTTP client, look up the API URL and clear the
	 * certificate-validity flag.
	 */
	private Context context = null;
	
	public AuthClient(Context context) {
		this.context = context;
	}

	/**
	 * Returns the license text between the authorization tags for code 0 and the whole response
	 * for code 2. In every other case it returns null and leaves the reason in status.
	 */
	@Override
	public final String queryContent(AuthRequest request) {
		// Creates HTTP client and request.
		HttpClient httpClient = AppConfig2.createHttpClient(context);
		// A null client counts as a network failure, and no request is attempted.
		if (httpClient == null) {
			this.status = StatusCode.AUTH_NETWORK_FAIL;
			return null;
		}
		HttpPost httpPost = new HttpPost(AppConfig2.getApiUrl(this.context));
		String reqMsg;
		try {
			// toString wraps any serializer error in a RuntimeException, so this failure is
			// reported as an SDK error rather than a network error.
			reqMsg = request.toString();
		} catch (Exception e) {
			AppConfig2.logError("AuthNetwork", "failed to make auth request", e);
			this.status = StatusCode.AUTH_SDK_ERROR;
			return null;
		}
		StringEntity bodyParams = null;
		try {
			bodyParams = new StringEntity(reqMsg);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			this.status = StatusCode.AUTH_SDK_ERROR;
			return null;
		}
		AppConfig2.log(0, "AuthNetwork", reqMsg);

		httpPost.setEntity(bodyParams);
		
		// Stays -1 if every attempt throws before a response arrives, so the failure log then
		// shows -1.
		int statusCode = -1;
		String authResp = null;
		
		// Try up to three times.
		boolean responsed = false;
		// The same HttpPost is reused for each attempt, with no pause between them. A non-200
		// status or an exception moves on to the next attempt. For example, statuses 500, 500 and
		// 200 succeed on the third try.
		for (int i = 0; i < 3; i++) {
			try {
				long startTime = System.currentTimeMillis();
				HttpResponse response = httpClient.execute(httpPost);
				AppConfig2.log(0, "AuthNetwork", "Auth Req/Resp Time: " + 
						(System.currentTimeMillis() - startTime));
				statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();		
					authResp = EntityUtils.toString(entity, "utf-8");
					AppConfig2.log(0, "AuthNetwork", "response:" + authResp);
					responsed = true;
					break;
				}
			} catch (Exception e) {
				AppConfig2.logError("AuthNetwork", "network failed", e);
			}	
		}
		if (!responsed) {
			AppConfig2.log(1, "AuthNetwork", 
					"http response status code is " + statusCode);
			status = StatusCode.AUTH_NETWORK_FAIL;
			return null;
		}
		if (authResp == null) {
			AppConfig2.log(1, "AuthNetwork", 
					"cannot read authorization response");
			status = StatusCode.AUTH_NETWORK_FAIL;
			return null;
		}
		
		// Parses the response message, extracts result code.
		int resultCode = -1;
		try {
			// The token text must parse as an integer. Text such as "abc" throws
			// NumberFormatException and is reported as a parse failure.
			resultCode = Integer.parseInt(
					AuthXmlParser.parseResult(authResp.getBytes(), "utf-8").getToken());
		} catch (Exception e) {
			AppConfig2.logError("AuthNetwork", "parse failed", e);
			this.status = StatusCode.AUTH_PARSE_FAIL;
			return null;
		}
		AppConfig2.log(0, "AuthNetwork", "auth response : code = " + resultCode);
		
		if (resultCode == 0) {
			// Keeps only the text between the opening and closing tags, so "<tag>abc</tag>" yields
			// "abc". An empty body between the tags counts as no license.
			int startIdx = authResp.indexOf("<MM_User_Authorization>");
			int endIdx = authResp.indexOf("</MM_User_Authorization>");
			authResp = authResp.substring(
					startIdx + "<MM_User_Authorization>".length(), endIdx);
			if (authResp == null || authResp.length() == 0) {
				AppConfig2.log(2, "AuthNetwork", "no license file");
				this.status = StatusCode.AUTH_PARSE_FAIL;
				return null;
			}
			return authResp;
		} else if (resultCode == 2) {
			this.status = StatusCode.AUTH_NOT_FOUND;
			return authResp;
		} else if (resultCode == 1) {
			this.status = StatusCode.AUTH_FROZEN;
			return null;
		} else if (resultCode == 4) {
			this.status = StatusCode.AUTH_NOT_DOWNLOAD;
			return null;
		} else if (resultCode == 3) {
			this.status = StatusCode.AUTH_FORBIDDEN;
			return null;
		} else if (resultCode == 5) {
			this.status = StatusCode.AUTH_PAYCODE_ERROR;
			return null;
		} else if (resultCode == 11) {
			this.status = StatusCode.AUTH_NO_AUTHORIZATION;
			return null;
		} else if (resultCode == 12) {
			this.status = StatusCode.AUTH_CSSP_BUSY;
			return null;
		} else if (resultCode == 13) {
			this.status = StatusCode.AUTH_OTHER_ERROR;
			return null;
		} else if (resultCode == 14) {
			// Only this code also clears the stored certificate-validity flag before reporting an
			// invalid user.
			AppConfig2.setCertValid(this.context, false);
			this.status = StatusCode.AUTH_INVALID_USER;
			return null;
		} else if (resultCode == 15) {
			this.status = StatusCode.AUTH_INVALID_APP;
			return null;
		} else if (resultCode == 16) {
			this.status = StatusCode.AUTH_LICENSE_ERROR;
			return null;
		} else if (resultCode == 17) {
			this.status = StatusCode.AUTH_INVALID_SIGN;
			return null;
		} else if (resultCode == 18) {
			this.status = StatusCode.AUTH_NO_ABILITY;
			return null;
		} else if (resultCode == 19) {
			this.status = StatusCode.AUTH_NO_APP; 
			return null;
		} else if (resultCode == 100) {
			this.status = StatusCode.AUTH_TIME_LIMIT; 
			return null;
		} else if (resultCode == 101) {
			this.status = StatusCode.AUTH_NO_BUSINESS; 
			return null;
		} else {
			// Any code not listed above is logged as a warning and reported as undefined.
			AppConfig2.log(2, "AuthNetwork", "unknown error code: " + resultCode);
			this.status = StatusCode.AUTH_UNDEFINED_ERROR;
			return null;
		}
	}

	@Override
	public final StatusCode getStatus() {
		return this.status;
	}
}
