/*
 * Delegates to android.util.Base64, passing the flags through unchanged.
 */
package com.torvira.comm;

/**
 * Base64编码, 由android.util.Base64完成
 */
public class Base64 {

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
