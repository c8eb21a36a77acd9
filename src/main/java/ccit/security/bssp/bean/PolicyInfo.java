/*
 * Pairs a certificate policy identifier string with its Bouncy Castle PolicyQualifierInfo array.
 * Both are null until set, and the setter keeps the caller's array reference.
 */
package ccit.security.bssp.bean;

import org.bouncycastle.asn1.x509.PolicyQualifierInfo;

public class PolicyInfo
{
	
	private String policyIdentifier;
	
	private PolicyQualifierInfo[] policyQualifiers;
	
	public String getPolicyIdentifier() {
		return policyIdentifier;
	}
	
	public void setPolicyIdentifier(String policyIdentifier) {
		this.policyIdentifier = policyIdentifier;
	}
	
	public PolicyQualifierInfo[] getPolicyQualifiers() {
		return policyQualifiers;
	}
	
	public void setPolicyQualifiers(PolicyQualifierInfo[] policyQualifiers) {
		this.policyQualifiers = policyQualifiers;
		
	}
		


}
