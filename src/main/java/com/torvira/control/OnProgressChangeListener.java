package com.torvira.control;

/**
 * 拖动歌词时通知新的播放位置
 */
public interface OnProgressChangeListener {

	/**
	 * @param progress 播放位置(毫秒)
	 */
	void onProgressChange(int progress);
}
