/*
 * Holds a friend's profile in thirteen String fields; clone copies the fields shallowly, so a
 * setter called on a copy leaves the original unchanged.
 */
package com.nd.commplatform.friend;

/**
 * Stand-in for the 91 platform SDK's FriendProfile (outside code that can't be had): a friend's profile as the listeners of
 * FriendBgManager get it (copies of the stored ones).
 */
public class FriendProfile implements Cloneable {

	private String uin;
	private String bornDay;
	private String bornMonth;
	private String bornYear;
	private String checkSum;
	private String city;
	private String emotion;
	private String nickName;
	private String point;
	private String province;
	private String sex;
	private String trueName;
	private String remark;

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setBornDay(String bornDay) {
		this.bornDay = bornDay;
	}

	public void setBornMonth(String bornMonth) {
		this.bornMonth = bornMonth;
	}

	public void setBornYear(String bornYear) {
		this.bornYear = bornYear;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
