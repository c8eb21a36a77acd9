package ccit.security.bssp.ex;

/**
 * Stands in for the crypto library's CCITSecurityException (not shipped): a CrypException under that
 * name, with the two constructors that the util classes call.
 */
public class CCITSecurityException extends CrypException {

	public CCITSecurityException(String msg) {
		super(msg, null);
	}

	public CCITSecurityException(String msg, Exception ex) {
		super(msg, ex);
	}
}
