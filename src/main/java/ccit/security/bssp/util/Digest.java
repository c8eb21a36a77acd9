package ccit.security.bssp.util;

import java.security.MessageDigest;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Digest计算工具</br>
 * MD2,MD5,SHA-1
 * 
 */
public class Digest {

	// ADD BC PROVIDER
	static {
		// Registers BouncyCastle when the class loads. digestGeneral asks for the BC provider by
		// name, so this must run before any digest.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * 对src进行哈希运算</br>
	 * Algorithm: MD2, MD5 or SHA-1
	 * 
	 * @param src
	 *            待运算的数据(byte[])
	 * @param algorithm
	 *            运算的算法
	 * @return 运算结果
	 */
	public static byte[] digest(byte[] src, int algorithm) {
		// Selects by 1 for MD2, 2 for MD5 and 3 for SHA-1. Any other value returns null.
		return (algorithm == 1) ? Digest.digestWithMD2(src)
				: (algorithm == 2) ? Digest.digestWithMD5(src)
						: (algorithm == 3) ? Digest.digestWithSHA1(src) : null;
	}

	/**
	 * 对src进行SHA-1哈希运算</br>
	 * 
	 * @param src
	 *            待运算的数据(byte[])
	 * @return 运算结果
	 */
	public static byte[] digestWithSHA1(byte[] src) {
		return Digest.digestGeneral("SHA-1", src);
	}

	/**
	 * 
	 * 对src进行SHA-1哈希运算</br>
	 * 
	 * @param src
	 *            待运算的数据(Sting)
	 * @return 运算结果
	 */
	public static byte[] digestWithSHA1(String src) {
		// getBytes() uses the platform default charset, so the same string can hash differently on
		// systems with different defaults.
		return Digest.digestGeneral("SHA-1", src.getBytes());
	}

	/**
	 * 对src进行MD2哈希运算</br>
	 * 
	 * @param src
	 *            待运算的数据(byte[])
	 * @return 运算结果
	 */
	public static byte[] digestWithMD2(byte[] src) {
		return Digest.digestGeneral("MD2", src);
	}

	/**
	 * 
	 * 对src进行MD2哈希运算</br>
	 * 
	 * @param src
	 *            待运算的数据(String)
	 * @return 运算结果
	 */
	public static byte[] digestWithMD2(String src) {
		return Digest.digestGeneral("MD2", src.getBytes());
	}

	/**
	 * 对src进行MD5哈希运算</br>
	 * 
	 * @param src
	 *            待运算的数据(byte[])
	 * @return 运算结果
	 */
	public static byte[] digestWithMD5(byte[] src) {
		return Digest.digestGeneral("MD5", src);
	}

	/**
	 * 
	 * 对src进行MD5哈希运算</br>
	 * 
	 * @param src
	 *            待运算的数据(String)
	 * @return 运算结果
	 */
	public static byte[] digestWithMD5(String src) {
		return Digest.digestGeneral("MD5", src.getBytes());
	}

	private static byte[] digestGeneral(String algorithm, byte[] src) {
		MessageDigest digest;
		byte[] hash;
		// Stays null on any exception, including a null src or a missing provider, so callers see
		// null instead of an error.
		byte[] nothing = (byte[]) null;
		try {
			digest = MessageDigest.getInstance(algorithm, "BC");
			hash = digest.digest(src);
			nothing = hash;
		} catch (Exception e) {
			// on any failure the result stays null
		}
		return nothing;
	}

}
