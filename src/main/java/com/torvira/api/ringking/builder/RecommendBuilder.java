/*
 * Converts a recommendation JSON response into a Recommend, or null when code is absent. For code
 * 1 it builds one RecommendInfo per element of data.list, copying id, name, text, picpath, address
 * and uuid, and skipping each one that is absent or null. Other codes keep only code and msg.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBuilder extends JSONBuilder{
	@Override
	public Recommend build(JSONObject jsonObject) throws JSONException {
		Recommend recommend = null;
		if(!jsonObject.isNull("code")){
			recommend = new Recommend();
			recommend.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				recommend.setMsg(jsonObject.getString("msg"));
			}
			if(recommend.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataJSON = jsonObject.getJSONObject("data");
					// Without list, setRecommendInfoList is never called and the list keeps the
					// Recommend default.
					if(!dataJSON.isNull("list")){
						List<RecommendInfo> recommendInfoList = new ArrayList<RecommendInfo>();
						JSONArray listArray = dataJSON.getJSONArray("list");
						int len = listArray.length();
						for(int i = 0; i < len; i++){
							RecommendInfo recommendInfo = new RecommendInfo();
							// If an element is not a JSON object, getJSONObject throws and no
							// Recommend is returned.
							JSONObject listJSON = listArray.getJSONObject(i);
							if(!listJSON.isNull("id")){
								recommendInfo.setId(listJSON.getInt("id"));
							}
							if(!listJSON.isNull("name")){
								recommendInfo.setName(listJSON.getString("name"));
							}
							if(!listJSON.isNull("text")){
								recommendInfo.setText(listJSON.getString("text"));
							}
							if(!listJSON.isNull("picpath")){
								recommendInfo.setPicpath(listJSON.getString("picpath"));
							}
							if(!listJSON.isNull("address")){
								recommendInfo.setAddress(listJSON.getString("address"));
							}
							// The lower-case uuid key is stored through setUUID.
							if(!listJSON.isNull("uuid")){
								recommendInfo.setUUID(listJSON.getString("uuid"));
							}
							// Entries are added even when empty, so the list size always equals
							// the array length. For example, three elements yield three
							// RecommendInfo.
							recommendInfoList.add(recommendInfo);
						}
						recommend.setRecommendInfoList(recommendInfoList);
					}
				}
			}
		}
		return recommend;
	}
}
