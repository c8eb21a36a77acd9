/*
 * Shows a bare error page with no title or bottom bar: a fixed error tip, a back button and a
 * retry button that is kept invisible, with the extra error area removed. Back, from either the
 * button or the hardware key, closes DisplayMode when it is active and otherwise steps back
 * through ControlCenterRouter; retry opens a page through the router.
 */
package com.nd.commplatform.view.buy;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.commplatform.res.ResourceIds.DrawableIds;
import com.nd.commplatform.res.ResourceIds.LayoutIds;
import com.nd.commplatform.res.ResourceIds.StringIds;
import com.nd.commplatform.res.ResourceIds.ViewIds;
import com.nd.commplatform.page.ControlCenterRouter;
import com.nd.commplatform.page.DisplayMode;
import com.nd.commplatform.widget.NdFrameInnerContent;

public class ErrorPageContent extends NdFrameInnerContent {

	protected View backButton;
	protected View retryButton;

	public ErrorPageContent(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = false;
		mLeftBtnEnable = false;
		mTitle = null;
		mRightBtnEnable = false;
		mRightBtnTxt = null;
		mRightAction = null;
		mIsBottomBarEnable = false;
		mIsContentScroll = false;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return (ViewGroup) inflater.inflate(LayoutIds.errorContent, null);
	}

	@Override
	protected void initView(View rootView) {
		String errTip = getContext().getString(
				StringIds.errorTip);
		((TextView) rootView.findViewById(ViewIds.errorTip))
				.setText(errTip);

		backButton = rootView
				.findViewById(ViewIds.backButton);
		backButton
				.setBackgroundResource(DrawableIds.backButtonBackground);
		((Button) backButton).setText(StringIds.back);
		backButton.setOnClickListener(new BackClickListener());

		retryButton = rootView.findViewById(ViewIds.retryButton);
		((Button) retryButton).setText(StringIds.retry);
		retryButton.setOnClickListener(new ReloadClickListener());
		// INVISIBLE rather than GONE keeps the button's space in the layout, while the button can
		// be neither seen nor tapped.
		retryButton.setVisibility(View.INVISIBLE);

		rootView.findViewById(ViewIds.errorExtra).setVisibility(
				View.GONE);
	}

	/**
	 * Nothing to load; all content is set in initView.
	 */
	@Override
	protected void _initContent(boolean isOnCreate, int orientation) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default back handling never runs; other
		// keys go to the superclass.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (DisplayMode.isActive()) {
				DisplayMode.close();
			} else {
				ControlCenterRouter.goBack();
			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same rule as the hardware back key in onKeyDown.
			if (DisplayMode.isActive()) {
				DisplayMode.close();
			} else {
				ControlCenterRouter.goBack();
			}
		}
	}

	private class ReloadClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ControlCenterRouter.openPage(
					1107, null);
		}
	}

}
