/*
 * Provides byte-level helpers: one checks that data is Base64/PEM text and strips its whitespace,
 * and two move a whole byte array from or to disk. A failed read prints the stack trace and
 * returns null, while a failed write prints it and rethrows it as an unchecked exception.
 */
package ccit.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MiscTools {
	/**
	 * Strips spaces and line breaks from Base64/PEM text; returns null if
	 * the data contains any other character.
	 */
	public static byte[] checkPEM(byte[] src) {
		String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n";
		int i;
		for (i = 0; i < src.length; i++) {
			// Bytes are widened to int, so any negative (non-ASCII) byte never matches and the
			// whole input is rejected.
			if (charset.indexOf(src[i]) == -1)
				return null;
		}
		StringBuffer sb = new StringBuffer(src.length);
		String xx = new String(src);
		for (i = 0; i < xx.length(); i++) {
			if (xx.charAt(i) != ' ' && xx.charAt(i) != '\r'
					&& xx.charAt(i) != '\n')
				sb.append(xx.charAt(i));
		}
		return sb.toString().getBytes();
	}

	public static byte[] readfile(String fileName) {
		File f = new File(fileName);
		// The buffer is sized from the file length up front and filled by a single read call.
		byte[] buffer = new byte[(int) f.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			in.read(buffer);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			buffer = (byte[]) null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return buffer;
	}

	public static void writefile(String fileName, byte[] data) {
		File f = new File(fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}
}
