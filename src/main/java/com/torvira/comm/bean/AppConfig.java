/*
 * Serializable holder for settings, with getters and setters. A new instance allows both mobile
 * data and Wi-Fi and shows the startup prompt, while savePassword and showBrief start false.
 */
package com.torvira.comm.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 应用设置, 由ConfigManager保存
 */
public class AppConfig implements Serializable {

	/**
	 * Fixed, so serialized copies still load after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String passWord;
	private boolean savePassword;
	/** 有新消息时显示未读提示 */
	private boolean showBrief;
	/** 移动网络下使用 */
	private boolean use3G = true;
	/** WIFI网络下使用 */
	private boolean useWifi = true;
	/** 启动时提示消息 */
	private boolean useGuide = true;
	/** 签到失败的启动次数 */
	private Integer noNetBootCount;
	/** 上次使用的开始和结束时间 */
	private Date startTime;
	private Date endTime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public boolean isSavePassword() {
		return savePassword;
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	public boolean isShowBrief() {
		return showBrief;
	}

	public void setShowBrief(boolean showBrief) {
		this.showBrief = showBrief;
	}

	/**
	 * Read by APNMgr.isNetAllowed: false blocks requests while mobile data is the active network.
	 */
	public boolean isUse3G() {
		return use3G;
	}

	public void setUse3G(boolean use3G) {
		this.use3G = use3G;
	}

	/**
	 * Read by APNMgr.isNetAllowed: false blocks requests while Wi-Fi is the active network.
	 */
	public boolean isUseWifi() {
		return useWifi;
	}

	public void setUseWifi(boolean useWifi) {
		this.useWifi = useWifi;
	}

	public boolean isUseGuide() {
		return useGuide;
	}

	public void setUseGuide(boolean useGuide) {
		this.useGuide = useGuide;
	}

	/**
	 * May return null, since the count is a boxed Integer that starts unset.
	 */
	public Integer getNoNetBootCount() {
		return noNetBootCount;
	}

	public void setNoNetBootCount(Integer noNetBootCount) {
		this.noNetBootCount = noNetBootCount;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
