/*
 * Collects a feedback message and one contact string, works out whether the contact is an email, a
 * mobile number or a run of at least five digits, and sends the message in a background task that
 * shows a loading dialog. The submit click fills at most one of the email, phone or qq fields,
 * leaves the rest empty, and passes them to sendFeedback, whose result code picks the tip to show.
 * The running task is kept in sendTask so that onPause can cancel it. onResume attaches a player
 * listener that acts only on stream errors.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.FeedBack;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;

/**
 * The 信息反馈 Activity
 * 
 */
public class FeedbackActivity extends ExActivity {
	// 联系方式-正则表达式
	private static final String REG_EMAIL = "^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$";
	/**
	 * Matches 11 digits: a three-digit prefix from the listed 13x, 15x or 18x groups followed by
	 * \d{8}, so "13912345678" matches.
	 */
	private static final String REG_MOBILE = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

	private TextImageView hpBackSub;
	private ImageView feed_back;
	private TextView feedback_title, feedback_content, feedback_conn;
	private EditText hpBackText;
	private EditText etEmail;
	private LinearLayout feedMidLay;
	/**
	 * The last submitted task, kept so onPause can cancel it while it runs; null until the first
	 * submit.
	 */
	private AsyncTask<Void, WSError, FeedBack> sendTask = null;

