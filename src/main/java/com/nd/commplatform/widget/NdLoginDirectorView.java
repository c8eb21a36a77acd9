/*
 * Page shown while no one is logged in, offering a manual login button or trying auto-login. When
 * the login config allows auto-login, _initContent sets the shared sAutoLoginPending flag and
 * polls for a session every 2000 ms through TryAutoLoginHandler. Once a session exists it calls
 * LoginProcessor, and after too many failed checks it gives up and shows the manual button.
 * finishLoginProcess clears the flag and returns to the main page on code 0, and shows the manual
 * button otherwise.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.nd.commplatform.LoginProcessor;
import com.nd.commplatform.SessionManager;
import com.nd.commplatform.res.ResourceIds;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.control.ControlCenterRouter;
import com.nd.commplatform.entry.NdLoginConfig;

public class NdLoginDirectorView extends NdFrameInnerContent implements
		View.OnClickListener, NdMiscCallbackListener.OnLoginProcessListener {
	
	private static final int REQUEST_SESSION_INTERVAL_MILLISECONDS = 2000;
	
	private static final int REQUEST_SESSION_MAX_COUNT = 5;
	
	/**
	 * Static, so all instances share one attempt: a page created while a poll runs only shows the
	 * auto-login text and starts no second poll.
	 */
	private static boolean sAutoLoginPending = false;
	
	private final class TryAutoLoginHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Counted before the check. The first check in doAutoLoginDelayed is not counted;
			// handler checks 1 to 5 reschedule, and check 6 (6 > 5) times out after about 6 × 2000
			// = 12000 ms.
			mRequestSessionIndex++;
			if (isSessionValid()) {
				doAutoLoginImpl();
			}
			else {
				if (mRequestSessionIndex > REQUEST_SESSION_MAX_COUNT) {
					requestSessionTimeout();
				}
				else {
					doAutoLoginDelayed();
				}
			}
		}
		
	}
	
	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that builds the view.
	 */
	private TryAutoLoginHandler mHandler = new TryAutoLoginHandler();
	
	private int mRequestSessionIndex = 0;
	
	public NdLoginDirectorView(Context context) {
		super(context);
	}
	
	public NdLoginDirectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private Button mLoginBtnButton;

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(ResourceIds.LayoutIds.loginDirector, null);
	}
	
	@Override
	protected void configureFrameView() {
		mTitleBarEnable = false;
		mLeftBtnEnable = false;
		mRightBtnEnable = false;
		mIsBottomBarEnable = true;
		mIsContentScroll = true;
	}
	
	@Override
	protected void initView(View v) {
		mLoginBtnButton = (Button) v.findViewById(ResourceIds.ViewIds.loginButton);
		// Hidden until _initContent chooses auto or manual mode.
		mLoginBtnButton.setVisibility(View.INVISIBLE);
	}
	
	private void showManualLogin() {
		mLoginBtnButton.setOnClickListener(NdLoginDirectorView.this);
		mLoginBtnButton.setBackgroundResource(ResourceIds.DrawableIds.manualLoginBackground);
		mLoginBtnButton.setText(ResourceIds.StringIds.loginText);
		mLoginBtnButton.setVisibility(View.VISIBLE);
	}
	
	private void showAutoLogin() {
		// Removing the click listener and background makes the button act as a status label while
		// auto-login runs.
		mLoginBtnButton.setOnClickListener(null);
		mLoginBtnButton.setBackgroundDrawable(null);
		mLoginBtnButton.setText(ResourceIds.StringIds.autoLoginText);
		mLoginBtnButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void _initContent(boolean isNew, int fromVId) {
		// New page with no pending attempt: auto-login if the config allows it, otherwise manual.
		// New page during an attempt: status only. Returning page: its display follows the shared
		// flag.
		if (isNew) {
			if (!sAutoLoginPending) {
				if (canAutoLogin()) {
					sAutoLoginPending = true;
					mRequestSessionIndex = 0;
					showAutoLogin();
					doAutoLoginDelayed();
				}
				else {
					showManualLogin();
				}
			}
			else {
				showAutoLogin();
			}
		}
		else {
			if (sAutoLoginPending) {
				showAutoLogin();
			}
			else {
				showManualLogin();
			}
		}
	}

	private boolean canAutoLogin() {
		NdLoginConfig config = SessionManager.getInstance().getLoginConfig(getContext());
		return config != null && config.isAutoLogin();
	}
	
	private void doAutoLoginDelayed() {
		if (isSessionValid()) {
			doAutoLoginImpl();
		}
		else {
			// The message what 0 is the only one this handler gets; each failed check schedules
			// one more message.
			mHandler.sendEmptyMessageDelayed(0, REQUEST_SESSION_INTERVAL_MILLISECONDS);
		}
	}
	
	private boolean isSessionValid() {
		String session = SessionManager.getInstance().getSession();
		// A null or whitespace-only session counts as having none.
		if (session == null || session.trim().equals("")) {
			return false;
		}
		return true;
	}
	
	private void requestSessionTimeout() {
		sAutoLoginPending = false;
		showManualLogin();
	}

	private void doAutoLoginImpl() {
		LoginProcessor.getInstance().login(getContext(), true, this);
	}
	
	@Override
	public void onClick(View arg0) {
		ControlCenterRouter.openLogin(this);
	}

	@Override
	public void finishLoginProcess(int rtnCode) {
		// Cleared before the result is examined, so a later new page can start a fresh attempt.
		sAutoLoginPending = false;
		if (rtnCode == 0) {
			ControlCenterRouter.returnToMain(true);
		}
		else {
			showManualLogin();
		}
	}
}
