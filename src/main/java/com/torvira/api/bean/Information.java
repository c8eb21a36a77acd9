/*
 * Holds one news or information list item: ids, author, title, source, picture URL, text and
 * several date-like strings. Most fields are plain values copied through setters. The exception is
 * the two counters, which start at -1 rather than 0. Dates stay strings and are never parsed, so
 * any format check is left to callers.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class Information implements Serializable {

	private static final long serialVersionUID = 528600073435586566L;

	private int type; // 信息类型
	private int id; // 信息id
	/**
	 * newsid, id and artid are separate ints, with no relation enforced between them.
	 */
	private int newsid;
	/**
	 * start, records and count are independent ints. Nothing computes one from another or checks
	 * their ranges.
	 */
	private int start;
	private int records;
	private int count;
	/**
	 * Date and time values (datetime, month, day, endtime) are strings stored unparsed, so month
	 * and day are not derived from datetime.
	 */
	private String datetime;
	private int artid;
	private String artname;
	private String title;
	private String source;
	private String pic_url;
	private String synopsis;
	private String month;
	private String day;
	private int picAlbumID;
	private String endtime;
	/**
	 * Starts at -1 so that an instance whose count was never set can be told apart from one with a
	 * real count of 0. Code reading it should treat a negative value as unknown.
	 */
	private int zanNum = -1; //被赞个数
	/**
	 * Uses the same -1 default as zanNum. For example, commentNum stays -1 until setCommentNum(0)
	 * or another call replaces it.
	 */
	private int commentNum = -1; //评论个数
	/**
	 * A string, unlike the int ids above, so it is compared as text and not as a number.
	 */
	private String goodid;
	
	public int getArtid() {
		return artid;
	}

	public String getArtname() {
		return artname;
	}
	public int getCommentNum() {
		return commentNum;
	}

	public int getCount() {
		return count;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getDay() {
		return day;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getGoodid() {
		return goodid;
	}

	public int getId() {
		return id;
	}


	public String getMonth() {
		return month;
	}

	public int getNewsid() {
		return newsid;
	}

	public int getPicAlbumID() {
		return picAlbumID;
	}

	public String getPic_url() {
		return pic_url;
	}

	public int getRecords() {
		return records;
	}

	public String getSource() {
		return source;
	}

	public int getStart() {
		return start;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getTitle() {
		return title;
	}


	public int getType() {
		return type;
	}
	
	public int getZanNum() {
		return zanNum;
	}

	public void setArtid(int artid) {
		this.artid = artid;
	}

	public void setArtname(String artname) {
		this.artname = artname;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public void setPicAlbumID(int picAlbumID) {
		this.picAlbumID = picAlbumID;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setRecords(int records) {
		this.records = records;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

}
