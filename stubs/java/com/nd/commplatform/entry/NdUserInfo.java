package com.nd.commplatform.entry;

/**
 * Stand-in for the 91 platform SDK's NdUserInfo (outside code that can't be had): a user's profile
 * as the user-info request answers it. The platform stand-in knows a user's uin and nickname only;
 * the other fields stay null.
 */
public class NdUserInfo {

	private String uin;
	private String nickName;
	private String bornDay;
	private String bornMonth;
	private String bornYear;
	private String checkSum;
	private String city;
	private String emotion;
	private String point;
	private String province;
	private String sex;
	private String trueName;

	public NdUserInfo(String uin, String nickName) {
		this.uin = uin;
		this.nickName = nickName;
	}

	public String getUin() {
		return uin;
	}

	public String getNickName() {
		return nickName;
	}

	public String getBornDay() {
		return bornDay;
	}

	public String getBornMonth() {
		return bornMonth;
	}

	public String getBornYear() {
		return bornYear;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public String getCity() {
		return city;
	}

	public String getEmotion() {
		return emotion;
	}

	public String getPoint() {
		return point;
	}

	public String getProvince() {
		return province;
	}

	public String getSex() {
		return sex;
	}

	public String getTrueName() {
		return trueName;
	}
}
