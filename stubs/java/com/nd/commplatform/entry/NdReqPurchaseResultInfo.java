package com.nd.commplatform.entry;

/**
 * Stand-in for the 91 platform SDK's NdReqPurchaseResultInfo (outside code that can't be had): the
 * answer to an order request.
 */
public class NdReqPurchaseResultInfo {

	private boolean canBuy;
	private String orderSerial;
	private String errDesc;

	public NdReqPurchaseResultInfo(boolean canBuy, String orderSerial, String errDesc) {
		this.canBuy = canBuy;
		this.orderSerial = orderSerial;
		this.errDesc = errDesc;
	}

	public boolean isCanBuy() {
		return canBuy;
	}

	public String getOrderSerial() {
		return orderSerial;
	}

	public String getErrDesc() {
		return errDesc;
	}
}
