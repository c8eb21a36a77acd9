/*
 * Plays one video from a URL in a MyVideoView. onCreate takes playUrl from saved state or from
 * intent extras, pauses the app's music engine and calls addBtnEvent to bind the views. play(),
 * run from every onResume, attaches the listeners, sets the URI and starts playback. onPause stops
 * playback, and onSaveInstanceState keeps playUrl across recreation. Leaving through the close
 * button, or after playback completes, restarts the music engine when UiCommon.isMusicPlay() is
 * true.
 */
package com.torvira.artist.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.MyVideoView;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

public class VideoPlayerActivity extends ExActivity {

	private RelativeLayout vvCloseTop;
	private RelativeLayout vvLoad;
	private MyVideoView vvPlayer;
	private TextImageView vvClose;
	private String playUrl;
	private Display dis;

	public void addBtnEvent() {
		vvCloseTop = (RelativeLayout) findViewById(R.id.vvCloseTop);
		vvLoad = (RelativeLayout) findViewById(R.id.vvLoad);

		vvClose = (TextImageView) findViewById(R.id.vvClose);
		vvClose.setTextSize(13);
		vvClose.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		vvClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (UiCommon.INSTANCE.isMusicPlay()) {
					ApplicationContext.getInstance().getPlayerEngineManager()
							.play();
				}
				VideoPlayerActivity.this.finish();
			}
		});

		vvPlayer = (MyVideoView) findViewById(R.id.vvPlayer);
		// dis must already be set, as onCreate does before calling addBtnEvent; the video view's
		// height is taken from the display height.
		vvPlayer.setVideoViewHeight(dis.getHeight());
		// The loading overlay stays visible until the onPrepared listener in play() hides it.
		vvLoad.setVisibility(View.VISIBLE);
		vvPlayer.setVisibility(View.VISIBLE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.videoplayer);
		if (dis == null) {
			dis = this.getWindowManager().getDefaultDisplay();
		}
		// A saved playUrl takes priority over the intent's, so a recreated activity plays the same
		// URL.
		if (savedInstanceState != null) {
			playUrl = savedInstanceState.getString("playUrl");
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				playUrl = bundle.getString("playUrl");
			}
		}
		// This pause is paired with the close and completion handlers, which start the music
		// engine again when UiCommon.isMusicPlay() is true.
		if (ApplicationContext.getInstance().getPlayerEngineManager()
				.isPlaying()) {
			ApplicationContext.getInstance().getPlayerEngineManager().pause();
		}
		addBtnEvent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// vvPlayer is cleared before finish, so the onPause that follows finds it null and
			// skips stopPlayback.
			if (vvPlayer != null) {
				vvPlayer = null;
			}
			finish();
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

	@Override
	protected void onPause() {
		if (vvPlayer != null) {
			vvPlayer.stopPlayback();
		}
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dis == null) {
			dis = this.getWindowManager().getDefaultDisplay();
		}
		// play() runs on each resume, so after a pause the listeners are set again and the URI is
		// reloaded and started.
		play();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null && playUrl != null) {
			outState.putString("playUrl", playUrl);
		}
		super.onSaveInstanceState(outState);
	}

	public void play() {

		// A new MediaController is created and attached on every call to play().
		MediaController mc = new MediaController(this);
		vvPlayer.setMediaController(mc);

		vvPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				vvLoad.setVisibility(View.GONE);
				vvCloseTop.setVisibility(View.GONE);

			}
		});

		vvPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (UiCommon.INSTANCE.isMusicPlay()) {
					ApplicationContext.getInstance().getPlayerEngineManager()
							.play();
				}
				VideoPlayerActivity.this.finish();

			}
		});

		vvPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				int messageId;

				// Only the not-valid-for-progressive-playback code gets its own message; every
				// other code uses the generic unknown-error text.
				if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
					messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
				} else {
					messageId = android.R.string.VideoView_error_text_unknown;
				}

				vvPlayer.stopPlayback();

				// The dialog cannot be cancelled, so its button, which clears vvPlayer and
				// finishes the activity, is the only way out.
				new AlertDialog.Builder(VideoPlayerActivity.this)
						.setTitle(android.R.string.VideoView_error_title)
						.setMessage(messageId)
						.setPositiveButton(
								android.R.string.VideoView_error_button,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										vvPlayer = null;
										finish();
									}
								}).setCancelable(false).show();
				// Returning true marks the error as handled, so VideoView does not go on to call
				// the completion listener.
				return true;
			}
		});

		vvPlayer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch-down toggles the top close bar; returning false lets the event pass
				// on to the video view.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (vvCloseTop.getVisibility() == View.VISIBLE) {
						vvCloseTop.setVisibility(View.GONE);
					} else {
						vvCloseTop.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});

		vvPlayer.setVideoURI(Uri.parse(playUrl));
		vvPlayer.start();

	}
}
