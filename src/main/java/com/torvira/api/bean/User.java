/*
 * Plain data holder for a user record, built on BaseModel so it also carries the code and message
 * accessors that the response builders use. Each property is a private field with a getter and a
 * setter that store and return it with no validation or derived values.
 */
package com.torvira.api.bean;

public class User extends BaseModel {
	/**
	 * Fixed serial version, so serialized instances keep matching this class while its field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	//用户ID pUID
	private String uid;
	//用户名
	private String name;
	//手机号
	private String mobile;
	//邮箱
	private String email;
	//图片路径
	private String picpath;
	//手机是否认证
	private int istruemobile;
	//用户类型
	private int type;
	//用户名
	private String userName;
	//昵称
	private String nickName;
	
	
	public String getEmail() {
		return email;
	}
	/**
	 * istruemobile and type are plain ints that are never range-checked here; an unset value reads
	 * as 0.
	 */
	public int getIstruemobile() {
		return istruemobile;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPicpath() {
		return picpath;
	}
	public int getType() {
		return type;
	}
	public String getUid() {
		return uid;
	}
	/**
	 * userName is a separate field from name; setting one never updates the other.
	 */
	public String getUserName() {
		return userName;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setIstruemobile(int istruemobile) {
		this.istruemobile = istruemobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
