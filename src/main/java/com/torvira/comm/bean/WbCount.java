/*
 * Immutable set of a post id with its repost and comment counts, fixed in the constructor.
 */
package com.torvira.comm.bean;

/**
 * 一条微博的转发数和评论数
 */
public class WbCount {

	private long id;
	private long rt;
	private long comments;

	public WbCount(long id, long rt, long comments) {
		this.id = id;
		this.rt = rt;
		this.comments = comments;
	}

	public long getId() {
		return id;
	}
	public long getRt() {
		return rt;
	}
	public long getComments() {
		return comments;
	}
}
