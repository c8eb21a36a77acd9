package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.database.Cursor;
import android.widget.ListView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.activity.MoreActivity;
import com.torvira.artist.activity.MyDownloadActivity;
import com.torvira.artist.activity.MyMoveRingActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.jinsha1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.media.LegacyMediaStore;
import stubs.appserver.AppServer;

/**
 * A song's full track or ring clip ("高潮版") downloaded from the more dialog of a song
 * row, then managed where the "more" screen lists them (MyDownloadActivity, MyMoveRingActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadJobTest {

	@Before
	public void setUp() throws Exception {
		AppServer.start();
		// Playing the downloaded file in the first test goes through Robolectric's MediaPlayer,
		// which opens a path only when this provider gives it media info.
		MusicJobsTest.serveMedia();
	}

	@After
	public void tearDown() {
		ApplicationContext.getInstance().getPlayerEngineManager().stop();
		AppServer.stop();
	}

	/** the more dialog of a song on the music tab: its button `button`, signing in when asked */
	private static void fromMoreDialog(Activity music, String song, int button) throws Exception {
		ListView list = (ListView) music.findViewById(R.id.exclusiveSingList);
		AppJobSteps.row(list, R.id.excMusicName, song).findViewById(R.id.excMore).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
		AppJobSteps.login(music);
	}

	/** the bottom bar's "more" tab and its entry `entry` (my downloads, my rings) */
	private static Activity fromMoreTab(Activity music, int entry) throws Exception {
		music.findViewById(R.id.BtnNavMore).performClick();
		// Checking the class stops the test here if the tab opened some other screen, before the
		// entry's id is looked up on it.
		Activity more = AppScreens.next(music, 5000);
		assertEquals(MoreActivity.class, more.getClass());
		more.findViewById(entry).performClick();
		return AppScreens.next(more, 5000);
	}

	@Test
	public void fullTrackDownloadedIsListedPlaysAndIsDeleted() throws Exception {
		Activity music = AppJobSteps.startToMusic();
		fromMoreDialog(music, "新的一天", R.id.alertAllDown);
		final File file = new File(UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH, "1005.mp3");
		// The download runs in the background and the completion toast, awaited for up to 10 s,
		// signals that the file is written, so the file's size is checked only after it.
		assertTrue(AppScreens.settle(() -> "【新的一天】全曲下载完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(file.length() > 0);

		Activity downloads = fromMoreTab(music, R.id.mydownload);
		assertEquals(MyDownloadActivity.class, downloads.getClass());
		final ListView list = (ListView) downloads.findViewById(R.id.myDownloadList);
		// The rows are drawn after the screen opens, so the count is polled for up to 5 s rather
		// than read at once.
		assertTrue(AppScreens.settle(() -> list.getChildCount() == 1, 5000));
		AppScreens.shot(downloads, "download-list");

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(AppScreens.settle(() -> UiCommon.INSTANCE.getPlayerEngine().isPlaying(), 5000));
		// The selected track's play url is the downloaded file's path, so the list plays the local
		// copy and not a server url.
		assertEquals(file.getPath(), UiCommon.INSTANCE.getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getPlayurl());
		AppScreens.shot(downloads, "download-playing");

		list.getChildAt(0).findViewById(R.id.myDownMore).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertDel).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除歌曲:新的一天?", shadowOf(ask).getMessage().toString());
		// The negative button carries the delete here, as the emptied list and the missing file
		// below show.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// the screen redraws its list once a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, list.getChildCount());
		assertFalse(file.exists());
	}

	@Test
	public void ringClipDownloadedIsSetAsTheRingtone() throws Exception {
		Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
		Activity music = AppJobSteps.startToMusic();
		fromMoreDialog(music, "新的一天", R.id.alertHighMusic);
		assertTrue(AppScreens.settle(() -> "【新的一天】高潮版下载完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
		File clip = new File(UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH, "1005_ring.mp3");
		assertTrue(clip.length() > 0);

		Activity rings = fromMoreTab(music, R.id.myring);
		assertEquals(MyMoveRingActivity.class, rings.getClass());
		final ListView list = (ListView) rings.findViewById(R.id.myRingList);
		assertTrue(AppScreens.settle(() -> list.getChildCount() == 1, 5000));
		AppScreens.shot(rings, "download-rings");
		list.getChildAt(0).findViewById(R.id.ringMore).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertSendRing).performClick();
		assertTrue(AppScreens.settle(() -> "\"新的一天\"已成功设置成当前手机铃声！".equals(ShadowToast.getTextOfLatestToast()), 5000));

		Uri ring = RingtoneManager.getActualDefaultRingtoneUri(rings, RingtoneManager.TYPE_RINGTONE);
		Cursor c = rings.getContentResolver().query(ring, new String[] { "_data", "is_ringtone" }, null, null, null);
		assertTrue(c.moveToFirst());
		// The system's default ringtone URI must lead to a media row whose data path is the clip
		// and whose is_ringtone column is 1.
		assertEquals(clip.getPath(), c.getString(0));
		assertEquals(1, c.getInt(1));
		c.close();
	}
}
