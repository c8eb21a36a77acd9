/*
 * Fills a PlaylistManagerImple and saves it, then reloads everything into a new manager over a
 * second DatabaseImpl on the same folder. Saved are named lists with display names, favourites,
 * the play mode and the player's current list with its selection. The check covers what comes
 * back, including TrackEx fields.
 */
package com.torvira.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.torvira.api.bean.TrackEx;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.Track;
import com.torvira.db.DatabaseImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Playlists saved at exit (UiCommon.uninitApp) come back at the next start (UiCommon.initApp),
 * through DatabaseImpl under the folder that ApplicationContext gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistStoreTest {

	/**
	 * Sets isorder to 1 so the reload can show that TrackEx fields survive.
	 */
	private static TrackEx track(String id) {
		TrackEx t = new TrackEx();
		t.setTrackid(id);
		t.setTrack12530(id);
		t.setTrack("歌" + id);
		t.setPlayurl("http://api.example:8808/listen/" + id + ".mp3");
		t.setIsorder(1);
		return t;
	}

	@Test
	public void listsAndPlayModeComeBackAfterRestart() {
		Context context = RuntimeEnvironment.getApplication();
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SampleArtist/DB_artist1";

		PlaylistManagerImple before = new PlaylistManagerImple();
		DatabaseImpl db = new DatabaseImpl(context, dir);
		before.PlaylistInitialization(context, db);
		// A new store has no MyAll list until addPlaylist makes one.
		assertNull(before.getPlaylistByName("MyAll"));
		before.addPlaylist("MyAll", "我的全曲");
		before.getPlaylistByName("MyAll").addTrack(track("11"));
		before.addPlaylist("MyCollection", "我的收藏");
		before.getFavoritelist().addTrack(track("12"));
		before.setPlayMode(3);
		// the player's list at exit
		Playlist playing = new Playlist();
		playing.setListName("download");
		playing.addTrack(track("21"));
		playing.addTrack(track("22"));
		playing.select(1);
		// Writes the lists, the mode and the player's list with its selected index into db, which
		// is closed before the second manager opens the folder.
		before.PlaylistUnInitialization(db, playing);
		db.close();

		PlaylistManagerImple after = new PlaylistManagerImple();
		DatabaseImpl db2 = new DatabaseImpl(context, dir);
		after.PlaylistInitialization(context, db2);
		// The database is closed right after initialization, so every check below reads what the
		// manager loaded then.
		db2.close();
		assertEquals(3, after.getPlayMode());
		Playlist all = after.getPlaylistByName("MyAll");
		assertEquals("我的全曲", all.getPlayListShowName());
		assertEquals(1, all.size());
		assertEquals("11", all.getTrack(0).getTrack().getTrackid());
		// The saved mode also comes back on the loaded MyAll list.
		assertEquals(3, all.getPlaymode());
		assertTrue(after.getFavoritelist().isInPlayList(track("12")));
		Playlist my = after.getMyPlaylist();
		assertEquals("download", my.getListName());
		assertEquals(2, my.size());
		assertEquals(1, my.getSelectedIndex());
		Track t = my.getSelectedTrack().getTrack();
		assertEquals("22", t.getTrackid());
		// The track comes back as a TrackEx with its isorder kept.
		assertEquals(1, ((TrackEx) t).getIsorder());
	}
}