	// 获取播放引擎
	private PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_act);
		// Tapping the middle area only hides the keyboard.
		feedMidLay = (LinearLayout) findViewById(R.id.feedMidLay);
		feedMidLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiCommon.INSTANCE.hideSoftInput(FeedbackActivity.this, feedMidLay);
			}
		});

		feedback_content = (TextView) findViewById(R.id.feedback_content);
		feedback_content.setTextColor(Color.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));

		feedback_conn = (TextView) findViewById(R.id.feedback_conn);
		feedback_conn.setTextColor(Color.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));
		feed_back = (ImageView) this.findViewById(R.id.feed_back);
		feed_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UiCommon.INSTANCE.hideSoftInput(FeedbackActivity.this, feed_back);
				// The same UiCommon flag is set before finishing on the help screen's close
				// button.
				UiCommon.INSTANCE.setDontNewMore(true);
				FeedbackActivity.this.finish();
			}
		});
		feedback_title = (TextView) this.findViewById(R.id.feedback_title);
		feedback_title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		hpBackText = (EditText) findViewById(R.id.hpBackText);

		hpBackText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiCommon.INSTANCE.showSoftInput(FeedbackActivity.this, hpBackText);
				// The two text fields swap focus here: the tapped field gets focus and an empty
				// hint, and the other field loses focus and gets its hint back only when it holds
				// nothing but whitespace.
				hpBackText.setHint("");
				UiCommon.INSTANCE.setFocus(hpBackText, true);
				UiCommon.INSTANCE.setFocus(etEmail, false);
				if (etEmail.getText().toString().trim().equals(""))
					etEmail.setHint(R.string.email_input);
			}
		});

		etEmail = (EditText) this.findViewById(R.id.hpEmail);
		etEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The email field may hold the email_input placeholder as real text, so it is
				// cleared before the user types after it.
				if (((getResources().getString(R.string.email_input)).equals(etEmail.getText().toString())))
					etEmail.setText("");
				UiCommon.INSTANCE.showSoftInput(FeedbackActivity.this, etEmail);
				etEmail.setHint("");
				UiCommon.INSTANCE.setFocus(etEmail, true);
				UiCommon.INSTANCE.setFocus(hpBackText, false);
				if (hpBackText.getText().toString().trim().equals(""))
					hpBackText.setHint("输入描述……");
			}
		});

		hpBackSub = (TextImageView) findViewById(R.id.hpBackSub);
		hpBackSub.setTextSize(20);
		hpBackSub.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		hpBackSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msn = ""; // 暂不提供msn信息
				String qq = "";
				String email = "";
				String phone = "";
				String content = hpBackText.getText().toString();
				String pe = etEmail.getText().toString();
				// As in the email field's click handler, placeholder text counts as an empty
				// contact.
				if ((getResources().getString(R.string.email_input)).equals(pe))
					pe = "";
				if ("".equals(pe)) {
					SCommon.INSTANCE.alert(FeedbackActivity.this, "联系方式不为空");
					return;
				}
				boolean isValid = false;
				// The order of checks decides the field: email first, then mobile, then any five
				// or more digits. For example, "13912345678" becomes phone and not qq, because
				// REG_MOBILE is tried before the digits rule.
				if (UiCommon.INSTANCE.startCheck(REG_EMAIL, pe)) {
					email = pe;
					isValid = true;
				} else if (UiCommon.INSTANCE.startCheck(REG_MOBILE, pe)) {
					phone = pe;
					isValid = true;
				} else if (UiCommon.INSTANCE.startCheck("^\\d{5,}$", pe)) { // 5位以上数字
					qq = pe;
					isValid = true;
				}
				if (!isValid) {
					SCommon.INSTANCE.alert(FeedbackActivity.this, "联系方式格式有误");
					return;
				}
				// Content is checked only after the contact passes, so an empty message with a bad
				// contact reports the contact error. Content is not trimmed, so whitespace alone
				// passes this check.
				if ("".equals(content)) {
					SCommon.INSTANCE.alert(FeedbackActivity.this, "反馈意见不为空");
					return;
				}

				// msn is always the empty string. Arguments follow the constructor order (content,
				// qq, email, msn, phone), in which msn comes before phone.
				sendTask = new sendFeedback(content, qq, email, msn, phone,
							FeedbackActivity.this, R.string.commitmsg_loading,
							R.string.commitmsg_fail).execute((Void) null);
			}
		});
	}

	/**
	 * 联网发送信息反馈数据任务
	 * 
	 */
	private class sendFeedback extends LoadingDialog<Void, FeedBack> {
		private String content;
		private String qq;
		private String email;
		private String phone;
		private String msn;

		public sendFeedback(String content, String qq, String email,
				String msn, String phone, Activity activity,
				int loadingResId, int errorResId) {
			super(activity, loadingResId, errorResId);
			this.content = content;
			this.qq = qq;
			this.email = email;
			this.msn = msn;
			this.phone = phone;
		}

		/**
		 * 请求后台API
		 */
		@Override
		public FeedBack doInBackground(Void... params) {
			Get2Api api = ApplicationContext.getInstance().getApiManager();
			FeedBack r = null;
			// When content is empty, no request is made and null is returned.
			if (!"".equals(content))
				r = api.feedback(UiCommon.INSTANCE.getPuid(), msn, qq, phone,
						email, content, BaseCommon.INSTANCE
								.getVersion(FeedbackActivity.this));
			else {
				SCommon.INSTANCE.alert(FeedbackActivity.this, "内容不为空");
			}
			return r;
		}

		@Override
		public void doStuffWithResult(FeedBack result) {
			// A null result, including the empty-content case above, opens the network check
			// dialog.
			if (result != null) {
				// Code 1 means success, 0 means failure, and 16 shows the server's message if it
				// has one. Any other code shows no tip.
				if (result.getCode() == 1) {
					UiCommon.INSTANCE.showTip("信息反馈成功");
				} else if (result.getCode() == 0) {
					UiCommon.INSTANCE.showTip("信息反馈失败");
				} else if (result.getCode() == 16) {
					if (result.getMsg() != null) {
						UiCommon.INSTANCE.showTip(result.getMsg());
					} else {
						UiCommon.INSTANCE.showTip("信息反馈失败");
					}
				}
			} else {
				BaseCommon.INSTANCE.checkNetworkDialog(FeedbackActivity.this);
			}
		}
	}

	@Override
	protected void onPause() {
		// Cancels only while the task is RUNNING. Passing true allows the worker thread to be
		// interrupted.
		if (sendTask != null
				&& sendTask.getStatus() == AsyncTask.Status.RUNNING) {
			sendTask.cancel(true);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered only while isCanExitApp is false. The selected track is then
		// passed to it once so it starts in step with the player.
		if (!UiCommon.INSTANCE.isCanExitApp()) {
			getPlayerEngine().setListener(listener);
			if (getPlayerEngine().getPlaylist() != null
					&& getPlayerEngine().getPlaylist().size() > 0)
				listener.onTrackChanged(getPlayerEngine().getPlaylist()
						.getSelectedTrack(), true);
		}
	}

	/**
	 * Only onTrackStreamError does any work; onTrackStart returns true.
	 */
	private PlayerEngineListener listener = new PlayerEngineListener() {

		public void onTrackBuffering(int percent) {

		}

		public void onTrackChanged(PlaylistEntry pl, boolean buffer) {

		}

		public void onTrackPause() {

		}

		public void onTrackProgress(int seconds) {

		}

		public boolean onTrackStart() {
			return true;
		}

		public void onTrackStop(boolean callByUser) {

		}

		public void onTrackStreamError() {
			// With neither a 3G nor a Wi-Fi connection, the network-failure tip is shown;
			// otherwise the generic playback-failure tip is shown.
			if (!APNMgr.INSTANCE
					.is3GNetwork(FeedbackActivity.this)
					&& !APNMgr.INSTANCE
							.isWifiAvailable(FeedbackActivity.this))
				UiCommon.INSTANCE
						.showTip(R.string.play_net_failed);
			else
				UiCommon.INSTANCE.showTip(R.string.play_failed);
		}
	};
}
