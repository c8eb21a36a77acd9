/*
 * Describes one goods entry: an id, name, text fields, a state and two raw ArrayLists, each stored
 * with its own separate count. Code and Type are static holders of integer constants for an
 * operation's outcome and for the payment kind. No method in the class sets, reads or checks those
 * constants, so callers compare against them themselves.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

public class Goods extends BaseModel {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String synopsis;
	private String activepath;
	/**
	 * Stored as given and not computed from goodsInfo, so it can differ from that list's actual
	 * size.
	 */
	private int list_count;
	private int state;
	/**
	 * Like list_count, set separately from goodsOut, and never updated when that list changes.
	 */
	private int outidlist_count;
	/**
	 * Raw ArrayLists, so callers cast elements. Both stay null until a setter runs, and the
	 * getters return the held list itself.
	 */
	private ArrayList goodsInfo;
	private ArrayList goodsOut;

	public String getActivepath() {
		return activepath;
	}

	public ArrayList getGoodsInfo() {
		return goodsInfo;
	}

	public ArrayList getGoodsOut() {
		return goodsOut;
	}

	public int getId() {
		return id;
	}

	public int getList_count() {
		return list_count;
	}

	public String getName() {
		return name;
	}

	public int getOutidlist_count() {
		return outidlist_count;
	}

	public int getState() {
		return state;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setActivepath(String activepath) {
		this.activepath = activepath;
	}

	public void setGoodsInfo(ArrayList goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public void setGoodsOut(ArrayList goodsOut) {
		this.goodsOut = goodsOut;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setList_count(int list_count) {
		this.list_count = list_count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutidlist_count(int outidlist_count) {
		this.outidlist_count = outidlist_count;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	

	/**
	 * FAIL (0) and SUCCESS (1) sit apart from the in-progress codes at 31 to 33. A test such as
	 * code > FAIL therefore counts BUY or DOWNLOAD as well as SUCCESS.
	 */
	public static class Code {

		public static final int BUY = 32; // 购买中
		public static final int DOWNLOAD = 31; // 下载
		public static final int FAIL = 0; // 失败
		public static final int NO_MONTHLY_PAYMENT = 33; // 未包月
		public static final int SUCCESS = 1; // 成功

	}

	/**
	 * The values 1, 2 and 3 are the same ones GoodsInfo.getTypeStr turns into labels.
	 */
	public static class Type {
		public static final int SINGLE = 1;
		public static final int MONTHLY_PAYMENT = 2;
		public static final int BUY_OUT = 3;

	}

}
