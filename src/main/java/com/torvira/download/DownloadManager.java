/*
 * Runs the download queue: jobs are kept in insertion order and at most one Worker thread
 * downloads at a time. schedule starts the first waiting job, and the worker ends by calling
 * workerDone, which records the result and starts the next one. The whole job list is serialized
 * to a file in the music directory after most changes, and listener events are posted to the main
 * thread. downloadInitialization must come first because every file path is built from mDir.
 */
package com.torvira.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载管理: 按加入的顺序一次下载一首到音乐目录, 文件名同BaseCommon.genSaveFileName;
 * 下载列表保存在音乐目录的downloadlist里, 暂停的任务续传.
 */
public class DownloadManager implements DownloadInterface {

	private static final String TAG = "DownloadManager";
	private static final String LIST_FILE = "downloadlist";
	private static final int TIMEOUT = 20000;

	private File mDir;
	private DownloadJobListener mListener;
	/**
	 * Guarded by this object's lock; loadDownloadlist replaces it with the saved list.
	 */
	private ArrayList<DownloadJob> mJobs = new ArrayList<DownloadJob>();
	/**
	 * The running download, or null when idle; while it is set, schedule starts nothing else.
	 */
	private Worker mWorker;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void downloadInitialization(Context context, String dir) {
		mDir = new File(dir);
	}

	@Override
	public synchronized void downloadUninitialization(Context context, String dir) {
		save();
	}

	@Override
	public void setListener(DownloadJobListener listener) {
		mListener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized void loadDownloadlist() {
		File f = new File(mDir, LIST_FILE);
		if (!f.exists()) {
			return;
		}
		try {
			FileInputStream fin = new FileInputStream(f);
			try {
				ObjectInputStream in = new ObjectInputStream(fin);
				mJobs = (ArrayList<DownloadJob>) in.readObject();
				in.close();
			} finally {
				fin.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "download list not read: " + e);
			return;
		}
		// Waiting or loading jobs from the last run become paused, so nothing starts until
		// resumeDownloadAll.
		for (DownloadJob job : mJobs) {
			if (!job.isFinished() && !DownloadJob.STATUS_ERROR.equals(job.status)) {
				job.status = DownloadJob.STATUS_PAUSE;
			}
		}
	}

	@Override
	public synchronized void addToDownloadQueue(PlaylistEntry entry) {
		// Duplicates are not rejected here; isAddToDownloadList answers whether a job already
		// exists.
		mJobs.add(new DownloadJob(entry));
		save();
		schedule();
	}

	@Override
	public synchronized void removeDownload(PlaylistEntry entry) {
		Track track = entry.getTrack();
		// Iterates backwards so removing by index does not skip the following job.
		for (int i = mJobs.size() - 1; i >= 0; i--) {
			DownloadJob job = mJobs.get(i);
			if (job.isFor(track.getTrackid(), track.getTrackType())) {
				if (mWorker != null && mWorker.job == job) {
					// Only sets the flag; the worker stops at its next read, and workerDone then
					// finds the job gone and deletes the finished file.
					mWorker.cancelled = true;
				}
				mJobs.remove(i);
				File target = target(job.getPlaylistEntry().getTrack());
				target.delete();
				// The partial .tmp file that resuming would use is removed too.
				new File(target.getPath() + ".tmp").delete();
			}
		}
		save();
	}

	@Override
	public synchronized void stopDownloadAll() {
		if (mWorker != null) {
			// A cancelled worker keeps its .tmp file, so a later resume continues from that
			// length.
			mWorker.cancelled = true;
		}
		for (final DownloadJob job : mJobs) {
			if (!job.isFinished() && !DownloadJob.STATUS_ERROR.equals(job.status)) {
				job.status = DownloadJob.STATUS_PAUSE;
				post(new Runnable() {
					@Override
					public void run() {
						mListener.downloadPause(job);
					}
				});
			}
		}
		save();
	}

	@Override
	public synchronized void resumeDownloadAll() {
		for (DownloadJob job : mJobs) {
			// Paused and failed jobs both go back to waiting; schedule then starts the first of
			// them if no worker is running.
			if (DownloadJob.STATUS_PAUSE.equals(job.status) || DownloadJob.STATUS_ERROR.equals(job.status)) {
				job.status = DownloadJob.STATUS_WAIT;
			}
		}
		schedule();
	}

	@Override
	public synchronized void setDownloadedStatus(DownloadJob job) {
		job.status = DownloadJob.STATUS_DONE;
		save();
	}

	@Override
	public synchronized ArrayList<DownloadJob> getQueuedDownloads() {
		ArrayList<DownloadJob> queued = new ArrayList<DownloadJob>();
		for (DownloadJob job : mJobs) {
			if (!job.isFinished()) {
				queued.add(job);
			}
		}
		return queued;
	}

	@Override
	public synchronized ArrayList<DownloadJob> getAllDownloads() {
		return new ArrayList<DownloadJob>(mJobs);
	}

	@Override
	public synchronized DownloadJob getDownloadJobById(String trackid, int trackType) {
		for (DownloadJob job : mJobs) {
			if (!job.isFinished() && job.isFor(trackid, trackType)) {
				return job;
			}
		}
		return null;
	}

	@Override
	public synchronized boolean isAddToDownloadList(Track track, int trackType) {
		for (DownloadJob job : mJobs) {
			if (job.isFor(track.getTrackid(), trackType)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized boolean getDownloadStatus(Track track) {
		// Returns false once the worker is cancelled, even while its thread is still ending.
		return mWorker != null && !mWorker.cancelled && mWorker.job.isFor(track.getTrackid(), track.getTrackType());
	}

	private File target(Track track) {
		return new File(mDir, BaseCommon.genSaveFileName(track, track.getTrackType()));
	}

	/**
	 * 没有在下载的任务时, 开始下一个等待的任务
	 */
	private void schedule() {
		if (mWorker != null) {
			return;
		}
		for (DownloadJob job : mJobs) {
			if (DownloadJob.STATUS_WAIT.equals(job.status)) {
				// Marked loading before the thread starts, so a second schedule call cannot pick
				// the same job.
				job.status = DownloadJob.STATUS_LOADING;
				mWorker = new Worker(job);
				mWorker.start();
				post(new Runnable() {
					@Override
					public void run() {
						mListener.downloadStarted();
					}
				});
				return;
			}
		}
	}

	/**
	 * Runs on the worker thread as its last step, synchronized with the public methods.
	 */
	private synchronized void workerDone(Worker worker, final boolean ok) {
		mWorker = null;
		final DownloadJob job = worker.job;
		if (!mJobs.contains(job)) {
			// 下载中被删除了
			target(job.getPlaylistEntry().getTrack()).delete();
		} else if (ok || !worker.cancelled) {
			job.status = ok ? DownloadJob.STATUS_DONE : DownloadJob.STATUS_ERROR;
			post(new Runnable() {
				@Override
				public void run() {
					if (ok) {
						mListener.downloadEnded(job);
					} else {
						mListener.downloadError(job);
					}
				}
			});
			save();
		}
		// Starts the next waiting job, if any.
		schedule();
	}

	/**
	 * 在主线程通知监听者
	 */
	private void post(final Runnable r) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is checked when the runnable runs on the main thread, so events are
				// dropped while none is set.
				if (mListener != null) {
					r.run();
				}
			}
		});
	}

