/*
 * Sends a RequestMSG over HTTP and returns the response body as an InputStream. GET goes through
 * the Apache HttpClient and POST through HttpURLConnection, chosen by the message's request model.
 * The GET client is kept in a field so cancle can shut it down. Both paths return a stream only on
 * status 200 and otherwise throw, and the caller must close the returned stream.
 */
package com.ixrivik.MultimodeBilling.network;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnect implements NetworkAction {

	private static HttpConnect instance;
	private HttpClient httpclient;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static HttpConnect getInstance() {
		instance = instance != null ? instance : new HttpConnect();
		return instance;
	}

	/**
	 * Synchronized, so one request at a time uses the httpclient field. Any model other than
	 * exactly "GET" or "POST" throws.
	 */
	@Override
	public synchronized InputStream requsetHttpConnect(RequestMSG _RequestMSG) throws Exception {
		InputStream inStream = null;
		if (GET.equals(_RequestMSG.getRequestModel()))// get请求
			inStream = handleGetRequest(_RequestMSG);
		else if (POST.equals(_RequestMSG.getRequestModel()))// post请求
			inStream = handlePostRequest(_RequestMSG);
		else
			throw new Exception("求情模式错误");
		return inStream;
	}

	private InputStream handleGetRequest(RequestMSG _RequestMSG)
			throws Exception {

		StringBuffer finalURL = new StringBuffer("");
		// The port ID carries its own separators, e.g. "serviceid=BuyAppTool&" leaves the URL
		// ready for the first name=value pair.
		finalURL.append(_RequestMSG.getRequestURL() + _RequestMSG.getPortID());
		int i = 0;
		if (_RequestMSG.getParamName() != null) {

			for (String paramName : _RequestMSG.getParamName()) {
				// Only the first pair has no leading '&', so cpId=a and hmac=b give
				// ...cpId=a&hmac=b. Values are appended without URL encoding.
				if (i == 0) {
					finalURL.append(paramName + "="
							+ _RequestMSG.getParamValue(paramName));
				} else
					finalURL.append("&" + paramName + "="
							+ _RequestMSG.getParamValue(paramName));
				i++;
			}
		}

		HttpGet httpRequest = new HttpGet(finalURL.toString());
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		// Each GET gets a new client, stored in the field so cancle can shut it down while the
		// request is running.
		httpclient = new DefaultHttpClient(httpParameters);

		if (isNeedProxy) {
			String proxyIP = "10.0.0.172";
			int proxyPort = 80;
			setProxy(httpclient, proxyIP, proxyPort);
		}

		HttpResponse httpResponse = null;

		httpResponse = httpclient.execute(httpRequest);

		// On 200 the client stays open because the returned stream still reads from its
		// connection. Any other status shuts the client down and throws.
		if (httpResponse.getStatusLine().getStatusCode() == 200)
			return httpResponse.getEntity().getContent();
		else {
			httpclient.getConnectionManager().shutdown();
			throw new Exception("服务器返回数据为空");
		}
	}

	public static boolean isNeedProxy = false;

	private void setProxy(HttpClient httpclient, String proxyIP, int proxyPort) {
		HttpHost proxy = new HttpHost(proxyIP, proxyPort);
		httpclient.getParams().setParameter(
				ConnRoutePNames.DEFAULT_PROXY, proxy);
	}

	private InputStream handlePostRequest(RequestMSG _RequestMSG)
			throws Exception {

		String urlString = _RequestMSG.getRequestURL() + _RequestMSG.getPortID();
		URL url = new URL(urlString);

		String sendcontent = _RequestMSG.getRequestBody();
		// Content-Length uses the UTF-8 byte count, so multi-byte text is sized correctly. A null
		// body throws here, before any connection opens.
		byte[] sendBytes = sendcontent.getBytes(UTF_8);

		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("Content-Length",
				Integer.toString(sendBytes.length));
		conn.setUseCaches(false);
		DataOutputStream wr = null;
		try {
			wr = new DataOutputStream(conn.getOutputStream());
			wr.write(sendBytes);
			wr.flush();
			wr.close();
			if (conn.getResponseCode() == 200)
				return conn.getInputStream();
		} catch (Exception e) {
			if (wr != null) {
				try {
					wr.close();
				} catch (Exception ignored) {
				}
			}
			conn.disconnect();
			throw e;
		}
		conn.disconnect();
		throw new Exception("服务器返回数据为空");
	}

	/**
	 * Shuts down only the client from the latest GET. POST connections are not stored, so this
	 * does not reach them.
	 */
	public void cancle() {
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
	}

	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String UTF_8 = "utf-8";
	private static final int timeoutConnection = 20 * 1000;
	private static final int timeoutSocket = 20 * 1000;
}
