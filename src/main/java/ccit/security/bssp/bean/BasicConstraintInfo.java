/*
 * Holds basic constraints values: a CA flag that is false until set and a path length limit that
 * is null until set.
 */
package ccit.security.bssp.bean;

import java.math.BigInteger;

public class BasicConstraintInfo
{

	private boolean cA = false; 
	private BigInteger pathLenConstraint;
	
	public boolean isCA(){
		return cA;
	}
	public void setCA(boolean ca) {
		this.cA = ca;
	}
	
	public BigInteger getPathLenConstraint() {
		return pathLenConstraint;
	}
	
	public void setPathLenConstraint(BigInteger pathLenConstraint) {
		this.pathLenConstraint = pathLenConstraint;
	}
	
}
