/*
 * Local store for playlists and the play mode; playlists are grouped by kind, and saving a kind
 * replaces all of its earlier lists.
 */
package com.torvira.db;

import com.torvira.comm.bean.Playlist;

import java.util.List;

/**
 * 本地数据库: 保存播放列表和播放模式
 */
public interface Database {

	/** 有名称的列表(我的收藏、我的全曲、我的振铃...) */
	int PLAYLIST_NAMED = 0;
	/** 退出时正在播放的列表 */
	int PLAYLIST_PLAYING = 1;

	/**
	 * 读出该类的列表, 按保存时的顺序
	 */
	List<Playlist> loadPlaylists(int kind);

	/**
	 * 用lists替换该类已保存的列表
	 */
	void savePlaylists(int kind, List<Playlist> lists);

	/**
	 * 保存的播放模式, 没有时为def
	 */
	int getPlayMode(int def);

	/**
	 * Stores the mode that getPlayMode later returns.
	 */
	void setPlayMode(int mode);
}
