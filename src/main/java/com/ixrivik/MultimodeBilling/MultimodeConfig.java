/*
 * Static, process-wide configuration for the billing flow: integer status codes, a code-to-message
 * map filled by initMessage, the service URL, and getter/setter pairs for billing identifiers, the
 * save flag, hmac and key. Every caller in the process shares these values, so the last setter
 * call wins.
 */
package com.ixrivik.MultimodeBilling;

import java.util.HashMap;

public class MultimodeConfig {

	public static final int SUCCESS = 0;
	public static final int NO_CPID = 101;
	public static final int NO_APPID = 102;
	public static final int NO_FID = 103;
	public static final int NO_CONSUMECODE = 104;
	public static final int NO_IMSI = 105;

	public static final int ERROR_SOFT_APPIDMISS = 201;
	public static final int ERROR_SOFT_PERMISSION_PHONESTATE = 202;
	public static final int ERROR_SOFT_PERMISSION_INTENT = 203;
	public static final int ERROR_SOFT_PERMISSION_NETWORK_STATE = 204;
	public static final int ERROR_NET_TIMEOUT = 301;
	public static final int ERROR_NET_COPYRIGHT_DENIED = 302;
	public static final int INTERNET_FAIL = 303;
	public static final int FAIL = 999;
	/**
	 * Default address only; MutimodeBillingPulgin.init replaces it with the WoStoreURL manifest
	 * meta value.
	 */
	public static String URL = "http://203.0.113.82:9008/servicedata.do?";
	public static HashMap<Integer, String> map = new HashMap<Integer, String>();

	/**
	 * map is created at declaration, so the fallback text applies only if map is later set to
	 * null; a code with no entry, or any code before initMessage runs, yields null.
	 */
	public static String getErrorMsgByCode(Integer code) {
		return map != null ? map.get(code) : "未知错误";
	}

	/**
	 * Must run before message lookups return text; repeated calls put the same keys again, which
	 * leaves the map contents unchanged.
	 */
	public static void initMessage() {

		map.put(SUCCESS, "版权校验成功");
		map.put(NO_CPID, "请配置cpId");
		map.put(NO_APPID, "请配置AppId");
		map.put(NO_FID, "请配置fid");
		map.put(NO_CONSUMECODE, "计费点ID为空");
		map.put(NO_IMSI, "未获取到IMSI");

		map.put(ERROR_SOFT_APPIDMISS, "需要配置应用ID");
		map.put(ERROR_SOFT_PERMISSION_PHONESTATE,
				"需要配置android.permission.READ_PHONE_STATE权限");
		map.put(ERROR_SOFT_PERMISSION_INTENT,
				"需要配置android.permission.INTERNET权限");
		map.put(ERROR_SOFT_PERMISSION_NETWORK_STATE,
				"需要配置android.permission.ACCESS_NETWORK_STATE权限");
		map.put(ERROR_NET_TIMEOUT, "网络超时");
		map.put(ERROR_NET_COPYRIGHT_DENIED, "联网成功，但版权校验非法");
		map.put(FAIL, "服务端校验失败");
		map.put(INTERNET_FAIL, "网络异常,请检查网络");
	}


	public static boolean isNeedSave() {
		return isNeedSave;
	}

	public static void setNeedSave(boolean isNeedSave) {
		MultimodeConfig.isNeedSave = isNeedSave;
	}

	public static String getKey() {
		return key;
	}

	public static void setKey(String key) {
		MultimodeConfig.key = key;
	}

	public static String getCpId() {
		return cpId;
	}

	public static void setCpId(String cpId) {
		MultimodeConfig.cpId = cpId;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		MultimodeConfig.appId = appId;
	}

	public static String getConsumeCode() {
		return consumeCode;
	}

	public static void setConsumeCode(String consumeCode) {
		MultimodeConfig.consumeCode = consumeCode;
	}

	public static String getFid() {
		return fid;
	}

	public static void setFid(String fid) {
		MultimodeConfig.fid = fid;
	}

	public static String getImsi() {
		return imsi;
	}

	public static void setImsi(String imsi) {
		MultimodeConfig.imsi = imsi;
	}

	public static String getHmac() {
		return hmac;
	}

	public static void setHmac(String hmac) {
		MultimodeConfig.hmac = hmac;
	}

	/**
	 * Identifiers start as empty strings and isNeedSave starts false until init or a setter
	 * changes them.
	 */
	private static String cpId = "";
	private static String appId = "";
	private static String consumeCode = "";
	private static String fid = "";
	private static String imsi = "";
	private static boolean isNeedSave = false;
	private static String hmac = "";
	private static String key = "";
}
