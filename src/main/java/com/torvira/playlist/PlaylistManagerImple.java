/*
 * Keeps named playlists in an insertion-ordered map keyed by list name, plus fixed current and
 * channel Playlist objects that callers hold by reference. PlaylistInitialization reads the play
 * mode and named lists from the Database and copies the first saved playing list into mMyPlaylist;
 * PlaylistUnInitialization writes them back. setPlayMode pushes one mode to every list.
 */
package com.torvira.playlist;

import android.content.Context;
import android.util.Log;

import com.torvira.comm.bean.Playlist;
import com.torvira.db.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class PlaylistManagerImple implements PlaylistManager {

	private static final String TAG = "PlaylistManagerImple";
	/** 我的收藏的列表名, 按标签分的收藏列表名以它开头 */
	private static final String FAVORITE_ENAME = "MyCollection";

	/**
	 * Insertion order fixes the order the lists are saved in; a repeated name replaces the earlier
	 * list.
	 */
	private final LinkedHashMap<String, Playlist> mLists = new LinkedHashMap<String, Playlist>();
	private final Playlist mMyPlaylist = new Playlist();
	private final Playlist mChannelList = new Playlist();
	private int mPlayMode = Playlist.PLAYMODE_ORDER;

	public PlaylistManagerImple() {
		mChannelList.setListName("channel");
	}

	@Override
	public void PlaylistInitialization(Context context, Database db) {
		mPlayMode = db.getPlayMode(mPlayMode);
		for (Playlist p : db.loadPlaylists(Database.PLAYLIST_NAMED)) {
			mLists.put(p.getListName(), p);
		}
		List<Playlist> playing = db.loadPlaylists(Database.PLAYLIST_PLAYING);
		if (!playing.isEmpty()) {
			Playlist p = playing.get(0);
			// Tracks are copied into the existing object so references already handed out stay
			// valid; only the first saved playing list is used.
			mMyPlaylist.clear();
			for (int i = 0; i < p.size(); i++) {
				mMyPlaylist.addTrack(p.getTrack(i).getTrack());
			}
			// Selection is restored after the tracks are added, so the index falls inside the
			// list.
			mMyPlaylist.select(p.getSelectedIndex());
			mMyPlaylist.setListName(p.getListName());
			mMyPlaylist.setPlayListShowName(p.getPlayListShowName());
		}
		// Reapplies the stored mode to the lists just loaded.
		setPlayMode(mPlayMode);
		Log.d(TAG, "loaded " + mLists.size() + " lists, playing " + mMyPlaylist.size());
	}

	@Override
	public void PlaylistUnInitialization(Database db, Playlist current) {
		db.savePlaylists(Database.PLAYLIST_NAMED, new ArrayList<Playlist>(mLists.values()));
		// The list the player is using is saved as the playing list, or mMyPlaylist when none is
		// given; the next initialization copies it back into mMyPlaylist.
		db.savePlaylists(Database.PLAYLIST_PLAYING, Collections.singletonList(current != null ? current : mMyPlaylist));
		db.setPlayMode(mPlayMode);
	}

	@Override
	public void addPlaylist(String ename, String cname) {
		Playlist p = new Playlist();
		p.setListName(ename);
		p.setPlayListShowName(cname);
		// A new list takes the current shared play mode.
		p.setPlaymode(mPlayMode);
		mLists.put(ename, p);
	}

	@Override
	public Playlist getPlaylistByName(String ename) {
		return mLists.get(ename);
	}

	@Override
	public Playlist getMyPlaylist() {
		return mMyPlaylist;
	}

	@Override
	public Playlist getChannelList() {
		return mChannelList;
	}

	@Override
	public Playlist getFavoritelist() {
		return mLists.get(FAVORITE_ENAME);
	}

	@Override
	public boolean isFavoriteList(String listName) {
		// Prefix match: "MyCollection" and any name starting with it count as favourites.
		return listName.startsWith(FAVORITE_ENAME);
	}

	@Override
	public int getPlayMode() {
		return mPlayMode;
	}

	/**
	 * 播放模式对所有列表生效, 播放器正在用的列表也随之改变
	 */
	@Override
	public void setPlayMode(int mode) {
		mPlayMode = mode;
		mMyPlaylist.setPlaymode(mode);
		mChannelList.setPlaymode(mode);
		for (Playlist p : mLists.values()) {
			p.setPlaymode(mode);
		}
	}
}
