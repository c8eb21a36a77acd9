/*
 * A serializable base for entries in a Book's chapter list, holding a title, a type and a page
 * number to jump to. Book.setTrackList copies pos into a PerChapter's chappos before replacing its
 * pages.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 章节基类
 * 
 */
public class BaseChapter implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;// 标题
	private int type;// 类型
	private int pos;// 跳转到的页码

	public int getPos() {
		return pos;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
