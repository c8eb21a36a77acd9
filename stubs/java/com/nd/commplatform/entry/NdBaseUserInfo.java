package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the 91 platform SDK's NdBaseUserInfo (outside code that can't be had): a user's uin
 * and nickname, Parcelable so NdFriendUserInfo can carry it.
 */
public class NdBaseUserInfo implements Parcelable {

	private String uin;
	private String nickName;

	public NdBaseUserInfo(String uin, String nickName) {
		this.uin = uin;
		this.nickName = nickName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uin);
		dest.writeString(nickName);
	}

	public static final Parcelable.Creator<NdBaseUserInfo> CREATOR = new Parcelable.Creator<NdBaseUserInfo>() {
		@Override
		public NdBaseUserInfo createFromParcel(Parcel in) {
			return new NdBaseUserInfo(in.readString(), in.readString());
		}

		@Override
		public NdBaseUserInfo[] newArray(int size) {
			return new NdBaseUserInfo[size];
		}
	};
}
