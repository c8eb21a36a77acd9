/*
 * Holds a key, a count and a raw list of items. The count is exposed as list_count and is set on
 * its own, not taken from the list's size.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/****
 * 关键字
 * 
 */
public class StaticWordItem extends BaseModel{

	private String key;

	private int listCount;

	private ArrayList staticWordItems;

	public String getKey() {
		return key;
	}

	public int getList_count() {
		return listCount;
	}

	public ArrayList getStaticWordItems() {
		return staticWordItems;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setList_count(int listCount) {
		this.listCount = listCount;
	}

	public void setStaticWordItems(ArrayList staticWordItems) {
		this.staticWordItems = staticWordItems;
	}

}
