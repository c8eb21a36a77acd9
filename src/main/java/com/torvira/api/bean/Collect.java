/*
 * A serializable favourites folder holding its id, the reported number of singles in it and an
 * untyped list of tracks. The count is stored separately and is not derived from the list. Its
 * accessors are named getFavlist_count and setFavlist_count.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏
 *
 */
public class Collect implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;// 收藏夹ID
	private int favlistCount;// 收藏夹里单曲总数
	private ArrayList tracks;// 单曲List

	public int getFavlist_count() {
		return favlistCount;
	}

	public int getId() {
		return id;
	}

	public ArrayList getTracks() {
		return tracks;
	}

	public void setFavlist_count(int favlistCount) {
		this.favlistCount = favlistCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTracks(ArrayList tracks) {
		this.tracks = tracks;
	}

}
