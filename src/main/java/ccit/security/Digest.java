/*
 * Computes MD2, MD5 or SHA-1 hashes through the BouncyCastle provider, which the static block
 * registers when the class loads so that the "BC" lookup succeeds; each hashing path goes through
 * digestGeneral, and failures come back as null rather than as exceptions.
 */
package ccit.security;

import java.security.MessageDigest;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Digest {


	public static byte[] digest(byte[] src,int mode) {
		// Mode 1 selects MD2, 2 selects MD5 and 3 selects SHA-1; any other mode returns null
		// without hashing.
		if (mode == 1) {
			return digestGeneral("MD2", src);
		}
		if (mode == 2) {
			return digestGeneral("MD5", src);
		}
		if (mode == 3) {
			return digestGeneral("SHA-1", src);
		}
		return null;
	}
	
	public static byte[] digestWithSHA1(byte[] src) {
		return digestGeneral("SHA-1", src);
	}

	
	public static byte[] digestWithSHA1(String src) {
		return digestGeneral("SHA-1", src.getBytes());
	}

	public static byte[] digestWithMD2(byte[] src) {
		return digestGeneral("MD2", src);
	}

	
	public static byte[] digestWithMD2(String src) {
		return digestGeneral("MD2", src.getBytes());
	}

	public static byte[] digestWithMD5(byte[] src) {
		return digestGeneral("MD5", src);
	}

	
	public static byte[] digestWithMD5(String src) {
		return digestGeneral("MD5", src.getBytes());
	}

	
	private static byte[] digestGeneral(String alg, byte[] src) {
		try {
			MessageDigest md;
			md = MessageDigest.getInstance(alg,"BC");
			byte[] digested = md.digest(src);
			return digested;
		} catch (Exception e) {
			byte[] digested = (byte[]) null;
			return digested;
		}
	}

	static {
		Security.addProvider(new BouncyCastleProvider());
	}
}
