/*
 * Parcelable holder for an unlocked achievement: its id, current value and display text.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order (id, value, text) or
 * values are read into the wrong fields.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class NdAchieveUnlockInfo implements Parcelable {
	private String achievementId; // 成就 ID
	private long currentValue; // 当前点数
	private String displayText; // 用来显示的文字

	public String getAchievementId() {
		return achievementId;
	}

	public void setAchievementId(String achievementId) {
		this.achievementId = achievementId;
	}

	public long getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(long currentValue) {
		this.currentValue = currentValue;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(achievementId);
		dest.writeLong(currentValue);
		dest.writeString(displayText);
	}

	public static final Parcelable.Creator<NdAchieveUnlockInfo> CREATOR = new Parcelable.Creator<NdAchieveUnlockInfo>() {
		@Override
		public NdAchieveUnlockInfo createFromParcel(Parcel arg0) {
			// Reads the fields in exactly the order writeToParcel wrote them; any new field must
			// be added at the same position in both methods.
			NdAchieveUnlockInfo entry = new NdAchieveUnlockInfo();
			entry.achievementId = arg0.readString();
			entry.currentValue = arg0.readLong();
			entry.displayText = arg0.readString();
			return entry;
		}

		@Override
		public NdAchieveUnlockInfo[] newArray(int arg0) {
			return null;
		}
	};
}
