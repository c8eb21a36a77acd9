/*
 * A BaseModel holding an id, a picture path and a URL from an upload, each stored as given.
 */
package com.torvira.api.bean;

public class Upload  extends BaseModel {

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * picpath and url are independent strings; neither is derived from the other.
	 */
	private String picpath;
	private String url;

    public int getId() {
        return id;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
