package stubs.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (api.example:8808/appclient/, services.phoneserver.example:8808
 * /phoneclient/phone.htm, api2.appserver.example:8808), which can't be had here. It listens on
 * 127.0.0.1:8808; stubs/hosts points the app's host names there.
 *
 * It answers both request styles of com.torvira.api: the path style
 * /appclient/CODE/channel/md5/appid/JSON/time/json (PathApi) and the query style
 * phone.htm?service=...&hash=... (QueryApi). Both are signed with the app's key, and a request
 * whose signature does not match is refused (403). The answers are computed from
 * stubs/appserver/data.json and from what clients sent before (users, favourites, tags, feedback,
 * uploads, orders). It serves the media it hands out: a placeholder picture, a placeholder MV and
 * a tone it makes. It stands in for the billing decision too: no order is paid unless a test
 * calls {@link #setPaid(String)}.
 *
 * Alone: {@code java -cp <test class path> stubs.appserver.AppServer [data folder]} (README).
 */
public class AppServer implements HttpHandler {

	public static final int PORT = 8808;

	private static AppServer running;

	private final HttpServer http;
	private final File dir;
	private final String key;
	final JSONObject data;
	final QueryApi query;
	final PathApi path;

	private AppServer(File dir) throws IOException, JSONException {
		this.dir = dir;
		this.data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
		this.key = data.getString("appkey");
		this.query = new QueryApi(this);
		this.path = new PathApi(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/", this);
	}

	/** Starts the stand-in with the data in stubs/appserver (relative to the working folder). */
	public static synchronized void start() throws IOException, JSONException {
		start(new File("stubs/appserver"));
	}

	/** Starts the stand-in with fresh state read from dir/data.json. */
	public static synchronized void start(File dir) throws IOException, JSONException {
		stop();
		running = new AppServer(dir);
		running.http.start();
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	/**
	 * Marks an order paid, as the billing channel would. Only a test's own call does this; the
	 * stand-in never does it by itself. Returns false for an unknown order.
	 */
	public static boolean setPaid(String orderId) {
		AppServer s = running;
		if (s == null) {
			return false;
		}
		synchronized (s) {
			return s.path.setPaid(orderId);
		}
	}

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "stubs/appserver"));
		System.out.println("app server stand-in on 127.0.0.1:" + PORT + " (Ctrl-C stops it)");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Reply r;
			synchronized (this) {
				r = route(ex);
			}
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.status, r.body.length);
			OutputStream out = ex.getResponseBody();
			out.write(r.body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private Reply route(HttpExchange ex) throws IOException, JSONException {
		String raw = ex.getRequestURI().getRawPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host == null ? "127.0.0.1:" + PORT : host);
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		if (raw.endsWith("/phone.htm")) {
			return query.answer(q, base);
		}
		if (raw.startsWith("/appclient/")) {
			String[] seg = raw.substring("/appclient/".length()).split("/");
			if (seg.length > 0 && "service.htm".equals(seg[0])) {
				q.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
				return path.upload(q, base);
			}
			if (seg.length == 5 && "A.S.2".equals(seg[0])) {
				return file("pic.png", "image/png");
			}
			if (seg.length != 7) {
				return Reply.status(404);
			}
			return path.answer(seg[0], seg[1], seg[2], seg[5], URLDecoder.decode(seg[6], "UTF-8"), base);
		}
		if ("/media/pic".equals(raw)) {
			return file("pic.png", "image/png");
		}
		if ("/media/tone".equals(raw)) {
			return new Reply(200, "audio/x-wav", tone(660, 2));
		}
		if ("/media/audio".equals(raw)) {
			return path.freeAudio(q.get("track"));
		}
		if ("/media/upload".equals(raw)) {
			return path.uploaded(q.get("id"));
		}
		if ("/active".equals(raw)) {
			return query.activePage(q.get("huodongid"));
		}
		return Reply.status(404);
	}

	/** True when md5 is the path-style signature of this request under the app's key. */
	boolean pathSigned(String code, String channel, String time, String json, String md5) {
		return md5(code + "#" + channel + "#" + time + "#" + json + "#" + key).equals(md5);
	}

	/** True when q carries the query-style hash: the values sorted by name, then the key. */
	boolean querySigned(Map<String, String> q) {
		List<String> names = new ArrayList<String>(q.keySet());
		names.remove("hash");
		names.sort(String.CASE_INSENSITIVE_ORDER);
		StringBuilder sign = new StringBuilder();
		for (String n : names) {
			sign.append(q.get(n));
		}
		return md5(sign + key).equals(q.get("hash"));
	}

	String sign(String text) {
		return md5(text + key);
	}

	Reply file(String name, String type) throws IOException {
		return new Reply(200, type, Files.readAllBytes(new File(dir, name).toPath()));
	}

	/** A WAV file: a sine tone of hz, 8 kHz, 8-bit mono, that fades out over seconds. */
	static byte[] tone(int hz, int seconds) {
		int rate = 8000;
		int n = rate * seconds;
		ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
		writeAscii(out, "RIFF");
		writeInt(out, 36 + n, 4);
		writeAscii(out, "WAVEfmt ");
		writeInt(out, 16, 4);
		writeInt(out, 1, 2);
		writeInt(out, 1, 2);
		writeInt(out, rate, 4);
		writeInt(out, rate, 4);
		writeInt(out, 1, 2);
		writeInt(out, 8, 2);
		writeAscii(out, "data");
		writeInt(out, n, 4);
		for (int i = 0; i < n; i++) {
			double amp = 100.0 * (n - i) / n;
			out.write(128 + (int) Math.round(amp * Math.sin(2 * Math.PI * hz * i / rate)));
		}
		return out.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
	}

	private static void writeInt(ByteArrayOutputStream out, int v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write((v >> (8 * i)) & 0xff);
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Form-decodes a=b&c=d, keeping the order of the names. */
	static Map<String, String> form(String raw) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			String v = eq < 0 ? "" : kv.substring(eq + 1);
			m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/** One answer: status, content type and bytes. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply json(JSONObject o) {
			return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Reply status(int status) {
			return new Reply(status, "text/plain", new byte[0]);
		}
	}
}
