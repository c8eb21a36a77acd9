package com.caldavel.third.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.caldavel.android.corp.telephony.CallUtil;
import com.caldavel.android.corp.util.LOG;
import com.caldavel.android.corp.util.LocalConfig;

import java.util.Date;

/**
 * Receives the phone state. A ringing call, or an outgoing one going off the hook, whose number has a
 * company card starts CCShowService and has it display the card; idle closes it.
 */
public class CallReceiver extends BroadcastReceiver {

	private static String TAG = "CallReceiver";

	/** true from a card's display until CCShowService.closeCCShow */
	public static boolean ccShowActive = false;
	/** when the call went off the hook */
	public static Date callEstablishDate = null;
	/** seconds the last card was shown, set by CCShowService.closeCCShow */
	public static int ccshowDurationTime = 0;
	/** the card counts the call's duration: outgoing calls, which are already established when shown */
	public static boolean bCallDuration = false;

	private static Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		LOG.debug(TAG, "state: " + state + " number: " + number);

		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			CallUtil.callCurrentStatus = 3;
			bCallDuration = false;
			showCCShow(context, number);
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			callEstablishDate = new Date();
			if (CallUtil.callCurrentStatus == 3) {
				// an incoming call answered: its card closes, or keeps only the hang-up button
				CallUtil.callCurrentStatus = 2;
				if (CCShowService.instance != null) {
					CCShowService.instance.ccShowUIHandler.sendEmptyMessage(
							LocalConfig.getBoolean("autoCloseCallIn", true) ? 2 : 8);
				}
			} else {
				CallUtil.callCurrentStatus = 2;
				bCallDuration = true;
				showCCShow(context, number);
			}
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			CallUtil.callCurrentStatus = 0;
			callEstablishDate = null;
			closeCCShow(context);
		}
	}

	private void showCCShow(Context context, String number) {
		closeCCShow(context);
		CallUtil.setCurrentPhoneNumber(number);
		// CCShowService reads the card when it is created, and needs one
		if (CallUtil.getCurrentCompanyItem(number) == null) {
			LOG.debug(TAG, "no card for " + number);
			return;
		}
		ccShowActive = true;
		context.startService(new Intent(context, CCShowService.class));
		displayWhenCreated(50);
	}

	/** the service is created after startService returns: send it the display message once it is there */
	private static void displayWhenCreated(final int tries) {
		handler.postDelayed(new Runnable() {
			public void run() {
				if (CCShowService.instance != null) {
					CCShowService.instance.ccShowUIHandler.sendEmptyMessage(1);
				} else if (tries > 0) {
					displayWhenCreated(tries - 1);
				}
			}
		}, 100);
	}

	private void closeCCShow(Context context) {
		handler.removeCallbacksAndMessages(null);
		if (CCShowService.instance != null) {
			CCShowService.instance.ccShowUIHandler.sendEmptyMessage(2);
			context.stopService(new Intent(context, CCShowService.class));
			CCShowService.instance = null;
		}
	}
}
