package com.nd.commplatform.util;

import com.nd.commplatform.entry.NdVirtualPayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 91 platform SDK's PaymentReporter (outside code that can't be had), also reached
 * as core.PaymentReporter: keeps the pending result of each process type (1 login, 2 pay) until
 * the platform activity that closes hands it to NdMiscCallbackListener.
 */
public class PaymentReporter {

	private static Map<Integer, Integer> sPending;
	private static NdVirtualPayResult sPayResult;

	protected PaymentReporter() {
	}

	public static synchronized void init() {
		if (sPending == null) {
			sPending = new HashMap<Integer, Integer>();
		}
	}

	public static synchronized void report(int type, int code) {
		init();
		sPending.put(type, code);
	}

	public static void notifyPayResult(int type, int code) {
		report(type, code);
	}

	public static synchronized void reportResult(NdVirtualPayResult result) {
		sPayResult = result;
	}

	public static void setPayResult(NdVirtualPayResult result) {
		reportResult(result);
	}

	public static synchronized boolean hasPending(int type) {
		init();
		return sPending.containsKey(type);
	}

	public static synchronized int peekResult(int type) {
		init();
		Integer code = sPending.get(type);
		return code == null ? 0 : code;
	}

	public static synchronized void clear(int type) {
		init();
		sPending.remove(type);
		if (type == 2) {
			sPayResult = null;
		}
	}
}
