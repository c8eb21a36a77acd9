/*
 * Contract for a song download queue: set up with a directory, load and save the job list, add,
 * remove, pause and resume jobs, and query them by trackid and trackType (0 full song, 1 highlight
 * version). Events reach a DownloadJobListener.
 */
package com.torvira.download;

import android.content.Context;

import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import java.util.ArrayList;

/**
 * 下载歌曲和高潮版到音乐目录, 一次下载一首
 */
public interface DownloadInterface {

	/**
	 * Must be called before the other methods, since the directory it sets is where files and the
	 * saved list go.
	 */
	void downloadInitialization(Context context, String dir);

	/**
	 * 保存下载列表
	 */
	void downloadUninitialization(Context context, String dir);

	void setListener(DownloadJobListener listener);

	/**
	 * 读出上次保存的下载列表, 未完成的任务为暂停(出错的仍为出错)
	 */
	void loadDownloadlist();

	/**
	 * entry的歌曲: trackType 0 全曲, 1 高潮版; playurl 为下载地址
	 */
	void addToDownloadQueue(PlaylistEntry entry);

	/**
	 * 删除该歌曲该类的任务和它的文件
	 */
	void removeDownload(PlaylistEntry entry);

	void stopDownloadAll();

	/**
	 * 继续暂停和出错的任务
	 */
	void resumeDownloadAll();

	void setDownloadedStatus(DownloadJob job);

	/**
	 * 未完成的任务
	 */
	ArrayList<DownloadJob> getQueuedDownloads();

	/**
	 * 全部任务, 包括已完成的
	 */
	ArrayList<DownloadJob> getAllDownloads();

	/**
	 * 该歌曲该类未完成的任务, 没有时为null
	 */
	DownloadJob getDownloadJobById(String trackid, int trackType);

	/**
	 * 是否已有该歌曲该类的任务(完成的也算)
	 */
	boolean isAddToDownloadList(Track track, int trackType);

	/**
	 * 是否正在下载这首歌(按trackid和trackType)
	 */
	boolean getDownloadStatus(Track track);
}
