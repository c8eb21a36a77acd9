package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the 91 platform SDK's NdBuyInfo (outside code that can't be had): the goods of one
 * purchase, handed to the purchase pages through the router's params or DisplayMode.
 */
public class NdBuyInfo implements Parcelable {

	private String productId;
	private String productName;
	private int count = 1;
	private double productPrice;
	private double productOrginalPrice;
	private String serial;
	private String description;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductOrginalPrice(double productOrginalPrice) {
		this.productOrginalPrice = productOrginalPrice;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeInt(count);
		dest.writeDouble(productPrice);
		dest.writeDouble(productOrginalPrice);
		dest.writeString(serial);
		dest.writeString(description);
	}

	public static final Parcelable.Creator<NdBuyInfo> CREATOR = new Parcelable.Creator<NdBuyInfo>() {
		@Override
		public NdBuyInfo createFromParcel(Parcel in) {
			NdBuyInfo info = new NdBuyInfo();
			info.productId = in.readString();
			info.productName = in.readString();
			info.count = in.readInt();
			info.productPrice = in.readDouble();
			info.productOrginalPrice = in.readDouble();
			info.serial = in.readString();
			info.description = in.readString();
			return info;
		}

		@Override
		public NdBuyInfo[] newArray(int size) {
			return new NdBuyInfo[size];
		}
	};
}
