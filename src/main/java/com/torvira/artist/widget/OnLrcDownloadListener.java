/*
 * Receives the track and whether its lyrics were saved to a file.
 */
package com.torvira.artist.widget;

import com.torvira.comm.bean.Track;

/**
 * 歌词下载完成(在主线程回调)
 */
public interface OnLrcDownloadListener {
	void onLrcDownload(Track track, boolean success);
}
