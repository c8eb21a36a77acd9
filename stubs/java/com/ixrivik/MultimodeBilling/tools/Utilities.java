/*
 * Stand-in for the WoStore billing SDK's tools.Utilities (outside code that can't be had), with the
 * one member that ZInputDialog calls: the MD5 of the password, as 32 lower-case hex digits.
 */
package com.ixrivik.MultimodeBilling.tools;

import java.security.MessageDigest;

public class Utilities {

	public static String MD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
