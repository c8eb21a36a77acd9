package com.torvira.media;

import com.torvira.comm.bean.PlaylistEntry;

/**
 * 播放器事件, 在主线程回调
 */
public interface PlayerEngineListener {

	/**
	 * 开始播放
	 */
	boolean onTrackStart();

	/**
	 * 换了一首
	 * 
	 * @param newPlaylist 是否刚打开的新列表的第一首
	 */
	void onTrackChanged(PlaylistEntry entry, boolean newPlaylist);

	/**
	 * 播放进度, 秒
	 */
	void onTrackProgress(int seconds);

	/**
	 * 缓冲进度, 百分比
	 */
	void onTrackBuffering(int percent);

	void onTrackPause();

	/**
	 * @param completion 是否由于播放完毕才停止
	 */
	void onTrackStop(boolean completion);

	/**
	 * 播放地址打不开或播放出错
	 */
	void onTrackStreamError();
}
