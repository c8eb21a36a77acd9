/*
 * Holds a raw list of tag items plus listTotal and listCount. The two counts are set separately
 * from the list.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * Title: Tags.java
 */
public class Tags  extends BaseModel{

    private int listTotal;
    private int listCount;
    /**
     * Starts as an empty list, so getItemList returns non-null until setItemList replaces it.
     */
    private ArrayList itemList = new ArrayList();

    public ArrayList getItemList() {
        return itemList;
    }

    public int getListCount() {
        return listCount;
    }

    public int getListTotal() {
        return listTotal;
    }

    public void setItemList(ArrayList itemList) {
        this.itemList = itemList;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public void setListTotal(int listTotal) {
        this.listTotal = listTotal;
    }

}
