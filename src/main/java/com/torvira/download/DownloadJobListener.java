/*
 * Callbacks for download start, pause, error and completion.
 */
package com.torvira.download;

/**
 * 下载事件, 在主线程回调
 */
public interface DownloadJobListener {

	void downloadStarted();

	void downloadPause(DownloadJob job);

	void downloadError(DownloadJob job);

	void downloadEnded(DownloadJob job);
}
