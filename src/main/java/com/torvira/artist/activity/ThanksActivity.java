/*
 * Plays a check-in's video or audio, taken from UiCommon.INSTANCE.getCheckin(), while the app's
 * music player is paused. onResume calls play, which picks the video if its path is non-empty,
 * else the audio, else hides the media areas. Audio uses a MediaPlayer in mp, which onPause
 * releases, so each resume builds a new one. Its buffering callbacks drive the seek bar and time
 * labels in seconds through totalTime, which initPlayer resets. Leaving resumes the music if
 * UiCommon's music flag is set.
 */
package com.torvira.artist.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.APNMgr;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

public class ThanksActivity extends ExActivity {
    private TextView thanksTitle;
    private TextImageView thanksClose;
    private RelativeLayout thankLoad;
    private RelativeLayout thankProgress;
    private RelativeLayout thank_view_lay;
    private VideoView thank_view;
    private TextView thankStart;
    private TextView thankEnd;
    private SeekBar thankSeekbar;
    private ImageView thankBg;
    /**
     * Audio player for the current track. It is null before audio starts and after release in
     * onPause or on close.
     */
    private MediaPlayer mp;
    /**
     * Screen display, used when the video is prepared to size its area.
     */
    private Display dis;
    private String TAG = "ThanksActivity";
    /**
     * Track length in seconds and the seek bar maximum. It stays 0 until a buffering update
     * reports a known duration.
     */
    private int totalTime = 0;

