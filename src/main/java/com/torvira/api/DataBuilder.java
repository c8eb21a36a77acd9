/*
 * Parses a list response into a Data bean, or returns null when the response has no code. code,
 * msg and list_count come from the top level. The data.list array is read only when code equals 1,
 * and each entry becomes a DataInfo with name, synopsis, picture path, object type and id, and a
 * trimmed time.
 */
package com.torvira.api;

import com.torvira.api.bean.Data;
import com.torvira.api.bean.DataInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBuilder extends JSONBuilder {

	@Override
	public Data build(JSONObject json) throws JSONException {
		// The result stays null when code is missing or JSON null, so callers must check for it.
		Data data = null;
		
		if(!json.isNull("code")) {
			data = new Data();
			data.setCode(json.getInt("code"));
			if(!json.isNull("msg")) {
				data.setMsg(json.getString("msg"));
			}
			if(!json.isNull("list_count")) {
				data.setCount(json.getInt("list_count"));
			}
			if(data.getCode() == 1 && !json.isNull("data")) {
				JSONObject dataj = json.getJSONObject("data");
				if(!dataj.isNull("list")) {
					List<DataInfo> list = new ArrayList<DataInfo>();
					JSONArray ja = dataj.getJSONArray("list");
					for(int i=0, len=ja.length(); i<len; i++) {
						DataInfo datainfo = new DataInfo();
						JSONObject jo = ja.getJSONObject(i);
						if(!jo.isNull("name")) {
							datainfo.setName(jo.getString("name"));
						}
						if(!jo.isNull("synopsis")) {
							datainfo.setSynopsis(jo.getString("synopsis"));
						}
						if(!jo.isNull("picpath")) {
							datainfo.setPicpath(jo.getString("picpath"));
						}
						if(!jo.isNull("objType")) {
							datainfo.setType(jo.getInt("objType"));
						}
						if(!jo.isNull("objid")) {
							datainfo.setCid(jo.getInt("objid"));
						}
						if(!jo.isNull("objTime")) {
							// Cuts the text at its last dot, so "10:20:30.0" becomes "10:20:30". A
							// value with no dot makes substring(0, -1) throw
							// StringIndexOutOfBoundsException.
							String time = jo.getString("objTime").substring(0, jo.getString("objTime").lastIndexOf("."));
							datainfo.setBoughtDate(time);
						}
						list.add(datainfo);
					}
					data.setList(list);
				}
			}
		}
		
		return data;
	}
}
