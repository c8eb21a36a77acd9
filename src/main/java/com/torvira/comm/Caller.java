/*
 * Sends API requests over HttpURLConnection and adds two optional layers that static setters
 * configure. One is a settings check that keeps the app offline on a network type the user turned
 * off. The other is a reply cache keyed by the caller's parameter string. doGet and doPost pass
 * through request, which asks isNetAllowed and then calls send and http. Afterwards it saves a
 * good reply to the cache or falls back to a cached one. getBytes skips both layers.
 */
package com.torvira.comm;

import android.content.Context;
import android.util.Log;

import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.config.ConfigInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 接口调用的HTTP层: 所有API请求经由这里发出
 */
public class Caller {

	private static final String TAG = "Caller";
	/**
	 * Used in milliseconds for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 20000;

	/** 设置: 移动网络/WIFI下是否可以联网 */
	private static ConfigInterface appConfig;
	/** 接口返回内容的缓存, null时不缓存 */
	private static CacheInterface requestCache;
	private static Context context;

	public static void setAppConfig(ConfigInterface config) {
		appConfig = config;
	}

	/**
	 * isNetAllowed also needs this context; until it is set, the network check is skipped.
	 */
	public static void setRequestCache(CacheInterface cache, Context ctx) {
		requestCache = cache;
		context = ctx;
	}

	/**
	 * GET请求
	 * 
	 * @param url 请求地址
	 * @param params 不含时间的参数串, 作为缓存键
	 * @param extra 未用
	 * @param byCache 是否可用缓存: 成功的返回内容存入缓存, 请求失败时返回缓存的内容
	 * @return 返回内容, 失败为null
	 */
	public static String doGet(String url, String params, Object extra, boolean byCache) {
		return request(url, null, params, byCache);
	}

	/**
	 * POST请求, form为表单字段(可为null)
	 */
	public static String doPost(String url, Map<String, ?> form, String params, Object extra, boolean byCache) {
		StringBuilder body = new StringBuilder();
		// Keys and values are URL-encoded and joined as a=1&b=2. With a null or empty form the
		// body is empty but the request is still a POST, because any non-null body selects POST.
		if (form != null) {
			for (Map.Entry<String, ?> e : form.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey())).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue())));
			}
		}
		return request(url, body.toString(), params, byCache);
	}

	/**
	 * 把返回内容转成JSON对象, 失败为null
	 */
	public static JSONObject ConventStrToJson(String reply, String params, boolean hasErrorBack) {
		if (reply == null) {
			return null;
		}
		try {
			return new JSONObject(reply);
		} catch (JSONException e) {
			Log.d(TAG, "not json: " + params);
			return null;
		}
	}

	private static String request(String url, String postBody, String params, boolean byCache) {
		// When the network is not allowed, reply starts as null and only the cache can supply an
		// answer.
		String reply = isNetAllowed() ? send(url, postBody, params) : null;
		CacheInterface cache = requestCache;
		if (byCache && cache != null && params != null) {
			// A fresh reply overwrites the cached entry for the same params. Without byCache, a
			// cache or params, the cache is neither read nor written.
			if (reply != null) {
				cache.saveCacheData(params, reply.getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] cached = cache.getCacheData(params);
				if (cached != null) {
					reply = new String(cached, StandardCharsets.UTF_8);
				}
			}
		}
		return reply;
	}

	/**
	 * 设置中关掉了当前网络类型(WIFI或移动网络)时不联网
	 */
	private static boolean isNetAllowed() {
		ConfigInterface config = appConfig;
		Context ctx = context;
		// Missing settings or a missing context count as allowed.
		if (config == null || ctx == null || APNMgr.INSTANCE.isNetAllowed(ctx, config)) {
			return true;
		}
		Log.d(TAG, "network not allowed in settings");
		return false;
	}

	private static String send(String url, String postBody, String params) {
		byte[] reply = http(url, postBody, params);
		return reply == null ? null : new String(reply, StandardCharsets.UTF_8);
	}

	/**
	 * GET请求, 返回内容的字节(如图片), 失败为null; 不经过缓存
	 */
	public static byte[] getBytes(String url) {
		return http(url, null, url);
	}

	private static byte[] http(String url, String postBody, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (postBody != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(postBody.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, "http " + conn.getResponseCode() + ": " + params);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// Reads until the stream reports its end, keeping the whole body in memory.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} catch (IOException e) {
			Log.d(TAG, "request failed: " + params, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
