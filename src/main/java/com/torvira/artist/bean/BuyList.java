/*
 * Serializable holder for a list of TrackEx purchase items; the getter and setter store and return
 * the same list object, which is null until set.
 */
package com.torvira.artist.bean;

import com.torvira.api.bean.TrackEx;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购买列表对象
 * 
 */
public class BuyList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 购买的对象列表
	 */
	private ArrayList<TrackEx> list;

	/**
	 * 获取购买的对象列表
	 * 
	 * @return 购买的对象列表
	 */
	public ArrayList<TrackEx> getList() {
		return list;
	}

	/**
	 * 设置购买的对象列表
	 * 
	 * @param list
	 *            购买的对象列表
	 */
	public void setList(ArrayList<TrackEx> list) {
		this.list = list;
	}

}
