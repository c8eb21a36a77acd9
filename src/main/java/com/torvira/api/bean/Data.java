/*
 * Holds one page of results: a raw list of entries, its count, a total count and a public-key
 * string. Callers fill it through setters, and no value is derived from another. ObjType groups
 * integer object-type codes that no field here reads.
 */
package com.torvira.api.bean;

import java.util.List;

public class Data extends BaseModel {

	private int count;
	/**
	 * Raw List with no element type, so callers must cast each entry. count is stored separately
	 * and is not checked against this list's size.
	 */
	private List list;
	private String pubKey;
	private int totalCount;	


	public int getCount() {
		return count;
	}
	public List getList() {
		return list;
	}
	public String getPubKey() {
		return pubKey;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setList(List list) {
		this.list = list;
	}
	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public class ObjType {
		
		public static final int GROUP_LIST=1;
		public static final int RING=2;
		public static final int BUY_LIST=100;
		public static final int ALIPAY_PKI=999;
		
	}	
}
