/*
 * Mutable holder for a private key usage window as two timestamps, both null until set; the
 * setters check neither order nor null.
 */
package ccit.security.bssp.bean;

import java.sql.Timestamp;

public class PrivateKeyUsagePeriodInfo {
	private Timestamp notAfter = null;
	private Timestamp notBefore = null;

	public Timestamp getNotAfter() {
		return notAfter;
	}

	public void setNotAfter(Timestamp notAfter) {
		this.notAfter = notAfter;
	}

	public Timestamp getNotBefore() {
		return notBefore;
	}

	public void setNotBefore(Timestamp notBefore) {
		this.notBefore = notBefore;
	}
}
