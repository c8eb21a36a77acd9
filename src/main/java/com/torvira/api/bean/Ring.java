/*
 * Holds one page of ring results: a list, a single RingInfo, and two counts.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.List;

public class Ring extends BaseModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int listCount;
	private int totalCount;
	/**
	 * The counts are stored separately, and nothing here keeps listCount in step with this list's
	 * size.
	 */
	private List ringInfoList;/*标签堆list*/
	private RingInfo ringInfo;/*标签堆*/
	
	/**
	 * ObjType is an inner class, which Java allows because these fields are compile-time
	 * constants.
	 */
	public class ObjType{
		public static final int GROUP_LIST = 1; /* 标签堆 */
		public static final int RING = 2; /* 铃音 */
	}
	
	public int getListCount() {
		return listCount;
	}

	public RingInfo getRingInfo() {
		return ringInfo;
	}

	public List getRingInfoList() {
		return ringInfoList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}
	public void setRingInfo(RingInfo ringInfo) {
		this.ringInfo = ringInfo;
	}
	public void setRingInfoList(List ringInfoList) {
		this.ringInfoList = ringInfoList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
