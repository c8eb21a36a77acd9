/*
 * A response model for the list of favourites folders. coll_list starts as an empty ArrayList, so
 * getColl_list returns a list rather than null unless setColl_list is given null. listCount and
 * listTotal are stored as reported.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 接口返回收藏列表整个模型
 *
 */
public class CollectItem extends BaseModel {
	private ArrayList coll_list = new ArrayList();// 收藏夹列表
	private int listCount;// 列表总数
	private int listTotal;// 收藏夹个数

	public ArrayList getColl_list() {
		return coll_list;
	}

	public int getListCount() {
		return listCount;
	}

	public int getListTotal() {
		return listTotal;
	}

	public void setColl_list(ArrayList coll_list) {
		this.coll_list = coll_list;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}

	public void setListTotal(int listTotal) {
		this.listTotal = listTotal;
	}

}
