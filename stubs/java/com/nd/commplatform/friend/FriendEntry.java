package com.nd.commplatform.friend;

/**
 * Stand-in for the 91 platform SDK's FriendEntry (outside code that can't be had): one friend in FriendListStore, with its
 * state (0 loaded, 1 loading, 2 removed, 3 remark changed).
 */
public class FriendEntry {

	private String uin;
	private String remark;
	private FriendProfile profile;
	private int state;

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public FriendProfile getProfile() {
		return profile;
	}

	public void setProfile(FriendProfile profile) {
		this.profile = profile;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
