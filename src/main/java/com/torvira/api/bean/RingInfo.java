/*
 * RingInfo extends Track with pricing, purview, provider and state fields plus a list of
 * Additional name, code and value entries. Nested constant classes give the integer codes for
 * purview, sptype, type and child type.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;
import java.util.List;

/***
 * 彩铃单元信息
 *
 */
public class RingInfo extends Track implements Serializable{

	/**
	 * Each descriptive comment in this class sits below the field it describes, not above it.
	 */
	private static final long serialVersionUID = 1L;
	
	private int type;
	/** 类型*/
	private String synopsis;
	/*简介*/
	private String goodId;
	/*商品Id*/
	private int sptype;
	/** sptype原始值 曲库/联通/移动/电信*/
	private int purview;
	/** purview原始值 0 - 可免费 不可交易 ; 1 - 可免费 可交易  */
	private int isdefault;
	/** isdefault原始值 0 - 普通 1 - 默认  */
	private int isPay;
	/** 是否购买*/
	private int isNew;
	private String state;
	/**
	 * This is a raw List, so nothing here fixes the element type. Readers must cast each element.
	 */
	private List additionalList;
	/** 附加内容列表*/
	private boolean del;
	/*根据tag判断是否是预置铃音*/
	
	public static class Additional {
		private String name;
		private String code;
		private String value;
		
		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
	
	/**
	 * Sets the inherited track type to 1 on every new instance; callers may still overwrite it.
	 */
	public RingInfo() {
		// 铃音类型的节目
		this.setTrackType(1);
	}

	/**
	 * These values match the 0 and 1 listed in purview's comment.
	 */
	public class Purview{
		public static final int FREE = 0;
		public static final int CHARGE = 1;
	}
	
	/**
	 * SpType values run from 0 to 4 with no gaps.
	 */
	public class SpType{
		public static final int NSKY = 0;
		public static final int NET_FRIEND = 1;
		public static final int DIAN_XI = 2;
		public static final int YI_DONG = 3;
		public static final int LIAN_TONG = 4;
	}

	public class Type{
		public static final int COLUMN = 1;
		public static final int Ring = 2;
	}
	
	public class ChildType{
		public static final int COLUMN = 1;
		public static final int CALL = 2;//来电
		public static final int MSG = 3;//短信
		public static final int RINGBACK_MUSIC = 4;//彩音
		public static final int MIX = 5;/*混搭*/
	}

	public List getAdditionalList() {
		return additionalList;
	}

	public String getGoodId() {
		return goodId;
	}

	public int getIsNew() {
		return isNew;
	}

	public int getIsPay() {
		return isPay;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public int getPurview() {
		return purview;
	}

	public int getSptype() {
		return sptype;
	}

	public String getState() {
		return state;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public int getType() {
		return type;
	}

	public boolean isDel() {
		return del;
	}

	public void setAdditionalList(List additionalList) {
		this.additionalList = additionalList;
	}

	public void setDel(boolean del) {
		this.del = del;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	public void setPurview(int purview) {
		this.purview = purview;
	}

	public void setSptype(int sptype) {
		this.sptype = sptype;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public void setType(int type) {
		this.type = type;
	}

}
