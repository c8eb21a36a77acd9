package com.torvira.api.bean;

import java.util.List;

/**
 * 推荐
 */
public class Recommend extends BaseModel{

	/**
	 * The counts are stored as given. Nothing ties them to the size of recommendInfoList.
	 */
	private int listCount;
	private int totalCount;
	
	/**
	 * This is a raw List, so element types are not checked here and callers must cast.
	 */
	private List recommendInfoList;

	public int getListCount() {
		return listCount;
	}

	public List getRecommendInfoList() {		
		return recommendInfoList;
	}
	public int getTotalCount() {
		return totalCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}
	
	public void setRecommendInfoList(List recommendInfoList) {
		this.recommendInfoList = recommendInfoList;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Position codes run from 1 to 12. Apart from the header, each constant's comment sits on the
	 * line below it, not above.
	 */
	public class Position{
		//标签位置
		
		public static final int ROLL_TAG = 1;
		//中部 滚动
		public static final int HOT_TAG = 2;
		// 中部 热点
		public static final int MORE_APP = 3;
		//中部\更多应用
		public static final int CALL_LEFT = 4;
		// 推荐来电 左
		public static final int CALL_RIGHT = 5; 
		// 推荐来电 右
		public static final int CALL_CENTER = 6;
		//推荐来电 中
		public static final int MSG_LEFT = 7;
		//推荐彩信 左
		public static final int MSG_RIGHT = 8;
		//推荐彩信 右
		public static final int MSG_CENTER =9;
		//推荐彩信 中
		public static final int RM_LEFT = 10;
		//推荐彩音 左
		public static final int RM_RIGHT = 11;
		//推荐彩音 右		
		public static final int RM_CENTER = 12;
		//推荐彩音 中


	}
	
	/**
	 * Type codes start at 0 with TEXT, unlike Position, which starts at 1.
	 */
	public class Type{
		//推荐位类型
		
		public static final int TEXT = 0;//文本
		public static final int CHAIN = 1;//链接
		public static final int COLUMN = 2;//栏目
		public static final int RING = 3;//铃音
		
	}

}
