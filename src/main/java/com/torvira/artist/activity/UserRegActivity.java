/*
 * Drives the registration screen. RegAccountListener requires a filled account and password and a
 * ticked agreement box, checks the account against the email pattern in regex, then requires a
 * password of 6 to 20 characters. Only then does it call SCommon.doRegTask. The isClick flag holds
 * the agreement box state: regSelectIcon toggles it, and onResume sets it back to ticked when
 * UiCommon.isCheck() is true, for example after the agreement screen opened from reg_icon_deal.
 * Closing returns to the login screen.
 */
package com.torvira.artist.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.jinsha1.R;

/**
 * 注册界面
 */
public class UserRegActivity extends ExActivity {
	private TextView regTitle;// 注册title
	private EditText regAcc;// 注册帐号
	private EditText regPass;// 注册密码
	private ImageView regClose;// 关闭按钮
	private ImageView regOk;// 注册按钮
	private LinearLayout regMidLay;// 注册面板
	private RelativeLayout reg_icon_deal;
	private TextView reg_icon_deal_prompt;
	private ImageView regSelectIcon;
	/**
	 * Agreement box state; true pairs with the logon_select_cl image and must be true for
	 * registration to go ahead.
	 */
	private boolean isClick = true;

	String userName;
	String userPass;
	String regex = "[\\w.-]+\\@[\\w-]+(\\.[\\w-]+)*\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_act);
		addControlEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 判断是否返回
		if (UiCommon.INSTANCE.isCheck()) {
			// regSelectIcon is already bound here, because addControlEvent runs in onCreate, which
			// comes before onResume.
			regSelectIcon.setImageResource(R.drawable.logon_select_cl);
			isClick = true;
		}
		super.onResume();
	}

	/**
	 * 初始化界面数据
	 */
	private void addControlEvent() {
		regMidLay = (LinearLayout) findViewById(R.id.regMidLay);
		regMidLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.hideSoftInput(UserRegActivity.this,
						regMidLay);

			}
		});

		regTitle = (TextView) findViewById(R.id.regTitle);// 注册title
		regTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		regAcc = (EditText) findViewById(R.id.regAcc);// 注册帐号
		regAcc.setOnClickListener(new EditAccListener());
		regPass = (EditText) findViewById(R.id.regPass);// 注册密码
		regPass.setOnClickListener(new EditPassListener());

		regClose = (ImageView) findViewById(R.id.regClose);// 关闭按钮
		regClose.setOnClickListener(new RegMoreListener());
		regOk = (ImageView) findViewById(R.id.regOk);// 注册按钮
		regOk.setOnClickListener(new RegAccountListener());

		reg_icon_deal = (RelativeLayout) findViewById(R.id.reg_icon_deal);
		// 注册界面同意网络服务协议
		reg_icon_deal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the agreement screen; when this screen resumes, the box is re-ticked if
				// UiCommon.isCheck() is true.
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_REGREAL, null);
			}
		});
		reg_icon_deal_prompt = (TextView) findViewById(R.id.reg_icon_deal_prompt);
		reg_icon_deal_prompt.setTextColor(Color.parseColor(FontColor.SAVE_FONTCOLOR));
		regSelectIcon = (ImageView) findViewById(R.id.regSelectIcon);
		regSelectIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image is chosen from the old value before flipping, so logon_select shows
				// once isClick becomes false.
				if (isClick) {
					regSelectIcon.setImageResource(R.drawable.logon_select);
				} else {
					regSelectIcon
							.setImageResource(R.drawable.logon_select_cl);
				}
				isClick = !isClick;
			}
		});
	}

	// 注册请求响应
	class RegAccountListener implements OnClickListener {
		public void onClick(View v) {
			userName = regAcc.getText().toString().trim();
			userPass = regPass.getText().toString();

			// One tip covers all three failures: a blank account, a blank password or an unticked
			// agreement box.
			if (userName.equals("") || userPass.equals("") || !isClick) {
				UiCommon.INSTANCE.showTip("请检测是否有空值信息或同意按钮没有勾选");
			} else {
				// The pattern check comes before the length check, so a bad account is reported
				// first even when the password is also wrong.
				boolean kk = UiCommon.INSTANCE.startCheck(regex, userName);
				if (!kk) {
					UiCommon.INSTANCE.showTip("用户帐号格式不正确");
					return;
				}
				// The bounds are inclusive: a 5-character password fails, 6 through 20 pass, and
				// 21 fails.
				if (userPass.length() < 6 || userPass.length() > 20) {
					UiCommon.INSTANCE.showTip("密码格式不正确");
					return;
				} else {
					// The first argument is 1, and the same reg_list_loading string is passed for
					// both resource arguments.
					SCommon.INSTANCE
							.doRegTask(
									1,
									userName,
									userPass,
									UserRegActivity.this,
									R.string.reg_list_loading,
									R.string.reg_list_loading);
				}
			}

		}
	}

	// 注册密码文本框响应
	class EditPassListener implements OnClickListener {
		public void onClick(View v) {
			UiCommon.INSTANCE.showSoftInput(UserRegActivity.this, regPass);
			regPass.setHint("");
			UiCommon.INSTANCE.setFocus(regPass, true);
			UiCommon.INSTANCE.setFocus(regAcc, false);
			// The account is checked as soon as focus moves to the password box, so a blank or
			// malformed account is flagged before submit.
			if (regAcc.getText().toString().trim().equals("")) {
				regAcc.setHint("注册帐号必须使用邮箱地址");
				UiCommon.INSTANCE.showTip("用户帐号不能为空");
			} else {
				boolean kk = UiCommon.INSTANCE.startCheck(regex,regAcc.getText().toString().trim());
				if (!kk) {
					UiCommon.INSTANCE.showTip("用户帐号格式不正确");
					return;
				}
			}
		}
	}

	// 注册帐号文本框响应
	class EditAccListener implements OnClickListener {
		public void onClick(View v) {
			UiCommon.INSTANCE.showSoftInput(UserRegActivity.this, regAcc);
			regAcc.setHint("");
			UiCommon.INSTANCE.setFocus(regAcc, true);
			UiCommon.INSTANCE.setFocus(regPass, false);

			if (regPass.getText().toString().equals("")) {
				regPass.setHint("密码长度必须在6到20之间");
			}

		}
	}

	class RegMoreListener implements OnClickListener {
		public void onClick(View v) {
			// Goes back to the login screen and closes this one, the reverse of the login screen's
			// register button.
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOGIN, null);
			finish();
		}
	}
}
