/*
 * Carries a price string, a second usprice string and an int type on top of BaseModel. Prices are
 * not parsed, and type is not checked against any code set.
 */
package com.torvira.api.bean;

public class GoodsOrderInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String price;
	private String usprice;
	private int type;
	
	public String getPrice() {
		return price;
	}
	public int getType() {
		return type;
	}
	public String getUsprice() {
		return usprice;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUsprice(String usprice) {
		this.usprice = usprice;
	}
	
	
	
}
