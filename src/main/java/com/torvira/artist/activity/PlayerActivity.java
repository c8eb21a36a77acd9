/*
 * Drives the full-screen player. It builds a two-page workspace: an artwork page with download and
 * favourite buttons, and a lyric page. It wires the transport, play-mode, seek, favourite and
 * download controls to the shared PlayerEngine, and repaints itself from PlayerEngineListener
 * callbacks. onResume registers mPlayerEngineListener, then calls initPlay, which replays
 * onTrackChanged for the selected entry so the screen matches what is already playing. Progress is
 * counted in whole seconds: onTrackProgress derives totalTime from the engine's millisecond
 * duration, feeds the seek bar and the lyric view, and mirrors both values into UiCommon so a
 * later screen can restore them. Download and collection checks run on a clone of playing_track
 * whose track id is replaced by getTrack12530().
 */
package com.torvira.artist.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.OnLrcDownloadListener;
import com.torvira.artist.widget.RemoteSingLrc;
import com.torvira.artist.widget.WorkspaceView;
import com.torvira.comm.APNMgr;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.control.LyricView;
import com.torvira.control.OnProgressChangeListener;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;

/**
 * Activity hosting the player screen; its UI fields stay null until onCreate has run initLayout
 * and addBtnEvent, and every method below that touches a view relies on that setup.
 */
public class PlayerActivity extends ExActivity {

	private final String TAG = PlayerActivity.class.getSimpleName();

	private RemoteImageView mPlayerPic;// 图标,收藏
	private ImageView mFavoritesBtn, mFavoritesBtned, PreImageButton,
			mNextImageButton, mPlayImageButton, mPlayImageButtonPause,
			ivPlayModeRam, ivPlayModeCyc, ivPlayModeSin;// 播放模式按钮,播放按钮，上一首、下一首
	private SeekBar mProgressBar;// 拖动滚动条

	private RemoteSingLrc remotePicLrc;// 远端歌词/图标获取句柄，图标获取待定
	private ImageView mBtnPlayBack;
	private ImageView ring_dl;
	private ImageView ring_dled;
	private ImageView track_dl;
	private ImageView track_dled;
	private LinearLayout playerImgAct;
	private LinearLayout playerLrcAct;

	/**
	 * Track length in whole seconds, used as the seek bar maximum; initPlayer resets it to 0 and
	 * each progress tick with a known duration recomputes it as duration / 1000.
	 */
	private int totalTime;
	/**
	 * 歌词组件
	 */
	private LyricView mlyricview;
	/**
	 * Track last reported by onTrackChanged; tmp is its clone with the track id replaced by
	 * getTrack12530(), the form used by the download, file-existence and collection-icon checks.
	 */
	private Track playing_track;
	private Track tmp;
	/**
	 * True when the full-track file for tmp exists locally; in that case the buffer bar is drawn
	 * full.
	 */
	private boolean isDowned;

	// 播放开始/结束时间的显示
	private TextView topStart;
	private TextView topEnd;

	/**
	 * 第一次加载需要加载
	 */
	private boolean isShowTime = true;
	/**
	 * isShowTime makes the next progress tick switch to the pause icon once, and is re-armed on
	 * play and on track change. firstLoad forces the play icon on the first track change that
	 * reaches the icon logic.
	 */
	private boolean firstLoad = true;
	private LayoutInflater inflater;
	private RelativeLayout playTs;
	private TextView tvTitle;
	private WorkspaceView work;

