package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Holds a state int and two counters, commentnum and laudnum, all defaulting to 0 and set
 * independently. No counter is derived from the state.
 */
public class Laud implements Serializable {

	private static final long serialVersionUID = 1L;
	private int state;
	private int commentnum;
	private int laudnum;

	public int getCommentnum() {
		return commentnum;
	}

	public int getLaudnum() {
		return laudnum;
	}

	public int getState() {
		return state;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public void setLaudnum(int laudnum) {
		this.laudnum = laudnum;
	}

	public void setState(int state) {
		this.state = state;
	}

}
