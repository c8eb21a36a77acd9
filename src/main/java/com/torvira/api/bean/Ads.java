/*
 * A serializable holder for an advert's id and type number, read and set through plain accessors.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class Ads implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;//广告id
	private int type;//广告类型

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}
}
