/*
 * Checked exception whose constructors both require an int error code. The one-argument form calls
 * no message constructor, so getMessage returns null.
 */
package ccit.security.bssp.ex;

/**
 * 
 * 加密签名验证失败/密钥解析失败等错误提示
 * 
 */
public class CryptionException extends Exception {

	private static final long serialVersionUID = -6091452825878278015L;

	private int errorcode;

	public CryptionException(int errorcode) {
		this.errorcode = errorcode;
	}

	public CryptionException(int errorcode, String msg) {
		super(msg);
		this.errorcode = errorcode;
	}

	public int getErrorcode() {
		return errorcode;
	}
}