	private void save() {
		try {
			mDir.mkdirs();
			// Writes to a temporary file and renames it, so the earlier list stays whole if
			// writing fails partway.
			File tmp = new File(mDir, LIST_FILE + ".tmp");
			FileOutputStream fout = new FileOutputStream(tmp);
			try {
				ObjectOutputStream out = new ObjectOutputStream(fout);
				out.writeObject(mJobs);
				out.close();
			} finally {
				fout.close();
			}
			tmp.renameTo(new File(mDir, LIST_FILE));
		} catch (IOException e) {
			Log.d(TAG, "download list not saved: " + e);
		}
	}

	/**
	 * 下载一个任务; 已有部分文件时从断点续传
	 */
	private class Worker extends Thread {
		final DownloadJob job;
		volatile boolean cancelled;

		Worker(DownloadJob job) {
			this.job = job;
		}

		@Override
		public void run() {
			Track track = job.getPlaylistEntry().getTrack();
			File target = target(track);
			File tmp = new File(target.getPath() + ".tmp");
			boolean ok = false;
			HttpURLConnection conn = null;
			try {
				mDir.mkdirs();
				conn = (HttpURLConnection) new URL(track.getPlayurl()).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				// With 300000 bytes already in .tmp the request asks for bytes=300000-.
				if (tmp.length() > 0) {
					conn.setRequestProperty("Range", "bytes=" + tmp.length() + "-");
				}
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				InputStream in = conn.getInputStream();
				int n = 0;
				try {
					// Appends only on a 206 reply; a 200 reply carries the whole file, so .tmp is
					// rewritten from the start.
					OutputStream out = new FileOutputStream(tmp, code == HttpURLConnection.HTTP_PARTIAL);
					try {
						byte[] buf = new byte[8192];
						// The cancel flag is checked before each read of up to 8192 bytes.
						while (!cancelled && (n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				// Success needs the stream to reach its end (n is -1) and the rename to succeed. A
				// cancel leaves n at the last chunk size or 0, so the result is false and .tmp
				// stays.
				ok = n == -1 && tmp.renameTo(target);
			} catch (IOException e) {
				Log.d(TAG, "download failed: " + track.getPlayurl() + " " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			Log.d(TAG, "download " + target + (ok ? " done" : " not done"));
			// Reached after both success and caught failure, so mWorker is cleared and the queue
			// moves on.
			workerDone(this, ok);
		}
	}
}
