package ccit.security.bssp.bean;

import ccit.security.bssp.ex.CCITSecurityException;
import ccit.security.bssp.util.ParseCertUtil;

/**
 * Stands in for the crypto library's certificate bean (ccit.security.bssp.bean.CERT_INFO, not
 * shipped): ParseCertUtil under that name. SignBase.verifyWithCert calls getPublicKey(), the DER
 * RSAPublicKey of a DER certificate; a certificate that does not parse throws.
 */
public class CERT_INFO extends ParseCertUtil {

	public CERT_INFO(byte[] cert) throws CCITSecurityException {
		super(cert);
	}
}
