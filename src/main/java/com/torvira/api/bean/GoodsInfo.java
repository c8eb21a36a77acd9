/*
 * Holds one purchasable offer: ids, display text, two price strings, a payment type and two raw
 * lists with separately stored counts. The one method with logic, getTypeStr, turns the numeric
 * type into a Chinese label. It uses the same 1-to-3 codes that Goods.Type declares. The other
 * members are plain accessors that store and return values unchanged.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

public class GoodsInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private int goodsId;
	private String name;
	private String synopsis;
	private int type;
	/**
	 * Prices are kept as strings, with no parsing or format check. usprice is a second,
	 * independent price string.
	 */
	private String price;
	private String usprice;
	private String subject;
	private String body;
	private int systemCode;
	private String appleID;
	/**
	 * Defaults to false and is changed only through setSelect. No other field here depends on it.
	 */
	private boolean select;
	/**
	 * Count fields are stored as given and are not derived from orderList or outlist, so they can
	 * differ from those lists' sizes.
	 */
	private int orderlist_count;
	/**
	 * Raw ArrayList that stays null until setOrderList runs. The getter returns this same list,
	 * not a copy.
	 */
	private ArrayList orderList;
	private int outidlist_count;
	private ArrayList outlist;

	public String getAppleID() {
		return appleID;
	}

	public String getBody() {
		return body;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getName() {
		return name;
	}
	
	public ArrayList getOrderList() {
		return orderList;
	}

	public int getOrderlist_count() {
		return orderlist_count;
	}

	public int getOutidlist_count() {
		return outidlist_count;
	}

	public ArrayList getOutlist() {
		return outlist;
	}

	public String getPrice() {
		return price;
	}

	public String getSubject() {
		return subject;
	}

	public String getSynopsis() {
		return synopsis;
	}


	public int getSystemCode() {
		return systemCode;
	}

	public int getType() {
		return type;
	}

	/**
	 * Checks type against three codes: 1 gives 单次, 2 gives 包月, 3 gives 买断, matching Goods.Type
	 * SINGLE, MONTHLY_PAYMENT and BUY_OUT. Any other value falls through and returns the empty
	 * string, never null. That includes the default 0, so an unset type shows as "".
	 */
	public String getTypeStr() {
		
		String typeStr = "";
		
		if (type == 1) {
			typeStr = "单次";
		} else if (type == 2) {
			typeStr = "包月";
		} else if (type == 3) {
			typeStr = "买断";
		}
		
		return typeStr;
	}

	public String getUsprice() {
		return usprice;
	}

	public boolean isSelect() {
		return select;
	}

	public void setAppleID(String appleID) {
		this.appleID = appleID;
	}
	
	public void setBody(String body) {
		this.body = body;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setOrderList(ArrayList orderList) {
		this.orderList = orderList;
	}

	public void setOrderlist_count(int orderlist_count) {
		this.orderlist_count = orderlist_count;
	}

	public void setOutidlist_count(int outidlist_count) {
		this.outidlist_count = outidlist_count;
	}

	public void setOutlist(ArrayList outlist) {
		this.outlist = outlist;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public void setSystemCode(int systemCode) {
		this.systemCode = systemCode;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUsprice(String usprice) {
		this.usprice = usprice;
	}

}
