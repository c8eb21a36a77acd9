/*
 * Reads a flat reply where code, list_count, list_total, msg and "list" all sit at the top level,
 * building a Tags of TagsItems. Unlike Tags1Builder, each item must carry "id", "name" and a
 * "type" key. The item count is read from "trkNum".
 */
package com.torvira.api;

import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TagsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsBuilder extends JSONBuilder {

	
	public TagsBuilder() {
	}
	

	@Override
	public Tags build(JSONObject jsonObject) throws JSONException {

		Tags tags = new Tags();
		if(!jsonObject.isNull("code")) {
			tags.setCode(Integer.parseInt(jsonObject.getString("code")));
		}
		
		if(!jsonObject.isNull("list_count")) {
			tags.setListCount(Integer.parseInt(jsonObject.getString("list_count")));
		}
		
		if(!jsonObject.isNull("list_total")) {
			tags.setListTotal(Integer.parseInt(jsonObject.getString("list_total")));
		}
		
		if(!jsonObject.isNull("msg")) {
			tags.setMsg(jsonObject.getString("msg"));
		}
		
		if(!jsonObject.isNull("list")) {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			ArrayList<TagsItem> list = new ArrayList<TagsItem>();
			for(int i =0; i< jsonArray.length(); i++) {
				JSONObject temp = (JSONObject) jsonArray.opt(i);
				TagsItem item = new TagsItem();
				// getString throws JSONException when "id" or "name" is missing, which aborts the
				// whole build.
				item.setId(temp.getString("id"));
				
				item.setName(temp.getString("name"));			
				
				// get throws when the "type" key is absent entirely. A key that is present but
				// JSON null is simply skipped.
				if(temp.get("type") != JSONObject.NULL) {
					item.setType(Integer.parseInt(temp.getString("type")));
				}
				
				if(!temp.isNull("trkNum")) {
					item.setTrkNum(Integer.parseInt(temp.getString("trkNum")));
				}
				
				if(!temp.isNull("time")){
					item.setTime(temp.getString("time"));
				}
				
				list.add(item);
			}
			tags.setItemList(list);
		}		
		return tags;
	}
}
