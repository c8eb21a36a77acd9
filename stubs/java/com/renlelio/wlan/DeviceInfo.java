package com.renlelio.wlan;

/**
 * Stands in for the MM client SDK's DeviceInfo (not shipped): what MMClientSDK.initialMMSDK hands to
 * the native library through ClientSDK.transmitInfoNative.
 */
public final class DeviceInfo {
	public String imsi;
	public String imei;
	/** where the native library keeps the device certificate */
	public String dataDir;
}
