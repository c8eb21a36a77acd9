package standin.wostore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the WoStore account billing server (a billing service that is not rebuilt here),
 * which com.ixrivik.MultimodeBilling calls at the manifest's WoStoreURL (MultimodeConfig.URL):
 * GET /servicedata.do?serviceid=BuyAppTool&cpId=..&hmac=.. on 127.0.0.1.
 *
 * hmac is the Base64 of the 3DES (DESede/ECB/PKCS5Padding, key cut or padded with zeros to 24
 * bytes) of "appid=..&consumeCode=..&fid=..&imsi=..&mdn=<account>&passwd=<md5>"; the stand-in
 * opens it with the key of its one content provider (cpId) and keeps what it read (requests()).
 * It answers <GetMessageRsp><HRet/><status/><balance/></GetMessageRsp>: every purchase is unpaid
 * (HRet 1, status 005) unless a test's own call setPaid(account, balance) set that account paid
 * (HRet 0, status 000); an unknown cpId or an hmac that does not open gives HRet 1, status 006.
 *
 * Run on its own: java stubs/server/standin/wostore/WoStoreStandIn.java [port cpId key]
 * (defaults 9008 and the manifest's cpId and WoStoreKey); it never sets anything paid by itself.
 */
public class WoStoreStandIn {

	public static final int PORT = 9008;

	private final HttpServer server;
	private final String cpId;
	private final String key;
	private final Map<String, String> paid = new HashMap<>(); // account -> balance
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

	public WoStoreStandIn(int port, String cpId, String key) throws IOException {
		this.cpId = cpId;
		this.key = key;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/servicedata.do", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Lets the account's purchases go through, with balance left; only a test calls this. */
	public synchronized void setPaid(String account, String balance) {
		paid.put(account, balance);
	}

	/** The opened hmac of each purchase asked for, in order. */
	public List<Map<String, String>> requests() {
		return requests;
	}

	public static void main(String[] args) throws IOException {
		new WoStoreStandIn(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? args[1] : "88001",
				args.length > 2 ? args[2] : "k8Qz2WmT5vLc9RxN4bHf7JyD").start();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		// Base64 is sent as it is ('+' stays '+'), so the query is split and not URL-decoded.
		Map<String, String> q = split(ex.getRequestURI().getRawQuery());
		String hret = "1", status = "006", balance = "";
		if (!"BuyAppTool".equals(q.get("serviceid"))) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		Map<String, String> p = cpId.equals(q.get("cpId")) ? open(q.get("hmac")) : null;
		if (p != null) {
			requests.add(p);
			String account = p.get("mdn");
			if (paid.containsKey(account)) {
				hret = "0";
				status = "000";
				balance = paid.get(account);
			} else {
				status = "005";
			}
		}
		byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><GetMessageRsp><HRet>" + hret + "</HRet><status>" + status
				+ "</status><balance>" + balance + "</balance></GetMessageRsp>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	/** the hmac's fields, or null when it does not open with the key */
	private Map<String, String> open(String hmac) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
			return split(new String(c.doFinal(Base64.getDecoder().decode(hmac)), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, String> split(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String kv : (s == null ? "" : s).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(kv.substring(0, i), kv.substring(i + 1));
			}
		}
		return m;
	}
}
