/*
 * Immutable pair of user id and username, fixed at construction with no setters.
 */
package com.torvira.comm.bean;

/**
 * 最近一次微博登录的用户
 */
public class WeiboLoginInfo {

	private long userId;
	private String username;

	public WeiboLoginInfo(long userId, String username) {
		this.userId = userId;
		this.username = username;
	}

	public long getUserId() {
		return userId;
	}
	public String getUsername() {
		return username;
	}
}
