/*
 * Extends Track for favourites views, adding a collect count and an isEdit flag that is 0 or 1 and
 * defaults to 0. The count is exposed through getFavlist_count and setFavlist_count.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;

/**
 * 收藏
 *
 */
public class CollectTrack extends Track implements Serializable {
	private static final long serialVersionUID = 1L;
	private int favlistCount;// 收藏数量
	private int isEdit;// 是否编辑 0：否 1：是（0默认）

	public int getFavlist_count() {
		return favlistCount;
	}

	public int getIsEdit() {
		return isEdit;
	}

	public void setFavlist_count(int favlistCount) {
		this.favlistCount = favlistCount;
	}

	public void setIsEdit(int isEdit) {
		this.isEdit = isEdit;
	}

}
