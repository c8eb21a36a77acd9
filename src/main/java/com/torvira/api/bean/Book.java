/*
 * Models a book as an ordered list of chapter entries, such as Intro, PerChapter and Product
 * items, plus a cursor currPos into that list. Lookup methods scan the list from the start by
 * instanceof and chapter id. nextChapter and preChapter move the cursor one entry and can reset
 * the page position of the chapter they land on. setTrackList merges newly loaded page lists into
 * the matching chapters, and getPerChapterPageList flattens all chapter pages into one numbered
 * list cached in prePageList. setList must run before the lookups, most of which use list without
 * a null check.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 书本类
 * 
 */
public class Book extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int CHAP_TYPE_INTRO = 0;// 简介
	public static final int CHAP_TYPE_INDEX = 1;// 目录
	public static final int CHAP_TYPE_CONETENT = 2;// 内容
	public static final int CHAP_TYPE_RECOMMEND = 3;// 相关推荐
	public static final int CHAP_TYPE_THANKS = 4;// 感谢
	public static final int PLAY_MODE_BOOK_CYCLE = 1;// 书本循环
	public static final int PLAY_MODE_CHAPTER_CYCLE = 2;// 章节循环

	private String name;// 书本名称
	private ArrayList list;// 元素结构ArrayList<BaseChapter> list
	private ArrayList prePageList = null;// 元素结构ArrayList<Page> prePageList
	private String synopsis;// 简介
	private String picpath;// 图片
	private String recurl;// 推荐地址
	/**
	 * An index into list, not a chapter id. setCurrPos does no range check, and the getCurr
	 * methods call list.get(currPos) directly, so an out-of-range value throws there.
	 */
	private int currPos;// 当前章节在list中的位置
	private int type = 1;//书籍类型
	/**
	 * Overwritten on every getChapterSize call, so it only holds the last computed size.
	 */
	private int chapterSize = 0;

	/**
	 * 取得指定ID章节在list中的位置，找不到时返回list的长度
	 * 
	 * @param id
	 * @return
	 */
	public int getChapPosition(int id) {
		// The loop runs to the end when nothing matches, which is why a missing id yields
		// list.size(). Example: for [Intro, chapter 7, chapter 9], id 9 gives 2 and id 5 gives 3.
		// A null list gives 0.
		if (list != null) {
			int len = list.size();
			int chapPosition = 0;
			for (chapPosition = 0; chapPosition < len; chapPosition++) {
				Object obj = list.get(chapPosition);
				if (obj instanceof PerChapter) {
					PerChapter perChapter = (PerChapter) obj;
					if (perChapter.getId() == id) {
						break;
					}
				}
			}
			return chapPosition;
		}
		return 0;
	}

	/**
	 * 根据chapterId获取对应章节
	 * 
	 * @param chapterId
	 * @return
	 */
	public PerChapter getChapterById(int chapterId) {
		// Requires a non-null list. Returns null when no PerChapter has the id.
		int size = list.size();
		PerChapter currChapter = null;
		for (int i = 0; i < size; i++) {
			Object obj = list.get(i);
			if (obj instanceof PerChapter) {
				PerChapter chapter = (PerChapter) obj;
				if (chapter.getId() == chapterId) {
					currChapter = chapter;
					break;
				}
			}
		}
		return currChapter;
	}

	public int getChapterSize() {
		if(list != null){
			// Counts every entry in list, including intro and recommendation items, not only
			// PerChapter objects.
			chapterSize = list.size();
		}else{
			chapterSize = 0;
		}
		return chapterSize;
	}

	/**
	 * 当前章节
	 * @return
	 */
	public BaseChapter getCurrBaseChapter() {
		BaseChapter baseChapter = null;
		if (list != null && list.size() > 0) {
			// Returns null when the entry at currPos is not a BaseChapter.
			Object obj = list.get(currPos);
			if (obj instanceof BaseChapter) {
				baseChapter = (BaseChapter) obj;
			}
		}
		return baseChapter;
	}

	/**
	 * 当前分段内容章节
	 * @return
	 */
	public PerChapter getCurrPerChapter() {
		PerChapter perChapter = null;
		if (list != null && list.size() > 0) {
			// Returns null when the entry at currPos is not a PerChapter.
			Object obj = list.get(currPos);
			if (obj instanceof PerChapter) {
				perChapter = (PerChapter) obj;
			}
		}
		return perChapter;
	}

	public int getCurrPos() {
		return currPos;
	}

	/**
	 * 获取简介
	 * @return
	 */
	public Intro getIntroChapter() {
		Intro introChapter = null;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Object obj = list.get(i);
			if (obj instanceof Intro) {
				introChapter = (Intro) obj;
				break;
			}
		}
		return introChapter;
	}

	public ArrayList getList() {
		return list;
	}

	/**
	 * 获取更多
	 * @return
	 */
	public Product getMoreCoolChapter() {
		Product coolChapter = null;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Object obj = list.get(i);
			if (obj instanceof Product) {
				coolChapter = (Product) obj;
				break;
			}
		}
		return coolChapter;
	}

	public String getName() {
		return name;
	}

	/**
	 * Ignores currPos and returns the first PerChapter in the list, or null if there is none.
	 */
	public PerChapter getNextChapter() {
		PerChapter nextChapter = null;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Object obj = list.get(i);
			if (obj instanceof PerChapter) {
				nextChapter = (PerChapter) obj;
				break;
			}
		}
		return nextChapter;
	}

	/**
	 * 根据传入的id返回下一个章节
	 * 
	 * @param currId
	 * @return
	 */
	public PerChapter getNextChapter(int currId) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Object obj = list.get(i);
			if (obj instanceof PerChapter) {
				PerChapter chapter = (PerChapter) obj;
				if (chapter.getId() == currId) {
					// Only the entry directly after the match is considered. If the match is the
					// last entry, or the next entry is not a PerChapter, the result is null. For
					// [chapter 1, chapter 2, Product], id 1 gives chapter 2 and id 2 gives null.
					if (i < list.size() - 1) {
						Object obj1 = list.get(i + 1);
						if (obj1 instanceof PerChapter) {
							PerChapter nextChapter = (PerChapter) obj1;
							return nextChapter;
						}
						break;
					} else {
						break;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取所有章节的pageList，待分页
	 * 
	 * @return
	 */
	public ArrayList getPerChapterPageList() {
		// Built once and cached. Later calls return the same list until setPrePageList replaces
		// it; setList and setTrackList do not clear it.
		if (prePageList == null) {
			try {
				prePageList = new ArrayList();
				if (list != null) {
					int size = list.size();
					// Non-top pages are numbered from 1 across the whole book, while top pages
					// take their chapter's title instead. Example: chapter A with pages [top, p,
					// p] and chapter B with [top, p] number A's pages 1 and 2 and B's page 3.
					int index = 1;
					for (int i = 0; i < size; i++) {
						Object obj = list.get(i);
						if (obj instanceof PerChapter) {
							PerChapter perChapter = (PerChapter) obj;
							ArrayList pageList = perChapter.getPageList();
							int pageSize = pageList.size();
							for (int j = 0; j < pageSize; j++) {
								Page page = (Page) pageList.get(j);
								if (page.isTop()) {
									page.setTitle(perChapter.getTitle());
								} else {
									page.setNo(index);
									index++;
								}
								prePageList.add(page);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as a PerChapter with a null page list, leaves the cache null,
				// so the next call rebuilds it. Pages already renumbered stay changed.
				prePageList = null;
			}
		}
		return prePageList;
	}

	public String getPicpath() {
		return picpath;
	}

	/**
	 * 获得传入id的前一个章节
	 * 
	 * @param currId
	 * @return
	 */
	public PerChapter getPreChapter(int currId) {
		int size = list.size();
		// The index of the first PerChapter; a match there has no previous chapter and returns
		// null. For [Intro, chapter 1, chapter 2], firstPos is 1, and id 2 returns chapter 1.
		int firstPos = -1;
		for (int i = 0; i < size; i++) {
			Object obj = list.get(i);
			if (obj instanceof PerChapter) {
				if (firstPos == -1) {
					firstPos = i;
				}
				PerChapter chapter = (PerChapter) obj;
				if (chapter.getId() == currId) {
					if (i > firstPos) {
						Object obj1 = list.get(i - 1);
						if (obj1 instanceof PerChapter) {
							PerChapter nextChapter = (PerChapter) obj1;
							return nextChapter;
						}
						break;
					} else {
						return null;
					}
				}
			}
		}
		return null;
	}

	public String getRecurl() {
		return recurl;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public int getType() {
		return type;
	}

	/**
	 * 获取下一个有内容的分段
	 * 
	 * @param resetPage
	 *            翻章后第0页
	 * @return
	 */
	public boolean nextChapter(boolean resetPage) {
		boolean result = true;
		// Steps one list entry of any type. At the last entry, currPos stays put and false is
		// returned.
		if (currPos < list.size() - 1) {
			currPos++;
			if (resetPage) {
				// Only a PerChapter with at least one page is reset to page 0; other entries are
				// left untouched.
				if (getCurrPerChapter() != null
						&& getCurrPerChapter().getPageSize() > 0) {
					getCurrPerChapter().setPagepos(0);
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 获取上一个有内容的分段
	 * 
	 * @param resetPage
	 *            翻章后最后一页
	 * @return
	 */
	public boolean preChapter(boolean resetPage) {
		boolean result = false;
		if (currPos > 0) {
			currPos--;
			result = true;
			if (resetPage) {
				if (getCurrPerChapter() != null
						&& getCurrPerChapter().getPageSize() > 0) {
					// Moving back lands on the chapter's last page, for example pagepos 4 for a
					// five-page chapter.
					getCurrPerChapter().setPagepos(
							getCurrPerChapter().getPageSize() - 1);
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	public void setCurrPos(int currPos) {
		this.currPos = currPos;
	}

	public void setList(ArrayList list) {
		// Does not reset currPos or the cached page list, so a book given a new list keeps the old
		// cursor and pages until they are set again.
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	/**
	 * 重新生成分好页的章节
	 * 
	 * @param prePageList
	 */
	public void setPrePageList(ArrayList prePageList) {
		this.prePageList = prePageList;
	}

	public void setRecurl(String recurl) {
		this.recurl = recurl;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	/**
	 * 设置分段
	 * 
	 * @param chapterList
	 *            需要添加的分段
	 */
	public void setTrackList(ArrayList chapterList) {
		if (chapterList != null) {
			for (int i = 0; i < chapterList.size(); i++) {
				Object obj = chapterList.get(i);
				if (obj instanceof PerChapter) {
					PerChapter chapter = (PerChapter) obj;
					ArrayList pageList = chapter.getPageList();

					// Matching is by id against this book's own list, which must be non-null.
					// Chapters in the input with no match are ignored.
					PerChapter currChapter = getChapterById(chapter.getId());
					if (currChapter != null) {
						currChapter.setChappos(currChapter.getPos());// 原来的pos是跳转到的页数，需要单独存储在Chappos中
						currChapter.setPageList(pageList);
						// The book's own chapter instance, not the incoming one, becomes the owner
						// of each page, so pages point at the chapter that the lookups return.
						currChapter.setParent(this);
						if (pageList != null) {
							for (int j = 0; j < pageList.size(); j++) {
								Page page = (Page) pageList.get(j);
								if (page != null) {
									page.setChapter(currChapter);
								}
							}
						}
					}
				}
			}
		}
	}

	public void setType(int type) {
		this.type = type;
	}
}
