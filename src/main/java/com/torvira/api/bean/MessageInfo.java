package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Holds one message entry: address, content, id, read flag, time, title and type, all stored
 * through plain setters. read and type are ints with no range check, so values outside the codes
 * named in the field comments pass through unchanged. It is Serializable.
 */
public class MessageInfo implements Serializable {

	private String address;
	private String content;
	private int id;
	private int read; // 是否已读 0 没读，1 已读
	/**
	 * Kept as a string and never parsed, so ordering messages by time needs the caller to
	 * interpret its format.
	 */
	private String time;
	private String title;
	private int type; 	// 可参考Message.RingKingType
	public String getAddress() {
		return address;
	}
	public String getContent() {
		return content;
	}
	public int getId() {
		return id;
	}
	public int getRead() {
		return read;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setRead(int read) {
		this.read = read;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}

	
}
