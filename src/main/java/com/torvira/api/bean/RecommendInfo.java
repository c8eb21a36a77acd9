/*
 * Serializable holder for one recommendation entry: id, name, type, position, picture path,
 * address, text and uuid, each kept without checks.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 推荐列表
 */
public class RecommendInfo implements Serializable{
	
	/**
	 * Each descriptive comment in this class sits below the field it describes.
	 */
	private int id;
	//ID
	private String name;
	//名称
	private int type;
	//推荐位类型
	private int position;
	//推荐位位置
	private String picpath;
	//图片路径
	private String address;
	//地址
	private String text;
	//文本
	private String uuid;
	//uuid
	
	public String getAddress() {
		return address;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPicpath() {
		return picpath;
	}
	
	public int getPosition() {
		return position;
	}
	
	public String getText() {
		return text;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * The uppercase accessor names make the bean property "UUID" rather than "uuid".
	 */
	public String getUUID() {
		return uuid;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

}