	/**
	 * Installs the handler for UI updates posted from elsewhere: UPDATE_PLAYER carries a favourite
	 * result in arg1, and UPDATE_PLAYER_DOWN asks for the download buttons to be recomputed.
	 */
	private void addMsgInfo() {
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UiCommon.UPDATE_PLAYER: {
					// 收藏结果：1 成功，2 失败
					if (msg.arg1 == 1) {
						// Success only lights the favourite icon when the favourited id matches
						// the current track's getTrack12530(), so a result for a different track
						// leaves the icons alone.
						if (UiCommon.INSTANCE.getFavedTrackId().equals(
								playing_track.getTrack12530())) {
							mFavoritesBtn.setVisibility(View.GONE);
							mFavoritesBtned.setVisibility(View.VISIBLE);
						}
					} else if (msg.arg1 == 2) {
						mFavoritesBtn.setVisibility(View.VISIBLE);
						mFavoritesBtned.setVisibility(View.GONE);
					}
					break;
				}
				case UiCommon.UPDATE_PLAYER_DOWN:
					if (playing_track != null) {

						// Type 1 drives the ring buttons and type 0 the full-track buttons; when a
						// download is no longer possible, the done variant replaces the plain one.
						if (!UiCommon.TrackCanDownLoad(tmp, 1)) {
							ring_dl.setVisibility(View.GONE);
							ring_dled.setVisibility(View.VISIBLE);
						} else {
							ring_dl.setVisibility(View.VISIBLE);
							ring_dled.setVisibility(View.GONE);
						}

						if (!UiCommon.TrackCanDownLoad(tmp, 0)) {
							track_dl.setVisibility(View.GONE);
							track_dled.setVisibility(View.VISIBLE);
						} else {
							track_dl.setVisibility(View.VISIBLE);
							track_dled.setVisibility(View.GONE);
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * All engine calls here reach the engine held by ApplicationContext rather than one owned by
	 * this screen.
	 */
	private PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	/**
	 * Returns every control to the empty-track state: zeroed seek bar, play icon, plain favourite
	 * and download icons, the stored play mode and the no-track title. It writes to views found in
	 * addBtnEvent, so it must run after that method.
	 */
	private void initPlayer() {
		totalTime = 0;

		mPlayerPic.setImageResource(R.drawable.playbox_pic_default);
		mProgressBar.setProgress(0);
		mProgressBar.setMax(0);
		mProgressBar.setSecondaryProgress(0);
		mPlayImageButtonPause.setVisibility(View.GONE);
		mPlayImageButton.setVisibility(View.VISIBLE);
		mFavoritesBtn.setVisibility(View.VISIBLE);
		mFavoritesBtned.setVisibility(View.GONE);
		track_dl.setVisibility(View.VISIBLE);
		track_dled.setVisibility(View.GONE);
		ring_dl.setVisibility(View.VISIBLE);
		ring_dled.setVisibility(View.GONE);
		setPlayModeButton(ApplicationContext.getInstance()
				.getPlaylistManager().getPlayMode());
		tvTitle.setText("无歌曲");

	}

	/**
	 * Maps the stored mode to exactly one visible icon: 1 shows ivPlayModeRam, 2 shows
	 * ivPlayModeCyc, and any other value, including 3, shows ivPlayModeSin.
	 */
	private void setPlayModeButton(int mode) {
		// 当前列表的播放模式(1:顺序播放 2:随机播放 3:单曲循环)
		if (mode == 1) {
			ivPlayModeRam.setVisibility(View.VISIBLE);
			ivPlayModeCyc.setVisibility(View.GONE);
			ivPlayModeSin.setVisibility(View.GONE);
		} else if (mode == 2) {
			ivPlayModeRam.setVisibility(View.GONE);
			ivPlayModeCyc.setVisibility(View.VISIBLE);
			ivPlayModeSin.setVisibility(View.GONE);
		} else {
			ivPlayModeRam.setVisibility(View.GONE);
			ivPlayModeCyc.setVisibility(View.GONE);
			ivPlayModeSin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds views and attaches listeners; the lyric, artwork and download views are looked up
	 * inside playerImgAct and playerLrcAct, so initLayout must inflate those pages first.
	 */
	public void addBtnEvent() {
		// 时间进度界面小时分钟秒展示
		topStart = (TextView) this.findViewById(R.id.topStart);
		topEnd = (TextView) this.findViewById(R.id.topEnd);

		// 歌词控件
		mlyricview = (LyricView) playerLrcAct.findViewById(R.id.currLrc);
		mlyricview.setNormalColor(Color.parseColor(FontColor.LRC_NORMAL_FONT_COLOR));// 未到时间歌词颜色
		mlyricview.setSelectColor(Color.parseColor(FontColor.LRC_SELECT_FONT_COLOR));
		mlyricview.setNormalAfterColor(Color.parseColor(FontColor.LRC_NORMAL_FONT_COLOR));// 到时时间将过去的歌词颜色
		mlyricview.setNormalFontSize(22);
		mlyricview.setSelectFontSize(26);
		mlyricview.setNormalFontSize(22);
		// Lets drags on the lyric view seek playback through ProgressChangeListener.
		mlyricview.setOnProgressChangeListener(ProgressChangeListener);

		// 返回按扭
		mBtnPlayBack = (ImageView) this.findViewById(R.id.btn_play_back);
		mBtnPlayBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageView btnGoPlayingList = (ImageView) this
				.findViewById(R.id.btnGoPlayingList);
		// Closes this screen first, then asks UiCommon to show the playing-list activity.
		btnGoPlayingList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayerActivity.this.finish();
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYINGLIST, null);
			}

		});

		// 铃声下载、分享
		ring_dl = (ImageView) playerImgAct.findViewById(R.id.playbox_btn_ring);
		ring_dl.setOnClickListener(mRingOnClickListener);
		ring_dled = (ImageView) playerImgAct
				.findViewById(R.id.playbox_btn_ringed);
		ring_dled.setOnClickListener(mRingOnClickListener);

		track_dl = (ImageView) playerImgAct
				.findViewById(R.id.playbox_btn_dl);
		track_dl.setOnClickListener(mDownOnClickListener);
		track_dled = (ImageView) playerImgAct
				.findViewById(R.id.playbox_btn_dled);
		track_dled.setOnClickListener(mDownOnClickListener);
		// 图片
		mPlayerPic = (RemoteImageView) playerImgAct
				.findViewById(R.id.ivPlayerPic);
		// 收藏按钮
		mFavoritesBtn = (ImageView) this.findViewById(R.id.ivFavorites);
		mFavoritesBtn.setOnClickListener(mFavoOnClickListener);
		// 收藏hover按钮
		mFavoritesBtned = (ImageView) this.findViewById(R.id.ivFavoritesed);
		mFavoritesBtned.setOnClickListener(mFavoOnClickListener);

		// 播放模式
		ivPlayModeRam = (ImageView) this.findViewById(R.id.ivPlayModeRam);
		ivPlayModeCyc = (ImageView) this.findViewById(R.id.ivPlayModeCyc);
		ivPlayModeSin = (ImageView) this.findViewById(R.id.ivPlayModeSin);

		ivPlayModeRam.setOnClickListener(mPlayModeOnClickListener);
		ivPlayModeCyc.setOnClickListener(mPlayModeOnClickListener);
		ivPlayModeSin.setOnClickListener(mPlayModeOnClickListener);

		// 暂停播放按钮
		mPlayImageButton = (ImageView) this.findViewById(R.id.PlayImageButton);
		mPlayImageButton.setOnClickListener(mPlayOnClickListener);
		mPlayImageButtonPause = (ImageView) this
				.findViewById(R.id.PlayImageButtonPause);
		mPlayImageButtonPause.setOnClickListener(mPlayOnClickListener);

		PreImageButton = (ImageView) this.findViewById(R.id.PreImageButton);
		PreImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Playlist playlist = getPlayerEngine().getPlaylist();
				// Prev and next do nothing when there is no playlist or it is empty, so the engine
				// is never asked to move through an empty list.
				if (playlist == null || playlist.size() == 0) {
					return;
				}

				getPlayerEngine().prev(true);
			}

		});

		mNextImageButton = (ImageView) this.findViewById(R.id.NextImageButton);
		mNextImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getPlayerEngine().getPlaylist() == null
						|| getPlayerEngine().getPlaylist().size() == 0) {
					return;
				}

				getPlayerEngine().next(true);
			}

		});

		// 设置进度条
		mProgressBar = (SeekBar) this.findViewById(R.id.PlayerTimeSeekbar);
		// Returning false leaves touch handling to the SeekBar itself, so dragging still works.
		mProgressBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mProgressBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only user drags seek, so setProgress calls from onTrackProgress cause no
						// seek. Progress counts seconds, so a drag to 42 calls seekTo(42000).
						if (fromUser) {
							getPlayerEngine().seekTo(progress * 1000);
						}
					}
				});

		tvTitle = (TextView) this.findViewById(R.id.tvPlayerCurrChannel);
		tvTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
	}

	/** ****************************************************事件设置******************************************************************************************** */

	private View.OnClickListener mFavoOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps are ignored when there is no playlist or it is empty.
			Playlist playlist = getPlayerEngine().getPlaylist();
			if (playlist == null || playlist.size() == 0) {
				return;
			}

			// 获取收藏列表ID
			Track track = playing_track.clone();
			track.setTrackid(playing_track.getTrack12530());
			Playlist myCollectionList = ApplicationContext.getInstance()
					.getPlaylistManager()
					.getPlaylistByName(UiCommon.MY_COLLECTION_ENAME);
			if (myCollectionList.isInPlayList(track)) {
				UiCommon.INSTANCE.showTip("【" + track.getTrack() + "】已经收藏!");
			} else {
				String listName = getPlayerEngine().getPlaylist().getListName();
				// Otherwise the favourite request is sent for the playlist's selected track; the
				// icon changes later, when UPDATE_PLAYER reports the result.
				SCommon.INSTANCE.collOp(playlist.getSelectedTrack().getTrack());
			}
		}
	};

	private View.OnClickListener mRingOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Ring downloads are refused whenever the current list name contains Collection,
			// before any login handling.
			if (getPlayerEngine().getPlaylist() != null
					&& getPlayerEngine().getPlaylist().getListName()
					.indexOf("Collection") != -1) {
				UiCommon.INSTANCE.showTip("收藏歌曲暂不提供高潮版音乐下载");
				return;
			} else if (!UiCommon.INSTANCE.isLogin()) {
				if (!UiCommon.INSTANCE.isFirstLogin()) {
					if (UiCommon.INSTANCE.isSavePass()) {
						SCommon.INSTANCE.doAutoLogin(1,
								"ringOp", playing_track, null, null);
					} else {
						SCommon.INSTANCE.setBundle("trackRing", playing_track);
					}
				} else {
					SCommon.INSTANCE.setBundle("trackRing", playing_track);
				}
			} else {
				if (playing_track != null) {
					// When the ring copy can no longer be downloaded, the tip separates a finished
					// file from one still downloading.
					if (!UiCommon.TrackCanDownLoad(tmp, 1)) {
						if (UiCommon.TrackFileExists(tmp, 1)) {
							UiCommon.INSTANCE.showTip("高潮版音乐已下载");
						} else {
							UiCommon.INSTANCE.showTip("高潮版音乐正在下载中……");
						}

					} else {
						Playlist playlist = getPlayerEngine().getPlaylist();
						if (playlist != null
								&& getPlayerEngine().getPlaylist()
										.getListName()
										.indexOf("Collection") != -1) {
							UiCommon.INSTANCE.showTip("收藏中的歌曲暂不提供高潮版音乐下载");
						} else {
							SCommon.INSTANCE.ringOp(playing_track);
						}
					}
				}

			}
		}
	};

	private View.OnClickListener mDownOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the same login branching as the ring button, with trackOp and trackDown, but
			// without the Collection-list restriction.
			if (!UiCommon.INSTANCE.isLogin()) {
				if (!UiCommon.INSTANCE.isFirstLogin()) {
					if (UiCommon.INSTANCE.isSavePass()) {
						SCommon.INSTANCE.doAutoLogin(
								1, "trackOp",
								playing_track, null, null);
					} else {
						SCommon.INSTANCE.setBundle("trackDown", playing_track);
					}
				} else {
					SCommon.INSTANCE.setBundle("trackDown", playing_track);
				}
			} else {
				if (playing_track != null) {
					// Type 0 is the full track: a file already present means it is done, otherwise
					// it is still downloading.
					if (!UiCommon.TrackCanDownLoad(tmp, 0)) {
						if (UiCommon.TrackFileExists(tmp, 0)) {
							UiCommon.INSTANCE.showTip("全曲已下载");
						} else {
							UiCommon.INSTANCE.showTip("全曲正在下载中……");
						}
					} else {
						SCommon.INSTANCE.trackOp(playing_track);
					}
				}
			}
		}
	};

	private View.OnClickListener mPlayModeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cycles the stored mode 1 → 2 → 3 → 1 and shows a tip naming the new mode; any other
			// stored value is written back unchanged, and setPlayModeButton then shows the
			// single-loop icon.
			int playMode = ApplicationContext.getInstance()
					.getPlaylistManager().getPlayMode();
			if (playMode == 1) {
				// 顺序
				UiCommon.INSTANCE.showTip("随机播放");
				playMode = 2;
			} else if (playMode == 2) {
				UiCommon.INSTANCE.showTip("单曲循环");
				playMode = 3;
			} else if (playMode == 3) {
				UiCommon.INSTANCE.showTip("顺序播放");
				playMode = 1;
			}
			ApplicationContext.getInstance().getPlaylistManager()
					.setPlayMode(playMode);
			setPlayModeButton(playMode);
		}
	};

	private View.OnClickListener mPlayOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 判断当前是否有歌在播放
			if ((getPlayerEngine().getPlaylist() == null)
					|| (getPlayerEngine().getPlaylist().size() == 0)) {
				return;
			}

			// A playing engine, and also one that is prepared but not playing, is sent pause();
			// play() is only called when neither holds. The UiCommon music flag is kept in step
			// either way.
			if (getPlayerEngine().isPlaying()) {
				getPlayerEngine().pause();
				UiCommon.INSTANCE.setMusicPlay(false);
			} else {
				if (getPlayerEngine().isPrepared()) {
					getPlayerEngine().pause();
					UiCommon.INSTANCE.setMusicPlay(false);
				} else {
					// Re-arms isShowTime so the first progress tick after starting swaps in the
					// pause icon.
					isShowTime = true;
					getPlayerEngine().play();
					UiCommon.INSTANCE.setMusicPlay(true);
				}
			}
		}
	};

	// 播放器监听器
	private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {
		@Override
		public void onTrackBuffering(int percent) {
			// Converts the buffer percent into seconds on the seek bar scale: 40 percent of a
			// 245-second track gives (int)(0.4 × 245) = 98. While totalTime is 0, the buffer bar
			// stays at 0.
			int numAA = (int) (((float) percent / (float) 100) * totalTime);
			Log.i(TAG, "onTrackBuffering:" + percent + "&&" + numAA);

			mProgressBar.setSecondaryProgress(numAA);

		}

		@Override
		public void onTrackChanged(PlaylistEntry playlistEntry,
				boolean new_playlist) {

			// A normal track change resets the screen through initPlayer; initPlay passes true so
			// the progress it just restored from UiCommon is not wiped.
			if (!new_playlist) {
				initPlayer();
			}

			// Entries without a track or a track id leave the screen in whatever state it had
			// before this check.
			if ((playlistEntry == null) || (playlistEntry.getTrack() == null)
					|| (playlistEntry.getTrack().getTrackid() == null)) {
				return;
			}

			// 改变播放图标
			if (getPlayerEngine().isPlaying()) {
				mPlayImageButtonPause.setVisibility(View.VISIBLE);
				mPlayImageButton.setVisibility(View.GONE);
			} else {
				if (getPlayerEngine().isPrepared()) {
					mPlayImageButtonPause.setVisibility(View.VISIBLE);
					mPlayImageButton.setVisibility(View.GONE);
				} else {
					mPlayImageButtonPause.setVisibility(View.GONE);
					mPlayImageButton.setVisibility(View.VISIBLE);
				}
			}

			// The start label uses the progress mirrored in UiCommon, so a reopened screen shows
			// where playback was.
			if (UiCommon.INSTANCE.getProcessNum() == 0) {
				topStart.setText("00:00");
			} else {
				topStart.setText(UiCommon.INSTANCE.getTime(UiCommon.INSTANCE
						.getProcessNum()));
			}

			topEnd.setText(UiCommon.INSTANCE.getTime(totalTime));

			// 保存当前歌曲的信息以备使用
			playing_track = playlistEntry.getTrack();
			// Refreshes tmp for the new track; the download-state and collection-icon checks below
			// use it.
			tmp = playing_track.clone();
			tmp.setTrackid(tmp.getTrack12530());
			isDowned = UiCommon.TrackFileExists(tmp, 0);
			isShowTime = true;

			if (isDowned) {
				mProgressBar.setSecondaryProgress(mProgressBar.getMax());
			}

			tvTitle.setText(playing_track.getTrack());

			// 改变收藏图标为可收藏
			Playlist myCollectionList = ApplicationContext.getInstance()
					.getPlaylistManager()
					.getPlaylistByName(UiCommon.MY_COLLECTION_ENAME);
			// If the collection playlist is not found, the favourite icons are left untouched.
			if (myCollectionList != null) {
				if (myCollectionList.isInPlayList(tmp)) {
					mFavoritesBtn.setVisibility(View.GONE);
					mFavoritesBtned.setVisibility(View.VISIBLE);
				} else {
					mFavoritesBtn.setVisibility(View.VISIBLE);
					mFavoritesBtned.setVisibility(View.GONE);
				}
			}
			// On the first track change only, the play icon is forced regardless of the engine
			// state checked above.
			if (firstLoad) {
				mPlayImageButtonPause.setVisibility(View.GONE);
				mPlayImageButton.setVisibility(View.VISIBLE);
				firstLoad = false;
			}

			if (playing_track != null) {
				if (!UiCommon.TrackCanDownLoad(tmp, 1)) {
					ring_dl.setVisibility(View.GONE);
					ring_dled.setVisibility(View.VISIBLE);
				} else {
					ring_dl.setVisibility(View.VISIBLE);
					ring_dled.setVisibility(View.GONE);
				}

				if (!UiCommon.TrackCanDownLoad(tmp, 0)) {
					track_dl.setVisibility(View.GONE);
					track_dled.setVisibility(View.VISIBLE);
				} else {
					track_dl.setVisibility(View.VISIBLE);
					track_dled.setVisibility(View.GONE);
				}
			}

			// 读取大图
			String picurl = playing_track.getPic_url();
			String aplurl = playing_track.getAlbPicUrl_Normal();

			if (picurl != null && !"".equals(picurl)) {
				mPlayerPic.setImageUrl(picurl, R.drawable.playbox_pic_default,
						340, ApplicationContext.getInstance()
								.getCacheManager());
			} else if (aplurl != null && !"".equals(aplurl)) {
				mPlayerPic.setImageUrl(aplurl, R.drawable.playbox_pic_default,
						340, ApplicationContext.getInstance()
								.getCacheManager());
			} else {
				mPlayerPic.setImageResource(R.drawable.playbox_pic_default);
			}

			// 读取歌词
			if (mlyricview != null) {
				mlyricview.setOnProgressChangeListener(ProgressChangeListener);
				PlaylistEntry playlist_tmp = getPlayerEngine().getPlaylist()
						.getSelectedTrack();
				// 优先取本地歌词,这是一个先决条件。
				String lrcPath = UiCommon.INSTANCE.getLrcFilePath(playlist_tmp
						.getTrack());
				// 没有这个文件，读取歌词
				if (!mlyricview.loadLyric(lrcPath)) {
					// 尝试联网下载文件,但是尝试前,需要先搜索
					remotePicLrc.getSingLrc(playlist_tmp);
					mlyricview.setState(LyricView.LYRIC_STATE_SEARCH);

				}
			}

		}

		@Override
		public void onTrackPause() {

			// Pausing only swaps the icons; the seek bar keeps its position.
			mPlayImageButtonPause.setVisibility(View.GONE);
			mPlayImageButton.setVisibility(View.VISIBLE);

		}

		@Override
		public void onTrackProgress(int position) {
			// Position arrives in whole seconds and duration in milliseconds; if getDuration
			// throws, the whole tick is skipped.
			int duration = 0;
			try {
				duration = getPlayerEngine().getDuration();
			} catch (Exception ex) {
				Log.e(TAG, ".getDuration:<1010>:" + ex.toString());
				return;

			}
			Log.i(TAG, "onTrackProgress:" + duration + "&&" + position);

			// A duration of -1 only reapplies the previous totalTime and the position; the labels,
			// the UiCommon mirrors and the lyrics are not updated.
			if (duration == -1) {
				mProgressBar.setMax(totalTime);
				mProgressBar.setProgress(position);
			} else {
				// Example: a duration of 245000 gives totalTime 245, so position 42 puts the thumb
				// at 42 of 245, and the lyric view receives 42000.
				totalTime = duration / 1000;
				mProgressBar.setMax(totalTime);
				mProgressBar.setProgress(position);
				// Mirrors length and position into UiCommon, which initPlay and onTrackChanged
				// read to restore the bar on a new screen.
				UiCommon.INSTANCE.setProcessMax(totalTime);
				UiCommon.INSTANCE.setProcessNum(position);
				if (topEnd != null) {
					// The end label is written here only while it still reads 00:00, so it is
					// filled once, when the length first becomes known.
					if ("00:00".equals(topEnd.getText().toString())) {
						topEnd.setText(UiCommon.INSTANCE.getTime(totalTime));
					}
				}
				if (topStart != null) {
					topStart.setText(UiCommon.INSTANCE.getTime(position));
				}
				if (isShowTime) {
					isShowTime = false;
					mPlayImageButtonPause.setVisibility(View.VISIBLE);
					mPlayImageButton.setVisibility(View.GONE);
				}
				if (mlyricview != null) {
					mlyricview.updateLyric(position * 1000);
				}
				Log.i("song seconds", position * 1000 + "");
			}
		}

		@Override
		public boolean onTrackStart() {
			Log.i(TAG, ".onTrackStart");
			// Clears the mirrored progress so a restored screen does not show the previous track's
			// position.
			UiCommon.INSTANCE.setProcessMax(0);
			UiCommon.INSTANCE.setProcessNum(0);

			mPlayImageButtonPause.setVisibility(View.VISIBLE);
			mPlayImageButton.setVisibility(View.GONE);

			return true;
		}

		/**
		 * 播放中止
		 * 
		 * @param completion
		 *            ： 是否由于播放完毕才停止。
		 */
		@Override
		public void onTrackStop(boolean completion) {

			// Stopping empties the bar maximum and buffer and clears the mirrors; a later progress
			// tick rebuilds them.
			mProgressBar.setMax(0);
			mProgressBar.setSecondaryProgress(0);
			UiCommon.INSTANCE.setProcessMax(0);
			UiCommon.INSTANCE.setProcessNum(0);
			mPlayImageButtonPause.setVisibility(View.GONE);
			mPlayImageButton.setVisibility(View.VISIBLE);
		}

		/**
		 * 播放失败
		 */
		@Override
		public void onTrackStreamError() {
			UiCommon.INSTANCE.setProcessMax(0);
			UiCommon.INSTANCE.setProcessNum(0);
			Log.e(TAG, "onTrackStreamError");

			mPlayImageButtonPause.setVisibility(View.GONE);
			mPlayImageButton.setVisibility(View.VISIBLE);
			// The tip separates a playback failure while a 3G or Wi-Fi network is available from
			// one with neither.
			if (APNMgr.INSTANCE.is3GNetwork(PlayerActivity.this) || APNMgr.INSTANCE.isWifiAvailable(PlayerActivity.this))
				UiCommon.INSTANCE.showTip(R.string.play_failed);
			else
				UiCommon.INSTANCE.showTip(R.string.play_net_failed);
		}

	};

	/**
	 * 进度拖动事件
	 */
	private OnProgressChangeListener ProgressChangeListener = new OnProgressChangeListener() {

		@Override
		public void onProgressChange(int progress) {
			// Passes the lyric view's value to seekTo unchanged, unlike the seek bar, which scales
			// seconds by 1000.
			getPlayerEngine().seekTo(progress);
		}
	};

	/**
	 * 监听远端图片歌词获取的回调
	 */
	public void addLrcDownloadedEvent() {
		// A downloaded lyric is applied only if the selected entry still has the track id it was
		// fetched for; results for other tracks are dropped.
		remotePicLrc.setOnLrcDownloadedListener(new OnLrcDownloadListener() {
			@Override
			public void onLrcDownload(Track track, boolean success) {
				if (success) {
					if (getPlayerEngine().getPlaylist() == null
							|| getPlayerEngine().getPlaylist()
									.getSelectedTrack() == null
							|| getPlayerEngine().getPlaylist()
									.getSelectedTrack().getTrack() == null)
						return;
					if (!getPlayerEngine().getPlaylist().getSelectedTrack()
							.getTrack().getTrackid()
							.equals(track.getTrackid()))
						return;

					// 加载歌词
					String lrcPath = UiCommon.INSTANCE.getLrcFilePath(track);
					// Loads at the engine's current position; if loading fails, another remote
					// fetch is started for the selected entry.
					if (!mlyricview.loadLyric(lrcPath,
							getPlayerEngine().getCurrentPosition())) {
						// 尝试联网下载文件,但是尝试前,需要先搜索
						remotePicLrc
								.getSingLrc(getPlayerEngine().getPlaylist()
										.getSelectedTrack());
						mlyricview.setState(LyricView.LYRIC_STATE_SEARCH);
					}
				}

			}
		});
	}

	public void initLayout() {

		// Both pages are inflated without a parent; onCreate later adds them to the workspace,
		// artwork page first.
		playerImgAct = (LinearLayout) inflater.inflate(R.layout.player_img_act,
				null, false);
		playerLrcAct = (LinearLayout) inflater.inflate(R.layout.player_lrc_act,
				null, false);

	}

	public void initPlay(PlayerEngineListener playerEngineListener) {
		// With a non-empty playlist, restores the bar length and position from UiCommon only when
		// a position was saved and playback is not running, then replays onTrackChanged with
		// new_playlist true; otherwise the screen is reset.
		if (getPlayerEngine().getPlaylist() != null
				&& getPlayerEngine().getPlaylist().size() > 0) {
			if (UiCommon.INSTANCE.getProcessNum() != 0
					&& !getPlayerEngine().isPlaying()) {
				totalTime = UiCommon.INSTANCE.getProcessMax();
				mProgressBar.setMax(totalTime);
				mProgressBar.setProgress(UiCommon.INSTANCE.getProcessNum());
			}
			playerEngineListener.onTrackChanged(getPlayerEngine().getPlaylist()
					.getSelectedTrack(), true);
		} else {
			initPlayer();
		}
	}

	/** ******************************************************初始化开始****************************************************************************************** */

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.player2);
		work = (WorkspaceView) this.findViewById(R.id.play_work);
		work.setTouchSlop(32);
		remotePicLrc = new RemoteSingLrc();

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Order matters: initLayout inflates the pages, addBtnEvent finds views inside them, and
		// initPlayer then writes to those views; remotePicLrc is created before
		// addLrcDownloadedEvent registers on it.
		initLayout();
		this.addMsgInfo();
		this.addBtnEvent();
		this.addLrcDownloadedEvent();

		UiCommon.INSTANCE.initApp(ApplicationContext.getInstance()
				.getApplicationContext());

		initPlayer();
		work.addView(playerImgAct);
		work.addView(playerLrcAct);
		playTs = (RelativeLayout) playerImgAct.findViewById(R.id.playTs);
		
		// The hint on the artwork page stays hidden once UiCommon has recorded that the lyric page
		// was shown.
		if(UiCommon.INSTANCE.isDisLrcScreen()){
			playTs.setVisibility(View.GONE);
		}
		
		// Restores the track saved by onSaveInstanceState; onTrackChanged replaces it when
		// initPlay runs from onResume.
		if (savedInstanceState != null) {
			playing_track = (Track) savedInstanceState
					.getSerializable("playing_track");
		}
		
		// Reaching screen 1, the lyric page, hides the hint and records this in UiCommon so it
		// stays hidden.
		work.setOnScreenChangeListener(new WorkspaceView.OnScreenChangeListener() {
			@Override
			public void onScreenChanged(int currentScreen) {
				if(!UiCommon.INSTANCE.isDisLrcScreen()){
					if(currentScreen==1){
						playTs.setVisibility(View.GONE);
						 UiCommon.INSTANCE.setDisLrcScreen(true);
					}
				}
			}
		});
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		// All resume work is skipped when UiCommon reports that the app can exit.
		if (!UiCommon.INSTANCE.isCanExitApp()) {
			// 改变列表名
			if (getPlayerEngine().getPlaylist() != null) {
				String listName = getPlayerEngine().getPlaylist().getListName();
				// The title shows the playlist's display name when the manager knows the list, and
				// the collection name for the list named exactly Collection; initPlay below may
				// then replace it with the track title.
				String listShowName = listName;

				if (ApplicationContext.getInstance().getPlaylistManager()
						.getPlaylistByName(listName) != null) {
					listShowName = ApplicationContext.getInstance()
							.getPlaylistManager().getPlaylistByName(listName)
							.getPlayListShowName();
				}

				if (getPlayerEngine().getPlaylist().getListName()
						.equals("Collection")) {
					listShowName = UiCommon.MY_COLLECTION_CNAME;
				}

				tvTitle.setText(listShowName);

				Playlist playlist = getPlayerEngine().getPlaylist();
				// Both plain download buttons are enabled only when the current playlist has
				// entries.
				if (playlist != null && playlist.size() > 0) {
					if (ring_dl != null) {
						ring_dl.setEnabled(true);
						ring_dled.setEnabled(true);
					}
					if (track_dl != null) {
						track_dl.setEnabled(true);
						track_dled.setEnabled(true);
					}
				} else {
					if (ring_dl != null) {
						ring_dl.setEnabled(false);
						ring_dled.setEnabled(true);
					}
					if (track_dl != null) {
						track_dl.setEnabled(false);
						track_dled.setEnabled(true);
					}
				}
			}

			// Registers the listener before initPlay so that both live callbacks and the replayed
			// track change update this screen.
			ApplicationContext.getInstance().getPlayerEngineManager()
					.setListener(mPlayerEngineListener);
			initPlay(mPlayerEngineListener);

		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current track under playing_track, the key that onCreate reads back.
		if (outState != null) {
			if (playing_track != null) {
				outState.putSerializable("playing_track", playing_track);
			}
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void startPlay() {
		// Starts playback only when the engine is neither playing nor prepared and the playlist is
		// non-empty; otherwise it does nothing.
		if (getPlayerEngine().isPlaying() || getPlayerEngine().isPrepared()
				|| getPlayerEngine().getPlaylist() == null
				|| getPlayerEngine().getPlaylist().size() <= 0) {
		} else {
			getPlayerEngine().play();
		}
	}

	public void stopPlay() {
		// Only a playing or prepared engine is stopped.
		if (getPlayerEngine().isPlaying() || getPlayerEngine().isPrepared()) {
			getPlayerEngine().stop();
		}
	}
}
