package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torvira.artist.activity.MyMusicActivity;
import com.torvira.artist.activity.RootActivity;
import com.torvira.artist.broadcast.AutoStartReceiver;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.jinsha1.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubs.appserver.AppServer;

/**
 * The pushed messages as a user reads them: the message centre fetches the stand-in's messages,
 * notifies, and the inbox opens what each message links to.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Before
	public void setUp() throws Exception {
		AppScreens.newProcess();
		AppServer.start();
	}

	@After
	public void tearDown() {
		MessageManager.INSTANCE.stopService(null, UiCommon.MEG_TYPE, true);
		AppServer.stop();
	}

	private static Activity inbox(Activity main) throws Exception {
		Activity inbox = UserJobsTest.tap(UserJobsTest.tap(main, R.id.BtnNavMore), R.id.moremyMessage);
		// The adapter is set only once the inbox has loaded its messages, and after 10 s the inbox
		// is returned either way.
		AppScreens.settle(() -> rows(inbox).getAdapter() != null, 10000);
		return inbox;
	}

	private static ListView rows(Activity inbox) {
		return (ListView) inbox.findViewById(R.id.myMessageList);
	}

	private static Activity open(Activity inbox, int row) throws Exception {
		ListView list = rows(inbox);
		// getView with no recycled view builds the row for that position, so a message not drawn
		// on screen can still be clicked.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Activity to = AppScreens.next(inbox, 10000);
		// The condition is always false, so this just runs the opened screen for 1 s.
		AppScreens.settle(() -> false, 1000);
		return to;
	}

	/** restarts the app server's stand-in with its data and one more message */
	private static void serverWith(JSONObject message) throws Exception {
		File dir = Files.createTempDirectory("appserver").toFile();
		for (String name : new String[] { "pic.png", "mv.mp4" }) {
			Files.copy(new File("stubs/appserver", name).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Path data = new File("stubs/appserver/data.json").toPath();
		JSONObject json = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
		json.getJSONArray("messages").put(message);
		Files.write(new File(dir, "data.json").toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
		AppServer.start(dir);
	}

	@Test
	public void notificationLeadsIntoTheAppAndTheInboxOpensTheNews() throws Exception {
		Activity main = AppScreens.start();
		AppScreens.settle(() -> MessageManager.INSTANCE.getNoneReadedMsgNum(UiCommon.MEG_TYPE) == 3, 10000);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals("您有3条未读消息", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		// The notification's content intent holds a saved intent that starts RootActivity as a tap
		// would, and a warning dialog shown at start is confirmed if present.
		Activity root = Robolectric.buildActivity(RootActivity.class, tapped).setup().get();
		AlertDialog warn = (AlertDialog) ShadowDialog.getLatestDialog();
		if (warn != null && warn.isShowing()) {
			warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		Activity inbox = inbox(AppScreens.next(root, 20000));
		assertTrue(AppScreens.texts(inbox), AppScreens.texts(inbox).contains(
				"新专辑上线 | 2013-05-02 | 专辑《夏夜》已上线。 | 查看 | 推荐歌曲 | 2013-05-03 | 来听听《星光》。 | 查看 | 新闻 | 2013-05-04"));
		Activity news = open(inbox, 2);
		assertTrue(AppScreens.texts(news), AppScreens.texts(news).contains("林星新歌《雨后》首发"));
		// Opening 新闻 at row 2 marked it read, taking the unread count from 3 to 2.
		assertEquals(2, MessageManager.INSTANCE.getNoneReadedMsgNum(UiCommon.MEG_TYPE));
	}

	@Test
	public void aMessageArrivingOnTheInboxShowsAndItsPhotoOpens() throws Exception {
		Activity inbox = inbox(AppScreens.start());
		AppScreens.settle(() -> rows(inbox).getAdapter().getCount() == 3, 10000);
		// the server gets a new message: the artist's second photo (vid 302)
		String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
		// The message is dated an hour after the current time and is listed fourth, at index 3.
		serverWith(new JSONObject().put("id", 4).put("type", 2).put("title", "新写真").put("content", "写真二上线。")
				.put("address", "302").put("time", later));
		// the message centre's next round: started again, as the boot receiver does, it fetches at once
		MessageManager.INSTANCE.stopService(null, UiCommon.MEG_TYPE, false);
		// With the service stopped, the receiver's boot broadcast starts it again, and the list
		// must grow to four rows.
		new AutoStartReceiver().onReceive(inbox, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(AppScreens.settle(() -> rows(inbox).getAdapter().getCount() == 4, 10000));
		Activity photo = open(inbox, 3);
		AppScreens.settle(() -> AppScreens.texts(photo).contains("/3"), 10000);
		// The photo screen shows its place as n/total, so "/3" marks it as drawn, and 2/3 is the
		// second photo of three.
		assertTrue(AppScreens.texts(photo), AppScreens.texts(photo).contains("2/3"));
	}

	@Test
	public void aRingMessageAsksALoggedOutUserToLogInThenDownloadsTheRing() throws Exception {
		// The message is added before start, so the first fetch already holds this type 5 message
		// for track 1001.
		serverWith(new JSONObject().put("id", 4).put("type", 5).put("title", "星光").put("content", "下载《星光》高潮版。")
				.put("address", "1001").put("time", "2013-05-05 09:00:00"));
		Activity inbox = inbox(AppScreens.start());
		AppScreens.settle(() -> rows(inbox).getAdapter().getCount() == 4, 10000);
		Activity login = open(inbox, 3);
		((EditText) login.findViewById(R.id.login_account)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.lgOk).performClick();
		assertTrue(AppScreens.settle(() -> ShadowToast.showedToast("您已成功将歌曲【星光】高潮版加入下载列表"), 10000));
		// showedToast matches any toast shown so far, not only the latest, and the queued
		// download's track id is the message's address.
		assertEquals("1001", UiCommon.INSTANCE.getDownloadManager().getAllDownloads().get(0).getPlaylistEntry().getTrack().getTrackid());
	}

	@Test
	public void aRadioMessageWithoutAnIdOpensTheRadioHome() throws Exception {
		serverWith(new JSONObject().put("id", 4).put("type", 4).put("title", "电台").put("content", "来听电台。")
				.put("address", "").put("time", "2013-05-05 09:00:00"));
		Activity inbox = inbox(AppScreens.start());
		AppScreens.settle(() -> rows(inbox).getAdapter().getCount() == 4, 10000);
		ListView list = rows(inbox);
		// The row's messageEnter view is clicked rather than the row, and with an empty address
		// the radio home opens.
		list.getAdapter().getView(3, null, list).findViewById(R.id.messageEnter).performClick();
		assertEquals(MyMusicActivity.class, AppScreens.next(inbox, 10000).getClass());
	}
}
