/*
 * Parcelable friend record holding the friend's NdBaseUserInfo plus game points, mood text and
 * online status. The base info is nested as a Parcelable and read back with this class's class
 * loader, followed by the three plain fields in the order they were written.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class NdFriendUserInfo implements Parcelable {
	/**
	 * Package-private fields, so other classes in this package can read and set them directly.
	 */
	NdBaseUserInfo baseUserInfo; //好友的用户基本信息
	String point; //游戏积分
	String emotion; //心情
	int onlineStatus;//在线状态

	public NdBaseUserInfo getBaseUserInfo() {
		return baseUserInfo;
	}

	public void setBaseUserInfo(NdBaseUserInfo baseUserInfo) {
		this.baseUserInfo = baseUserInfo;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getEmotion() {
		return emotion;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written with flags 0; a null base info is written as null and comes back as null.
		dest.writeParcelable(baseUserInfo, 0);
		dest.writeString(point);
		dest.writeString(emotion);
		dest.writeInt(onlineStatus);
	}

	public static final Parcelable.Creator<NdFriendUserInfo> CREATOR = new Creator<NdFriendUserInfo>() {
		public NdFriendUserInfo createFromParcel(Parcel arg0) {
			NdFriendUserInfo entry = new NdFriendUserInfo();
			// The class loader lets the parcel create the nested NdBaseUserInfo; the reads after
			// it must follow the write order exactly.
			entry.baseUserInfo = arg0.readParcelable(NdFriendUserInfo.class
					.getClassLoader());
			entry.point = arg0.readString();
			entry.emotion = arg0.readString();
			entry.onlineStatus = arg0.readInt();
			return entry;
		}

		public NdFriendUserInfo[] newArray(int arg0) {
			return null;
		}
	};

}
