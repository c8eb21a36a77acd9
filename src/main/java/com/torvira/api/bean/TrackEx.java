/*
 * TrackEx extends Track with two float prices, an Apple ID string, a purchase flag, goods and
 * system codes, a type, and counts for likes and comments. It also holds an Android SlidingDrawer
 * view and a display flag.
 */
package com.torvira.api.bean;

import android.widget.SlidingDrawer;

import com.torvira.comm.bean.Track;

/**
 * 节目单元model类
 */
public class TrackEx  extends Track {

	/**
	 * Prices are floats, so amounts that need exact decimals lose precision here.
	 */
	private float price;
	private float usprice;
	private String appleID;
	private int isorder;
	private String goodsId;
	private int systemCode;
	private int type;
	/**
	 * A live Android view kept inside the model stays reachable for as long as this object is.
	 */
	private SlidingDrawer funDrawer;
	private boolean funcDisplay;
	/**
	 * Counts start at -1, so code that shows them must treat -1 separately from 0.
	 */
	private int zanNum = -1;  //赞数目  -1 没有参数表示网络请求不下来
	private int commentNum = -1; //评论数


	public String getAppleID() {
		return appleID;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public SlidingDrawer getFunDrawer() {
		return funDrawer;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public int getIsorder() {
		return isorder;
	}
	public float getPrice() {
		return price;
	}
	public int getSystemCode() {
		return systemCode;
	}
	public int getType() {
		return type;
	}
	public float getUsprice() {
		return usprice;
	}
	public int getZanNum() {
		return zanNum;
	}
	public boolean isFuncDisplay() {
		return funcDisplay;
	}
	public void setAppleID(String appleID) {
		this.appleID = appleID;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public void setFunDrawer(SlidingDrawer funDrawer) {
		this.funDrawer = funDrawer;
	}
	public void setFuncDisplay(boolean funcDisplay) {
		this.funcDisplay = funcDisplay;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}
	public void setPrice(float price) {
		this.price = price;
	}

	public void setSystemCode(int systemCode) {
		this.systemCode = systemCode;
	}

	public void setType(int type) {
		this.type = type;
	}
	public void setUsprice(float usprice) {
		this.usprice = usprice;
	}
	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}



}
