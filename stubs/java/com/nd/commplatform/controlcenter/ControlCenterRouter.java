package com.nd.commplatform.controlcenter;

import android.content.Intent;

import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.core.PlatformConfig;
import com.nd.commplatform.page.PageParams;

/**
 * Stand-in for the 91 platform SDK's ControlCenterRouter (outside code that can't be had), also
 * reached as control, navigation and page.ControlCenterRouter: one static router over the
 * ControlCenter of the platform activity in front, with the params (an Intent) that a page leaves
 * for the next one.
 */
public class ControlCenterRouter {

	private static ControlCenter sCenter;
	private static final Intent sParams = new Intent();
	private static boolean sLoggedIn;

	protected ControlCenterRouter() {
	}

	public static void setControlCenter(ControlCenter center) {
		sCenter = center;
	}

	public static void setLoggedIn(boolean loggedIn) {
		sLoggedIn = loggedIn;
	}

	/** Shows page view, or the first page of category when view is -1. */
	public static void route(int category, int view, Object extra) {
		if (sCenter != null) {
			sCenter.route(category, view);
		}
	}

	public static void navigate(int page, boolean keepCurrent, Object extra) {
		if (sCenter != null) {
			sCenter.show(page, keepCurrent);
		}
	}

	public static void navigate(int page, Object extra) {
		navigate(page, true, extra);
	}

	public static void openPage(int page, Object extra) {
		navigate(page, true, extra);
	}

	public static void navigate(PageParams params) {
		sParams.putExtras(params.getExtras());
	}

	public static void pushPageParams(PageParams params) {
		navigate(params);
	}

	public static Intent getParams() {
		return sParams;
	}

	public static Intent getIntent() {
		return sParams;
	}

	public static void handleBack(Object extra) {
		if (sCenter != null) {
			sCenter.back();
		}
	}

	public static void goBack() {
		handleBack(null);
	}

	/** After a login, the main page; the main page has no logged-in content here, so the panel closes. */
	public static void returnToMain(boolean loggedIn) {
		if (sCenter != null) {
			sCenter.route(0, -1);
		}
	}

	public static void openLogin(NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (sCenter != null) {
			sCenter.showLoginDialog(listener);
		}
	}

	public static boolean isPortrait() {
		return sCenter != null ? sCenter.isPortrait() : PlatformConfig.orientation != 1;
	}

	/** Closes the platform activity in front. */
	public static void finish() {
		if (sCenter != null) {
			sCenter.finish();
		}
	}
}
