/*
 * Converts a response's data.list array into HoverPic objects holding chapter, id, synopsis,
 * picture path, track id and optional timing.
 */
package com.torvira.api;

import com.torvira.api.bean.HoverPic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoverPicBuilder extends JSONBuilder{
	@Override
	public HoverPic[] build(JSONObject obj) throws JSONException {
		HoverPic[] pics = null;
		// Returns null, not an empty array, when data or list is absent or null.
		if (!obj.isNull("data")) {
			obj = obj.getJSONObject("data");
			if (!obj.isNull("list")) {
				JSONArray array = obj.getJSONArray("list");
				if (array != null) {
					int count = array.length();
					pics = new HoverPic[count];
					for (int i = 0; i < count; i++) {
						obj = (JSONObject) array.opt(i);
						pics[i] = new HoverPic();
						// chapterid, id, synopsis, filepath and trkid are required: getInt or
						// getString throws JSONException if one is missing, and the whole array is
						// lost.
						pics[i].setChapterid(obj.getInt("chapterid"));
						pics[i].setId(obj.getInt("id"));
						pics[i].setSynopsis(obj.getString("synopsis"));
						pics[i].setPicpath(obj.getString("filepath"));
						pics[i].setTrkid(obj.getInt("trkid"));
						if(!obj.isNull("time_point")){
							// Timing values are parsed with Long.parseLong, so "1500" gives 1500,
							// a non-numeric string throws NumberFormatException, and absent or
							// null gives 0.
							pics[i].setTime_point(Long.parseLong(obj.getString("time_point")));
						}else{
							pics[i].setTime_point(0);
						}
						
						if(!obj.isNull("time_during")){
							pics[i].setTime_during(Long.parseLong(obj.getString("time_during")));
						}else{
							pics[i].setTime_during(0);
						}
					}
				}
			}
			
		}
		return pics;
	}
}
