/*
 * Drives the login screen, which has two ways in. On the form path, LoginListener checks the typed
 * account and password and hands them to SCommon.doLogin with mode 1. On the Sina Weibo path, the
 * activity is opened with a data URI; onCreate reads its oauth_verifier, resolves it through
 * WeiboManager and calls doLogin with mode 2. addControlEvent wires every control and fills the
 * form from the saved AppConfig. The fields isSave, userAccount and userPass are shared by both
 * paths and by the listeners that set them.
 */
package com.torvira.artist.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.bean.WeiboLoginInfo;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

/**
 * 登录窗口。
 */
public class UserLoginActivity extends ExActivity {

	private TextView login_title; // 登录标题
	private TextView lgSaveText; // 保存密码文字
	private EditText login_account; // 登录账户
	private EditText login_password; // 登录密码
	private ImageView login_more; // 返回按钮
	private TextImageView login_forget_pass; // 忘了密码
	private ImageView lgOk; // 登录按钮
	private ImageView lgWbOk; // 新浪微博登录按钮
	private ImageView lgNSkyOk; // 用户登录按钮
	private ImageView lgSave; // 保存密码按钮
	private LinearLayout loginMidLay;// 整个登录界面的V
	private Uri uri;
	/**
	 * Remember-password flag. addControlEvent sets it to true, the lgSave listener flips it, and
	 * its value is the first argument of every doLogin call.
	 */
	private boolean isSave = false;
	private String userAccount;
	private String userPass; 

	String regex = "\\w+\\@\\w+\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act);
		UiCommon.INSTANCE.setDontNewMore(true);
		// addControlEvent must run before the Weibo branch below, because it sets isSave to true
		// and that value goes into the Weibo doLogin call.
		addControlEvent();

