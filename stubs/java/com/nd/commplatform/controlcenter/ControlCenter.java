package com.nd.commplatform.controlcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.commplatform.LoginProcessor;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.res.ResourceIds;
import com.nd.commplatform.ui.purchase.PurchaseConfirmContent;
import com.nd.commplatform.view.buy.BalanceNotEnoughContent;
import com.nd.commplatform.view.buy.ErrorPageContent;
import com.nd.commplatform.view.buy.ProductBuyContent;
import com.nd.commplatform.widget.NdFrameInnerContent;
import com.nd.commplatform.widget.NdFrameInnerContentWrapper;
import com.nd.commplatform.widget.NdLoginDirectorView;
import com.nd.commplatform.widget.NdPlatformPanelHelper;
import com.torvira.jinsha1.R;

import java.util.Stack;

/**
 * Stand-in for the 91 platform SDK's ControlCenter (outside code that can't be had): builds the
 * pages of one platform activity by page id, keeps the ones left behind for back, and shows them
 * in the activity's panel. Of the platform's pages the tree holds the main page's logged-out page
 * (page 1), the purchase pages and the network error page; any other page is not present.
 */
public class ControlCenter {

	private static final String TAG = "NdControlCenter";

	public static final int PAGE_MAIN = 1;
	public static final int PAGE_NETWORK_ERROR = 1106;
	public static final int PAGE_RELOAD = 1107;
	public static final int PAGE_BALANCE_NOT_ENOUGH = 1301;
	public static final int PAGE_PURCHASE = 1302;
	public static final int PAGE_PAY_SUCCESS = 1303;
	public static final int PAGE_CUSTOM_NOT_ENOUGH = 1401;
	public static final int PAGE_PRODUCT_BUY = 1402;
	public static final int PAGE_PRODUCT_BUY_SUCCESS = 1403;
	public static final int PAGE_USER_DETAIL = 2001;

	private final Activity mActivity;
	private final NdPlatformPanelHelper mHelper;
	private final SparseIntArray mCategoryPages = new SparseIntArray();
	private final Stack<NdFrameInnerContent> mHistory = new Stack<NdFrameInnerContent>();
	private final Stack<Integer> mHistoryIds = new Stack<Integer>();
	private NdFrameInnerContent mCurrent;
	private int mCurrentId;

	public ControlCenter(Activity activity, NdPlatformPanelHelper helper) {
		mActivity = activity;
		mHelper = helper;
	}

	/** The first page of a category (NdFrameInnerContent.CATEGORY_*). */
	public void registerPage(int category, int page) {
		mCategoryPages.put(category, page);
	}

	public NdFrameInnerContent getCurrentContent() {
		return mCurrent;
	}

	public void onConfigChanged(Configuration newConfig) {
		if (mCurrent == null) {
			return;
		}
		mCurrent.setPortrait(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
		NdFrameInnerContent content = mCurrent.onConfigurationChanged(newConfig.orientation);
		if (content != mCurrent) {
			mCurrent = null;
			open(content, mCurrentId, false);
		}
	}

	void route(int category, int view) {
		if (view != -1) {
			show(view, false);
		} else {
			mHistory.clear();
			mHistoryIds.clear();
			show(mCategoryPages.get(category < 0 ? NdFrameInnerContent.CATEGORY_MAIN_PAGE : category), false);
		}
	}

	/**
	 * A pay success page ends the pay process, so the panel closes; a page the tree does not hold
	 * is refused with a message. Without a network the error page stands in, and its reload (1107)
	 * tries the page again.
	 */
	void show(int page, boolean keepCurrent) {
		if (page == PAGE_PAY_SUCCESS || page == PAGE_PRODUCT_BUY_SUCCESS) {
			finish();
			return;
		}
		if (page == PAGE_RELOAD) {
			page = mCurrentId;
			keepCurrent = false;
		}
		NdFrameInnerContent content = create(page);
		if (content == null) {
			Log.d(TAG, "page not present: " + page);
			Toast.makeText(mActivity, R.string.nd3_page_not_present, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isNetworkAvailable()) {
			content = new ErrorPageContent(mActivity);
		}
		content.ensureContent();
		if (content.getContent() == null) {
			// The main page has no logged-in content in the tree: a finished login closes the panel.
			finish();
			return;
		}
		open(content, page, keepCurrent);
	}

	private void open(NdFrameInnerContent content, int page, boolean keepCurrent) {
		if (mCurrent != null) {
			if (keepCurrent) {
				mCurrent.detach(NdFrameInnerContent.Invisible_Reason_SwitchToNext);
				mHistory.push(mCurrent);
				mHistoryIds.push(mCurrentId);
			} else {
				mCurrent.detach(NdFrameInnerContent.Invisible_Reason_Destory);
			}
		}
		mCurrent = content;
		mCurrentId = page;
		content.setHelper(mHelper);
		content.setPortrait(isPortrait());
		content.setOnUpdateContentOuterFrameListener(mHelper);
		content.layoutContent();
		mHelper.showContent(content);
		content.initContent(true, page);
	}

	void back() {
		if (mHistory.isEmpty()) {
			finish();
			return;
		}
		mCurrent.detach(NdFrameInnerContent.Invisible_Reason_Destory);
		int from = mCurrentId;
		mCurrent = mHistory.pop();
		mCurrentId = mHistoryIds.pop();
		mHelper.showContent(mCurrent);
		mCurrent.initContent(false, from);
	}

	private NdFrameInnerContent create(int page) {
		switch (page) {
		case PAGE_MAIN:
			NdFrameInnerContentWrapper main = new NdFrameInnerContentWrapper(mActivity);
			main.setNoLoginCreator(new NdFrameInnerContentWrapper.IContentCreator() {
				public boolean isExist() {
					return true;
				}

				public NdFrameInnerContent createContent() {
					return new NdLoginDirectorView(mActivity);
				}
			});
			main.setLoginCreator(new NdFrameInnerContentWrapper.IContentCreator() {
				public boolean isExist() {
					return false;
				}

				public NdFrameInnerContent createContent() {
					return null;
				}
			});
			return main;
		case PAGE_NETWORK_ERROR:
			return new ErrorPageContent(mActivity);
		case PAGE_BALANCE_NOT_ENOUGH:
		case PAGE_CUSTOM_NOT_ENOUGH:
			return new BalanceNotEnoughContent(mActivity);
		case PAGE_PURCHASE:
			return new PurchaseConfirmContent(mActivity);
		case PAGE_PRODUCT_BUY:
			return new ProductBuyContent(mActivity);
		default:
			return null;
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	boolean isPortrait() {
		return mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The account login page is not in the tree: a dialog asks for the account and password. */
	void showLoginDialog(final NdMiscCallbackListener.OnLoginProcessListener listener) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.nd3_account_login, null);
		final EditText account = (EditText) view.findViewById(R.id.nd3_account_login_account);
		final EditText password = (EditText) view.findViewById(R.id.nd3_account_login_password);
		new AlertDialog.Builder(mActivity).setTitle(ResourceIds.StringIds.loginText).setView(view)
				.setPositiveButton(ResourceIds.StringIds.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LoginProcessor.getInstance().login(mActivity, account.getText().toString(),
								password.getText().toString(), listener);
					}
				}).setNegativeButton(ResourceIds.StringIds.cancel, null).show();
	}

	void finish() {
		mActivity.finish();
	}
}
