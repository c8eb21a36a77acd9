package com.zentezo.vending.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library libencrypt (Encrypt.decrypt, Encrypt.encryptPassword) under
 * Robolectric, the app's host: AES/ECB/PKCS5Padding under the MD5 of the key text, which the
 * vending stand-in (stubs/server/standin/vending) uses for licences and reads pay passwords with.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(Encrypt.class)
public class ShadowEncrypt {

	/** null when the data was not encrypted under this key */
	@Implementation
	protected static byte[] decrypt(byte[] encryptedLicense, String key) {
		try {
			return cipher(Cipher.DECRYPT_MODE, key).doFinal(encryptedLicense);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	/** Base64 text of the encrypted password */
	@Implementation
	protected static String encryptPassword(String password, String key) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(password.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "AES"));
		return cipher;
	}
}
