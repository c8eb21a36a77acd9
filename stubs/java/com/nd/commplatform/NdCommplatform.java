package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.activity.SNSLoginActivity;
import com.nd.commplatform.controlcenter.ControlCenter;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.page.DisplayMode;
import com.nd.commplatform.util.PaymentReporter;

/**
 * Stand-in for the 91 platform SDK's NdCommplatform (outside code that can't be had): the host
 * app's entry. initial sets the app id that the platform activities require; login opens the login
 * page (SNSLoginActivity); pay opens the purchase page (SNSControlCenterActivity, page 1302) for the
 * goods, after a login when none is current. Their results come back through
 * NdMiscCallbackListener when the activity closes.
 */
public class NdCommplatform {

	private static NdCommplatform sInstance;

	private int mAppId;

	private NdCommplatform() {
	}

	public static synchronized NdCommplatform getInstance() {
		if (sInstance == null) {
			sInstance = new NdCommplatform();
		}
		return sInstance;
	}

	public int getAppId() {
		return mAppId;
	}

	/** An app id of 0, as the activities pass when they re-initialise, keeps the id already set. */
	public void initial(int appId, NdAppInfo appInfo) {
		if (appId > 0) {
			mAppId = appId;
		}
		SessionManager.getInstance().init(appInfo.getCtx());
	}

	public void login(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (SessionManager.getInstance().isLoggedIn()) {
			listener.finishLoginProcess(0);
			return;
		}
		NdMiscCallbackListener.setOnLoginProcessListener(listener);
		// Until the login page reports otherwise, the login process ends as closed (-1).
		PaymentReporter.report(1, -1);
		start(context, new Intent(context, SNSLoginActivity.class));
	}

	public void pay(final NdBuyInfo buyInfo, final Context context,
			final NdMiscCallbackListener.OnPayProcessListener listener) {
		if (!SessionManager.getInstance().isLoggedIn()) {
			login(context, new NdMiscCallbackListener.OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int rtnCode) {
					if (rtnCode == 0) {
						// once the closing login page has handed on its results, or it would take
						// the new pay process's pending result as its own
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								pay(buyInfo, context, listener);
							}
						});
					} else {
						listener.finishPayProcess(-1);
					}
				}
			});
			return;
		}
		NdMiscCallbackListener.setOnPayProcessListener(listener);
		DisplayMode.show(buyInfo);
		start(context, new Intent(context, SNSControlCenterActivity.class).putExtra("intent_view",
				ControlCenter.PAGE_PURCHASE));
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
