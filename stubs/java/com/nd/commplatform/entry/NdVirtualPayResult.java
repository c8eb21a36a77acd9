package com.nd.commplatform.entry;

/**
 * Stand-in for the 91 platform SDK's NdVirtualPayResult (outside code that can't be had): the
 * answer to a pay request.
 */
public class NdVirtualPayResult {

	private boolean canBuy;
	private int errorCode;
	private String orderSerial;
	private String errDesc;

	public boolean isCanBuy() {
		return canBuy;
	}

	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setOrderSerial(String orderSerial) {
		this.orderSerial = orderSerial;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}
}
