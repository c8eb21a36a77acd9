/*
 * Reads a reply whose "data" object holds list_count and a "list" array, and builds a Tags with
 * one TagsItem per array element. code and msg come from the top level. Missing item fields get
 * defaults instead of failing.
 */
package com.torvira.api;

import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TagsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tags1Builder extends JSONBuilder {
	
	
	public Tags1Builder() {
	}
	

	@Override
	public Tags build(JSONObject jsonObject) throws JSONException {

		Tags tags = new Tags();
		if(!jsonObject.isNull("code")) {
			// code is read as a string and parsed, so both 1 and "1" work. A non-numeric value
			// throws NumberFormatException rather than JSONException.
			tags.setCode(Integer.parseInt(jsonObject.getString("code")));
		}
		
		if(!jsonObject.isNull("msg")) {
			tags.setMsg(jsonObject.getString("msg"));
		}
		
		if(!jsonObject.isNull("data")) {
			JSONObject data = jsonObject.getJSONObject("data");
			// list_count is -1 when absent or null, so callers can tell "not given" from 0.
			tags.setListCount(data.isNull("list_count")?-1:Integer.parseInt(data.getString("list_count")));
			if(!data.isNull("list")) {
				JSONArray jsonArray = data.getJSONArray("list");
				ArrayList<TagsItem> list = new ArrayList<TagsItem>();
				for(int i =0; i< jsonArray.length(); i++) {
					JSONObject temp = (JSONObject) jsonArray.opt(i);
					TagsItem item = new TagsItem();
					
					item.setId(temp.isNull("id")?"":temp.getString("id"));
					
					item.setName(temp.isNull("name")?"":temp.getString("name"));
					
					// The count comes from the key "num", and defaults to 0 when missing.
					item.setTrkNum(temp.isNull("num")?0:Integer.parseInt(temp.getString("num")));
					
					item.setPic(temp.isNull("picpath")?"":temp.getString("picpath"));	
					
					list.add(item);
				}
				tags.setItemList(list);
			}
		}		
		return tags;
	}
}
