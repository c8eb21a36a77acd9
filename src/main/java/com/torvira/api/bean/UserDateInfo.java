/*
 * Holds one user's per-date record as a BaseModel subclass, with plain getters and setters. The
 * date-like values are kept as raw strings and are never parsed or compared, so their format is
 * whatever the caller stores.
 */
package com.torvira.api.bean;

public class UserDateInfo extends BaseModel {
	//日期
	private String date;
	/**
	 * num and haveNum are independent ints; neither is computed from the other, and both read 0
	 * until set.
	 */
	private int num;
	private int state;//被领取状态
	private String puid;
	private String startdate;
	private String userName;
	//需显示领取的铃币
	private int haveNum;
	//开始领取时间
	private String tmStartDate;
	//决策领取时间
	private String tmEndDate;
	public String getDate() {
		return date;
	}
	/**
	 * Returned as stored; it is not derived from num or state.
	 */
	public int getHaveNum() {
		return haveNum;
	}
	public int getNum() {
		return num;
	}
	public String getPuid() {
		return puid;
	}
	public String getStartdate() {
		return startdate;
	}
	public int getState() {
		return state;
	}
	public String getTmEndDate() {
		return tmEndDate;
	}
	public String getTmStartDate() {
		return tmStartDate;
	}
	public String getUserName() {
		return userName;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setHaveNum(int haveNum) {
		this.haveNum = haveNum;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setPuid(String puid) {
		this.puid = puid;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTmEndDate(String tmEndDate) {
		this.tmEndDate = tmEndDate;
	}
	public void setTmStartDate(String tmStartDate) {
		this.tmStartDate = tmStartDate;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
