/*
 * One download task: a playlist entry plus its status string. Instances are serialized as part of
 * the saved download list, so the entry must be serializable too.
 */
package com.torvira.download;

import com.torvira.comm.bean.PlaylistEntry;

import java.io.Serializable;

/**
 * 一个下载任务: 一首歌曲(全曲或高潮版)和它的下载状态
 */
public class DownloadJob implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String STATUS_WAIT = "下载等待";
	public static final String STATUS_PAUSE = "下载暂停";
	public static final String STATUS_ERROR = "下载出错";
	public static final String STATUS_LOADING = "正在下载";
	/** 下载完成 */
	public static final String STATUS_DONE = "";

	private final PlaylistEntry entry;
	/**
	 * Changed by DownloadManager under its lock but read from several threads; volatile makes a
	 * new status visible right away.
	 */
	volatile String status = STATUS_WAIT;

	DownloadJob(PlaylistEntry entry) {
		this.entry = entry;
	}

	public PlaylistEntry getPlaylistEntry() {
		return entry;
	}

	/**
	 * 下载等待, 下载暂停, 下载出错, 正在下载; 完成后为空串
	 */
	public String GetDownLoadStatusStr() {
		return status;
	}

	boolean isFinished() {
		return STATUS_DONE.equals(status);
	}

	/**
	 * 是否这首歌的这一类(0 全曲, 1 高潮版)
	 */
	boolean isFor(String trackid, int trackType) {
		// A null trackid never matches.
		return entry.getTrack().getTrackType() == trackType && trackid != null
				&& trackid.equals(entry.getTrack().getTrackid());
	}
}
