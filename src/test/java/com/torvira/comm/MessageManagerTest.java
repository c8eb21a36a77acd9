/*
 * Runs MessageManager against a local HTTP server that records each request path and always
 * replies with one message of id 7. The test starts the manager for one message type, polls until
 * that message counts as unread, then checks its title, the request path, the posted notification
 * and the last broadcast. Marking id 7 read and cancelling the notification must bring both counts
 * back to zero. tearDown stops the service for the same type before stopping the server.
 */
package com.torvira.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torvira.comm.messagecenter.MessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MessageManager as RootActivity starts it, fetching from a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageManagerTest {

	/**
	 * One key is used for all calls, so initialize, the reads and stopService all refer to the
	 * same message set.
	 */
	private static final String TYPE = "99@0";
	private HttpServer server;
	/**
	 * Copy-on-write because the server thread appends paths while the test thread reads them.
	 */
	private final List<String> paths = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8808), 0);
		server.createContext("/", ex -> {
			paths.add(ex.getRequestURI().getPath());
			byte[] b = ("{\"code\":1,\"msg\":\"\",\"data\":{\"time\":\"2026-01-02 10:00:00\",\"list_count\":1,"
					+ "\"list\":[{\"id\":7,\"title\":\"新歌上线\",\"content\":\"新歌\",\"type\":6,\"address\":\"0\",\"time\":\"2026-01-02\"}]}}")
					.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		// Stops the manager's service for this type before the server goes, so no fetch outlasts
		// the test.
		MessageManager.INSTANCE.stopService(null, TYPE, true);
		server.stop(0);
	}

	@Test
	public void fetchedMessageIsUnreadAndNotifiedUntilMarkedRead() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MessageManager.INSTANCE.initialize(app, 23, "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY", "device1", 0, 30, 0,
				android.R.drawable.stat_notify_chat, Activity.class, TYPE, app.getPackageName());
		// Polls at most 500 times at 20 ms, about 10 seconds, until the fetched message counts as
		// unread.
		for (int i = 0; i < 500 && MessageManager.INSTANCE.getNoneReadedMsgNum(TYPE) == 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, MessageManager.INSTANCE.getNoneReadedMsgNum(TYPE));
		assertEquals("新歌上线", ((com.torvira.api.bean.MessageInfo) MessageManager.INSTANCE.getCurrAllmsg(TYPE)
				.getMessageList().get(0)).getTitle());
		// The first request must go under the I.0.7 path of appclient.
		assertTrue(paths.get(0).startsWith("/appclient/I.0.7/"));

		// Runs the main looper's pending work so the notification and broadcast are posted before
		// they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		// The notification opens the activity class given to initialize.
		assertEquals(Activity.class.getName(),
				shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(MessageManager.ACTION_NEW_MESSAGE, sent.get(sent.size() - 1).getAction());

		// Id 7 is the message id in the server's reply.
		MessageManager.INSTANCE.setReadedMsg(7, TYPE);
		assertEquals(0, MessageManager.INSTANCE.getNoneReadedMsgNum(TYPE));
		MessageManager.INSTANCE.cancelCurrNotif(TYPE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
