/*
 * Plays the selected entry of the current Playlist with one Android MediaPlayer at a time and
 * shows an ongoing notification while it plays. skipTo, next, prev and play all reach
 * openSelected, which asks the auth listener about each entry; open then builds a fresh player and
 * calls prepareAsync, and onPrepared starts it only if mState is still STATE_PREPARING, so a pause
 * during buffering holds the track. mState, mPrepared and mEntry are shared by the commands and
 * the MediaPlayer callbacks, and each callback ignores any player other than mPlayer. With
 * play-and-save on, an http track is also copied to disk by a background SaveThread.
 */
package com.torvira.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 播放器: 用MediaPlayer播放当前列表选中的歌曲, 播放时在通知栏显示
 */
public class PlayerEngineManager implements PlayerEngine, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private static final String TAG = "PlayerEngineManager";
	/**
	 * The same id is used for notify and cancel, so each new track replaces the single
	 * notification rather than adding one.
	 */
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "player";

	/**
	 * PAUSED with mPrepared false means pause came during preparation; play then sets PREPARING
	 * again so that onPrepared will start the track.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_PAUSED = 3;

	private Context mContext;
	private int mNotifyIcon;
	private Class<?> mPlayerActivity;
	private String mAppName;
	private boolean mPlayAndSave;
	private String mSaveDir;
	private PlayerEnginePlayAuthListener mAuthListener;
	private PlayerEngineListener mListener;

	/**
	 * The object given to openPlaylist, held by reference; skipTo, next and prev move its
	 * selection in place.
	 */
	private Playlist mPlaylist;
	/**
	 * Set only when openPlaylist gets a different object, and cleared by the next open, so
	 * onTrackChanged reports newPlaylist true exactly once.
	 */
	private boolean mNewPlaylist;
	private MediaPlayer mPlayer;
	/** mPlayer里的那一首 */
	private PlaylistEntry mEntry;
	private int mState = STATE_IDLE;
	/**
	 * True only after onPrepared for the current mPlayer; releasePlayer resets it, and seekTo,
	 * getDuration and getCurrentPosition check it.
	 */
	private boolean mPrepared;
	/**
	 * At most one running download; stopSave flags it and drops the reference before a new track
	 * opens.
	 */
	private SaveThread mSave;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Reschedules itself every 1000 ms while playing and reports whole seconds, e.g. 65432 ms
	 * gives 65; once the state leaves PLAYING it stops posting.
	 */
	private final Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			if (mState == STATE_PLAYING) {
				if (mListener != null) {
					mListener.onTrackProgress(mPlayer.getCurrentPosition() / 1000);
				}
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void PlayerEngineInit(Context context, int notifyIcon, Class<?> playerActivity, String appName) {
		mContext = context;
		mNotifyIcon = notifyIcon;
		mPlayerActivity = playerActivity;
		mAppName = appName;
	}

	@Override
	public void PlayerEngineUninit() {
		releasePlayer();
		stopSave();
		mEntry = null;
		cancelNotification();
	}

	@Override
	public void setPlayAndSave(boolean save, String dir) {
		mPlayAndSave = save;
		mSaveDir = dir;
	}

	@Override
	public void setAuthListener(PlayerEnginePlayAuthListener listener) {
		mAuthListener = listener;
	}

	@Override
	public void setListener(PlayerEngineListener listener) {
		mListener = listener;
	}

	@Override
	public Playlist getPlaylist() {
		return mPlaylist;
	}

	@Override
	public void openPlaylist(Playlist playlist) {
		// Identity comparison: reopening the same Playlist object leaves the flag unset.
		if (playlist != mPlaylist) {
			mNewPlaylist = true;
		}
		mPlaylist = playlist;
	}

	@Override
	public void skipTo(int index) {
		if (mPlaylist == null || mPlaylist.size() == 0) {
			return;
		}
		// Out-of-range indexes are left to Playlist.select; openSelected then plays whatever is
		// selected.
		mPlaylist.select(index);
		openSelected();
	}

	@Override
	public void next(boolean byUser) {
		// When selectNext returns false, for example at the end of the list, the current playback
		// is left untouched.
		if (mPlaylist != null && mPlaylist.selectNext(byUser)) {
			openSelected();
		}
	}

	@Override
	public void prev(boolean byUser) {
		// Unlike next, byUser is not passed on to the playlist.
		if (mPlaylist != null && mPlaylist.selectPrev()) {
			openSelected();
		}
	}

	@Override
	public void play() {
		if (mPlaylist == null || mPlaylist.size() == 0) {
			return;
		}
		// The selected entry is already loaded, compared by identity: resume it, or leave a
		// playing or preparing track alone; only an idle player falls through to reopen.
		if (mPlayer != null && mPlaylist.getSelectedTrack() == mEntry) {
			if (mState == STATE_PAUSED) {
				if (mPrepared) {
					startPlayer(false);
				} else {
					mState = STATE_PREPARING;
				}
				return;
			}
			if (mState != STATE_IDLE) {
				return;
			}
		}
		openSelected();
	}

	@Override
	public void pause() {
		// A track still preparing was never started, so MediaPlayer.pause is called only in
		// PLAYING; both cases stop the progress ticks.
		if (mState == STATE_PLAYING || mState == STATE_PREPARING) {
			if (mState == STATE_PLAYING) {
				mPlayer.pause();
			}
			mState = STATE_PAUSED;
			mHandler.removeCallbacks(mProgress);
			if (mListener != null) {
				mListener.onTrackPause();
			}
		}
	}

	@Override
	public void stop() {
		// Read before releasePlayer nulls mPlayer, so onTrackStop is sent only if something had
		// been loaded.
		boolean loaded = mPlayer != null;
		releasePlayer();
		stopSave();
		mEntry = null;
		cancelNotification();
		if (loaded && mListener != null) {
			mListener.onTrackStop(false);
		}
	}

	@Override
	public void seekTo(int ms) {
		if (mPlayer != null && mPrepared) {
			mPlayer.seekTo(ms);
		}
	}

	@Override
	public boolean isPlaying() {
		return mState == STATE_PLAYING;
	}

	@Override
	public boolean isPrepared() {
		// Returns true while buffering, as the interface documents, not after preparation has
		// finished.
		return mState == STATE_PREPARING;
	}

	@Override
	public int getDuration() {
		return mPlayer != null && mPrepared ? mPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	/**
	 * 播放选中的一首: 先问授权, 不许播放的跳到下一首; 都不许时停止
	 */
	private void openSelected() {
		// Captured before release for the same reason as in stop: to decide whether listeners hear
		// onTrackStop.
		boolean loaded = mPlayer != null;
		releasePlayer();
		if (mPlaylist.getSelectedTrack() == null) {
			mPlaylist.select(0);
		}
		// Bounded by the list size so a list whose entries are all refused ends after one pass,
		// e.g. 3 refusals mean 3 questions and then a stop.
		for (int tries = mPlaylist.size(); tries > 0; tries--) {
			int index = mPlaylist.getSelectedIndex();
			PlaylistEntry entry = mPlaylist.getSelectedTrack();
			// Without an auth listener every entry may play; the index is the selection before any
			// skip.
			boolean canPlay = mAuthListener == null || mAuthListener.onTrackPlayAuth(Integer.valueOf(index));
			// The decision is stored on the entry, so it can be read there later.
			entry.setCanPlay(canPlay);
			if (canPlay) {
				open(entry);
				return;
			}
			Log.d(TAG, "play not allowed: " + index);
			if (!mPlaylist.selectNext(true)) {
				break;
			}
		}
		// Nothing playable: clear the entry and notification, and report a stop only if a player
		// had been loaded.
		mEntry = null;
		cancelNotification();
		if (loaded && mListener != null) {
			mListener.onTrackStop(false);
		}
	}

	private void open(PlaylistEntry entry) {
		// Cancels the previous track's download before mEntry changes.
		stopSave();
		mEntry = entry;
		String url = entry.getTrack().getPlayurl();
		Log.d(TAG, "open " + url);
		boolean opened = false;
		// A new player for every track; the listeners are set before prepareAsync so that its
		// callbacks reach this object.
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		try {
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
			// On an exception releasePlayer leaves the state IDLE, so play can try the track
			// again.
			mState = STATE_PREPARING;
			opened = true;
		} catch (Exception e) {
			Log.d(TAG, "open failed: " + e);
			releasePlayer();
		}
		// onTrackChanged is sent even if opening failed, and onTrackStreamError follows it.
		boolean newPlaylist = mNewPlaylist;
		mNewPlaylist = false;
		if (mListener != null) {
			mListener.onTrackChanged(entry, newPlaylist);
		}
		if (!opened) {
			if (mListener != null) {
				mListener.onTrackStreamError();
			}
		} else if (mPlayAndSave && url.startsWith("http")) {
			startSave(entry.getTrack(), url);
		}
	}

	/**
	 * fromStart is true only from onPrepared, so a resume through play does not fire onTrackStart
	 * again.
	 */
	private void startPlayer(boolean fromStart) {
		mPlayer.start();
		mState = STATE_PLAYING;
		if (fromStart && mListener != null) {
			mListener.onTrackStart();
		}
		// Removing before posting keeps a single chain of progress ticks.
		mHandler.removeCallbacks(mProgress);
		mHandler.post(mProgress);
		showNotification();
	}

	private void releasePlayer() {
		mHandler.removeCallbacks(mProgress);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		mState = STATE_IDLE;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Callbacks from a player already released are dropped.
		if (mp != mPlayer) {
			return;
		}
		mPrepared = true;
		// If the track was paused during preparation it is only marked prepared; a later play
		// starts it.
		if (mState == STATE_PREPARING) {
			startPlayer(true);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != mPlayer) {
			return;
		}
		// Listeners hear onTrackStop(true) before the next track opens; selectNext(false) leaves
		// the choice to the playlist.
		mHandler.removeCallbacks(mProgress);
		mState = STATE_IDLE;
		if (mListener != null) {
			mListener.onTrackStop(true);
		}
		if (mPlaylist != null && mPlaylist.selectNext(false)) {
			openSelected();
		} else {
			releasePlayer();
			cancelNotification();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp != mPlayer) {
			// Returning true marks the error handled, so MediaPlayer does not go on to call
			// onCompletion.
			return true;
		}
		Log.d(TAG, "play error " + what + "/" + extra);
		releasePlayer();
		cancelNotification();
		if (mListener != null) {
			mListener.onTrackStreamError();
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mp == mPlayer && mListener != null) {
			mListener.onTrackBuffering(percent);
		}
	}

	private void showNotification() {
		// No notification before PlayerEngineInit has given a Context.
		if (mContext == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(mContext, mPlayerActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		// FLAG_IMMUTABLE is set from API 23; from API 26 a low-importance channel is created
		// before building.
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mAppName, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(mContext);
		}
		builder.setSmallIcon(mNotifyIcon).setContentTitle(mAppName).setContentText(mEntry.getTrack().getTrack())
				.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, flags)).setOngoing(true);
		nm.notify(NOTIFY_ID, builder.build());
	}

	private void cancelNotification() {
		if (mContext != null) {
			((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}
	}

	/**
	 * 边播边存: 把网络歌曲另取一份存到保存目录, 文件名同下载
	 */
	private void startSave(Track track, String url) {
		// Nothing is saved when the track's getTrack12530 is null.
		if (track.getTrack12530() == null) {
			return;
		}
		File target = new File(mSaveDir, BaseCommon.genSaveFileName(track, track.getTrackType()));
		// An existing file at the target path is kept and no download starts.
		if (!target.exists()) {
			mSave = new SaveThread(url, target);
			mSave.start();
		}
	}

	private void stopSave() {
		if (mSave != null) {
			mSave.cancelled = true;
			mSave = null;
		}
	}

	/**
	 * Downloads the URL over its own connection into target.tmp and renames it to target only when
	 * complete, so a partial file never carries the final name.
	 */
	private static class SaveThread extends Thread {
		private final String url;
		private final File target;
		volatile boolean cancelled;

		SaveThread(String url, File target) {
			this.url = url;
			this.target = target;
		}

		@Override
		public void run() {
			File tmp = new File(target.getPath() + ".tmp");
			HttpURLConnection conn = null;
			try {
				// Creates the save directory when missing.
				target.getParentFile().mkdirs();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				// Any status other than 200 is thrown as an IOException, then logged, and the temp
				// file is deleted.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(tmp);
					try {
						byte[] buf = new byte[8192];
						int n;
						// The cancel flag is read before each read of up to 8192 bytes, so a
						// cancel stops at the next chunk.
						while (!cancelled && (n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				// A cancel or a failed rename falls through to delete the temp file.
				if (!cancelled && tmp.renameTo(target)) {
					Log.d(TAG, "saved " + target);
					return;
				}
			} catch (IOException e) {
				Log.d(TAG, "save failed: " + url + " " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			tmp.delete();
		}
	}
}
