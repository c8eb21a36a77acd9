package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Holds one featured entry: an id, title, intro, picture URL, a short address string and an int
 * type. It implements Serializable directly with a fixed serialVersionUID rather than extending
 * BaseModel. All members are plain accessors that store and return values unchanged.
 */
public class Hot implements Serializable {

	private static final long serialVersionUID = 8517633545835124349L;
	private int id;
	private String intro;
	private String pic_url;
	private String short_address;
	private String title;
	private int type;
	
	public String getIntro() {
		return intro;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getShort_address() {
		return short_address;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	/**
	 * The id accessors are spelled getid and setid, with a lowercase i, unlike the camel-case
	 * accessors in this class. Callers and any reflective mapping must use these exact names.
	 */
	public int getid() {
		return id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setShort_address(String short_address) {
		this.short_address = short_address;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setid(int id) {
		this.id = id;
	}


	
	
}
