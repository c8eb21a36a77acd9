package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Describes a picture shown at a point in playback: an id, picture path, synopsis, type, two long
 * time values and two ints named chapterid and trkid. It is a plain store with no logic. Intro
 * holds an array of these.
 */
public class HoverPic extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;
	private String picpath;
	private String synopsis;
	
	private int type;
	/**
	 * Long values stored as given. No unit is fixed here, and nothing checks that they are
	 * non-negative or that time_during fits after time_point.
	 */
	private long time_during;
	private long time_point;
	
	/**
	 * Plain ints that default to 0, and nothing here checks that they refer to an existing chapter
	 * or track.
	 */
	private int chapterid;
	private int trkid;	
	
	public int getChapterid() {
		return chapterid;
	}
	public int getId() {
		return id;
	}
	public String getPicpath() {
		return picpath;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public long getTime_during() {
		return time_during;
	}
	public long getTime_point() {
		return time_point;
	}
	public int getTrkid() {
		return trkid;
	}
	public int getType() {
		return type;
	}
	public void setChapterid(int chapterid) {
		this.chapterid = chapterid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	public void setTime_during(long time_during) {
		this.time_during = time_during;
	}
	public void setTime_point(long time_point) {
		this.time_point = time_point;
	}
	public void setTrkid(int trkid) {
		this.trkid = trkid;
	}
	public void setType(int type) {
		this.type = type;
	}

	
}
