/*
 * Assembles XML request bodies by appending fixed tags around caller values, and sends a byte body
 * with an HTTP POST, returning the whole response body. The two builder methods only produce
 * strings. A caller encodes one and passes it to doPost, which opens the connection, optionally
 * through an HTTP proxy, writes the body and then reads until end of stream.
 */
package com.renlelio.wlan;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;

import org.apache.http.HttpHost;

public class HTTPConnectionTool {

	private static final String HTTPCONNTOOL = "HTTPConnectionTool";
	private static final String SERVLET_POST = "POST";

	private static final String SIDDATA_START = "<sid>";
	private static final String SIDDATA_END = "</sid>";
	private static final String IMSIDATA_START = "<imsi>";
	private static final String IMSIDATA_END = "</imsi>";
	private static final String APPUIDDATA_START = "<appuid>";
	private static final String APPUIDDATA_END = "</appuid>";
	private static final String PUBKEYDATA_START = "<pubkey>";
	private static final String PUBKEYDATA_END = "</pubkey>";
	private static final String APPIDDATA_START = "<appid>";
	private static final String APPIDDATA_END = "</appid>";
	private static final String TEMPPUBKEYDATA_START = "<tempPubkey>";
	private static final String TEMPPUBKEYDATA_END = "</tempPubkey>";

	private static final String XMLLABLE_START = "<request>";
	private static final String XMLLABLE_END = "</request>";

	private static final String XMLTEMPPUBKEY_START = "<dynKeyReq>";
	private static final String XMLTEMPPUBKEY_END = "</dynKeyReq>";

	private static final String XMLTitle = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * Replaced by each builder call, so it only ever holds the request built last.
	 */
	private StringBuilder strBuilder;

	// 构造发送动态口令的请求xml
	public String conbinDynPassword(String strImsi, String strAppid,
			String tempPubKey) {
		strBuilder = null;
		strBuilder = new StringBuilder();
		// Produces the XML declaration followed by
		// <dynKeyReq><imsi>..</imsi><appid>..</appid><tempPubkey>..</tempPubkey></dynKeyReq>, and
		// a null argument is written as the text null.
		strBuilder.append(XMLTitle);
		strBuilder.append(XMLTEMPPUBKEY_START);
		strBuilder.append(IMSIDATA_START).append(strImsi).append(IMSIDATA_END);
		strBuilder.append(APPIDDATA_START).append(strAppid).append(APPIDDATA_END);
		strBuilder.append(TEMPPUBKEYDATA_START).append(tempPubKey)
				.append(TEMPPUBKEYDATA_END);
		strBuilder.append(XMLTEMPPUBKEY_END);
		return strBuilder.toString();
	}

	// 构造申请证书的请求xml
	public String ConbinCertApply(String strSid, String strPubKey,
			String strImsi, String strAppUid, String strIdMode) {
		strBuilder = null;
		strBuilder = new StringBuilder();
		strBuilder.append(XMLTitle);
		strBuilder.append(XMLLABLE_START);
		// Elements are written in the order sid, appuid, pubkey, imsi, which is not the parameter
		// order.
		strBuilder.append(SIDDATA_START).append(strSid).append(SIDDATA_END);
		strBuilder.append(APPUIDDATA_START).append(strAppUid)
				.append(APPUIDDATA_END);
		strBuilder.append(PUBKEYDATA_START).append(strPubKey)
				.append(PUBKEYDATA_END);
		strBuilder.append(IMSIDATA_START).append(strImsi).append(IMSIDATA_END);
		strBuilder.append(XMLLABLE_END);
		return strBuilder.toString();
	}

	// 建立http链接，发送和获取数据
	public byte[] doPost(String urlStr, byte[] byteRequest, HttpHost httpProxy, String flag) throws Exception {
		HttpURLConnection conn = null;
		// Read before connecting: a null byteRequest throws NullPointerException here, and the
		// length becomes the Content-length header.
		int messageBodyLen = byteRequest.length;

		URL url = new URL(urlStr);
		Log.v(HTTPCONNTOOL, "doPost() url -> " + url.toString());

		if (httpProxy != null) {
			SocketAddress proxy = new InetSocketAddress(httpProxy.getHostName(), httpProxy.getPort());
			conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, proxy));
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		
		// flag 为 "7" 时，先等待 3s 再发送请求
		if ("7".equals(flag)) {
			// Object.wait needs the monitor of conn, hence the synchronized block. Because conn is
			// local, the wait lasts about 3000 ms unless the thread is interrupted, and
			// InterruptedException leaves through the throws clause.
			synchronized (conn) {
				Log.v(HTTPCONNTOOL, "wait 3s -> startstartstartstart");
				conn.wait(3000);
				Log.v(HTTPCONNTOOL, "wait 3s -> stopstopstopstopstop");
			}
		}
		
		// All settings must come before getOutputStream, which connects, and changing the method
		// afterwards throws IllegalStateException.
		conn.setRequestMethod(SERVLET_POST);
		conn.setRequestProperty("Connection", "close");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "text/xml");
		conn.setRequestProperty("Content-length",
				String.valueOf(messageBodyLen));
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		OutputStream os = conn.getOutputStream();
		os.write(byteRequest);
		os.flush();
		os.close();

		DataInputStream input = null;
		// 读取返回信息
		try {
		input = new DataInputStream(conn.getInputStream());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bufferByte = new byte[6000];
		byte[] result = null;
		int downloadSize = 0;

		// read returns -1 at end of stream; for example, a 13000-byte body may arrive as chunks of
		// 6000, 6000 and 1000.
		for (int l; (l = input.read(bufferByte)) > -1;) {
			downloadSize += l;
			out.write(bufferByte, 0, l);
			out.flush();
		}
		result = out.toByteArray();

		return result;
		} finally {
			// input stays null if getInputStream threw, for example on an error status, and
			// disconnect runs either way.
			if (input != null) {
				input.close();
			}
			conn.disconnect();
		}
	}
}
