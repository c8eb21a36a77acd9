/*
 * Stand-in for the caldavel "Winks" call-show SDK's MiniCompanyBg (outside code that can't be had):
 * the background image of the current call's company card, from the SDK's local store (WinksEngine).
 */
package com.caldavel.android.corp.message;

import com.caldavel.android.corp.services.WinksEngine;
import com.caldavel.android.corp.telephony.CallUtil;

public class MiniCompanyBg {

	/** path of the background image file of the current number's card; empty when it has none */
	public static String getCurrentBgImage() {
		return WinksEngine.getInstance().getBgImage(CallUtil.getCurrentPhoneNumber());
	}
}
