/*
 * Loads the native library encrypt when the class is first used and exposes its native decrypt and
 * encryptPassword calls. md5Base64Decode Base64-decodes the output of MMClientSDK.md5Algorithm and
 * returns null on any exception.
 */
package com.zentezo.vending.util;

import com.renlelio.wlan.Base64;
import com.renlelio.wlan.MMClientSDK;

public class Encrypt {
	static {
		System.loadLibrary("encrypt");
	}
	
	public static native byte[] decrypt(byte[] encryptedLicense, String key);

	public static native String encryptPassword(String password, String key);
	
	// 以下为辅助函数
	
	public static synchronized byte[] md5Base64Decode(String str) {
		byte[] ret = null;
		try {
			ret = Base64.decode(MMClientSDK.md5Algorithm(str));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
