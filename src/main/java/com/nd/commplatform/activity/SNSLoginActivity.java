/*
 * Hosts the same platform panel for the login flow. onCreate builds the panel window and
 * ControlCenter, publishes it to ControlCenterRouter, registers five pages and routes to the
 * intent's category and view. Keys and activity results go first to the current content, and Back
 * falls back to the router. Instead of a static record of the active control center, the
 * intent_control_center extra decides whether onDestroy clears the router. On destroy it reports
 * pending login or pay outcomes and notifies the background listener.
 */
package com.nd.commplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.commplatform.core.PaymentReporter;
import com.nd.commplatform.core.PlatformConfig;
import com.nd.commplatform.SessionManager;
import com.nd.commplatform.res.ResourceIds;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.controlcenter.ControlCenterRouter;
import com.nd.commplatform.controlcenter.ControlCenter;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.widget.NdFrameInnerContent;
import com.nd.commplatform.widget.NdPlatformPanelHelper;

public class SNSLoginActivity extends Activity {
	protected ControlCenter mControlCenter;
	protected NdPlatformPanelHelper mHelper;
	/**
	 * True when launched with intent_control_center set; onDestroy then leaves the router's
	 * control center in place instead of clearing it.
	 */
	private boolean mFromControlCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestOrientation();
		super.onCreate(savedInstanceState);
		// An app id of zero or below only initialises the platform and shows a toast. mHelper and
		// mControlCenter stay null, so later callbacks take their default paths.
		if (NdCommplatform.getInstance().getAppId() <= 0) {
			NdAppInfo ndAppInfo = new NdAppInfo();
			ndAppInfo.setCtx(this);
			NdCommplatform.getInstance().initial(0, ndAppInfo);
			Toast.makeText(
					this,
					ResourceIds.StringIds.MSG_NOT_INITIALIZED,
					Toast.LENGTH_LONG).show();
		} else {
			mHelper = new NdPlatformPanelHelper();
			mHelper.init(this);
			setContentView(mHelper.getWindow());
			mControlCenter = new ControlCenter(this, mHelper);

			// Set only here; this activity has no onResume that publishes it again.
			ControlCenterRouter.setControlCenter(mControlCenter);
			mControlCenter.registerPage(0, 1);
			mControlCenter.registerPage(1, 2);
			mControlCenter.registerPage(2, 3);
			mControlCenter.registerPage(3, 4);
			mControlCenter.registerPage(4, 5);
			// Defaults to false, so an intent without this extra makes onDestroy set the router's
			// control center to null.
			mFromControlCenter = getIntent().getBooleanExtra(
					"intent_control_center", false);
			int category = getIntent().getIntExtra("intent_category", -1);
			int view = getIntent().getIntExtra("intent_view", -1);
			mHelper.setCategory(category);
			ControlCenterRouter.route(category, view, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			mHelper.destory();
			mHelper = null;
		}
		mControlCenter = null;
		// When launched from the control center, the router keeps whatever control center it
		// currently holds.
		if (!mFromControlCenter) {
			ControlCenterRouter.setControlCenter((ControlCenter) null);
		}
		notifyProcess();
		if (PlatformConfig.backgroundListener != null) {
			PlatformConfig.backgroundListener.onPlatformBackground();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The session is restored before re-initialising the platform. The activity finishes if no
		// current user was restored.
		SessionManager.getInstance().restore(savedInstanceState);
		reInitSys(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
		if (SessionManager.getInstance().getCurrentUser() == null) {
			this.finish();
		}
	}
	
	/**
	 * Re-initialises the platform with app id 0 and this activity as context; the bundle is not
	 * read.
	 */
	private void reInitSys(Bundle savedInstanceState) {
    	NdAppInfo appInfo = new NdAppInfo();
    	appInfo.setCtx(this);
    	NdCommplatform.getInstance().initial(0, appInfo);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SessionManager.getInstance().save(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Forwarded only to the current content; dropped when either the control center or its
		// content is null.
		if (mControlCenter != null) {
			NdFrameInnerContent content = mControlCenter.getCurrentContent();
			if (content != null) {
				content.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Content that consumes a key ends handling. Otherwise Back goes to the router and returns
		// true, and other keys go to the default handler.
		if (mControlCenter != null) {
			NdFrameInnerContent content = mControlCenter.getCurrentContent();
			if (content != null) {
				if (content.onKeyDown(keyCode, event)) {
					return true;
				}
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				ControlCenterRouter.handleBack(null);
				break;
			default:
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mControlCenter != null) {
			mControlCenter.onConfigChanged(newConfig);
		}
	}

	/**
	 * Reads, clears, then reports each pending process so none is reported twice; a finished login
	 * also clears entry 3.
	 */
	private void notifyProcess() {
		PaymentReporter.init();
		// type 1: login process, type 2: pay process
		if (PaymentReporter.hasPending(1)) {
			int result = PaymentReporter.peekResult(1);
			PaymentReporter.clear(1);
			PaymentReporter.clear(3);
			NdMiscCallbackListener.finishLoginProcess(result);
		}
		if (PaymentReporter.hasPending(2)) {
			int result = PaymentReporter.peekResult(2);
			PaymentReporter.clear(2);
			NdMiscCallbackListener.finishPayProcess(result);
		}
	}

	/**
	 * 0 maps to portrait, 1 to landscape, anything else to sensor-driven orientation.
	 */
	private void requestOrientation() {
		switch (PlatformConfig.orientation) {
		case 0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
