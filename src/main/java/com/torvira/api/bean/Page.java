/*
 * One entry in a PerChapter's page list, holding a back-link to that chapter, a number, a TrackEx
 * and a top flag. PerChapter's hasNextPage and hasPrePage skip pages whose top flag is set.
 */
package com.torvira.api.bean;

public class Page extends BaseChapter{

	private static final long serialVersionUID = 1L;
	private PerChapter chapter;
	private int no;
	private TrackEx track;
	private boolean top;


	public PerChapter getChapter() {
		return chapter;
	}

	public int getNo() {
		return no;
	}

	public TrackEx getTrack() {
		return track;
	}

	public boolean isTop() {
		return top;
	}

	public void setChapter(PerChapter chapter) {
		this.chapter = chapter;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public void setTrack(TrackEx track) {
		this.track = track;
	}

}
