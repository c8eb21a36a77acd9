/*
 * Downloads lyrics for a playlist entry's track on a new thread. It writes the first non-empty
 * timed lyric text as a UTF-8 file at UiCommon's lyrics path, then reports the result to the
 * listener on the main thread.
 */
package com.torvira.artist.widget;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvira.api.bean.Lyrics;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 从服务器取歌曲的歌词, 存到 UiCommon.getLrcFilePath, 再通知监听者
 */
public class RemoteSingLrc {

	private static final String TAG = "RemoteSingLrc";
	/** 歌词的对象类型 */
	private static final int OBJTYPE_LRC = 105;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnLrcDownloadListener mListener;

	public void setOnLrcDownloadedListener(OnLrcDownloadListener listener) {
		mListener = listener;
	}

	/**
	 * 后台下载, 完成后在主线程回调
	 */
	public void getSingLrc(PlaylistEntry entry) {
		final Track track = entry.getTrack();
		// Each call starts its own thread, so overlapping calls for different tracks run side by
		// side and report separately.
		new Thread() {
			@Override
			public void run() {
				final boolean success = download(track);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the result is delivered, so a listener set or
						// cleared after the call still applies.
						if (mListener != null) {
							mListener.onLrcDownload(track, success);
						}
					}
				});
			}
		}.start();
	}

	private boolean download(Track track) {
		Lyrics lyrics = ApplicationContext.getInstance().getApiManager().getLyrics(track.getTrackid(), OBJTYPE_LRC, "*");
		// No response or no track list counts as failure. The loop stops at the first track whose
		// lyrics text is non-empty.
		if (lyrics == null || lyrics.getTracks() == null) {
			return false;
		}
		for (Object o : lyrics.getTracks()) {
			String lrc = ((Track) o).getTimelrc();
			if (lrc != null && lrc.length() > 0) {
				File file = new File(UiCommon.INSTANCE.getLrcFilePath(track));
				file.getParentFile().mkdirs();
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						out.write(lrc.getBytes("UTF-8"));
					} finally {
						out.close();
					}
					return true;
				} catch (IOException e) {
					Log.d(TAG, "lrc not saved: " + e);
					// Removes a partly written file, so a failed save leaves no truncated lyrics
					// behind.
					file.delete();
					return false;
				}
			}
		}
		return false;
	}
}
