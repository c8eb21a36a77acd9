/*
 * A serializable bean describing an advert icon: an id, a type number, an image reference and an
 * intro text. Each field has a plain getter and setter, with no logic beyond field access.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 各种广告图标类
 *
 */
public class Advert implements Serializable {
	private int id;// ID
	private int type;// 图标类型
	private String ico;// 图片
	private String intro;// 简介

	public String getIco() {
		return ico;
	}

	public int getId() {
		return id;
	}

	public String getIntro() {
		return intro;
	}

	public int getType() {
		return type;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setType(int type) {
		this.type = type;
	}
 
	
}
