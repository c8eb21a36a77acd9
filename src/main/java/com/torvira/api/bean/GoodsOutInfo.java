package com.torvira.api.bean;

/**
 * Pairs a string outid with an int payType on BaseModel. Both are stored as given, with no
 * validation.
 */
public class GoodsOutInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String outid;
	private int payType;

	public String getOutid() {
		return outid;
	}

	public int getPayType() {
		return payType;
	}

	public void setOutid(String outid) {
		this.outid = outid;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

}
