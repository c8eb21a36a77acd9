/*
 * Extends Artist with microblog profile data. It adds a description, a user id kept as a string,
 * an integer user type and a name field with its own accessors. There is no logic beyond plain
 * field access.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Artist;

public class ArtistEx extends Artist{

	/**微博描述 */
	private String synopsis;
	/**微博用户id */
	private String weiboId;
	/**微博用户类型*/
	private int weiboType;
	/**
	 * Field <code>name</code>
	 */
	private String name;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public int getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(int weiboType) {
		this.weiboType = weiboType;
	}

	
}
