/*
 * Checks the request URLs Get2ApiImpl builds and how it parses replies, against a local HTTP
 * server on port 8808 that records each request's raw path and query and answers with the status
 * and body the test set. Each test sets reply (and status) first, makes the call, then splits the
 * recorded request to check its parts and signature. Path-style calls carry code, partner id, md5,
 * app id, format, time and JSON as path segments; query-style calls carry named parameters and a
 * hash.
 */
package com.torvira.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.torvira.api.bean.Album;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.UserLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Get2ApiImpl set up as ApplicationContext.getApiManager sets it up, against a server on 127.0.0.1
 * that the test starts (stubs/hosts maps the app's host names here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {

	private HttpServer server;
	/**
	 * Filled on the server's handler thread; tests read it only after the API call has returned.
	 */
	private final List<String> requests = new ArrayList<>();
	/**
	 * Written by the test thread and read by the handler thread, hence volatile.
	 */
	private volatile int status = 200;
	private volatile String reply = "";
	private Get2ApiImpl api;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8808), 0);
		server.createContext("/", ex -> {
			// '?' and the query are appended only when a query exists, so a path-style request is
			// recorded as its bare path.
			requests.add(ex.getRequestURI().getRawPath() + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
			byte[] b = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(status, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		});
		server.start();
		api = new Get2ApiImpl();
		api.ApiInitialization(Integer.valueOf(23), "YOUR_API_KEY", "YOUR_PARTNER_ID", 0, "http://api.example:8808/appclient/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void pathStyleLoginIsSignedAndParsed() throws Exception {
		reply = "{\"code\":\"1\",\"msg\":\"\",\"PUID\":\"1001\"}";
		UserLogin login = api.getUserLoginNew("13800000000", "pw", "", 0);
		assertEquals("1001", login.getPuid());
		assertEquals(1, login.getCode());

		// The leading '/' leaves seg[0] empty, so appclient is seg[1], the md5 is seg[4] and the
		// time is seg[7].
		String[] seg = requests.get(0).split("/");
		// /appclient/CODE/T_ID/md5/appid/JSON/time/json
		assertEquals("appclient", seg[1]);
		assertEquals("I.U.1", seg[2]);
		assertEquals("YOUR_PARTNER_ID", seg[3]);
		assertEquals("23", seg[5]);
		assertEquals("JSON", seg[6]);
		// The JSON segment is URL-encoded in the path.
		String json = URLDecoder.decode(seg[8], "UTF-8");
		assertEquals("{\"PU\":\"13800000000\",\"password\":\"pw\",\"type\":\"\",\"autoRegister\":\"0\"}", json);
		// The signature is the MD5 of code, partner id, time, JSON and key joined by '#'; the time
		// is read from the request because the test cannot predict it.
		String sign = GenApiPath.toMd5(("I.U.1#YOUR_PARTNER_ID#" + seg[7] + "#" + json + "#YOUR_API_KEY").getBytes("UTF-8"));
		assertEquals(sign, seg[4]);
	}

	@Test
	public void queryStyleArtistIsHashedAndParsed() throws Exception {
		reply = "{\"data\":{\"artid\":\"23\",\"artname\":\"艺人\",\"artename\":\"Artist\",\"pic_url\":\"http://api.example:8808/p.png\","
				+ "\"sex\":\"女\",\"area\":\"\",\"birthday\":\"\",\"infor\":\"\",\"intro\":\"\",\"tblog\":\"1\",\"tblog_type\":10}}";
		ArtistEx artist = api.query_artist(23, true);
		assertEquals("艺人", artist.getArtname());
		assertEquals(10, artist.getWeiboType());

		String req = requests.get(0);
		assertEquals("/phoneclient/phone.htm", req.substring(0, req.indexOf('?')));
		// A case-insensitive TreeMap orders the parameters by name regardless of case, the order
		// the hash is checked in.
		TreeMap<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String kv : req.substring(req.indexOf('?') + 1).split("&")) {
			String[] p = kv.split("=", 2);
			q.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
		}
		assertEquals("query_artist", q.get("service"));
		assertEquals("YOUR_PARTNER_ID", q.get("appid"));
		String hash = q.remove("hash");
		// The hash is the MD5 of every other decoded value concatenated in that order, followed by
		// the key.
		assertEquals(GenApiPath.toMd5((String.join("", q.values()) + "YOUR_API_KEY").getBytes()), hash);
	}

	@Test
	public void nullOrMissingFieldsBecomeEmpty() {
		// A null PUID and an absent msg both read back as empty strings.
		reply = "{\"code\":\"1\",\"PUID\":null}";
		UserLogin login = api.getUserLoginNew("a", "b", "", 0);
		assertEquals("", login.getPuid());
		assertEquals("", login.getMsg());
	}

	@Test
	public void albumWithAnEmptyArtistIdAndRingWithoutExtrasAreStillRead() {
		reply = "{\"data\":{\"artid\":\"\",\"album\":\"雨后\",\"artname\":\"林星\",\"language\":\"国语\",\"genre\":\"流行\","
				+ "\"corp\":\"\",\"launchtime\":\"2012-05-01\",\"intro\":\"\",\"pic_url\":\"\",\"type\":1}}";
		Album album = api.query_album(5, true);
		assertEquals("国语", album.getLanguage());
		// An empty artid reads back as 0.
		assertEquals(0, album.getArtid());

		reply = "{\"code\":1,\"data\":{\"ringid\":\"9\",\"name\":\"雨后\"}}";
		// Re-initialises with an account and user id before the getPartlist call.
		api.ApiInitialization(Integer.valueOf(23), "13800000000", "1001", "YOUR_PARTNER_ID", "YOUR_API_KEY", 0, "http://api.example:8808/appclient/");
		// A reply with only ringid and name still parses; name reads back as the track.
		assertEquals("雨后", api.getPartlist("1", 1, 1, 1, "", 1, 1, 0, 10, false).getRingInfo().getTrack());
	}

	@Test
	public void errorReplyGivesNull() {
		status = 500;
		reply = "error";
		// With status 500 and a non-JSON body, both calls return null instead of throwing.
		assertNull(api.getUserLoginNew("a", "b", "", 0));
		assertNull(api.query_artist(23, true));
	}
}
