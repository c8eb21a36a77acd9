/*
 * Converts a search response into a Search, or null when code is absent. For code 1 it turns each
 * element of data.list into a DataInfo with cid, name, artist, picture path and goods id, then
 * stores the list on the result. Other codes keep only code and msg.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.DataInfo;
import com.torvira.api.bean.Search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBuilder extends JSONBuilder{
	@Override
	public Search build(JSONObject jsonObject) throws JSONException {
		Search search = null;
		if(!jsonObject.isNull("code")){
			search = new Search();
			search.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				search.setMsg(jsonObject.getString("msg"));
			}
			if(search.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataJSON = jsonObject.getJSONObject("data");
					// Without list, setSearchInfoList is never called and Search keeps its
					// default.
					if(!dataJSON.isNull("list")){
						List<DataInfo> listInfo = new ArrayList<DataInfo>();
						JSONArray listArray = dataJSON.getJSONArray("list");
						int len = listArray.length();
						DataInfo info = null;
						for(int i = 0;i < len;i++){
							info = new DataInfo() ;
							// If an element is not a JSON object, getJSONObject throws
							// JSONException and the whole search result is lost.
							JSONObject infJSON = listArray.getJSONObject(i);
							if(!infJSON.isNull("cid")){
								info.setCid(infJSON.getInt("cid"));
							}
							if(!infJSON.isNull("name")){
								info.setName(infJSON.getString("name"));
							}
							// The artist name is stored in synopsis, the same mapping
							// RingGroupBuilder uses for type 2.
							if(!infJSON.isNull("artname")){
								info.setSynopsis(infJSON.getString("artname"));
							}
							if(!infJSON.isNull("picpath")){
								info.setPicpath(infJSON.getString("picpath"));
							}
							if(!infJSON.isNull("goodsid")){
								info.setGoodsid(infJSON.getInt("goodsid"));
							}
							// Entries with missing keys are still added, so two array elements
							// always give two DataInfo.
							listInfo.add(info);
						}
						search.setSearchInfoList(listInfo);
					}
				}
			}
		}
		return search;
	}
}
