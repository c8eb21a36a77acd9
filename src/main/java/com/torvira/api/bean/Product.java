/*
 * Product extends BaseChapter and overrides the title and type accessors so that they store values
 * in its own title2 and type2 fields. It adds plain fields for ids, a picture path, an address, a
 * duration, text and two flags.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class Product extends BaseChapter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * proId and id are two separate strings, and nothing here links them.
	 */
	private String proId;


	private String appuuid;
	private String id;//商品ID

	/**
	 * Because of dynamic dispatch, a call made through a BaseChapter reference to a Product still
	 * reads and writes title2.
	 */
	@Override
	public String getTitle() {
        return title2;
    }

    @Override
    public void setTitle(String title) {
        this.title2 = title;
    }

    /**
     * getType and setType use type2 in the same way, so the type that any caller sets on a Product
     * is kept in this field.
     */
    @Override
    public int getType() {
        return type2;
    }

    @Override
    public void setType(int type) {
        this.type2 = type;
    }

    private String picpath;

    private String title2;
    private int type2;


	private String address;//商品WAP地址
	private int timeDuring;
	private boolean haveTop;//在标题中用
	private boolean kong;

	private String text;

	public String getText() {
		return text;
	}


	public void setText(String text) {
		this.text = text;
	}


	public String getAddress() {
		return address;
	}


	public String getAppuuid() {
		return appuuid;
	}




	public String getId() {
		return id;
	}


	public String getPicpath() {
		return picpath;
	}


	public String getProId() {
		return proId;
	}




	/**
	 * Exposes timeDuring under the bean property name time_during.
	 */
	public int getTime_during() {
		return timeDuring;
	}




	public boolean isHaveTop() {
		return haveTop;
	}




	public boolean isKong() {
		return kong;
	}




	public void setAddress(String address) {
		this.address = address;
	}


	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}


	public void setHaveTop(boolean haveTop) {
		this.haveTop = haveTop;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setKong(boolean kong) {
		this.kong = kong;
	}


	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}


	public void setProId(String proId) {
		this.proId = proId;
	}




	public void setTime_during(int timeDuring) {
		this.timeDuring = timeDuring;
	}




}
