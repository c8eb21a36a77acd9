package com.unionpay.upomp.bypay.other;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the UnionPay plugin's PIN encryption (outside code that can't be had): AES with a
 * key made from the two key strings (SHA-256, first 16 bytes), Base64 out.
 */
public class CryptoUtil
{
	public static String encrypt(String data, String key, String salt) throws Exception
	{
		byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest((key + salt).getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
