package com.torvira.artist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvira.artist.activity.AlbumInfoActivity;
import com.torvira.artist.activity.PlayerActivity;
import com.torvira.artist.activity.PlayingListActivity;
import com.torvira.artist.activity.RootActivity;
import com.torvira.artist.activity.UserLoginActivity;
import com.torvira.artist.activity.VideoPlayerActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.WorkspaceView;
import com.torvira.comm.bean.Playlist;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.appserver.AppServer;

/**
 * The music jobs from the app's start, against the app server's stand-in: browse the music tab
 * and play a song, an album's tracks, the player (controls, lyrics) and its queue, an MV.
 * The stand-in's tracks are tones of three seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicJobsTest {

	/**
	 * Set by openMusic, and still null when a test fails before that, which is why tearDown checks
	 * it.
	 */
	private PlayerEngine engine;

	@Before
	public void setUp() throws Exception {
		AppServer.start();
		serveMedia();
	}

	@After
	public void tearDown() {
		if (engine != null) {
			engine.stop();
		}
		AppServer.stop();
	}

	/**
	 * lets Robolectric's MediaPlayer open what the app hands it: a url as the stand-in serves it
	 * (one that it refuses does not open), or a file the player saved; the length is the WAV's
	 */
	static void serveMedia() throws Exception {
		// DataSource keeps the string the app handed to setDataSource in a private field, which is
		// read here by reflection.
		final Field src = DataSource.class.getDeclaredField("dataSource");
		src.setAccessible(true);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			try {
				String s = (String) src.get(ds);
				byte[] b;
				if (s.startsWith("http")) {
					HttpURLConnection c = (HttpURLConnection) new URL(s).openConnection();
					if (c.getResponseCode() != 200) {
						return null;
					}
					b = read(c.getInputStream());
				} else {
					// Anything else is read as a local file path, such as a download the app
					// saved.
					b = Files.readAllBytes(Paths.get(s));
				}
				// In a canonical WAV header the byte rate is a little-endian field at offset 28,
				// and its low three bytes are assembled here.
				int rate = (b[28] & 0xff) | (b[29] & 0xff) << 8 | (b[30] & 0xff) << 16;
				// The duration in milliseconds is the data bytes after the 44-byte header times
				// 1000, divided by the byte rate, computed in long so the product can't overflow.
				// For example, 96044 bytes at 32000 bytes/s give 3000 ms. The second argument sets
				// no preparation delay.
				return new MediaInfo((int) ((b.length - 44) * 1000L / rate), 0);
			} catch (Exception e) {
				// Any failure, such as an unreachable url or a file too short, also gives null.
				return null;
			}
		});
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// Reads until read returns -1, then closes the stream; the buffer is never empty, so a 0
		// can't end the loop early.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** starts the app as AppStart does, opens the music tab and returns it */
	private Activity openMusic() throws Exception {
		// setup runs the activity through create, start and resume, and a warning dialog shown at
		// start is confirmed so the app moves on.
		Activity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		AlertDialog warn = (AlertDialog) ShadowDialog.getLatestDialog();
		if (warn != null && warn.isShowing()) {
			warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		Activity main = AppScreens.next(root, 20000);
		// The engine is taken here, once the app has started, so playing and tearDown can use it.
		engine = ApplicationContext.getInstance().getPlayerEngineManager();
		main.findViewById(R.id.BtnNavAlbum).performClick();
		Activity music = AppScreens.next(main, 20000);
		assertTrue(AppScreens.settle(() -> rows(music, R.id.exclusiveSingList) > 0, 20000));
		return music;
	}

	/** taps the sub-tab at pos of the music tab's gallery and waits for its list */
	private static ListView tab(Activity music, int pos, int listId) throws Exception {
		Gallery gal = music.findViewById(R.id.musicGal);
		gal.setSelection(pos);
		// Selecting first and then clicking the selected view switches the sub-tab, and once its
		// list has rows, 1 s more lets it finish drawing.
		gal.performItemClick(gal.getSelectedView(), pos, pos);
		assertTrue(AppScreens.settle(() -> rows(music, listId) > 0, 20000));
		idle(1000);
		return music.findViewById(listId);
	}

	private static int rows(Activity a, int listId) {
		ListView l = a.findViewById(listId);
		// Drawn children count only once an adapter is set, so a list still waiting for data reads
		// 0.
		return l.getAdapter() == null ? 0 : l.getChildCount();
	}

	private static void tap(ListView list, int pos) {
		// Turns an adapter position into a child index; for example, position 5 with the first
		// visible at 3 clicks child 2.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs the tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String playing() {
		// Returns null when nothing plays, and otherwise the selected track's name as getTrack()
		// on its track gives it.
		return engine.isPlaying() ? engine.getPlaylist().getSelectedTrack().getTrack().getTrack() : null;
	}

	@Test
	public void browseMusicAndPlayAFreeSongButNotAnUnboughtOne() throws Exception {
		Activity music = openMusic();
		ListView exclusive = music.findViewById(R.id.exclusiveSingList);
		AppScreens.shot(music, "music-exclusive");
		// 新的一天 is free, 雨后 is paid and not bought
		assertTrue(AppScreens.texts(music).contains("新的一天"));
		assertTrue(shown(exclusive.getChildAt(0), R.id.excMore));
		// The free row shows its more button, and the paid, unbought one shows its buy button.
		assertTrue(shown(exclusive.getChildAt(1), R.id.excBuy));

		tap(exclusive, 0);
		idle(500);
		assertEquals("新的一天", playing());
		assertTrue(shown(exclusive.getChildAt(0), R.id.excPlayPic));

		tap(exclusive, 1);
		idle(500);
		assertEquals("新的一天", playing());
		// Tapping the unbought song leaves the free one playing and the queue at one entry, and
		// the login screen opens instead.
		assertEquals(1, engine.getPlaylist().size());
		// the buy flow starts with the sign-in
		Activity login = AppScreens.next(music, 5000);
		assertEquals(UserLoginActivity.class, login.getClass());

		ListView hot = tab(music, 2, R.id.hotSingList);
		AppScreens.shot(music, "music-hot");
		assertEquals(3, hot.getCount());
		ListView albums = tab(music, 3, R.id.albumList);
		AppScreens.shot(music, "music-albums");
		assertTrue(AppScreens.texts(music).contains("抒情"));
		assertEquals(2, albums.getCount());
	}

	@Test
	public void openAnAlbumAndPlayItsTracks() throws Exception {
		Activity music = openMusic();
		ListView albums = tab(music, 3, R.id.albumList);
		tap(albums, 1);
		Activity album = AppScreens.next(music, 20000);
		assertEquals(AlbumInfoActivity.class, album.getClass());
		ListView songs = album.findViewById(R.id.albumSingList);
		assertTrue(AppScreens.settle(() -> songs.getChildCount() > 2, 20000));
		AppScreens.shot(album, "album");
		String shows = AppScreens.texts(album);
		assertTrue(shows, shows.contains("夏夜") && shows.contains("晚风") && shows.contains("风格：抒情"));

		// row 1 is the header; 夏夜 is free, 晚风 is paid and not bought
		tap(songs, 1);
		idle(500);
		assertEquals("夏夜", playing());
		// The paid track was not added, so the queue holds only the free song.
		assertEquals(1, engine.getPlaylist().size());
		tap(songs, 2);
		idle(500);
		assertEquals("夏夜", playing());

		album.findViewById(R.id.album_playing).performClick();
		Activity player = AppScreens.next(album, 5000);
		assertEquals(PlayerActivity.class, player.getClass());
		assertEquals("夏夜", ((TextView) player.findViewById(R.id.tvPlayerCurrChannel)).getText().toString());
	}

	@Test
	public void playerControlsLyricsAndQueue() throws Exception {
		Activity music = openMusic();
		ListView hot = tab(music, 2, R.id.hotSingList);
		// 星光 and 夏夜 are free, 远方 is paid and not bought: the queue holds the two free ones
		tap(hot, 0);
		idle(200);
		assertEquals("星光", playing());
		music.findViewById(R.id.music_play).performClick();
		Activity player = AppScreens.next(music, 5000);
		assertEquals(PlayerActivity.class, player.getClass());
		Playlist queue = engine.getPlaylist();
		// The queue was built from the hot list when its row was tapped, and it holds only the
		// list's two free songs.
		assertEquals(2, queue.size());

		// the lyrics come from the server and are kept beside the songs
		File lrc = new File(UiCommon.INSTANCE.getLrcFilePath(queue.getSelectedTrack().getTrack()));
		assertTrue(AppScreens.settle(lrc::exists, 10000));
		assertArrayEquals(served("1001").getBytes(StandardCharsets.UTF_8), Files.readAllBytes(lrc.toPath()));
		((WorkspaceView) player.findViewById(R.id.play_work)).setCurrentScreen(1);
		// Screen 1 of the player's workspace is the one shot as the lyrics, and 1.2 s lets it draw
		// before the shot.
		idle(1200);
		AppScreens.shot(player, "player-lyrics");

		player.findViewById(R.id.PlayImageButtonPause).performClick();
		int at = engine.getCurrentPosition();
		idle(1000);
		assertFalse(engine.isPlaying());
		// While paused, the position stays put across 1 s of looper time, and the play button
		// takes the pause button's place.
		assertEquals(at, engine.getCurrentPosition());
		assertTrue(shown(player.getWindow().getDecorView(), R.id.PlayImageButton));
		player.findViewById(R.id.PlayImageButton).performClick();
		assertEquals("星光", playing());

		SeekBar bar = player.findViewById(R.id.PlayerTimeSeekbar);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
		idle(100);
		// The listener is called directly with progress 2 from the user, and the engine landing at
		// 2000 ms or later shows the bar counts seconds.
		assertTrue(engine.getCurrentPosition() >= 2000);

		player.findViewById(R.id.NextImageButton).performClick();
		idle(200);
		assertEquals("夏夜", playing());
		assertEquals("夏夜", ((TextView) player.findViewById(R.id.tvPlayerCurrChannel)).getText().toString());
		player.findViewById(R.id.PreImageButton).performClick();
		idle(200);
		assertEquals("星光", playing());

		// the play mode goes from in order to shuffle; its button says so
		player.findViewById(R.id.ivPlayModeRam).performClick();
		assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
		assertEquals(Playlist.PLAYMODE_RANDOM, queue.getPlaymode());
		idle(100);
		// The mode button's label is the text drawn over it, which label reads.
		assertEquals("随机", label(player, R.id.ivPlayModeCyc));
		AppScreens.shot(player, "player");

		player.findViewById(R.id.btnGoPlayingList).performClick();
		Activity list = AppScreens.next(player, 5000);
		assertEquals(PlayingListActivity.class, list.getClass());
		ListView rows = list.findViewById(R.id.lvPingingList);
		assertTrue(AppScreens.settle(() -> rows.getChildCount() == 2, 10000));
		AppScreens.shot(list, "playing-list");
		// Row 1 of the playing list is the queue's second song.
		tap(rows, 1);
		idle(200);
		assertEquals("夏夜", playing());
	}

	/** the text over the button id that the user sees */
	private static String label(Activity a, int id) {
		View button = a.findViewById(id);
		assertEquals(View.VISIBLE, button.getVisibility());
		ViewGroup parent = (ViewGroup) button.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			// A sibling TextView that is laid out with nonzero width and shares the button's left
			// edge counts as its label, and the method returns null when none does.
			if (v instanceof TextView && v.getWidth() > 0 && v.getLeft() == button.getLeft()) {
				return ((TextView) v).getText().toString();
			}
		}
		return null;
	}

	/** the LRC text that the stand-in keeps for a track */
	private static String served(String trackid) throws Exception {
		JSONArray tracks = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/appserver/data.json")),
				StandardCharsets.UTF_8)).getJSONArray("tracks");
		for (int i = 0; i < tracks.length(); i++) {
			if (tracks.getJSONObject(i).getString("trackid").equals(trackid)) {
				return tracks.getJSONObject(i).getString("lrc");
			}
		}
		return null;
	}

	@Test
	public void watchAnMvWhileTheMusicWaits() throws Exception {
		Activity music = openMusic();
		tap((ListView) music.findViewById(R.id.exclusiveSingList), 0);
		idle(200);
		assertEquals("新的一天", playing());
		ListView mvs = tab(music, 1, R.id.hotMvList);
		AppScreens.shot(music, "music-mv");
		tap(mvs, 0);
		Activity video = AppScreens.next(music, 5000);
		assertEquals(VideoPlayerActivity.class, video.getClass());
		// Opening the video stops the music.
		assertFalse(engine.isPlaying());

		VideoView vv = video.findViewById(R.id.vvPlayer);
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(vv).getVideoURIString()).openConnection();
		assertEquals(200, c.getResponseCode());
		assertEquals("video/mp4", c.getContentType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/appserver/mv.mp4")), read(c.getInputStream()));
		AppScreens.shot(video, "video-loading");
		shadowOf(vv).getOnPreparedListener().onPrepared(null);
		// onPrepared is invoked directly, and it hides the loading view.
		assertEquals(View.GONE, video.findViewById(R.id.vvLoad).getVisibility());

		// closing it brings the music back
		shadowOf(vv).getOnCompletionListener().onCompletion(null);
		// Completion finishes the video screen, and 200 ms later the music the video stopped plays
		// again.
		assertTrue(video.isFinishing());
		idle(200);
		assertEquals("新的一天", playing());
	}
}
