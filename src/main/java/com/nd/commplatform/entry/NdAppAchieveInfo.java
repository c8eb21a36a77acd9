/*
 * Parcelable record of one achievement as the app sees it: id, name, description, unlock flag,
 * display text, update time, checksum, and current and completion values. Every field is a string
 * except the flag. writeToParcel and createFromParcel move the nine fields in one fixed order and
 * must stay in step.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class NdAppAchieveInfo implements Parcelable{
	private String achievementId;	      //成就 ID
	private String achievementName; 	  //成就的名字。
	private String description;		      //成就的描述。
	private boolean isUnlock;			  //是否已经解锁		
	private String displayText;           //用来显示的文字
	private String UpdateTime;
	private String checkSum;
	/**
	 * Current and completion values are held as text here, while NdAchieveUnlockInfo holds its
	 * current value as a long.
	 */
	private String currentValue;
	private String completValue;
	
	
	public String getAchievementId() {
		return achievementId;
	}
	public void setAchievementId(String achievementId) {
		this.achievementId = achievementId;
	}
	public String getAchievementName() {
		return achievementName;
	}
	public void setAchievementName(String achievementName) {
		this.achievementName = achievementName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isUnlock() {
		return isUnlock;
	}
	public void setIsUnlock(boolean isUnlock) {
		this.isUnlock = isUnlock;
	}
	public String getDisplayText() {
		return displayText;
	}
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getCheckSum() {
		return checkSum;
	}
	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}
	
	public String getCurrentValue() {
		return currentValue;
	}
	public void setCurrentValue(String current) {
		currentValue = current;
	}
	
	public String getCompletValue(){
		return completValue;
	}
	
	public void setCompletValue(String completValue){
		this.completValue = completValue;
	}
	
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(achievementId);
		dest.writeString(achievementName);
		dest.writeString(description);
		// Written as int 1 or 0; createFromParcel turns any non-zero value back into true.
		dest.writeInt(isUnlock?1:0);
		dest.writeString(displayText);
		dest.writeString(UpdateTime);
		dest.writeString(checkSum);
		dest.writeString(currentValue);
		dest.writeString(completValue);
	}
	
	public static final Parcelable.Creator<NdAppAchieveInfo> CREATOR = new Creator<NdAppAchieveInfo>()
	{

		public NdAppAchieveInfo createFromParcel(Parcel arg0)
		{
			// Reads in exactly the write order. For example, swapping checkSum and UpdateTime in
			// only one of the two methods would put the checksum into UpdateTime.
			NdAppAchieveInfo entry = new NdAppAchieveInfo();
			entry.achievementId = arg0.readString();
			entry.achievementName = arg0.readString();
			entry.description = arg0.readString();
			entry.isUnlock = (arg0.readInt()==0?false:true);
			entry.displayText = arg0.readString();
			entry.UpdateTime = arg0.readString();
			entry.checkSum = arg0.readString();
			entry.currentValue = arg0.readString();
			entry.completValue = arg0.readString();
			
			return entry;
		}

		public NdAppAchieveInfo[] newArray(int arg0)
		{
			return null;
		}
	};
}
