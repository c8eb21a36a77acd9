/*
 * Base activity that keeps UiCommon informed of which activity is current, on create and again on
 * resume, and tells it when the activity is destroyed. UiCommon gets the first chance at the back
 * key. If UiCommon's exit flag is set, each activity that comes back to the front finishes itself
 * in turn.
 */
package com.torvira.artist.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

/**
 * 基础Activity封装
 * 
 */
public class ExActivity extends Activity {
	/** handler */
	public Handler iHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UiCommon.INSTANCE.setCurrActivity(this);
		// requestWindowFeature must run before any content view is set, so subclasses must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
	}

	@Override
	protected void onDestroy() {
		UiCommon.INSTANCE.doOnActivityDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true when UiCommon handles back stops the default back action.
			if (UiCommon.INSTANCE.processBackKey()) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		// Set first so that getCurrActivity below returns this activity.
		UiCommon.INSTANCE.setCurrActivity(this);
		// 如果设置了可以退出标记则退出activity
		if (UiCommon.INSTANCE.isCanExitApp()) {
			Activity currUI = UiCommon.INSTANCE.getCurrActivity();
			if ("RootActivity".equals(currUI.getClass().getSimpleName())) {
				currUI.finish();

			} else {
				currUI.finish();
			}
		}

		super.onResume();
	}
}
