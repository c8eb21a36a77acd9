package com.torvira.api.bean;

/**
 * Adds one integer tag id to BaseModel, with a plain getter and setter.
 */
public class Fav extends BaseModel {
	
private static final long serialVersionUID = 1L;
	private int tagid;
	public int getTagid() {
		return tagid;
	}
	public void setTagid(int tagid) {
		this.tagid = tagid;
	}
	
}
