/*
 * Stand-in for the WoStore billing SDK's beans.GetMessageRsp (outside code that can't be had): the
 * server's XML reply <GetMessageRsp><HRet/><status/><balance/></GetMessageRsp>. XMLUtil fills the
 * public fields named like the child tags through their setters.
 */
package com.ixrivik.MultimodeBilling.beans;

public class GetMessageRsp {

	public String HRet;
	public String status;
	public String balance;

	public String getHRet() {
		return HRet;
	}

	public void setHRet(String HRet) {
		this.HRet = HRet;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
