package com.nd.commplatform.friend;

/**
 * Stand-in for the 91 platform SDK's RemoteFriend (outside code that can't be had): one friend of the owner's list as the
 * platform keeps it.
 */
public class RemoteFriend {

	private final String uin;
	private final String nickname;
	private final String remark;

	public RemoteFriend(String uin, String nickname, String remark) {
		this.uin = uin;
		this.nickname = nickname;
		this.remark = remark;
	}

	public String getUin() {
		return uin;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRemark() {
		return remark;
	}
}
