/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns Base64 text, and
 * decryptDES reverses that. Both methods build the key from the key string's bytes in the platform
 * default charset and use the same fixed iv. Text encrypted here therefore decrypts only with the
 * same key string.
 */
package com.torvira.api.DesDecode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES
{
	  /**
	   * A shared eight-byte CBC initialisation vector used in both directions, one DES block long.
	   */
	  private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

	  public static String decryptDES(String decryptString,String decryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	  {
		// The Base64 text is decoded first, so malformed input fails in Base64.decode before the
		// cipher is touched.
		byte[] byteMi = Base64.decode(decryptString);
	    IvParameterSpec zeroIv = new IvParameterSpec(iv);
	    SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
	    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	    cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
	    byte[] decryptedData = cipher.doFinal(byteMi);

	    // The plaintext bytes become a String in the platform default charset, matching the
	    // getBytes() call in encryptDES.
	    return new String(decryptedData);
	  }

	  public static String encryptDES(String encryptString,String encryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	  {
	    IvParameterSpec zeroIv = new IvParameterSpec(iv);
	    SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
	    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	    cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
	    byte[] encryptedData = cipher.doFinal(encryptString.getBytes());

	    // The result can contain a space every 60 characters, which Base64.decode in decryptDES
	    // skips.
	    return Base64.encode(encryptedData);
	  }
}
