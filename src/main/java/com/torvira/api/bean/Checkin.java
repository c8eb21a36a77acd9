/*
 * A check-in response extending BaseModel. It carries startup media paths, payment state, an
 * update flag and address, invitation text, log text and an advert list. Paystate and Update hold
 * the integer constants for paystate and isupdate, while the fields themselves are plain ints with
 * unchecked accessors.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 签到实体类
 *
 */
public class Checkin extends BaseModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Serves only as a namespace for paystate values. Its members are compile-time constants, so
	 * Checkin.Paystate.DEFAULT needs no instance.
	 */
	public class Paystate {
		public static final int DEFAULT = 0;
		public static final int MONTHLY_PAYMENT = 1;
		public static final int BUY_OUT = 2;
	}
	/**
	 * Values for isupdate, where FORCE is 1 and NO_FORCE is 0.
	 */
	public class Update {
		public static final int NO_FORCE = 0;
		public static final int FORCE = 1;
	}
	private String logs;// log
	private String update;// 更新地址
	private String paytypes;// 支付类型
	private String audiopath;// audiopath 开机铃音
	private int paystate; // 是否已包月或买断（0:默认,1:包月，2，买断）
	private int isupdate;// 是否需要更新（0：否 ；1：是）
	private String text;// 邀请短信内容
	private String vediopath; // vediopath 开机视频
	private String picpath; // picpath 开机图片
	/**
	 * An untyped list; its element type is not fixed here.
	 */
	private ArrayList adsList; // 广告列表


	public ArrayList getAdsList() {
		return adsList;
	}
	
	public String getAudiopath() {
		return audiopath;
	}
	
	public int getIsupdate() {
		return isupdate;
	}
	
	public String getLogs() {
		return logs;
	}
	
	public int getPaystate() {
		return paystate;
	}
	
	public String getPaytypes() {
		return paytypes;
	}
	
	public String getPicpath() {
		return picpath;
	}
	
	public String getText() {
		return text;
	}
	
	public String getUpdate() {
		return update;
	}
	
	

	public String getVediopath() {
		return vediopath;
	}

	public void setAdsList(ArrayList adsList) {
		this.adsList = adsList;
	}
	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}
	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}
	public void setLogs(String logs) {
		this.logs = logs;
	}
	public void setPaystate(int paystate) {
		this.paystate = paystate;
	}
	public void setPaytypes(String paytypes) {
		this.paytypes = paytypes;
	}
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public void setVediopath(String vediopath) {
		this.vediopath = vediopath;
	}

}
