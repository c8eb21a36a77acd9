/*
 * A plain pair of code and name strings with no validation.
 */
package com.torvira.api.bean;

/****
 * 关键字
 * 
 */
public class StaticWord{

	private String code;

	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

}
