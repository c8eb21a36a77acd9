/*
 * Lets the user repost one microblog post passed in through the launching intent, with optional
 * added text, and sends it in the background. onCreate reads the post and calls addBtnEvent, which
 * wires the back, send and keyboard-toggle buttons and a watcher that counts characters left and
 * trims text beyond max_count. The send handler copies the editor text and the selComment checkbox
 * into status and checked, which NewTask then passes to repost_wb. Pausing the screen cancels a
 * running repost.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WSError;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.control.LoadingDialog;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

public class InformationTransmitActivity extends ExActivity {

	/**  微博转发界面 **/
	
	private TextImageView microBack; // 返回按钮
	private TextImageView microSend; // 发送按钮
	private TextView sendWeiboTxt;// 发表微博
	private EditText microContent; // 内容编辑框
	private TextView microWordTotal; // 显示字数
	private ImageView hideKeyboard; // 切换键盘
	private boolean keyboardHide = false;
	private InputMethodManager imm; // 键盘
	private CheckBox selComment;

	private WBlog blog;
	private int max_count = 140;
	/**
	 * status and checked are set on each send click and read by NewTask on its worker thread.
	 */
	private String status="";
	private boolean checked=false;

	/**
	 * The last started repost, kept so onPause can cancel it.
	 */
	private AsyncTask<Void, WSError, WBlog> loadTask = null;

	/**
	 * Must run after setContentView because all views come from the inflated layout; selComment is
	 * found last, which works because the send listener only reads it when clicked.
	 */
	private void addBtnEvent() {
		sendWeiboTxt = (TextView) findViewById(R.id.sendWeiboTxt);
		sendWeiboTxt.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		microWordTotal = (TextView) findViewById(R.id.microWordTotal);
		microWordTotal.setText(String.valueOf(max_count));
		microBack = (TextImageView) findViewById(R.id.microBack);
		microBack.setTextSize(12);
		microBack.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		microBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InformationTransmitActivity.this.finish();
			}
		});
		microSend = (TextImageView) findViewById(R.id.microSend);
		microSend.setTextSize(12);
		microSend.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		microContent = (EditText) findViewById(R.id.microContent);
		microSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				status=microContent.getText().toString();
				checked=selComment.isChecked();
				
			// Text is required only when the checkbox is ticked; with it unticked, even an empty
			// status is sent.
			if(checked){
				if (status != null && !status.equals("")) {
					loadTask = new NewTask(InformationTransmitActivity.this,R.string.send_loading, R.string.send_fail)
							.execute((Void) null);
				} else {
					UiCommon.INSTANCE.showTip(R.string.WeiboContentNotNull);
				}
			}else{
				loadTask = new NewTask(InformationTransmitActivity.this,R.string.send_loading, R.string.send_fail)
				.execute((Void) null);
			}
				
				
			
			}
		});

		microContent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				keyboardHide = false;
				hideKeyboard
						.setBackgroundResource(R.drawable.btn_keyboard_bom_state);
			}
		});
		// Same counting and trimming as on the comment screen: the counter starts at 140 and moves
		// by replaced minus inserted characters.
		microContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = microContent.getSelectionStart();
				selectionEnd = microContent.getSelectionEnd();
				// temp holds the new text, stored by onTextChanged just before this runs. Past the
				// limit, the character before the cursor is removed, so the 141st character typed
				// at the end is dropped and the counter goes from -1 back to 0.
				if (temp.length() > max_count) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					// Setting the text again replaces 140 characters with 140, so the counter does
					// not move.
					microContent.setText(s);
					microContent.setSelection(tempSelection);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int after) {
				// The counter is read back from its own label, so its text must stay a plain
				// integer.
				int wordNum = Integer.parseInt(microWordTotal.getText()
						.toString());
				if (before > 0)
					wordNum = wordNum + before;
				if (after > 0)
					wordNum = wordNum - after;
				microWordTotal.setText(String.valueOf(wordNum));
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
		});

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		hideKeyboard = (ImageView) findViewById(R.id.hideKeyboard);
		hideKeyboard.setBackgroundResource(R.drawable.btn_keyboard_bom_state);

		hideKeyboard.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each tap flips between showing and hiding the keyboard, with the icon showing
				// which action comes next.
				if (keyboardHide) {
					// 显示
					imm.showSoftInput(microContent, 0);
					keyboardHide = false;
					hideKeyboard.setBackgroundResource(R.drawable.btn_keyboard_bom_state);
				} else {
					imm.hideSoftInputFromWindow(microContent.getWindowToken(),0);
					keyboardHide = true;
					hideKeyboard.setBackgroundResource(R.drawable.btn_keyboard_top_state);
				}
			}
		});

		selComment = (CheckBox) findViewById(R.id.selComment);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_wb_transmit);
		final Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The post to repost arrives as a serialized extra under the "twitter" key.
			blog = (WBlog) bundle.getSerializable("twitter");
		}

		addBtnEvent();

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// Only a running task is cancelled, and cancel(true) interrupts its thread.
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!UiCommon.INSTANCE.isCanExitApp()) {

		}
	}

	private class NewTask extends LoadingDialog<Void, WBlog> {

		public NewTask(Activity activity, int loadingText, int failText) {
			super(activity, loadingText, failText);
		}

		@Override
		public WBlog doInBackground(Void... params) {
			WBlog blog = null;
			// Weibo type 10 selects the Sina constant and 11 the Tencent one; the post id is sent
			// as a string with the status text and checkbox flag. Any other type returns null, the
			// failure path.
			if (UiCommon.INSTANCE.getArtist().getWeiboType() == 10) {
				blog = ApplicationContext.getInstance().getWeiboManager()
						.repost_wb(WeiboManager.WEIBO_TYPE_SINA,
								String.valueOf(InformationTransmitActivity.this.blog.getTblogid()),status,checked);
			} else if (11 == UiCommon.INSTANCE.getArtist().getWeiboType()) {
				blog = ApplicationContext.getInstance().getWeiboManager()
						.repost_wb(WeiboManager.WEIBO_TYPE_TENCENT,
								String.valueOf(InformationTransmitActivity.this.blog.getTblogid()),status,checked);
			}

			return blog;
		}

		@Override
		public void doStuffWithResult(WBlog result) {
			// A non-null post closes the screen with a success tip; null keeps it open with the
			// failure tip. This screen does not set UiCommon's success flag.
			if (result != null) {
				mActivity.finish();
				UiCommon.INSTANCE.showTip(R.string.send_success);
			} else {
				UiCommon.INSTANCE.showTip(R.string.send_fail);

			}

		}

	}

	

}
