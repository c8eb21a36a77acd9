/*
 * Holds the two policy constraint values, inhibitPolicyMapping and requireExplicitPolicy, as
 * BigInteger. Each stays null until its setter is called, so null marks a value that was never
 * set.
 */
package ccit.security.bssp.bean;

import java.math.BigInteger;

public class PolicyConstraintInfo
{

	private BigInteger inhibitPolicyMapping;

	private BigInteger requireExplicitPolicy;

	public BigInteger getInhibitPolicyMapping() {
		return inhibitPolicyMapping;
	}

	public void setInhibitPolicyMapping(BigInteger inhibitPolicyMapping) {
		this.inhibitPolicyMapping = inhibitPolicyMapping;
	}

	public BigInteger getRequireExplicitPolicy() {
		return requireExplicitPolicy;
	}

	public void setRequireExplicitPolicy(BigInteger requireExplicitPolicy) {
		this.requireExplicitPolicy = requireExplicitPolicy;
	}
}
