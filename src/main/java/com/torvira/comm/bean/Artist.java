/*
 * Serializable holder of an artist's id, names, spelling key, picture URL, sex, area, birthday and
 * text fields, filled through setters; only the name and picture URL can be read back here.
 */
package com.torvira.comm.bean;

import java.io.Serializable;

/**
 * 艺人model类
 */
public class Artist implements Serializable {

	/**
	 * Kept fixed so that stored forms keep loading after compatible edits to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private int artid;
	private String artname;
	private String artename;
	private String art_py;
	private String key;
	private String pic_url;
	private String sex;
	private String area;
	/**
	 * Held as the raw String given, with no date parsing or checking.
	 */
	private String birthday;
	private String info;
	private String intro;

	public void setArtid(int artid) {
		this.artid = artid;
	}
	public String getArtname() {
		return artname;
	}
	public void setArtname(String artname) {
		this.artname = artname;
	}
	public void setArtename(String artename) {
		this.artename = artename;
	}
	public void setArt_py(String art_py) {
		this.art_py = art_py;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
}
