package com.nd.commplatform.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.commplatform.controlcenter.ControlCenterRouter;
import com.torvira.jinsha1.R;

/**
 * Stand-in for the 91 platform SDK's NdPlatformPanelHelper (outside code that can't be had): the
 * platform activity's window, a title bar (back, title, the page's right button, a loading mark)
 * over the page in front, kept in step with the page's title-bar fields and load state.
 */
public class NdPlatformPanelHelper implements NdFrameInnerContent.OnUpdateContentOuterFrameListener {

	private View mWindow;
	private View mTitleBar;
	private Button mLeftButton;
	private TextView mTitle;
	private Button mRightButton;
	private View mProgress;
	private ViewGroup mContent;
	private NdFrameInnerContent mPage;
	private int mCategory = -1;

	public void init(Activity activity) {
		mWindow = LayoutInflater.from(activity).inflate(R.layout.nd3_frame, null);
		mTitleBar = mWindow.findViewById(R.id.nd3_title_bar_layout);
		mLeftButton = (Button) mWindow.findViewById(R.id.nd3_title_bar_button_left);
		mTitle = (TextView) mWindow.findViewById(R.id.nd3_title_bar_title);
		mRightButton = (Button) mWindow.findViewById(R.id.nd3_title_bar_button_right);
		mProgress = mWindow.findViewById(R.id.nd3_title_bar_progressbar);
		mContent = (ViewGroup) mWindow.findViewById(R.id.nd3_content);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ControlCenterRouter.handleBack(null);
			}
		});
	}

	public View getWindow() {
		return mWindow;
	}

	public void setCategory(int category) {
		mCategory = category;
	}

	public void destory() {
		mContent.removeAllViews();
		mPage = null;
	}

	/** Puts the page in front; a wrapper page shows the page it holds. */
	public void showContent(NdFrameInnerContent page) {
		View view = page.getContent();
		mPage = (NdFrameInnerContent) view;
		mContent.removeAllViews();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		onUpdateTitleBar();
	}

	@Override
	public void onUpdateTitleBar() {
		if (mPage == null) {
			return;
		}
		mTitleBar.setVisibility(mPage.mTitleBarEnable ? View.VISIBLE : View.GONE);
		mTitle.setText(mPage.mTitle);
		mLeftButton.setVisibility(mPage.mLeftBtnEnable ? View.VISIBLE : View.INVISIBLE);
		mRightButton.setVisibility(mPage.mRightBtnEnable ? View.VISIBLE : View.INVISIBLE);
		mRightButton.setText(mPage.mRightBtnTxt);
		mRightButton.setOnClickListener(mPage.mRightAction);
	}

	/** The platform's bottom bar leads to category pages that the tree does not hold. */
	@Override
	public void onUpdateBottomBar() {
	}

	@Override
	public void onLoad(boolean isLoading) {
		mProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}
}
