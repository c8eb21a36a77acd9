package com.renlelio.wlan;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.SocketTimeoutException;

import org.apache.http.HttpHost;

/**
 * Stands in for the MM client SDK's Java class (com.renlelio.wlan.MMClientSDK, not shipped). It
 * drives the natives that ClientSDK declares (libmmsdkjni, stood in for by ShadowClientSDK) and
 * applies for the device certificate with HTTPConnectionTool. Only the members that the vending
 * code calls.
 */
public final class MMClientSDK {

	private static final ClientSDK SDK = new ClientSDK();

	private static String imsi;
	/** the device certificate store's password: the IMEI */
	private static String password;

	/**
	 * Hands the device's IMSI, IMEI and data folder to the native library. The server is named
	 * again on each applySecCert, so serverDomain and securePort are not kept.
	 */
	public static void initialMMSDK(Context context, String serverDomain, String securePort) throws ClientSDKException {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceInfo info = new DeviceInfo();
		info.imsi = tm.getSubscriberId();
		info.imei = tm.getDeviceId();
		info.dataDir = context.getFilesDir().getPath();
		if (SDK.transmitInfoNative(info) != 0) {
			throw new ClientSDKException("device info refused");
		}
		imsi = info.imsi;
		password = info.imei;
	}

	/** true while a device certificate for the stored key is saved and in its validity */
	public static boolean checkSecCert() throws ClientSDKException {
		return SDK.checkSecCertNative() == 0;
	}

	public static String genSID() throws ClientSDKException {
		return SDK.genSIDNative();
	}

	/** makes the key pair that the next applySecCert asks a certificate for */
	public static boolean genPKIKey() throws ClientSDKException {
		return SDK.genPKIKeyNative() == 0;
	}

	/**
	 * Asks the server at host:port for a certificate of the key from genPKIKey and saves it.
	 * Returns 0 when saved, 3 on a timeout, else the server's result code (or 1 when the
	 * certificate is refused on saving).
	 */
	public static int applySecCert(String sid, String host, String port, String appId, String idMode, HttpHost proxy) throws Exception {
		HTTPConnectionTool tool = new HTTPConnectionTool();
		String request = tool.ConbinCertApply(sid, SDK.getPubKey(), imsi, appId, idMode);
		String response;
		try {
			response = new String(tool.doPost("http://" + host + ":" + port + "/abi", request.getBytes("UTF-8"), proxy, idMode), "UTF-8");
		} catch (SocketTimeoutException e) {
			return 3;
		}
		int result = Integer.parseInt(element(response, "result").trim());
		if (result != 0) {
			return result;
		}
		return SDK.saveSecCertNative(element(response, "cert"), password) == 0 ? 0 : 1;
	}

	/** the session id signed with the device key for signKey */
	public static String SIDSign(String sid, String signKey) throws ClientSDKException {
		return SDK.SIDSignNative(sid, signKey, password);
	}

	/** Base64 text of the MD5 digest of str */
	public static String md5Algorithm(String str) throws ClientSDKException {
		return SDK.getMD5DigestNative(str);
	}

	private static String element(String xml, String name) {
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		if (start < 0 || end < start) {
			throw new IllegalArgumentException("no " + name + " in " + xml);
		}
		return xml.substring(start + name.length() + 2, end);
	}
}
