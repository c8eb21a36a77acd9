package com.torvira.media;

import android.content.Context;

import com.torvira.comm.bean.Playlist;

/**
 * 音乐播放器
 */
public interface PlayerEngine {

	/**
	 * @param notifyIcon 通知栏图标
	 * @param playerActivity 点通知打开的界面
	 * @param appName 通知的标题
	 */
	void PlayerEngineInit(Context context, int notifyIcon, Class<?> playerActivity, String appName);

	void PlayerEngineUninit();

	/**
	 * 播放网络歌曲时同时保存到dir, 文件名同下载
	 */
	void setPlayAndSave(boolean save, String dir);

	void setAuthListener(PlayerEnginePlayAuthListener listener);

	void setListener(PlayerEngineListener listener);

	/**
	 * 当前列表, 即openPlaylist给的对象; 没有时为null
	 */
	Playlist getPlaylist();

	void openPlaylist(Playlist playlist);

	/**
	 * 选中第index首并从头播放; 序号越界时播放当前选中的一首
	 */
	void skipTo(int index);

	void next(boolean byUser);

	void prev(boolean byUser);

	/**
	 * 播放选中的一首, 暂停时继续
	 */
	void play();

	void pause();

	void stop();

	/**
	 * @param ms 毫秒
	 */
	void seekTo(int ms);

	boolean isPlaying();

	/**
	 * 正在准备(缓冲)还没开始播放
	 */
	boolean isPrepared();

	/**
	 * 毫秒, 不知道时为-1
	 */
	int getDuration();

	/**
	 * 毫秒
	 */
	int getCurrentPosition();
}
