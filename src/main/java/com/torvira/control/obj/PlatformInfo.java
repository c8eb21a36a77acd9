/*
 * Plain data holder for one ad platform entry: a platform code, its id string and a rotation
 * interval in seconds.
 */
package com.torvira.control.obj;

/**
 * 广告平台设置
 */
public class PlatformInfo {

	private int platform;
	private String platformId;
	/** 广告轮换间隔(秒) */
	private int intervalTime;

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}
}
