/*
 * Serializable record of one microblog post: author fields, text, picture URLs, source, id, time,
 * comment and forward counts kept as Strings, paging values and an optional reposted post. The
 * public constructor always builds an empty nested WBlog for the repost, so getRetweeted is
 * non-null until setRetweeted(null) marks the post as not a repost. That nested post is made
 * through the private constructor with null, so the chain stops after one level.
 */
package com.torvira.comm.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 微博model类
 */
public class WBlog implements Serializable {

	private static final long serialVersionUID = 1L;

	private int artid;
	private String artname;
	private String nickname;
	private String content;
	private String pic_url;
	private String thumbnail_pic;
	private String bmiddle_pic;
	private String source;
	private long tblogid;
	/**
	 * Holds the Date object passed in; getTime returns that same object, so changing it alters
	 * this post.
	 */
	private Date time;
	private String commentNum;
	private String forwardNum;
	private boolean verified;
	/**
	 * Paging values stored with the post; no getter returns them here.
	 */
	private int records;
	private int start;
	/** 被转发的微博; 它自己不再带转发 */
	private WBlog retweeted;

	/**
	 * Gives a fresh post a ready repost object, so its fields can be filled without a null check
	 * first.
	 */
	public WBlog() {
		retweeted = new WBlog(null);
	}

	/**
	 * Takes the repost link directly, so passing null ends the nesting; calling the public
	 * constructor here would recurse without end.
	 */
	private WBlog(WBlog retweeted) {
		this.retweeted = retweeted;
	}

	public void setArtid(int artid) {
		this.artid = artid;
	}
	public String getArtname() {
		return artname;
	}
	public void setArtname(String artname) {
		this.artname = artname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getThumbnail_pic() {
		return thumbnail_pic;
	}
	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}
	public String getBmiddle_pic() {
		return bmiddle_pic;
	}
	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public long getTblogid() {
		return tblogid;
	}
	public void setTblogid(long tblogid) {
		this.tblogid = tblogid;
	}
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getForwardNum() {
		return forwardNum;
	}
	public void setForwardNum(String forwardNum) {
		this.forwardNum = forwardNum;
	}
	public boolean isVerified() {
		return verified;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public void setRecords(int records) {
		this.records = records;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public WBlog getRetweeted() {
		return retweeted;
	}
	/** null: 不是转发 */
	public void setRetweeted(WBlog retweeted) {
		this.retweeted = retweeted;
	}
}
