package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Holds one music package: an id, name, picture URL, intro and tag id. It is a plain store with a
 * fixed serialVersionUID. MusicPackageAll pairs one of these with its MusicPackageList entries,
 * but nothing here checks that those entries' packid matches.
 */
public class MusicPackage implements Serializable {

	private static final long serialVersionUID = 5423696711030095359L;
	private int packid;
	private String packname;
	private String pic_url;
	private String intro;
	private int tagid;

	public String getIntro() {
		return intro;
	}

	public int getPackid() {
		return packid;
	}

	public String getPackname() {
		return packname;
	}

	public String getPic_url() {
		return pic_url;
	}

	public int getTagid() {
		return tagid;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setPackid(int packid) {
		this.packid = packid;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setTagid(int tagid) {
		this.tagid = tagid;
	}

}
