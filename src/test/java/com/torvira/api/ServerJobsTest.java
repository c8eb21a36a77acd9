/*
 * Runs the app's server calls end to end through Get2ApiImpl against AppServer, which setUp starts
 * and tearDown stops around each test. register creates an account and returns its user id, which
 * later calls in the same test pass on. The tests cover sign-up and login, favourites listed under
 * tags, the hot list, check-in, and an order whose paid state gates both checkOrder and the listen
 * URL.
 */
package com.torvira.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.Collect;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CollectTrack;
import com.torvira.api.bean.Hot;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TagsItem;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.appserver.AppServer;

/**
 * The app's server jobs through Get2ApiImpl, set up as ApplicationContext.getApiManager sets it
 * up, against the stand-in server (stubs/server) with its data (stubs/appserver/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerJobsTest {

	private Get2ApiImpl api;

	@Before
	public void setUp() throws Exception {
		AppServer.start();
		api = new Get2ApiImpl();
		api.ApiInitialization(Integer.valueOf(23), "YOUR_API_KEY", "YOUR_PARTNER_ID", 0, "http://api.example:8808/appclient/");
	}

	@After
	public void tearDown() {
		AppServer.stop();
	}

	private String register(String account) {
		// The account goes in as both of the first two arguments, with password secret1; any code
		// other than 1 fails the calling test.
		UserRegister reg = api.getUserRegNew(account, account, "secret1", "1");
		assertEquals(1, reg.getCode());
		return reg.getPuid();
	}

	@Test
	public void registerThenLogInAndWrongPasswordIsRefused() {
		String puid = register("li@example.com");
		UserLogin login = api.getUserLoginNew("li@example.com", "secret1", "1", 0);
		assertEquals(1, login.getCode());
		assertEquals(puid, login.getPuid());

		// A wrong password gives code 0 and an empty puid, as do registering the same account
		// twice and logging in to an unknown one.
		UserLogin wrong = api.getUserLoginNew("li@example.com", "secret2", "1", 0);
		assertEquals(0, wrong.getCode());
		assertEquals("", wrong.getPuid());
		assertEquals(0, api.getUserRegNew("li@example.com", "li@example.com", "x", "1").getCode());
		assertEquals(0, api.getUserLoginNew("nobody@example.com", "secret1", "1", 0).getCode());
	}

	@Test
	public void passwordWithABackslashLogsInAsRegistered() {
		// "abc\\tdef" is a backslash followed by t, not a tab; login succeeds only if it is sent
		// the same way as at registration.
		assertEquals(1, api.getUserRegNew("bs@example.com", "bs@example.com", "abc\\tdef", "1").getCode());
		assertEquals(1, api.getUserLoginNew("bs@example.com", "abc\\tdef", "1", 0).getCode());
	}

	@Test
	public void favouriteIsAddedThenListedUnderItsTag() {
		String puid = register("fav@example.com");
		assertEquals(1, api.Dofav1(puid, "1003", "夏夜", 3, "林星", "0", "").getCode());

		// Tag list "-1" returns first the item with id "0", which counts the one favourite just
		// added.
		Tags tags = api.getTagList(puid, "-1");
		TagsItem untagged = (TagsItem) tags.getItemList().get(0);
		assertEquals("0", untagged.getId());
		assertEquals(1, untagged.getTrkNum());

		CollectItem favs = api.getFavList(false, puid, untagged.getId());
		assertEquals(1, favs.getCode());
		CollectTrack t = (CollectTrack) ((Collect) favs.getColl_list().get(0)).getTracks().get(0);
		assertEquals("1003", t.getTrack12530());
		assertEquals("夏夜", t.getTrack());
		// An unknown puid "999" gets code 0.
		assertEquals(0, api.getFavList(false, "999", "0").getCode());
	}

	@Test
	public void hotListOfTheHomePageAndTheBanner() {
		// Home list "1" returns five entries, the first of type 2 with id 103 and a picture URL on
		// port 8808.
		Hot[] home = api.query_Hotlist("1", 23, 0, 1, -1);
		assertEquals(5, home.length);
		assertEquals(2, home[0].getType());
		assertEquals(103, home[0].getid());
		assertTrue(home[0].getPic_url().startsWith("http://services.phoneserver.example:8808/"));
		assertEquals(1, api.query_Hotlist("6", 23, 0, 1, 1).length);
	}

	@Test
	public void checkInGivesPayTypesAndAnUpdateOnlyToOlderVersions() {
		Checkin c = api.getCheckin("duid", 0, 0, "", "", "1.0", "", "", "0");
		assertEquals(1, c.getCode());
		assertTrue(c.getPaytypes().contains("2"));
		assertEquals("", c.getUpdate());
		assertNotEquals("", c.getAudiopath());
		// Version 1.0 gets an empty update and 0.9 a non-empty one, so only the older version is
		// offered an update.
		assertNotEquals("", api.getCheckin("duid", 0, 0, "", "", "0.9", "", "", "0").getUpdate());
	}

	@Test
	public void paidTrackIsNotBoughtUntilItsOrderIsPaid() throws Exception {
		String puid = register("buyer@example.com");
		// listen1 returns the URL for track 1002; fetching it before any payment answers 403.
		String listen = api.listen1("1002", 0, puid, RuntimeEnvironment.getApplication());
		assertEquals(0, api.checkOrder("duid", puid, 501, 1002, 1).getIsorder());
		assertEquals(403, status(listen));

		// Creating the order alone leaves isorder at 0; only AppServer.setPaid with the order id
		// turns it to 1 and makes the same URL answer 200.
		Order order = api.getOrder("duid", Long.parseLong(puid), 23, 501, -100, -100, 1, 0, "", "", "");
		assertEquals(1, order.getCode());
		assertEquals(0, api.checkOrder("duid", puid, 501, 1002, 1).getIsorder());
		assertTrue(AppServer.setPaid(order.getOrderId()));
		assertEquals(1, api.checkOrder("duid", puid, 501, 1002, 1).getIsorder());
		assertEquals(200, status(listen));
	}

	/**
	 * Sends a plain GET and returns only the status code; disconnect runs in finally, so it runs
	 * even when getResponseCode throws.
	 */
	private static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}
}
