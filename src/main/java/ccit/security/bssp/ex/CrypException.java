/*
 * Checked exception with an int error code. Only the two-argument constructor sets the code, so
 * the other constructors leave getErrorcode at zero, the same value as ErrorConstant.CE_OK.
 */
package ccit.security.bssp.ex;

public class CrypException extends Exception {
	private static final long serialVersionUID = -6292847150375240416L;

	// 错误代码
	private int errorcode;

	public CrypException() {
	}

	public CrypException(int errorcode, String msg) {
		super(msg);
		this.errorcode = errorcode;
	}

	public CrypException(String msg, Exception ex) {
		super(msg, ex);
	}

	public int getErrorcode() {
		return errorcode;
	}
}
