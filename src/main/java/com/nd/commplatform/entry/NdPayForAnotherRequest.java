/*
 * Builds the request body for asking other users to pay for goods. The goods details are fixed in
 * the constructor, and each addRequest call appends one pair of order serial and requesting uin.
 * toJSONObject turns everything into one JSON object, with the pairs under RequestInfo and the
 * prices as two-decimal strings.
 */
package com.nd.commplatform.entry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NdPayForAnotherRequest {
	private class RequestInfo {
		public String mCooOrderSerial;
		public String mRequestUin;
		public RequestInfo(String aCooOrderSerial, String aRequestUin) {
			mCooOrderSerial = aCooOrderSerial;
			mRequestUin = aRequestUin;
		}
	}
	
	/**
	 * Created by the first addRequest call and null until then. Pairs keep the order they were
	 * added in, duplicates included.
	 */
	private Vector<RequestInfo> mRequestInfo; // 代付信息
	private String mGoodsId; // 商品 Id
	private String mGoodsName; // 商品名称
	private double mGoodsPrice; // 商品价格
	private double mGoodsOrginalPrice; // 商品原价
	private int mGoodsCount; // 商品数量
	private String mPayDescription; // 支付描述
	private String mRequestText; // 代付发送文本
	
	public NdPayForAnotherRequest(String aGoodsId, String aGoodsName, double aGoodsPrice, double aGoodsOrginalPrice,
			int aGoodsCount, String aPayDescription, String aRequestText) {
		mGoodsId = aGoodsId;
		mGoodsName = aGoodsName;
		mGoodsPrice = aGoodsPrice;
		mGoodsOrginalPrice = aGoodsOrginalPrice;
		mGoodsCount = aGoodsCount;
		mPayDescription = aPayDescription;
		mRequestText = aRequestText;
	}
	
	public void addRequest(String aSerial, String aRequestUin) {
		if (null == mRequestInfo) {
			mRequestInfo = new Vector<RequestInfo>();
		}
		mRequestInfo.add(new RequestInfo(aSerial, aRequestUin));
	}
	
	public JSONObject toJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		// With no pair added the list is null, so RequestInfo becomes an empty JSON array.
		int size = (null == mRequestInfo) ? 0 : mRequestInfo.size();
		for (int i = 0; i < size; i++) {
			RequestInfo info = mRequestInfo.elementAt(i);
			JSONObject tmp = new JSONObject();
			tmp.put("CooOrderSerial", info.mCooOrderSerial);
			tmp.put("RequestUin", info.mRequestUin);
			array.put(tmp);
		}
		// US symbols force a dot as decimal separator whatever the device locale. With "0.00",
		// 12.5 becomes "12.50" and 3.456 becomes "3.46".
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		obj.put("RequestInfo", array);
		obj.put("GoodsId", mGoodsId);
		obj.put("GoodsName", mGoodsName);
		obj.put("GoodsPrice", df.format(mGoodsPrice));
		obj.put("GoodsOrginalPrice", df.format(mGoodsOrginalPrice));
		// The count stays a JSON number, while the prices above are strings.
		obj.put("GoodsCount", mGoodsCount);
		obj.put("PayDescription", mPayDescription);
		obj.put("RequestText", mRequestText);
		return obj;
	}
}