		// Only a launch carrying a data URI takes the Weibo path; a plain launch leaves uri null
		// and just shows the form.
		uri = this.getIntent().getData();
		if (uri != null) {
			WeiboLoginInfo wbLogin = ApplicationContext
					.getInstance().getWeiboManager().Login_2_noSave(
					uri.getQueryParameter("oauth_verifier"),
					WeiboManager.WEIBO_TYPE_SINA);
			if (wbLogin != null) {
				String userId = Long.toString(wbLogin.getUserId());
				if (!"0".equals(userId)) {
					if (userId.indexOf("@") == -1) {
						userPass = userId;
						userAccount = userId + "@sinaweibo.com";
					}
					// Mode 2 is passed only here; the form path passes 1.
					SCommon.INSTANCE.doLogin(isSave, userAccount, userPass, 2,
							this);

				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化界面数据
	 */
	private void addControlEvent() {
		loginMidLay = (LinearLayout) findViewById(R.id.loginMidLay);
		loginMidLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.hideSoftInput(UserLoginActivity.this,
						loginMidLay);

			}
		});
		login_title = (TextView) findViewById(R.id.login_title);
		login_title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		lgSaveText = (TextView) findViewById(R.id.lgSaveText);
		lgSaveText.setTextColor(Color.parseColor(FontColor.SAVE_FONTCOLOR));

		login_forget_pass = (TextImageView) findViewById(R.id.login_forget_pass);// 忘了密码
		login_forget_pass.setTextSize(12);
		login_forget_pass.setTextColor(Color
				.parseColor(FontColor.LOGIN_FORGETPASS_BTN_FONTCOLOR));
		login_forget_pass.setOnClickListener(new ForgetPassListener());

		login_account = (EditText) findViewById(R.id.login_account); // 登录账户文本框
		login_account.setOnClickListener(new EditAccountListener());
		login_password = (EditText) findViewById(R.id.login_password); // 登录密码文本框
		login_password.setOnClickListener(new EditPassListener());

		login_more = (ImageView) findViewById(R.id.login_back); // 更多返回按钮
		login_more.setOnClickListener(new LoginMoreListener());
		lgOk = (ImageView) findViewById(R.id.lgOk);
		lgOk.setOnClickListener(new LoginListener());
		//微博登录按钮
		lgWbOk = (ImageView) findViewById(R.id.lgWbOk);
		lgWbOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//新浪微博登录
				UiCommon.CALLBACK_URL = UiCommon.INSTANCE.getCurrActivity()
						.getResources().getString(R.string.app_name_scheme)
						+ "://UserLoginActivity";
				// UiCommon.CALLBACK_URL is set just above from the app_name_scheme string plus
				// "://UserLoginActivity", so it is already in place when LoginSinaWeiBo runs.
				SCommon.INSTANCE.LoginSinaWeiBo(UserLoginActivity.this);
			}
		});
		//用户登录按钮
		lgNSkyOk = (ImageView) findViewById(R.id.lgNSkyOk);
		lgNSkyOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches to the registration screen and closes this one; the registration
				// screen's close button does the reverse.
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_USERREG, null);
				UserLoginActivity.this.finish();
			}
		});
		lgSave = (ImageView) findViewById(R.id.lgSave); // 保存密码按钮
		// The box starts ticked. isSave true pairs with the logon_select_cl image, and false pairs
		// with logon_select.
		isSave = true;
		lgSave.setImageResource(R.drawable.logon_select_cl);

		// Prefills the form from saved config; a null name or password becomes an empty string, so
		// setText never gets null.
		AppConfig config = getConfig().getConfig();
		String username = config.getUserName();
		if (username == null) {
			username = "";
		}
		login_account.setText(username);
		String password = config.getPassWord();
		if (password == null) {
			password = "";
		}
		login_password.setText(password);
		lgSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSave) {
					lgSave.setImageResource(R.drawable.logon_select);
				} else {
					lgSave.setImageResource(R.drawable.logon_select_cl);
				}
				// The image is chosen from the old value and only then does the flag flip, which
				// keeps the image and isSave paired as set in addControlEvent.
				isSave = !isSave;
			}
		});

	}

	private ConfigInterface getConfig() {
		return ApplicationContext.getInstance()
				.getConfigManager();
	}

	// 忘了密码请求响应
	class ForgetPassListener implements OnClickListener {
		public void onClick(View v) {
			// Acts only while the shared dialog-click flag is false, and sets it before calling
			// forgetPassInfo, so repeated taps do nothing until the flag is cleared.
			if (!UiCommon.INSTANCE.isDialogIsClick()) {
				UiCommon.INSTANCE.setDialogIsClick(true);
				SCommon.INSTANCE.forgetPassInfo(UserLoginActivity.this);
			}

		}
	}

	// 登录请求响应
	class LoginListener implements OnClickListener {
		public void onClick(View v) {
			// The account is trimmed but the password is not, so leading or trailing spaces count
			// toward the password length.
			userAccount = login_account.getText().toString().trim();
			userPass = login_password.getText().toString();
			if (userAccount.equals("") || userPass.equals("")) {
				UiCommon.INSTANCE.showTip(R.string.str_check_isnull);
			} else {
				// The bounds are inclusive: "abcde" (5 characters) is rejected, "abcdef" (6) goes
				// through, and 21 characters are rejected.
				if (userPass.length() < 6 || userPass.length() > 20) {
					UiCommon.INSTANCE.showTip("密码格式不正确");
					return;
				} else {
					// The keyboard is hidden first, then doLogin gets the current isSave and mode
					// 1 for this form path.
					UiCommon.INSTANCE.hideSoftInput(UserLoginActivity.this,lgOk);
					SCommon.INSTANCE.doLogin(isSave, userAccount, userPass, 1,
							UserLoginActivity.this);
				}
			}

		}
	}

	// 登录密码文本框响应
	class EditPassListener implements OnClickListener {
		/**
		 * Moves focus to the password box; if the account is still blank, it puts a hint in the
		 * account box and shows a tip.
		 */
		public void onClick(View v) {
			UiCommon.INSTANCE.showSoftInput(UserLoginActivity.this,
					login_password);
			login_password.setHint("");
			UiCommon.INSTANCE.setFocus(login_password, true);
			UiCommon.INSTANCE.setFocus(login_account, false);

			if (login_account.getText().toString().trim().equals("")) {
				login_account.setHint("注册帐号不能为空");
				UiCommon.INSTANCE.showTip("帐号不能为空");
			}
		}
	}

	// 登录帐号文本框响应
	class EditAccountListener implements OnClickListener {
		/**
		 * Moves focus to the account box; a blank password box gets a hint stating the 6-to-20
		 * length rule.
		 */
		public void onClick(View v) {
			UiCommon.INSTANCE.showSoftInput(UserLoginActivity.this,
					login_account);
			login_account.setHint("");
			UiCommon.INSTANCE.setFocus(login_account, true);
			UiCommon.INSTANCE.setFocus(login_password, false);
			if (login_password.getText().toString().equals("")) {
				login_password.setHint("密码长度必须在6到20之间");
			}
		}
	}

	// 返回按钮点击事件
	class LoginMoreListener implements OnClickListener {
		public void onClick(View v) {
			// Sets the same dont-new-more flag that onCreate sets, then hides the keyboard before
			// closing.
			UiCommon.INSTANCE.setDontNewMore(true);
			UiCommon.INSTANCE.hideSoftInput(UserLoginActivity.this,
					login_more);
			finish();
		}
	}
}
