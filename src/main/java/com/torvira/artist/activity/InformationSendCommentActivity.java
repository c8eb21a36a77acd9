/*
 * Lets the user write a comment on one microblog post passed in through the launching intent, and
 * sends it in the background. onCreate reads the post and calls addBtnEvent, which looks up the
 * views and wires the back, send, keyboard-toggle and text listeners. The send handler copies the
 * text and checkbox state into fields that SendComm later reads on its worker thread. A
 * remaining-character counter starting at max_count follows each edit, and text past that limit is
 * trimmed; pausing the screen cancels a running send.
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

public class InformationSendCommentActivity extends ExActivity {

	/* 发送评论 */

	private WBlog blog;
	private TextImageView microBack; // 返回键
	private TextImageView microSend; // 发送按钮
	private TextView microSendTitle;// 发表评论
	private TextView microWordTotal; // 显示字数
	private EditText microContent; // 内容编辑器
	private ImageView hideKeyboard; // 切换键盘
	private boolean keyboardHide = false;
	private InputMethodManager imm; // 键盘
	/**
	 * Set when send is clicked and read by SendComm.doInBackground, so the worker uses the text as
	 * it was at that click.
	 */
	private String comm_tx = "";// 发表的评论
	private TextView microInfoMid1Prompt;
	private CheckBox mcheckbox;
	private boolean isCheck = false;

	/**
	 * Both the length limit for the editor and the starting value of the remaining-character
	 * counter.
	 */
	private int max_count = 140;

	/**
	 * Holds the last started send so onPause can cancel it.
	 */
	private AsyncTask<Void, WSError, WBlog> loadTask = null;

	/**
	 * Must run after setContentView, because every view is looked up by id in the inflated layout;
	 * mcheckbox and hideKeyboard are found later in the method, which works because listeners only
	 * read them when clicked.
	 */
	private void addBtnEvent() {

		microSendTitle = (TextView) findViewById(R.id.microSendTitle);
		microSendTitle
				.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));

		microWordTotal = (TextView) findViewById(R.id.send_comm_microWordTotal);

		microInfoMid1Prompt = (TextView) findViewById(R.id.microInfoMid1Prompt);
		// The counter shows characters left, not characters typed, so it starts at the full limit.
		microWordTotal.setText(String.valueOf(max_count));

		microBack = (TextImageView) findViewById(R.id.send_comm_microBack);
		microBack.setTextSize(12);
		microBack.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		microBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InformationSendCommentActivity.this.finish();
			}
		});
		microSend = (TextImageView) findViewById(R.id.send_comm_microSend);
		microSend.setTextSize(12);
		microSend.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		microSend.setVisibility(View.VISIBLE);
		microContent = (EditText) findViewById(R.id.send_comm_microContent);
		microSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				comm_tx = microContent.getText().toString();
				// mcheckbox is assigned below this listener; the check keeps a click from failing
				// if that lookup found no view.
				if(mcheckbox!=null){
					isCheck=mcheckbox.isChecked();
				}
				
				// Only an empty string is refused with a tip; any other text, even spaces, starts
				// a new task.
				if (comm_tx != null && !comm_tx.equals("")) {
					loadTask = new SendComm(InformationSendCommentActivity.this,
							R.string.send_loading, R.string.send_fail)
							.execute((Void) null);
				} else {
					UiCommon.INSTANCE.showTip(R.string.comm_info_none);
				}
			}
		});
		
		mcheckbox=(CheckBox) findViewById(R.id.send_comm_selComment);
		
		
		
		// Tapping the editor brings the keyboard back, so the flag and icon return to the shown
		// state.
		microContent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				keyboardHide = false;
				hideKeyboard.setBackgroundResource(R.drawable.btn_keyboard_bom_state);
			}
		});
		microContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = microContent.getSelectionStart();
				selectionEnd = microContent.getSelectionEnd();
				// onTextChanged runs before this method and stores the new text in temp. Past
				// max_count, the character just before the cursor is removed.
				if (temp.length() > max_count) {
					// With 140 characters and the cursor at 141 after one more key, this deletes
					// range 140 to 141, the character just typed.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					// setText fires the watcher again; it replaces 140 characters with 140, so the
					// counter is left as is.
					microContent.setText(s);
					microContent.setSelection(tempSelection);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int after) {
				// Here "before" is how many characters are about to be replaced and "after" how
				// many replace them. With 140 shown, typing "ab" (0 replaced, 2 added) gives 138;
				// deleting one character then gives 139.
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
		hideKeyboard = (ImageView) findViewById(R.id.send_comm_hideKeyboard);
		hideKeyboard.setBackgroundResource(R.drawable.btn_keyboard_bom_state);

		hideKeyboard.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// keyboardHide tracks whether the button last hid the keyboard, so each tap flips
				// between showing and hiding it and swaps the icon to match.
				if (keyboardHide) {
					// 显示
					imm.showSoftInput(microContent, 0);
					keyboardHide = false;
					hideKeyboard
							.setBackgroundResource(R.drawable.btn_keyboard_bom_state);
				} else {
					imm.hideSoftInputFromWindow(microContent.getWindowToken(),
							0);
					keyboardHide = true;
					hideKeyboard
							.setBackgroundResource(R.drawable.btn_keyboard_top_state);
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_wb_send_comment);
		final Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Without extras, blog stays unset.
			blog = (WBlog) bundle.getSerializable("twitter");
		}
		addBtnEvent();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// cancel(true) also interrupts the worker thread; a finished or never-started task is left
		// alone.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!UiCommon.INSTANCE.isCanExitApp()) {

		}
	}

	/**
	 * Runs the comment request off the UI thread; LoadingDialog takes the loading and failure
	 * message ids and passes the result to doStuffWithResult.
	 */
	private class SendComm extends LoadingDialog<Void, WBlog> {

		public SendComm(Activity activity, int loadingText, int failText) {
			super(activity, loadingText, failText);
		}

		@Override
		public WBlog doInBackground(Void... params) {
			WBlog blog = null;
			// Type 10 selects the Sina constant and 11 the Tencent one; any other type leaves blog
			// null, which leads to the failure branch.
			if (UiCommon.INSTANCE.getArtist().getWeiboType() == 10) {
				blog = ApplicationContext.getInstance().getWeiboManager()
						.comment_wb(WeiboManager.WEIBO_TYPE_SINA,
								String.valueOf(InformationSendCommentActivity.this.blog.getTblogid()), "", comm_tx,isCheck);
			} else if (UiCommon.INSTANCE.getArtist().getWeiboType() == 11) {
				blog = ApplicationContext.getInstance().getWeiboManager()
						.comment_wb(WeiboManager.WEIBO_TYPE_TENCENT,
								String.valueOf(InformationSendCommentActivity.this.blog.getTblogid()), "", comm_tx,isCheck);
			}

			return blog;
		}

		@Override
		public void doStuffWithResult(WBlog result) {
			// On success the screen closes and the shared success flag in UiCommon is set; on
			// failure the flag is cleared and the screen stays open, so the text can be sent
			// again.
			if (result != null) {
				mActivity.finish();
				UiCommon.INSTANCE.setSendIsSucc(true);
				UiCommon.INSTANCE.showTip(R.string.send_success);

			} else {
				UiCommon.INSTANCE.setSendIsSucc(false);
				UiCommon.INSTANCE.showTip(R.string.send_fail);
			}

		}

	}


}
