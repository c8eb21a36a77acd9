/*
 * Holds one page of search results as two raw lists, searchInfoList and ringInfoList, with
 * separate listCount and totalCount. KeyType and Type hold the integer codes used for these
 * searches.
 */
package com.torvira.api.bean;

import java.util.List;

/**
 * 搜索
 */
public class Search extends BaseModel{

	/**
	 * Each count is set separately from the lists, and neither is checked against their sizes.
	 */
	private int listCount;
	private int totalCount;
	
	private List searchInfoList;
	private List ringInfoList;

	public int getListCount() {
		return listCount;
	}

	public List getRingInfoList() {
		return ringInfoList;
	}

	public List getSearchInfoList() {
		return searchInfoList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}
	public void setRingInfoList(List ringInfoList) {

		this.ringInfoList = ringInfoList;
	}

	public void setSearchInfoList(List searchInfoList) {
		this.searchInfoList = searchInfoList;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public class KeyType{
		//关键字类型
		//name/singer/syn
		public static final int NAME = 1;
		//名称
		public static final int SINGER = 2;
		//歌手
		public static final int SYNOPSIS = 3;
		//描述
		
	}
	
	public class Type{
		//关键字类型
		public static final int TEXT = 0;//文本
		/**
		 * The Type codes run 0 to 4, then jump to 21 to 23, so code that handles them must list
		 * each value.
		 */
		public static final int GROUP = 1;//分组
		public static final int RING = 2;//铃音
		public static final int APP = 3;//APP
		public static final int TAB = 4;//主APP所有tab
		public static final int CALL_RING = 21;//来电铃声
		public static final int MSG_RING = 22;//短信铃声
		public static final int RINGBACK_MUSIC = 23;//彩音
		
	}

}
