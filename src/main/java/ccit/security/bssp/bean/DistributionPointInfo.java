/*
 * Holds the fields of one CRL distribution point: the CRL issuer and full names as string arrays,
 * the name relative to the CRL issuer as raw bytes, and the reasons as a string. Every field is
 * null until its setter is called.
 */
package ccit.security.bssp.bean;

public class DistributionPointInfo
{

	private String[] cRLIssuer = null;
	
	private String[] fullName = null;
	
	private byte[] nameRelativeToCRLIssuer = null;
	
	private String reasons = null;
	
	public String[] getCRLIssuer() {
		return cRLIssuer;
	}
	
	public void setCRLIssuer(String[] issuer) {
		this.cRLIssuer = issuer;
	}
	
	public String[] getFullName() {
		return fullName;
	}
	
	public void setFullName(String[] fullName) {
		this.fullName = fullName;
	}
	
	public byte[] getNameRelativeToCRLIssuer() {
		return nameRelativeToCRLIssuer;
	}
	
	public void setNameRelativeToCRLIssuer(byte[] nameRelativeToCRLIssuer) {
		this.nameRelativeToCRLIssuer = nameRelativeToCRLIssuer;
	}
	
	public String getReasons() {
		return reasons;
	}
	
	public void setReasons(String reasons) {
		this.reasons = reasons;
	}
	
	
}
