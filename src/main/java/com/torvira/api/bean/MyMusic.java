/*
 * Holds a string id and a name with plain accessors. It neither extends BaseModel nor implements
 * Serializable.
 */
package com.torvira.api.bean;

public class MyMusic {

	private String id;
	private String name;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	

	
}
