/*
 * Holds one policy mapping as two strings, the issuer domain policy id and the subject domain
 * policy, both null until their setters are called.
 */
package ccit.security.bssp.bean;

public class PolicyMapping {

	private String issuerDomainPolicyId;

	private String subjectDomainPolicy;

	public String getIssuerDomainPolicyId() {
		return issuerDomainPolicyId;
	}

	public void setIssuerDomainPolicyId(String issuerDomainPolicyId) {
		this.issuerDomainPolicyId = issuerDomainPolicyId;
	}

	public String getSubjectDomainPolicy() {
		return subjectDomainPolicy;
	}

	public void setSubjectDomainPolicy(String subjectDomainPolicy) {
		this.subjectDomainPolicy = subjectDomainPolicy;
	}
}
