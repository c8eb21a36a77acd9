/*
 * Robolectric tests of library calls the app itself never makes: the friend list kept in the
 * background, the server tag action, statistics stored in SQLite and the delivery rule kept in
 * preferences. setUp logs in and keeps the user id; friend tests start the background sync with a
 * listener that puts each list of uins it is given into a queue, and awaitFriend polls that queue
 * while running the main looper.
 */
package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.nd.commplatform.entry.NdCustomEvent;
import com.nd.commplatform.entry.NdServerEndTagAction;
import com.nd.commplatform.entry.NdTag;
import com.nd.commplatform.friend.FriendBgManager;
import com.nd.commplatform.friend.FriendChangeListener;
import com.nd.commplatform.friend.FriendProfile;
import com.nd.commplatform.stats.DeliverRuleManager;
import com.nd.commplatform.stats.StartupEvent;
import com.nd.commplatform.stats.StatisticsEventStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The 91 library calls that nothing in the app makes: the friend list kept in the background, the
 * message tag action, statistics in SQLite and the delivery rule kept in preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NdFriendsAndStatsTest {

	private Context ctx;
	private String me;
	/**
	 * Blocking so listener calls from any thread can be collected and polled with a timeout.
	 */
	private final BlockingQueue<List<String>> told = new LinkedBlockingQueue<List<String>>();

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// The login result is not checked; idling the main looper lets login finish before the
		// user id is read.
		LoginProcessor.getInstance().login(ctx, "wangwu", "pw", rtnCode -> {
		});
		shadowOf(Looper.getMainLooper()).idle();
		me = SessionManager.getInstance().getUserId();
	}

	@After
	public void tearDown() {
		// Stops the sync after each test so no listener carries over to the next test.
		FriendBgManager.getInstance().stop();
	}

	private void startSync() throws InterruptedException {
		FriendBgManager.getInstance().start(ctx, me);
		FriendBgManager.getInstance().addListener(new FriendChangeListener() {
			@SuppressWarnings("unchecked")
			public void update(Observable o, Object profiles) {
				List<String> uins = new ArrayList<String>();
				for (FriendProfile p : (List<FriendProfile>) profiles) {
					uins.add(p.getUin());
				}
				told.add(uins);
			}
		});
	}

	/** The first list of friends the listener is told that holds uin, within a bound; else null. */
	private List<String> awaitFriend(String uin) throws InterruptedException {
		// Up to 100 rounds of idle plus a 50 ms poll, about 5 s; lists without the uin are
		// discarded.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> uins = told.poll(50, TimeUnit.MILLISECONDS);
			if (uins != null && uins.contains(uin)) {
				return uins;
			}
		}
		return null;
	}

	@Test
	public void addedFriendIsInTheStoreAndItsListenerIsTold() throws Exception {
		startSync();
		FriendBgManager.getInstance().addFriend(ctx, "30001");
		assertNotNull(awaitFriend("30001"));
	}

	@Test
	public void agreeTagActionMakesThemFriendsAndAddsTheFriend() throws Exception {
		startSync();
		final List<Integer> results = new ArrayList<Integer>();
		// A tag action built from tag type 101 and its arguments is expected to report one
		// agreement-success result.
		NdServerEndTagAction agree = new NdServerEndTagAction(new NdTag(101, Arrays.asList("1", "r9", "30002")), ctx);
		// type and result are OR-ed into one int, so the list compares against a single combined
		// value.
		agree.setOnUpdateTextListener((type, result) -> results.add(type | result));
		agree.doAction();

		assertNotNull(awaitFriend("30002"));
		assertEquals(Arrays.asList(NdServerEndTagAction.OnServerEndResultListener.ACTION_TYPE_AGREEMENT
				| NdServerEndTagAction.OnServerEndResultListener.ACTION_RESULT_SUCCESS), results);
		// the platform keeps the friendship: the next sync loads it
		told.clear();
		// A fresh sync after the queue is cleared shows the friendship was kept, not just held in
		// memory.
		startSync();
		assertNotNull(awaitFriend("30002"));
	}

	@Test
	public void eventsRecordedAreReadBackFromTheDatabase() {
		StatisticsEventStore store = new StatisticsEventStore(ctx);
		// The same version recorded twice is expected back as one startup event with a count of 2.
		assertTrue(store.recordStartupEvent("2.1"));
		assertTrue(store.recordStartupEvent("2.1"));
		NdCustomEvent event = new NdCustomEvent();
		event.setId("play");
		event.setAction("song");
		event.setLabel("红豆");
		event.setValue(3);
		assertTrue(store.recordCustomEvent(event));

		// A second store instance, so the values must come from the database.
		StatisticsEventStore again = new StatisticsEventStore(ctx);
		List<StartupEvent> startups = again.getStartupEvents().events;
		assertEquals(1, startups.size());
		assertEquals("2.1", startups.get(0).getVersion());
		assertEquals(2, startups.get(0).getCount());
		NdCustomEvent read = again.getCustomEvents().events.get(0);
		assertEquals("play|song|红豆|3", read.getId() + "|" + read.getAction() + "|" + read.getLabel() + "|"
				+ read.getValue());
	}

	@Test
	public void ruleConfirmedIsKeptInPreferences() {
		// An array so the lambdas can increment the count.
		final int[] confirmed = {0};
		DeliverRuleManager first = new DeliverRuleManager(ctx, () -> confirmed[0]++);
		// The first dispatch confirms at once and stores RULE_DEFAULT.
		first.dispatchRule();
		assertEquals(1, confirmed[0]);
		assertEquals(DeliverRuleManager.RULE_DEFAULT, new DeliverRuleManager(ctx, () -> {
		}).getRule());

		// a "none" rule older than 30 days is asked of the platform again
		ctx.getSharedPreferences("Nd_Commplatform_Deliever_Rule_Pref", Context.MODE_PRIVATE).edit()
				.putInt("Rule_Val", DeliverRuleManager.RULE_NONE).putLong("Rule_Time", 0).commit();
		// RULE_NONE with time 0 counts as older than 30 days: dispatchRule does not confirm
		// synchronously, but after the main looper runs the count reaches 2 and the stored rule
		// becomes 3.
		DeliverRuleManager none = new DeliverRuleManager(ctx, () -> confirmed[0]++);
		none.dispatchRule();
		assertEquals(1, confirmed[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, confirmed[0]);
		assertEquals(3, new DeliverRuleManager(ctx, () -> {
		}).getRule());
	}
}
