/*
 * Carries the parts of an authority key identifier as strings: the key identifier, the issuer
 * names as an array and the serial number. Fields start null, and setters store the given
 * references directly, so a passed array stays shared.
 */
package ccit.security.bssp.bean;

public class AuthorityKeyIdentifierInfo
{

	private String keyIdentifier=null;

	private String[] authorityCertIssuer=null;

	private String authorityCertSerialNumber=null;

	public String[] getAuthorityCertIssuer() {
		return authorityCertIssuer;
	}

	public void setAuthorityCertIssuer(String[] authorityCertIssuer) {
		this.authorityCertIssuer = authorityCertIssuer;
	}

	public String getAuthorityCertSerialNumber() {
		return authorityCertSerialNumber;
	}

	public void setAuthorityCertSerialNumber(String authorityCertSerialNumber) {
		this.authorityCertSerialNumber = authorityCertSerialNumber;
	}

	public String getKeyIdentifier() {
		return keyIdentifier;
	}

	public void setKeyIdentifier(String keyIdentifier) {
		this.keyIdentifier = keyIdentifier;
	}
}
