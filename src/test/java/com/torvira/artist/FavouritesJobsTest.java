package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.artist.activity.CollectionActivity;
import com.torvira.artist.activity.PlayerActivity;
import com.torvira.artist.activity.UserLoginActivity;
import com.torvira.artist.util.MakeRing;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Favourites, from the app's start against the app server's stand-in and its demo user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesJobsTest {

	@Rule
	public final AppScreens.StandIns standIns = new AppScreens.StandIns();

	/**
	 * Every data source gets a 10000 ms duration and no preparation delay, so the player prepares
	 * without reading any url.
	 */
	@Before
	public void streams() {
		// the player's streams: every url plays for ten seconds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	@Test
	public void favourites() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavAlbum).performClick();
		Activity music = AppScreens.next(main, 5000);
		// The music tab's first list fills from the server, so the song's name is awaited for up
		// to 10 s before its row is used.
		assertTrue(AppScreens.settle(() -> AppScreens.texts(music).contains("新的一天"), 10000));

		// play the first new song, open the player and collect it there: the app asks for a login first
		ListView songs = (ListView) music.findViewById(R.id.exclusiveSingList);
		// Tapping the first row plays it, and music_play then opens the player on that song.
		songs.performItemClick(songs.getChildAt(0), 0, 0);
		music.findViewById(R.id.music_play).performClick();
		Activity player = AppScreens.next(music, 5000);
		assertEquals(PlayerActivity.class, player.getClass());
		assertTrue(AppScreens.settle(() -> AppScreens.texts(player).contains("新的一天"), 5000));
		player.findViewById(R.id.ivFavorites).performClick();
		// Collecting while logged out opens the login screen instead of collecting at once.
		Activity login = AppScreens.next(player, 5000);
		assertEquals(UserLoginActivity.class, login.getClass());
		((EditText) login.findViewById(R.id.login_account)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.lgOk).performClick();
		assertTrue(AppScreens.settle(() -> "您已成功将歌曲【新的一天】加入默认收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After the login the collection happens on its own, as the toast shows, and the login
		// screen finishes itself.
		assertTrue(login.isFinishing());
		AppScreens.comeBack(player);
		assertEquals(View.VISIBLE, player.findViewById(R.id.ivFavoritesed).getVisibility());
		// A condition that is never true makes settle just run the app for 500 ms, so the screen
		// is drawn before the shot; the same idiom recurs below.
		AppScreens.settle(() -> false, 500);
		AppScreens.shot(player, "favourites-player");
		player.finish();
		AppScreens.comeBack(music);

		// a hot song's "more": collect it
		Gallery tabs = (Gallery) music.findViewById(R.id.musicGal);
		tabs.setSelection(2);
		AppScreens.settle(() -> false, 300);
		// The gallery is first moved to position 2 and given 300 ms, then its selected view is
		// clicked, which switches the list to the hot songs.
		tabs.performItemClick(tabs.getSelectedView(), 2, 0);
		ListView hot = (ListView) music.findViewById(R.id.hotSingList);
		assertTrue(AppScreens.settle(() -> hot.getChildCount() > 0, 10000));
		// row returns an adapter position, and it is used here as a child index; the two agree
		// while the list's first row is at the top.
		hot.getChildAt(row(hot, "星光")).findViewById(R.id.hotMore).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		more.findViewById(R.id.alertFavo).performClick();
		assertTrue(AppScreens.settle(() -> "您已成功将歌曲【星光】加入默认收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));

		// the favourites: More, my favourites
		music.findViewById(R.id.BtnNavMore).performClick();
		Activity moreScreen = AppScreens.next(music, 5000);
		// The More screen's favourites entry counts both collected songs.
		assertTrue(AppScreens.settle(() -> AppScreens.texts(moreScreen).contains("我的收藏(2)"), 5000));
		moreScreen.findViewById(R.id.myfavo).performClick();
		Activity tags = AppScreens.next(moreScreen, 5000);
		assertEquals(CollectionActivity.class, tags.getClass());
		assertTrue(AppScreens.settle(() -> AppScreens.texts(tags).contains("无标签歌曲 | 共2首"), 5000));
		AppScreens.shot(tags, "favourites-tags");

		// a new tag from the favourites: the footer, pick 新的一天, name it
		ListView tagList = (ListView) tags.findViewById(R.id.collection_lv);
		// The footer row that starts a new tag is both the last child and the last adapter
		// position.
		tagList.performItemClick(tagList.getChildAt(tagList.getChildCount() - 1), tagList.getCount() - 1, 0);
		Activity add = AppScreens.next(tags, 5000);
		ListView picks = (ListView) add.findViewById(R.id.collection_add_lable_lv);
		assertTrue(AppScreens.settle(() -> picks.getChildCount() == 2, 5000));
		int pick = row(picks, "新的一天");
		picks.performItemClick(picks.getChildAt(pick), pick, 0);
		((EditText) add.findViewById(R.id.coll_add_lable_tag)).setText("最爱");
		AppScreens.settle(() -> false, 300);
		AppScreens.shot(add, "favourites-newtag");
		add.findViewById(R.id.coll_add_lable_over).performClick();
		// Saving finishes the add screen, and the toast is compared with the string resource
		// rather than with fixed text.
		assertTrue(AppScreens.settle(add::isFinishing, 5000));
		assertEquals(add.getString(R.string.NewTagInsertOk), ShadowToast.getTextOfLatestToast());
		Activity tags2 = reopened(tags);
		// The tag list now shows 1 untagged song and 1 song under the new tag 最爱, because the
		// picked song moved out of the untagged group.
		assertTrue(AppScreens.settle(() -> AppScreens.texts(tags2).contains("无标签歌曲 | 共1首 | 播放 | 最爱 | 共1首"), 5000));
		AppScreens.shot(tags2, "favourites-tags2");

		// the tag's tracks; move them to the untagged ones
		ListView tagList2 = (ListView) tags2.findViewById(R.id.collection_lv);
		// Row 1 is the new tag, and clicking it opens its track list.
		tagList2.performItemClick(tagList2.getChildAt(1), 1, 0);
		Activity tracks = AppScreens.next(tags2, 5000);
		ListView trackList = (ListView) tracks.findViewById(R.id.collection_list_lv);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(tracks).contains("新的一天"), 5000));
		tracks.findViewById(R.id.coll_btn_compile).performClick();
		trackList.performItemClick(trackList.getChildAt(0), 0, 0);
		AppScreens.settle(() -> false, 300);
		AppScreens.shot(tracks, "favourites-edit");
		tracks.findViewById(R.id.coll_list_move).performClick();
		AlertDialog where = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's prompt is the SelWantTag string, and its neutral button moves the marked
		// track to the untagged group, as the toast after it states.
		assertTrue(AppScreens.texts(where.getWindow().getDecorView()).contains(tracks.getString(R.string.SelWantTag)));
		where.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(AppScreens.settle(tracks::isFinishing, 5000));
		assertEquals("歌曲已移动到标签：无标签歌曲", ShadowToast.getTextOfLatestToast());
		Activity tags3 = reopened(tags2);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(tags3).contains("无标签歌曲 | 共2首 | 播放 | 最爱 | 共0首"), 5000));

		// delete the tag: a long press
		ListView tagList3 = (ListView) tags3.findViewById(R.id.collection_lv);
		// The list's long-click listener is called directly with row 1's view and position, the
		// same call a long press makes.
		tagList3.getOnItemLongClickListener().onItemLongClick(tagList3, tagList3.getChildAt(1), 1, 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppScreens.texts(ask.getWindow().getDecorView()).contains(tags3.getString(R.string.DelTagAsk)));
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppScreens.settle(() -> tags3.getString(R.string.DelTagSuccess).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After the delete the collection screen starts a new instance of itself, and next waits
		// for it.
		Activity tags4 = AppScreens.next(tags3, 5000);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(tags4).contains("无标签歌曲 | 共2首 | 播放 | + 新建标签"), 5000));
		AppScreens.shot(tags4, "favourites-tags4");

		// play the tag
		ListView tagList4 = (ListView) tags4.findViewById(R.id.collection_lv);
		tagList4.getChildAt(0).findViewById(R.id.collect_Play).performClick();
		PlayerEngine engine = ApplicationContext.getInstance().getPlayerEngineManager();
		// Playing row 0 loads the untagged songs into the engine as a list named MyCollection0
		// that holds both songs.
		assertTrue(AppScreens.settle(() -> engine.isPlaying() && "MyCollection0".equals(engine.getPlaylist().getListName()), 5000));
		assertEquals(2, engine.getPlaylist().size());
		AppScreens.settle(() -> false, 500);
		AppScreens.shot(tags4, "favourites-playtag");

		// uncollect a song: the tag's tracks, a long press, 取消收藏
		tagList4.performItemClick(tagList4.getChildAt(0), 0, 0);
		Activity untagged = AppScreens.next(tags4, 5000);
		ListView songs2 = (ListView) untagged.findViewById(R.id.collection_list_lv);
		assertTrue(AppScreens.settle(() -> songs2.getChildCount() == 2, 5000));
		int star = row(songs2, "星光");
		// The long press on 星光 opens a menu, alertUnFavo there asks for confirmation, and the
		// positive button removes the song.
		songs2.getOnItemLongClickListener().onItemLongClick(songs2, songs2.getChildAt(star), star, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.alertUnFavo).performClick();
		AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppScreens.texts(sure.getWindow().getDecorView()).contains("确定取消歌曲收藏？"));
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppScreens.settle(() -> "歌曲【星光】已取消收藏!".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The row count and the song's text must both be gone before the check passes.
		assertTrue(AppScreens.settle(() -> songs2.getChildCount() == 1 && !AppScreens.texts(untagged).contains("星光"), 5000));
		AppScreens.shot(untagged, "favourites-uncollected");
	}

	/**
	 * A song that a pushed message plays is a plain Track: collecting it from the player while
	 * logged out goes through the login and then collects it.
	 */
	@Test
	public void collectAfterLoginFromMessageSong() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavMore).performClick();
		Activity moreScreen = AppScreens.next(main, 5000);
		moreScreen.findViewById(R.id.moremyMessage).performClick();
		Activity messages = AppScreens.next(moreScreen, 5000);
		ListView list = (ListView) messages.findViewById(R.id.myMessageList);
		assertTrue(AppScreens.settle(() -> list.getChildCount() == 3, 10000));
		int song = row(list, "推荐歌曲");
		list.performItemClick(list.getChildAt(song), song, 0);
		Activity player = AppScreens.next(messages, 10000);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(player).contains("星光"), 5000));
		player.findViewById(R.id.ivFavorites).performClick();
		Activity login = AppScreens.next(player, 5000);
		((EditText) login.findViewById(R.id.login_account)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.lgOk).performClick();
		assertTrue(AppScreens.settle(() -> "您已成功将歌曲【星光】加入默认收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/**
	 * Each track menu asks MakeRing whether the song is the phone's ringtone; the app's StrictMode
	 * ends the process when an unclosed cursor is finalized, so the query must close its cursor.
	 */
	@Test
	public void ringtoneCheckOfTheTrackMenuClosesItsCursor() throws Exception {
		// Leaked cursors are reported when they are finalized, off the test thread, so the
		// listener runs each report straight into a copy-on-write list that the test reads
		// afterwards.
		List<Violation> leaks = new CopyOnWriteArrayList<>();
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, leaks::add).build());
		assertFalse(MakeRing.defaultRingByUri(RuntimeEnvironment.getApplication(), "/sdcard/music/1001.mp3"));
		// Up to ten rounds of collection and finalization, 50 ms apart, give an unclosed cursor
		// the chance to be finalized, and the loop stops at the first report.
		for (int i = 0; i < 10 && leaks.isEmpty(); i++) {
			System.gc();
			System.runFinalization();
			Thread.sleep(50);
		}
		// Comparing with "[]" prints the violations when the check fails.
		assertEquals("[]", leaks.toString());
	}

	/** the position of the list's row that shows the text */
	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				// Only drawn children are scanned, and the child index plus the first visible
				// position gives the adapter position; for example, child 1 with first visible 3
				// gives 4.
				return list.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * A TextView gives its own text, a ViewGroup gives each child's texts followed by '|',
	 * recursively, and any other view gives an empty string. A row with TextViews "a" and "b"
	 * gives "a|b|", so contains can match within one child's text.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
			}
		}
		return sb.toString();
	}

	/** the favourites screen opens itself anew when it comes back after a change */
	private static Activity reopened(Activity tags) throws Exception {
		// Resuming the old screen makes it start a fresh copy of itself, and next returns that
		// copy once it appears within 5 s.
		AppScreens.comeBack(tags);
		return AppScreens.next(tags, 5000);
	}
}
