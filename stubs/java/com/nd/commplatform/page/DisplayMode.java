package com.nd.commplatform.page;

import com.nd.commplatform.controlcenter.ControlCenterRouter;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.util.PaymentReporter;

/**
 * Stand-in for the 91 platform SDK's DisplayMode (outside code that can't be had), also reached as
 * navigation.DisplayMode: the purchase that the host app opened through NdCommplatform.pay. Its
 * goods are held here, and the result the pages set (0 paid, -2 failed or short, -3 went to
 * recharge; -1 until one is set) is the pay process result reported when the panel closes.
 */
public class DisplayMode {

	private static boolean sActive;
	private static NdBuyInfo sBuyInfo;

	protected DisplayMode() {
	}

	public static void show(NdBuyInfo buyInfo) {
		sActive = true;
		sBuyInfo = buyInfo;
		PaymentReporter.report(2, -1);
	}

	public static boolean isActive() {
		return sActive;
	}

	public static boolean isEmbedded() {
		return sActive;
	}

	public static NdBuyInfo getBuyInfo() {
		return sBuyInfo;
	}

	public static void setBuyInfo(NdBuyInfo buyInfo) {
		sBuyInfo = buyInfo;
	}

	public static void setResult(int code) {
		PaymentReporter.report(2, code);
	}

	public static void setResultCode(int code) {
		setResult(code);
	}

	public static void close() {
		sActive = false;
		sBuyInfo = null;
		ControlCenterRouter.finish();
	}
}
