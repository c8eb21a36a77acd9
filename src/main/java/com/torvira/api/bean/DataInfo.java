/*
 * Describes one purchasable item by id, name, picture path, state, type and purchase details,
 * stored as given through plain getters and setters. Two sets of integer constants, State and the
 * default flags, sit beside the fields. Nothing ties them to a field or checks that a field holds
 * one of them. Serializable, so every non-transient field takes part in serialization.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class DataInfo implements Serializable {

	private String boughtDate;// 铃声已经购买时间列表
	private int cid;
	/**
	 * Plain int, set with no check. NO_DEFAULT (0) and IS_DEFAULT (1) are declared at the end of
	 * this class, and 0 is also the value before any setter runs.
	 */
	private int def;
	private int goodsid;
	/**
	 * An int flag that accepts any value. Nothing here limits it to 0 or 1.
	 */
	private int isnew;
	private String name;
	private String orderId;
	private String picpath;
	private String spid;
	/**
	 * Holds any int. State below lists 1 to 5, so the default 0 matches none of those codes.
	 */
	private int state;
	private String synopsis;
	private int type;
	

	public String getBoughtDate() {
		return boughtDate;
	}
	
	public int getCid() {
		return cid;
	}

	public int getDef() {
		return def;
	}
	
	public int getGoodsid() {
		return goodsid;
	}

	public int getIsnew() {
		return isnew;
	}

	public String getName() {
		return name;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPicpath() {
		return picpath;
	}
	
	public String getSpid() {
		return spid;
	}

	public int getState() {
		return state;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public int getType() {
		return type;
	}


	public void setBoughtDate(String boughtDate) {
		this.boughtDate = boughtDate;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setDef(int def) {
		this.def = def;
	}
	
	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	

	public void setType(int type) {
		this.type = type;
	}


	/**
	 * Holds only compile-time constants, so code can read State.BUY without an enclosing DataInfo
	 * instance, even though the class is not static.
	 */
	public class State {
		public static final int BUY = 1;
		public static final int DOWNLOAD = 2;
		public static final int HAS = 3;
		public static final int DEFAULT = 4;
		public static final int FREE = 5;
	}
	
	/**
	 * Outside State, so these two values live in a separate set from the 1-to-5 state codes.
	 */
	public final static int NO_DEFAULT = 0;		// 不是默认铃声
	public final static int IS_DEFAULT = 1;		// 默认铃声

}
