/*
 * A bean that pairs an Android AsyncTask with an integer id, holding both through plain getters
 * and setters.
 */
package com.torvira.api.bean;

import android.os.AsyncTask;

import java.io.Serializable;

public class AsynTaskData implements Serializable {
	/**
	 * AsyncTask 数据类
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private AsyncTask task;

	public int getId() {
		return id;
	}

	public AsyncTask getTask() {
		return task;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTask(AsyncTask task) {
		this.task = task;
	}

}
