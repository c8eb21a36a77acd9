/*
 * Hosts the platform panel inside an activity. On create it builds a NdPlatformPanelHelper window
 * and wraps it in a ControlCenter. It then publishes that ControlCenter to the static
 * ControlCenterRouter, registers five pages and routes to the category and view carried by the
 * launching intent. Key presses and activity results go first to the ControlCenter's current
 * content, and Back otherwise goes to the router. The static sActiveControlCenter records which
 * instance published itself last, so destroying an older instance does not clear the router while
 * a newer one is showing. On destroy it reports any pending login or pay outcome and tells the
 * background listener.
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

public class SNSControlCenterActivity extends Activity {
	/**
	 * Shared by all instances of this activity. It is set in onCreate and onResume, and cleared in
	 * onDestroy only while it still points at the destroyed instance's control center.
	 */
	private static ControlCenter sActiveControlCenter;
	protected ControlCenter mControlCenter;
	protected NdPlatformPanelHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and before any content view is set.
		requestOrientation();
		super.onCreate(savedInstanceState);
		// An app id of zero or below takes this branch: the platform is initialised with id 0, a
		// toast is shown, and no panel or control center is built. mHelper and mControlCenter then
		// stay null, so the null checks in the other callbacks fall back to default Activity
		// behaviour.
		if (NdCommplatform.getInstance().getAppId() <= 0) {
			NdAppInfo ndAppInfo = new NdAppInfo();
			ndAppInfo.setCtx(this);
			NdCommplatform.getInstance().initial(0, ndAppInfo);
			Toast.makeText(this,
					ResourceIds.StringIds.MSG_NOT_INITIALIZED, Toast.LENGTH_LONG)
					.show();
		} else {
			mHelper = new NdPlatformPanelHelper();
			mHelper.init(this);
			setContentView(mHelper.getWindow());
			mControlCenter = new ControlCenter(this, mHelper);

			// From here both the router and the static field point at this control center;
			// onResume repeats this whenever the activity returns to the front.
			ControlCenterRouter.setControlCenter(mControlCenter);
			sActiveControlCenter = mControlCenter;
			mControlCenter.registerPage(0, 1);
			mControlCenter.registerPage(1, 2);
			mControlCenter.registerPage(2, 3);
			mControlCenter.registerPage(3, 4);
			mControlCenter.registerPage(4, 5);
			// Missing extras default to -1 for both category and view, and those values go to
			// setCategory and route unchanged.
			int category = getIntent().getIntExtra("intent_category", -1);
			int view = getIntent().getIntExtra("intent_view", -1);
			mHelper.setCategory(category);
			ControlCenterRouter.route(category, view, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate took the not-initialised branch.
		if (mHelper != null) {
			mHelper.destory();
			mHelper = null;
		}
		// Clears the router's shared reference only if this instance set it last; onResume sets it
		// again when an instance comes back to the front.
		if (sActiveControlCenter == mControlCenter) {
			sActiveControlCenter = null;
			ControlCenterRouter.setControlCenter((ControlCenter) null);
		}
		mControlCenter = null;
		// Runs after the helper and control center are released, so pending login or pay results
		// are reported after the panel is torn down.
		notifyProcess();
		if (PlatformConfig.backgroundListener != null) {
			PlatformConfig.backgroundListener.onPlatformBackground();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The session is restored before the platform is re-initialised. If no current user comes
		// back, the activity finishes instead of showing a restored panel.
		SessionManager.getInstance().restore(savedInstanceState);
		reInitSys(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
		if (SessionManager.getInstance().getCurrentUser() == null) {
			this.finish();
		}
	}
	
	/**
	 * Re-initialises the platform with app id 0 and this activity as context; the bundle parameter
	 * is not read.
	 */
	private void reInitSys(Bundle savedInstanceState) {
    	NdAppInfo appInfo = new NdAppInfo();
    	appInfo.setCtx(this);
    	NdCommplatform.getInstance().initial(0, appInfo);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Session state goes into the same bundle that onRestoreInstanceState later hands to
		// SessionManager.restore.
		SessionManager.getInstance().save(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach only the content currently shown; they are dropped when there is no
		// control center or no current content.
		if (mControlCenter != null) {
			NdFrameInnerContent content = mControlCenter.getCurrentContent();
			if (content != null) {
				content.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current content gets the first chance at each key, and if it consumes the key
		// nothing else runs. Otherwise Back is passed to the router and reported as handled, and
		// every other key gets the default Activity handling.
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
	 * Each pending process is read, cleared and only then reported, so a later call finds nothing
	 * pending and does not report it again. A finished login also clears entry 3.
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
	 * PlatformConfig.orientation 0 gives portrait, 1 gives landscape, and any other value, for
	 * example 2 or -1, follows the sensor.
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

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this instance again each time it comes to the front, taking the router slot
		// back from another instance that may have set it. The logged-in flag is pushed to the
		// router only when true; false leaves the router's flag as it was.
		ControlCenterRouter.setControlCenter(mControlCenter);
		sActiveControlCenter = mControlCenter;
		boolean isLogined = SessionManager.getInstance().isLoggedIn();
		if(isLogined) {
			ControlCenterRouter.setLoggedIn(isLogined);
		}
	}
	
	
}
