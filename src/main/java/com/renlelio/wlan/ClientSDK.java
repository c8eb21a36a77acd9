/*
 * Declares JNI entry points whose bodies live in the native library mmsdkjni, which the static
 * block loads when the class is first initialized. If loading fails, the class cannot be
 * initialized and none of these methods can be called.
 */
package com.renlelio.wlan;

public final class ClientSDK {

	// 本地方法库
	// JNI 接口
	protected native int genPKIKeyNative() throws ClientSDKException;
	protected native String getPubKey() throws ClientSDKException;
	protected native int getCertStateNative() throws ClientSDKException;
	protected native int saveSecCertNative(String strCert, String passWord) throws ClientSDKException;
	protected native int checkSecCertNative() throws ClientSDKException;
	protected native int transmitInfoNative(DeviceInfo deviceInfo) throws ClientSDKException; 
	
	/**
	 * Unlike the int-returning group above, these methods return their results as strings.
	 */
	protected native String genSIDNative() throws ClientSDKException;
	protected native String genTempPKIKeyNative() throws ClientSDKException;
	protected native String getMD5DigestNative(String tempPubkey) throws ClientSDKException;
	protected native String SIDSignNative(String sid, String signKey, String password) throws ClientSDKException;
	static {
		// 加载动态库
		System.loadLibrary("mmsdkjni");
	}
}
