/*
 * Drives PlayerEngineManager over Robolectric's MediaPlayer shadow, moving the main looper clock
 * forward to play through tracks. It checks selection, duration, position, listener events and the
 * playback notification. It also covers the play modes, an auth listener that can refuse tracks,
 * saving a stream as it plays, and a stream that fails to open.
 */
package com.torvira.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine over Robolectric's MediaPlayer shadow, set up as ApplicationContext sets it up. Each
 * stream is told apart by its duration (a 10 s, b 20 s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerEngineTest {

	/**
	 * These URLs are never fetched; the shadow answers from the media info or exception set up for
	 * each one.
	 */
	private static final String A = "http://api.example:8808/listen/a.mp3";
	private static final String B = "http://api.example:8808/listen/b.mp3";
	private static final String BAD = "http://api.example:8808/listen/bad.mp3";

	private Context context;
	private PlayerEngineManager engine;
	private Playlist list;
	private final List<String> events = new ArrayList<>();
	private final List<Integer> asked = new ArrayList<>();

	@Before
	public void setUp() {
		// MediaInfo takes the duration and a 100 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new MediaInfo(10000, 100));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(B), new MediaInfo(20000, 100));
		// Setting this data source throws, which is the failure the error test relies on.
		ShadowMediaPlayer.addException(DataSource.toDataSource(BAD), new IOException("no stream"));
		context = RuntimeEnvironment.getApplication();
		engine = new PlayerEngineManager();
		// The icon and Activity class given here show up again in the notification checked below.
		engine.PlayerEngineInit(context, android.R.drawable.ic_media_play, Activity.class, "艺人1");
		engine.setListener(new PlayerEngineListener() {
			public boolean onTrackStart() {
				events.add("start");
				return true;
			}
			public void onTrackChanged(PlaylistEntry e, boolean newPlaylist) {
				events.add("changed " + e.getTrack().getTrackid());
			}
			public void onTrackProgress(int seconds) {
				events.add("progress " + seconds);
			}
			public void onTrackBuffering(int percent) {
			}
			public void onTrackPause() {
				events.add("pause");
			}
			public void onTrackStop(boolean completion) {
				events.add("stop " + completion);
			}
			public void onTrackStreamError() {
				events.add("error");
			}
		});
		list = new Playlist();
		list.addTrack(track("1", A));
		list.addTrack(track("2", B));
	}

	private static Track track(String id, String url) {
		Track t = new Track();
		t.setTrackid(id);
		t.setTrack12530(id);
		t.setTrack("歌" + id);
		t.setPlayurl(url);
		return t;
	}

	/**
	 * Moves the main looper clock forward by ms, running due messages, which also advances the
	 * shadow player's playback time.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void playNextPrevSeekPauseAndRunOn() {
		engine.openPlaylist(list);
		engine.play();
		// The engine already reports prepared right after play, before the 100 ms preparation
		// delay has run.
		assertTrue(engine.isPrepared());
		idle(200);
		assertTrue(engine.isPlaying());
		assertEquals(0, list.getSelectedIndex());
		assertEquals(10000, engine.getDuration());
		assertTrue(events.contains("changed 1"));
		assertTrue(events.contains("start"));

		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(android.R.drawable.ic_media_play, n.getSmallIcon().getResId());
		assertEquals(Activity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// Seeking to 4000 and then playing 2000 ms gives at least 6000, and progress is reported
		// in whole seconds.
		engine.seekTo(4000);
		idle(2000);
		assertTrue(engine.getCurrentPosition() >= 6000);
		assertTrue(events.contains("progress 5"));

		// While paused the position does not move over 3 s, and play resumes at that same
		// position.
		engine.pause();
		int at = engine.getCurrentPosition();
		idle(3000);
		assertFalse(engine.isPlaying());
		assertEquals(at, engine.getCurrentPosition());
		engine.play();
		assertTrue(engine.isPlaying());
		assertEquals(at, engine.getCurrentPosition());

		engine.next(true);
		idle(200);
		assertEquals(1, list.getSelectedIndex());
		assertEquals(20000, engine.getDuration());
		engine.prev(true);
		idle(200);
		assertEquals(0, list.getSelectedIndex());
		assertEquals(10000, engine.getDuration());

		// a runs out and b follows; b is the last, so the engine then stops
		events.clear();
		// After prev, a starts again at 0, so 10500 ms covers its 10 s plus preparation;
		// completion reports "stop true" and b is selected and playing.
		idle(10500);
		assertEquals(1, list.getSelectedIndex());
		assertTrue(engine.isPlaying());
		assertTrue(events.contains("stop true"));
		// 21000 ms covers all 20 s of b; as the last track it stops the engine and the
		// notification is removed.
		idle(21000);
		assertFalse(engine.isPlaying());
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
	}

	@Test
	public void singleLoopRepeatsTheTrackOnCompletion() {
		// In single mode a is still selected after its 10 s and playing again, as its 10000 ms
		// duration shows.
		list.setPlaymode(Playlist.PLAYMODE_SINGLE);
		engine.openPlaylist(list);
		engine.play();
		idle(10500);
		assertEquals(0, list.getSelectedIndex());
		assertTrue(engine.isPlaying());
		assertEquals(10000, engine.getDuration());
	}

	@Test
	public void refusedTrackIsSkipped() {
		// Index 0 is refused, so the engine asks again for index 1 and plays b, and a refused
		// track never sends "changed".
		engine.setAuthListener(new PlayerEnginePlayAuthListener() {
			public boolean onTrackPlayAuth(Integer trackIdx) {
				asked.add(trackIdx);
				return trackIdx != 0;
			}
		});
		engine.openPlaylist(list);
		engine.play();
		idle(200);
		assertEquals(List.of(0, 1), asked);
		assertEquals(1, list.getSelectedIndex());
		assertTrue(engine.isPlaying());
		assertEquals(20000, engine.getDuration());
		assertFalse(events.contains("changed 1"));

		// nothing plays when every track is refused
		engine.stop();
		engine.setAuthListener(new PlayerEnginePlayAuthListener() {
			public boolean onTrackPlayAuth(Integer trackIdx) {
				return false;
			}
		});
		// When every track is refused, skipTo leaves the engine neither playing nor prepared.
		engine.skipTo(0);
		idle(200);
		assertFalse(engine.isPlaying());
		assertFalse(engine.isPrepared());
	}

	@Test
	public void playAndSaveKeepsTheStreamUnderTheDownloadName() throws Exception {
		final byte[] song = "ID3 song bytes".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, song.length);
			OutputStream out = ex.getResponseBody();
			out.write(song);
			out.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/listen/7.mp3";
			// The shadow still needs media info for this URL, while the saved bytes come from the
			// local server.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(10000, 100));
			File dir = new File(context.getCacheDir(), "MUSIC");
			// The stream is saved in this folder under "<trackid>.mp3".
			engine.setPlayAndSave(true, dir.getPath());
			Playlist one = new Playlist();
			one.addTrack(track("7", url));
			engine.openPlaylist(one);
			engine.play();
			File saved = new File(dir, "7.mp3");
			// Waits up to 5 s (100 × 50 ms) by sleeping only.
			for (int i = 0; i < 100 && !saved.exists(); i++) {
				Thread.sleep(50);
			}
			assertArrayEquals(song, Files.readAllBytes(saved.toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void streamThatDoesNotOpenReportsError() {
		Playlist bad = new Playlist();
		bad.addTrack(track("3", BAD));
		// The IOException given in setUp comes out as onTrackStreamError, and the engine is left
		// neither playing nor prepared.
		engine.openPlaylist(bad);
		engine.play();
		idle(200);
		assertTrue(events.contains("error"));
		assertFalse(engine.isPlaying());
		assertFalse(engine.isPrepared());
	}
}
