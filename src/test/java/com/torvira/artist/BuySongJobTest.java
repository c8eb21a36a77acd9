/*
 * Runs the purchase of a paid song from the song list: setUp starts the app server, the pay server
 * from WoStorePayTest.startWoStore and the media served by MusicJobsTest before each test, and
 * tearDown stops the player and both servers. buy taps a row's buy button, signs in through
 * AppJobSteps.login and waits for the pay-type list; choose picks a row there and confirms it;
 * paidThroughWoStore takes one channel through its confirm dialog and account form to the thanks
 * screen. bought reads the purchase list from UiCommon.INSTANCE, and the tests compare it with
 * what each outcome should leave.
 */
package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.activity.SNSLoginActivity;
import com.torvira.api.bean.TrackEx;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.activity.ActiveActivity;
import com.torvira.artist.activity.ThanksActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.activity.PayTypeListActivity;
import com.torvira.comm.pay.WoStorePayTest;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.wostore.WoStoreStandIn;
import stubs.appserver.AppServer;

/**
 * Buying a paid song: the buy button of a song row, the login it asks for, the goods and pay
 * types of PayTypeListActivity, a pay channel, then what the app does with the channel's answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuySongJobTest {

	/**
	 * The same value is registered with setPaid on the pay server and typed into the pay form.
	 */
	private static final String ACCOUNT = "18600000001";

	private WoStoreStandIn woStore;

	@Before
	public void setUp() throws Exception {
		AppServer.start();
		woStore = WoStorePayTest.startWoStore();
		MusicJobsTest.serveMedia();
	}

	@After
	public void tearDown() {
		// Stops any playback a test started before the servers go down.
		ApplicationContext.getInstance().getPlayerEngineManager().stop();
		woStore.stop();
		AppServer.stop();
	}

	/** the song's buy button, sign-in, and the pay-type list that comes up */
	private PayTypeListActivity buy(Activity music, String song) throws Exception {
		ListView list = (ListView) music.findViewById(R.id.exclusiveSingList);
		AppJobSteps.row(list, R.id.excMusicName, song).findViewById(R.id.excBuy).performClick();
		AppJobSteps.login(music);
		final Activity pay = AppScreens.next(music, 20000);
		final ListView types = (ListView) pay.findViewById(R.id.nskypayd_paylist);
		// choose passes row - 1 as the item id, so row 0 is treated as a header; five children are
		// the header plus the four pay types listed in the text check below, and row 4 is the last
		// of them.
		assertTrue(AppScreens.settle(() -> types.getChildCount() >= 5, 5000));
		return (PayTypeListActivity) pay;
	}

	private static void choose(PayTypeListActivity pay, int row) {
		ListView types = (ListView) pay.findViewById(R.id.nskypayd_paylist);
		types.performItemClick(types.getChildAt(row), row, row - 1);
		pay.findViewById(R.id.nskypayd_truepay).performClick();
	}

	/**
	 * Each entry is trackid:isorder, so track 1006 with isorder 1 gives "1006:1".
	 */
	private static List<String> bought() {
		List<String> ids = new ArrayList<String>();
		for (TrackEx t : UiCommon.INSTANCE.getBuyList().getList()) {
			ids.add(t.getTrackid() + ":" + t.getIsorder());
		}
		return ids;
	}

	/** 雨后 bought through WoStore, which the stand-in pays, up to the thanks screen */
	private Activity paidThroughWoStore(Activity music) throws Exception {
		PayTypeListActivity pay = buy(music, "雨后");
		AppScreens.shot(pay, "buy-paytypes");
		assertEquals("关闭 | 选择支付方式 | 商品名称: | 首发单曲《雨后》 | 商品信息: | 购买后可收听和下载整首歌曲，并参加签名活动。 | 商品价格: | 3.0元 | "
				+ "中国移动MM支付 | 91支付 | 银联卡支付 | 沃商店支付 | 确认支付 |", AppScreens.texts(pay));

		// The account gets its balance before the channel is chosen, so the payment the form
		// submits can be accepted.
		woStore.setPaid(ACCOUNT, "18.00");
		choose(pay, 4);
		// The channel first asks whether to buy online; the test waits for that message before
		// pressing the positive button.
		assertTrue(AppScreens.settle(() -> "是否需要在线购买".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppScreens.settle(() -> true, 100);
		// The form's views are taken by position: children 1 and 3 are the account and password
		// fields and child 4 submits, so a change of order in that form breaks these casts.
		ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(ACCOUNT);
		((EditText) form.getChildAt(3)).setText("wo123456");
		form.getChildAt(4).performClick();

		// The thanks screen is awaited against music, the screen the purchase began on.
		Activity thanks = AppScreens.next(music, 10000);
		assertEquals(ThanksActivity.class, thanks.getClass());
		return thanks;
	}

	@Test
	public void songPaidThroughWoStoreOpensThanksTheEventPageAndThenPlays() throws Exception {
		Activity music = AppJobSteps.startToMusic();
		Activity thanks = paidThroughWoStore(music);
		AppScreens.shot(thanks, "buy-thanks");
		assertEquals(List.of("1006:1"), bought());
		// the billing side tells the app's server that order 1 (the first of this server) is paid
		assertTrue(AppServer.setPaid("1"));

		// the thanks tone plays; a buffering update shows where it is and does not seek
		MediaPlayer tone = ReflectionHelpers.getField(thanks, "mp");
		assertTrue(AppScreens.settle(tone::isPlaying, 5000));
		// 1200 ms of played tone give seek bar progress 1 and the label 00:01, which shows both
		// count whole seconds; the position must still be at least 1200 after the buffering
		// update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(tone, "mOnBufferingUpdateListener").onBufferingUpdate(tone, 50);
		assertEquals(1, ((SeekBar) thanks.findViewById(R.id.thankSeekbar)).getProgress());
		assertEquals("00:01", ((TextView) thanks.findViewById(R.id.thankStart)).getText().toString());
		assertTrue(tone.getCurrentPosition() >= 1200);
		// covered by another screen and back, it plays the tone with one player at a time
		AppScreens.comeBack(thanks);
		// Covering the screen ends the old player, so the field mp is read again for the new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
		tone = ReflectionHelpers.getField(thanks, "mp");
		assertTrue(AppScreens.settle(tone::isPlaying, 5000));

		thanks.findViewById(R.id.thanksClose).performClick();
		// Closing the thanks screen ends its player before the event page opens.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
		Activity active = AppScreens.next(thanks, 5000);
		assertEquals(ActiveActivity.class, active.getClass());
		String page = shadowOf((android.webkit.WebView) active.findViewById(R.id.activityWebView)).getLastLoadedUrl();
		// Unlike the home carousel's event page, which carries userid=0 and type=0, this one
		// carries userid=1001 and type=1.
		assertTrue(page, page.startsWith("http://api.example:8808/active?huodongid=7&orderid=0&userid=1001&type=1&md5="));

		active.findViewById(R.id.actiClose).performClick();
		AppScreens.comeBack(music);
		final ListView list = (ListView) music.findViewById(R.id.exclusiveSingList);
		// The buy button goes only after the list reloads with the paid state, which is allowed up
		// to 20000 ms.
		assertTrue(AppScreens.settle(() -> AppJobSteps.row(list, R.id.excMusicName, "雨后").findViewById(R.id.excBuy).getVisibility() == View.GONE, 20000));
		AppScreens.shot(music, "buy-bought");
		View row = AppJobSteps.row(list, R.id.excMusicName, "雨后");
		list.performItemClick(row, list.indexOfChild(row), 0);
		assertTrue(AppScreens.settle(() -> UiCommon.INSTANCE.getPlayerEngine().isPlaying(), 10000));
		assertEquals("雨后", UiCommon.INSTANCE.getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getTrack());
		// Playing a bought song also writes it to DEFAULT_DATA_MUSICPATH under its track id, here
		// 1006.mp3.
		final File saved = new File(UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH, "1006.mp3");
		assertTrue(AppScreens.settle(() -> saved.length() > 0, 10000));
	}

	@Test
	public void thanksLeftByBackStopsItsToneAndTheSongGoesOn() throws Exception {
		Activity music = AppJobSteps.startToMusic();
		ListView list = (ListView) music.findViewById(R.id.exclusiveSingList);
		// A song is started first, so the test can see the purchase pause it and the back key
		// resume it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		PlayerEngine engine = UiCommon.INSTANCE.getPlayerEngine();
		assertTrue(AppScreens.settle(engine::isPlaying, 10000));
		Activity thanks = paidThroughWoStore(music);
		assertFalse(engine.isPlaying());
		MediaPlayer tone = ReflectionHelpers.getField(thanks, "mp");
		assertTrue(AppScreens.settle(tone::isPlaying, 5000));

		// Both a down and an up event are sent, as one back press delivers them.
		thanks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		thanks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(thanks.isFinishing());
		AppScreens.close(thanks);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
		assertTrue(engine.isPlaying());
	}

	@Test
	public void payRefusedBy91ShowsTheFailureTextAndBuysNothing() throws Exception {
		Activity music = AppJobSteps.startToMusic();
		PayTypeListActivity pay = buy(music, "雨后");
		choose(pay, 2);
		Activity nd = AppScreens.next(pay, 10000);
		if (nd instanceof SNSLoginActivity) {
			// the 91 platform signs its user in first (unless a test before left a session)
			nd.findViewById(R.id.nd_goto_login).performClick();
			AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) login.findViewById(R.id.nd3_account_login_account)).setText("lisi");
			((EditText) login.findViewById(R.id.nd3_account_login_password)).setText("pw");
			login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			final Activity page = nd;
			assertTrue(AppScreens.settle(() -> page.isFinishing(), 5000));
			AppScreens.close(nd);
			// Once the login page has finished, the next screen is awaited again against pay.
			nd = AppScreens.next(pay, 10000);
		}
		assertEquals(SNSControlCenterActivity.class, nd.getClass());
		AppScreens.shot(nd, "buy-91");
		assertTrue(AppScreens.texts(nd).contains("首发单曲《雨后》 | 数量： | 1 | 3.00个91豆"));

		// The right title-bar button confirms the payment; the refusal arrives as an alert dialog
		// after a short settle.
		nd.findViewById(R.id.nd3_title_bar_button_right).performClick();
		AppScreens.settle(() -> true, 100);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("91豆余额不足，支付失败", shadowOf(refused).getMessage().toString());
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Backing out of the control center after the refusal makes the pay list finish with the
		// failure toast; the purchase list stays empty and no screen opens on music within 500 ms.
		nd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppScreens.close(nd);
		assertEquals("订单支付失败或订单不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		assertEquals(List.of(), bought());
		assertNull(AppScreens.next(music, 500));
	}
}
