/*
 * Holds a page of messages: a count, two timestamp strings and a raw ArrayList of entries, plus
 * two static sets of integer type codes. count is stored separately and is not computed from
 * messageList. Timestamps are not parsed.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Message extends BaseModel implements Serializable {

	private int count;
	private String lastLoginMsgTime;
	private String lastTime;
	/**
	 * Initialised to an empty list, so getMessageList returns non-null unless setMessageList(null)
	 * has been called.
	 */
	private ArrayList messageList = new ArrayList();

	public int getCount() {
		return count;
	}

	public String getLastLoginMsgTime() {
		return lastLoginMsgTime;
	}

	public String getLastTime() {
		return lastTime;
	}

	public ArrayList getMessageList() {
		return messageList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLastLoginMsgTime(String lastLoginMsgTime) {
		this.lastLoginMsgTime = lastLoginMsgTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setMessageList(ArrayList messageList) {
		this.messageList = messageList;
	}

	public static class RingKingType {
		public static final int TEXT = 0;
		public static final int COLUMN = 1; // 栏目
		public static final int RING = 2; // 铃声
		public static final int APP = 3; // 应用
		public static final int TITLE = 4; // 标题
	}

	/**
	 * Numbers are not in declaration order: STATION (8) comes after ALBUM (10). COLUMN reuses
	 * RingKingType.COLUMN, so both sets give it 1. Other codes overlap by number only. For
	 * example, COLLECTIVE_DRAWINGS and RingKingType.RING are both 2, so a bare int does not show
	 * which set it came from.
	 */
	public static class Type {

		public static final int TEXT = 0; // 站内信类型
		public static final int COLUMN = RingKingType.COLUMN; // 栏目
		public static final int COLLECTIVE_DRAWINGS = 2; // 集体元素
		public static final int SINGLE = 3; // 单个元素
		public static final int MV = 4; // MV
		public static final int RINGING = 5; // 更多铃声
		public static final int NEWS = 6; // 资讯
		public static final int APP = 7; // 应用
		public static final int ARTIST_INDEX = 9; // 歌手主页
		public static final int ALBUM = 10; //专辑序号
		public static final int STATION = 8; // 电台序号
		public static final int PERIPHERY = 11; // 周边
		public static final int TRAVEL = 12; // 去旅行
	}

}
