package ccit.security.bssp.common;

/**
 * 错误码常量集合
 */
public class ErrorConstant {

	/**
	 * Return Value - The return is succeed.
	 */
	public static final int CE_OK = 0;

	/**
	 * Return Value - The return is succeed message
	 */
	public static final String DE_CE_OK = "Succeed";

	/**
	 * Return Value - Return failed.
	 */
	public static final int CE_FAIL = -2147483647;

	/**
	 * Return Value - Return failed message.
	 */
	public static final String DE_CE_FAIL = "Operation Fail!";

	/**
	 * Return Value - Parameter mistake.
	 */
	public static final int CE_BAD_PARAMETER = -2147483644;

	/**
	 * Return Value - Parameter mistake message.
	 */
	public static final String DE_CE_BAD_PARAMETER = "Parameter Error";

	/**
	 * Return Value - Buffer overflow
	 */
	public static final int CE_BUFFER_TO_SMALL = -2147483646;

	/**
	 * Return Value - Buffer overflow mistake message.
	 */
	public static final String DE_CE_BUFFER_TO_SMALL = "Buffer too small";

	/**
	 * Return Value - Socket error.
	 */
	public static final int CE_SOCKET_ERROR = -2147483645;

	/**
	 * Return Value - Socket error message.
	 */
	public static final String DE_CE_SOCKET_ERROR = "Socket Error";

	/**
	 * Return Value - Does not support Modulus length.
	 */
	public static final int CE_MODULUS_UNSPPORT = -2147483642;

	/**
	 * Return Value - Does not support Modulus length message
	 */
	public static final String DE_CE_MODULUS_UNSPPORT = "Don't Support Your Modulus Length!";

	/**
	 * Return Value - Does not support algorithms
	 */
	public static final int CE_ALGRITHM_UNSPPORT = -2147483643;

	/**
	 * Return Value - Does not support algorithms message.
	 */
	public static final String DE_CE_ALGRITHM_UNSPPORT = "Don't Support Your Algorithms";

	/**
	 * Return Value - Decryption error.
	 */
	public static final int CE_DECRYPT_FAIL = -2147483640;

	/**
	 * Return Value - Decryption error message
	 */
	public static final String DE_CE_DECRYPT_FAIL = "Decrypt Fail";

	/**
	 * Return Value - Verify error.
	 */
	public static final int CE_VERIFY_FAIL = -2147483641;

	/**
	 * Return Value - Verify error message.
	 */
	public static final String DE_CE_VERIFY_FAIL = "Verify Fail";

	/**
	 * Return Value - Sign error.
	 */
	public static final int CE_SIGN_FAIL = -2147450878;

	/**
	 * Return Value - Sign error message.
	 */
	public static final String DE_CE_SIGN_FAIL = "Sign Fail!";

	/**
	 * Return Value - Digest error.
	 */
	public static final int CE_DIGEST_FAIL = -2147450877;

	/**
	 * Return Value - Certificate validate error.
	 */
	public static final int CE_CERTVERIFY_FAIL = -2147450875;

	/**
	 * Return Value - Random error.
	 */
	public static final int CE_GETRANDOM_FAIL = -2147450876;

	/**
	 * Return Value - Key resolution error.
	 */
	public static final int CE_KEYPARSE_FAIL = -2147450874;

	/**
	 * Return Value - Certification error.
	 */
	public static final int CE_CA_ERROR = -2147450879;

	/**
	 * Return Value - Certification error message.
	 */
	public static final String DE_CE_CA_ERROR = "Ca Error";

}
