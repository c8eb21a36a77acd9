/*
 * Checks how Caller uses the request cache and the network settings once both are attached to it,
 * against a local HTTP server that answers every path with one artist reply and counts requests.
 * setUp starts the server, builds the ConfigManager and DataCacheManager, hands both to Caller's
 * static setters, then initialises Get2ApiImpl; tearDown clears those static setters again. The
 * test follows query_artist through stored, skipped, served-from-cache and cleared cases.
 */
package com.torvira.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.torvira.api.Get2ApiImpl;
import com.torvira.comm.cache.DataCacheManager;
import com.torvira.comm.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caller joined to the settings and the request cache as ApplicationContext.onCreate joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallerCacheTest {

	/**
	 * The same artist reply answers every request, so any id returns artname 艺人.
	 */
	private static final String REPLY = "{\"data\":{\"artid\":\"23\",\"artname\":\"艺人\",\"artename\":\"Artist\",\"pic_url\":\"\","
			+ "\"sex\":\"女\",\"area\":\"\",\"birthday\":\"\",\"infor\":\"\",\"intro\":\"\",\"tblog\":\"1\",\"tblog_type\":10}}";
	private HttpServer server;
	/**
	 * Atomic because the server's handler runs off the test thread.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private Application app;
	private ConfigManager config;
	private DataCacheManager cache;
	private Get2ApiImpl api;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8808), 0);
		server.createContext("/", ex -> {
			requests.incrementAndGet();
			byte[] b = REPLY.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		});
		server.start();
		app = RuntimeEnvironment.getApplication();
		config = new ConfigManager();
		// Settings and cache are initialised before being handed to Caller, so Caller never sees
		// them unset.
		config.ConfigInitialization(app, new File(app.getFilesDir(), "DB").getPath());
		cache = new DataCacheManager();
		cache.CacheInitialization(new File(app.getFilesDir(), "IMAGE").getPath());
		Caller.setAppConfig(config);
		Caller.setRequestCache(cache, app);
		api = new Get2ApiImpl();
		api.ApiInitialization(Integer.valueOf(23), "YOUR_API_KEY", "YOUR_PARTNER_ID", 0, "http://api.example:8808/appclient/");
	}

	@After
	public void tearDown() {
		// Caller holds these in static fields; clearing them keeps later tests from seeing this
		// test's settings and cache.
		Caller.setAppConfig(null);
		Caller.setRequestCache(null, null);
		server.stop(0);
	}

	@Test
	public void cachedReplyIsServedWhenSettingsForbidTheNetwork() {
		assertEquals("艺人", api.query_artist(23, true).getArtname());
		long size = cache.getCacheSize();
		assertTrue(size > 0);
		// a call that does not ask for the cache leaves it as it is
		api.query_artist(24, false);
		assertEquals(size, cache.getCacheSize());

		// on Wi-Fi with "use under Wi-Fi" unticked no request goes out: the cached reply answers
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		config.getConfig().setUseWifi(false);
		// With Wi-Fi active and use under Wi-Fi off, the request is not sent and the reply stored
		// for 23 is returned.
		assertEquals("艺人", api.query_artist(23, true).getArtname());
		// Nothing was cached for 24 with the cache flag, so with no request allowed the call
		// yields null.
		assertNull(api.query_artist(24, true));
		// Only two requests reached the server: the first call for 23 and the call for 24 without
		// the cache.
		assertEquals(2, requests.get());

		cache.clearCache();
		assertEquals(0, cache.getCacheSize());
		// After clearing, no cached reply and no network remain, so id 23 also returns null.
		assertNull(api.query_artist(23, true));
	}
}
