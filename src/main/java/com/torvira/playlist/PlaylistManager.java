/*
 * Declares named playlists, the current playlist, the channel list and a play mode shared by all
 * of them, loaded from and saved to a Database by the two init calls.
 */
package com.torvira.playlist;

import android.content.Context;

import com.torvira.comm.bean.Playlist;
import com.torvira.db.Database;

/**
 * 管理有名称的播放列表、我的当前播放列表、频道列表和播放模式
 */
public interface PlaylistManager {

	/**
	 * 从数据库读出保存的列表和播放模式
	 */
	void PlaylistInitialization(Context context, Database db);

	/**
	 * 把列表、播放器正在用的列表(current)和播放模式存到数据库
	 */
	void PlaylistUnInitialization(Database db, Playlist current);

	/**
	 * ename is the key for getPlaylistByName; cname is the name shown.
	 */
	void addPlaylist(String ename, String cname);

	/**
	 * 没有时为null
	 */
	Playlist getPlaylistByName(String ename);

	/**
	 * 我的当前播放列表, 启动时恢复为上次退出时播放的列表
	 */
	Playlist getMyPlaylist();

	Playlist getChannelList();

	/**
	 * 我的收藏
	 */
	Playlist getFavoritelist();

	boolean isFavoriteList(String listName);

	/**
	 * 1 顺序播放, 2 随机播放, 3 单曲循环
	 */
	int getPlayMode();

	void setPlayMode(int mode);
}
