/*
 * A chapter that owns a raw list of Page objects and a cursor, pagepos, into that list. NextPage
 * and PrePage move the cursor within the list's bounds, and getCurrPage reads the page under it.
 * getPagePosByTrackid, hasNextPage and hasPrePage find a page by its track id.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;
import java.util.ArrayList;

public class PerChapter extends BaseChapter implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String synopsis;
	private String picpath;
	/**
	 * Cursor into pageList, starting at 0. NextPage and PrePage keep it between 0 and the last
	 * index, but setPagepos stores any value.
	 */
	private int pagepos = 0;
	private int pageSize = 0;
	private ArrayList pageList;
	private Book parent;
	private int chappos; // 章节的位置
	private int isorder;// 有没有购买
	private String goodsId;// 商品ID
	public PerChapter() {

	}
	/**
	 * Copies only the type from the given chapter; the parent field and everything else keep their
	 * defaults until set.
	 */
	public PerChapter(BaseChapter parent) {
		this.setType(parent.getType());
	}
	/**
	 * Needs pageList to be set. With 3 pages the cursor goes 0 to 1 to 2, and the next call
	 * returns false and leaves it at 2.
	 */
	public boolean NextPage() {
		if (pagepos < (pageList.size() - 1)) {
			pagepos++;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Steps back only while the cursor is above 0, so at 0 it returns false and the cursor stays
	 * put.
	 */
	public boolean PrePage() {
		if (pagepos> 0) {
			pagepos--;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * @return the chappos
	 */
	public int getChappos() {
		return chappos;
	}

	/**
	 * Returns null for a missing or empty list or a cursor at or past the end. Elements must be
	 * Page, since each is cast.
	 */
	public Page getCurrPage() {
		if (pageList == null || pageList.size() <= 0 || pageList.size() <= this.getPagepos())
			return null;
		return (Page) pageList.get(this.getPagepos());
	}

	public String getGoodsId() {
		return goodsId;
	}
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return the isorder
	 */
	public int getIsorder() {
		return isorder;
	}
	/**
	 * @return the pageList
	 */
	public ArrayList getPageList() {
		return pageList;
	}
	/**
	 * Parses each page's track id as an int. Any exception, such as a missing track or a
	 * non-numeric id, is swallowed so that the page is skipped. With ids "7", "x", "9", trackid 9
	 * returns 2. Returns -1 when nothing matches or there is no list.
	 */
	public int getPagePosByTrackid(int trackid) {
		if (pageList != null) {
			int size = pageList.size();
			for (int i=0; i<size; i++) {
				Page pg = (Page)pageList.get(i);
				try {
					if (Integer.parseInt(pg.getTrack().getTrackid()) == trackid) {
						return i;
					}
				} catch(Exception ne) {

				}
			}
		}
		return -1;
	}
	/**
	 * Recomputes pageSize from the list on each call and caches it in the field, giving 0 when
	 * there is no list.
	 */
	public int getPageSize() {
		if (pageList != null)
			pageSize = pageList.size();
		else
			pageSize = 0;
		return pageSize;
	}
	/**
	 * @return the pagepos
	 */
	public int getPagepos() {
		return pagepos;
	}
	/**
	 * @return the parent
	 */
	public Book getParent() {
		return parent;
	}

	public String getPicpath() {
		return picpath;
	}

	public String getSynopsis() {
		return synopsis;
	}

	/**
	 * Takes index 0 whatever its top flag, and needs pageList to be non-null.
	 */
	public Track getTopTrack() {
		if (pageList.size() > 0) {
			return ((Page)pageList.get(0)).getTrack();
		} else {
			return null;
		}
	}

	/**
	 * Searches the chap argument, not this object. Skips top pages and stops at the first non-top
	 * page whose track id equals trk's. With 4 pages, a match at index 2 gives true and a match at
	 * index 3 gives false.
	 */
	public boolean hasNextPage(PerChapter chap, Track trk) {
		ArrayList pages = chap.getPageList();
		int pagesize = pages.size();
		for (int i=0; i<pagesize; i++) {
			Page page = (Page) pages.get(i);
			if (page.isTop()) {
				continue;
			} else if (page.getTrack().getTrackid().equals(trk.getTrackid())) {
				if (i < (pagesize - 1)) {
					return true;
				} else {
					break;
				}
			}
		}
		return false;
	}
	/**
	 * Same search as hasNextPage, but a match counts as having a previous page only at index 2 or
	 * above. A match at index 1 gives false and a match at index 2 gives true.
	 */
	public boolean hasPrePage(PerChapter chap, Track trk) {
		ArrayList pages = chap.getPageList();
		int pagesize = pages.size();
		for (int i=0; i<pagesize; i++) {
			Page page = (Page) pages.get(i);
			if (page.isTop()) {
				continue;
			} else if (page.getTrack().getTrackid().equals(trk.getTrackid())) {
				if (i > 1) {
					return true;
				} else {
					break;
				}
			}
		}
		return false;
	}
	/**
	 * @param chappos the chappos to set
	 */
	public void setChappos(int chappos) {
		this.chappos = chappos;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param isorder the isorder to set
	 */
	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}
	/**
	 * @param pageList the pageList to set
	 */
	public void setPageList(ArrayList pageList) {
		this.pageList = pageList;
	}

	/**
	 * @param pagepos the pagepos to set
	 */
	public void setPagepos(int pagepos) {
		this.pagepos = pagepos;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(Book parent) {
		this.parent = parent;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

}
