package ccit.security.bssp.common;

/**
 * Algorithm and key type codes, grouped by family. Signatures use 257-259, DES and 3DES with RSA
 * use 513-514, RSA key kinds use 769-770, digests use 1025-1030, symmetric ciphers use 1281-1315
 * and HMAC uses 1537-1541. Only the two RSA padding codes sit below 256. No two codes here share a
 * value. Digest.digest selects by 1, 2 and 3 rather than by CA_MD2, CA_MD5 and CA_SHA1, so those
 * digest codes return null there.
 */
public class TypeConstant {

	/**
	 * RSA ENCRYPT - ECB_NoPadding
	 */
	public static final int CA_RSA_ECB_NoPadding = 2;

	/** 
	 * RSA ENCRYPT - ECB_PKCS1Padding
	 */
	public static final int CA_RSA_ECB_PKCS1Padding = 1;

	/**
	 * DES ENCRYPT - DES_ECB_PKCS5Padding
	 */
	public static final int CA_DES_ECB_PKCS5Padding = 1281;

	/**
	 * 3DES ENCRYPT - DES3_ECB_PKCS5Padding
	 */
	public static final int CA_3DES_ECB_PKCS5Padding = 1282;

	/**
	 * SDBI ENCRYPT - SDBI
	 */
	public static final int CA_SDBI = 1283;

	/**
	 * IDEA ENCRYPT - IDEA
	 */
	public static final int CA_IDEA = 1284;

	/**
	 * AES ENCRYPT - AES
	 */
	public static final int CA_AES = 1285;

	/**
	 * 3DES ENCRYPT - DES3_ECB_NoPadding
	 */
	public static final int CA_3DES_ECB_NoPadding = 1313;

	/**
	 * 3DES ENCRYPT - DES3_CBC_NoPadding
	 */
	public static final int CA_3DES_CBC_NoPadding = 1315;

	/**
	 * 3DES ENCRYPT - DES3_CBC_PKCS5Padding
	 */
	public static final int CA_3DES_CBC_PKCS5Padding = 1314;

	/**
	 * DES ENCRYPT - DES_ECB_NoPadding
	 */
	public static final int CA_DES_ECB_NoPadding = 1297;

	/**
	 * DES ENCRYPT - DES_CBC_PKCS5Padding
	 */
	public static final int CA_DES_CBC_PKCS5Padding = 1298;

	/**
	 * DES ENCRYPT - DES_CBC_NoPadding
	 */
	public static final int CA_DES_CBC_NoPadding = 1299;

	/**
	 * MD2 DIGEST
	 */
	public static final int CA_MD2 = 1025;

	/**
	 * MD5 DIGEST
	 */
	public static final int CA_MD5 = 1026;

	/**
	 * SHA1 DIGEST
	 */
	public static final int CA_SHA1 = 1027;

	/**
	 * SHA-256 DIGEST
	 */
	public static final int CA_SHA256 = 1028;

	/**
	 * SHA-384 DIGEST
	 */
	public static final int CA_SHA384 = 1029;

	/**
	 * SHA-512 DIGEST
	 */
	public static final int CA_SHA512 = 1030;

	/**
	 * MD2 with RSA Sign
	 */
	public static final int CA_MD2WITHRSA = 257;

	/**
	 * MD5 with RSA Sign
	 */
	public static final int CA_MD5WITHRSA = 258;

	/**
	 * SHA-1 with RSA Sign
	 */
	public static final int CA_SHA1WITHRSA = 259;

	/**
	 * 3DES with RSA
	 */
	public static final int CA_3DESWITHRSA = 514;

	/**
	 * DES with RSA
	 */
	public static final int CA_DESWITHRSA = 513;

	/**
	 * RSA 公钥
	 */
	public static final int CA_RSAPUBLICKEY = 769;

	/**
	 * RSA 私钥
	 */
	public static final int CA_RSAPRIVATEKEY = 770;

	/**
	 * HMAC MD5
	 */
	public static final int HMAC_MD5 = 1537;

	/**
	 * HMAC SHA1
	 */
	public static final int HMAC_SHA1 = 1538;

	/**
	 * HMAC SHA256
	 */
	public static final int HMAC_SHA256 = 1539;

	/**
	 * HMAC SHA384
	 */
	public static final int HMAC_SHA384 = 1540;

	/**
	 * HMAC SHA512
	 */
	public static final int HMAC_SHA512 = 1541;

}