    private void addControlEvent() {
	thanksTitle = (TextView) findViewById(R.id.thanksTitle);
	thanksTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
	thankLoad = (RelativeLayout) findViewById(R.id.thankLoad);
	thankProgress = (RelativeLayout) findViewById(R.id.thankProgress);
	thank_view_lay = (RelativeLayout) findViewById(R.id.thank_view_lay);
	thank_view = (VideoView) findViewById(R.id.thank_view);
	thankStart = (TextView) findViewById(R.id.thankStart);
	thankEnd = (TextView) findViewById(R.id.thankEnd);
	thankSeekbar = (SeekBar) findViewById(R.id.thankSeekbar);
	thankBg = (ImageView) findViewById(R.id.thankBg);
	thanksClose = (TextImageView) findViewById(R.id.thanksClose);
	thanksClose.setTextSize(13);
	thanksClose.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Video is stopped and the audio player released before leaving.
		if (thank_view != null) {
		    thank_view.stopPlayback();
		    thank_view = null;
		}
		if (mp != null) {
		    mp.release();
		    mp = null;
		}
		if (UiCommon.INSTANCE.isMusicPlay()) {
		    ApplicationContext.getInstance().getPlayerEngineManager()
			    .play();
		}
		// A non-empty active path opens ACTIVITY_IDX_ACTIVE with it under "activeAddr". Otherwise
		// the my-music refresh flag is set.
		if (!"".equals(UiCommon.INSTANCE.getActivepath())) {
		    Bundle b = new Bundle();
		    b.putString("activeAddr", UiCommon.INSTANCE.getActivepath());
		    UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ACTIVE, b);

		} else {
		    UiCommon.INSTANCE.setRefreshMymusic(true);
		}
		ThanksActivity.this.finish();

	    }
	});
    }

    /**
     * Empties the seek bar so it shows no progress until the first buffering update.
     */
    private void initPlayer() {
	totalTime = 0;
	thankSeekbar.setProgress(0);
	thankSeekbar.setMax(0);
	thankSeekbar.setSecondaryProgress(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.thanks_act);
	if (dis == null) {
	    dis = getWindowManager().getDefaultDisplay();
	}
	// The app's music is paused only if it is playing. Resuming later depends on UiCommon's music
	// flag, not on this check.
	if (ApplicationContext.getInstance().getPlayerEngineManager()
		.isPlaying()) {
	    ApplicationContext.getInstance().getPlayerEngineManager().pause();
	}
	addControlEvent();
	initPlayer();
    }

    @Override
    protected void onPause() {
	super.onPause();
	// The audio player is released here and set up again by onResume. Leaving by back resumes the
	// music as the close button does.
	if (mp != null) {
	    mp.release();
	    mp = null;
	}
	if (isFinishing() && UiCommon.INSTANCE.isMusicPlay()) {
	    ApplicationContext.getInstance().getPlayerEngineManager().play();
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	if (dis == null) {
	    dis = getWindowManager().getDefaultDisplay();
	}
	play();
    }

    /**
     * An empty path means that medium is absent, and the video path is checked first. A null
     * check-in hides everything.
     */
    public void play() {
	if (UiCommon.INSTANCE.getCheckin() != null) {
	    if (!"".equals(UiCommon.INSTANCE.getCheckin().getVediopath())) {
		// 播放视频
		thank_view_lay.setVisibility(View.VISIBLE);
		thankLoad.setVisibility(View.VISIBLE);
		thankProgress.setVisibility(View.GONE);

		// The video area is kept at 1x1 while loading and enlarged in onPrepared to three quarters
		// of the screen width and a third of its height. On a 480x800 screen that gives 360x266.
		LayoutParams lp = (LayoutParams) thank_view_lay.getLayoutParams();
		lp.height = 1;
		lp.width = 1;
		thank_view_lay.setLayoutParams(lp);

		MediaController mc = new MediaController(this);
		thank_view.setMediaController(mc);

		thank_view.setVideoURI(Uri.parse(UiCommon.INSTANCE.getCheckin()
			.getVediopath()));
		thank_view.setOnPreparedListener(new OnPreparedListener() {
		    public void onPrepared(MediaPlayer mp) {
			LayoutParams lp = (LayoutParams) thank_view_lay
				.getLayoutParams();
			int wid = dis.getWidth() - dis.getWidth() / 4; // 取宽
			int hei = dis.getHeight() / 3;// 取高
			lp.height = hei;
			lp.width = wid;
			thank_view_lay.setLayoutParams(lp);
			thankLoad.setVisibility(View.GONE);
		    }
		});
		thank_view.setOnErrorListener(new OnErrorListener() {
		    public boolean onError(MediaPlayer mp, int what, int extra) {
			// A not-valid-for-progressive-playback error gets its own text, and any other code
			// gets the unknown-error text. Returning true marks the error handled.
			int error_string = android.R.string.VideoView_error_text_invalid_progressive_playback;

			if (what != MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
			    error_string = android.R.string.VideoView_error_text_unknown;
			}
			thank_view.stopPlayback();
			thankLoad.setVisibility(View.GONE);
			new AlertDialog.Builder(ThanksActivity.this)
				.setTitle(android.R.string.VideoView_error_title)
				.setMessage(error_string)
				.setPositiveButton(R.string.DoSure,
					new DialogInterface.OnClickListener() {
					    public void onClick(
						    DialogInterface dialog,
						    int whichButton) {
						dialog.dismiss();
					    }
					}).show();
			return true;
		    }
		});
		thank_view.start();
	    } else if (!"".equals(UiCommon.INSTANCE.getCheckin()
		    .getAudiopath())) {
		// 加载声音
		thank_view_lay.setVisibility(View.GONE);
		thankLoad.setVisibility(View.GONE);
		thankProgress.setVisibility(View.VISIBLE);
		// A fresh player is created on each call. prepareAsync returns at once, and playback
		// starts in onPrepared. A failure in setDataSource is only printed.
		mp = new MediaPlayer();
		try {
		    Uri path = Uri.parse(UiCommon.INSTANCE.getCheckin()
			    .getAudiopath());
		    mp.setDataSource(this, path);
		    mp.prepareAsync();

		} catch (Exception e) {
		    e.printStackTrace();
		}
		mp.setOnPreparedListener(new OnPreparedListener() {
		    public void onPrepared(MediaPlayer mp) {
			if (mp != null) {
			    mp.start();
			}
		    }
		});

		mp.setOnErrorListener(new OnErrorListener() {
		    @Override
		    public boolean onError(MediaPlayer mp, int what, int extra) {
			if (mp != null) {
			    mp.stop();
			}
			Log.e(TAG, "onTrackStreamError");
			// With 3G or Wi-Fi available, the generic play-failure tip is shown, otherwise the
			// network-failure tip. Returning false lets MediaPlayer go on to its completion
			// handling.
			if (APNMgr.INSTANCE.is3GNetwork(ThanksActivity.this)
				|| APNMgr.INSTANCE
					.isWifiAvailable(ThanksActivity.this)) {

			    UiCommon.INSTANCE.showTip(R.string.play_failed);
			} else {

			    UiCommon.INSTANCE.showTip(R.string.play_net_failed);
			}
			return false;
		    }
		});
		mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

		    public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Secondary progress is the buffered percent of totalTime. For example, 40% of a 200 s
			// track gives 80. It stays 0 until totalTime is known.
			int secondaryProgre = (int) ((float) percent / 100 * totalTime);
			Log.i(TAG, "onTrackBuffering:" + percent + "&&"
				+ secondaryProgre);
			thankSeekbar.setSecondaryProgress(secondaryProgre);

			int playTime = 0;
			try {
			    // getDuration is in milliseconds and -1 when unknown, in which case the previous
			    // totalTime is kept. For example, 215000 ms gives 215 s, and the end label is set
			    // only while it still reads "00:00".
			    playTime = mp.getDuration();
			} catch (Exception e) {
			    e.printStackTrace();
			}

			Log.i(TAG, "onTrackProgress:" + playTime + "&&" + percent);
			// Current position, converted from milliseconds to seconds to match the seek bar
			// scale.
			int position = mp.getCurrentPosition() / 1000;
			if (playTime != -1) {
			    int playtime = playTime / 1000;
			    totalTime = playtime;
			    thankSeekbar.setMax(totalTime);
			    thankSeekbar.setProgress(position);
			    if (thankEnd != null) {
				if ("00:00".equals(thankEnd.getText()
					.toString())) {
				    thankEnd.setText(UiCommon.INSTANCE
					    .getTime(totalTime));
				}
			    }

			    if (thankStart != null) {
				thankStart.setText(UiCommon.INSTANCE
					.getTime(position));
			    }
			} else {
			    thankSeekbar.setMax(totalTime);
			    thankSeekbar.setProgress(position);
			}

		    }
		});
		thankSeekbar
			.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			    @Override
			    public void onStopTrackingTouch(SeekBar seekBar) {
			    }

			    @Override
			    public void onStartTrackingTouch(SeekBar seekBar) {
			    }

			    @Override
			    public void onProgressChanged(SeekBar seekBar,
				    int progress, boolean fromUser) {
				// Only user drags seek, converting seconds back to milliseconds. The setProgress
				// calls in the buffering callback pass fromUser as false, so they cause no seek.
				if (mp != null && fromUser) {
				    mp.seekTo(progress * 1000);
				}
			    }

			});
	    } else {
		// The check-in has neither a video nor an audio path, so every media area is hidden.
		thankLoad.setVisibility(View.GONE);
		thank_view.setVisibility(View.GONE);
		thankProgress.setVisibility(View.GONE);
	    }
	} else {
	    thankLoad.setVisibility(View.GONE);
	    thank_view.setVisibility(View.GONE);
	    thankProgress.setVisibility(View.GONE);
	}
    }
}
