/*
 * Stand-in for the WoStore store's CryptUtil (outside code that can't be had), with the one member
 * that ZInputDialog calls: 3DES (DESede/ECB/PKCS5Padding) of the UTF-8 text under the key's UTF-8
 * bytes (cut or padded with zeros to 24), in Base64 without line breaks.
 */
package com.zte.appstore.common.tool.crypt;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtil {

	public static String encryptBy3DesAndBase64(String plain, String key) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede"));
			return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
