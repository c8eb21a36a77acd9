/*
 * Builds a Hot array from the response's data.list.item array, one HotBuilder build per element;
 * an empty item array yields a zero-length array.
 */
package com.torvira.api;

import com.torvira.api.bean.Hot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFunctions {
	public static Hot[] getHots(JSONObject obj) throws JSONException {
		Hot[] hots = null;
		// getJSONObject throws JSONException when data is missing, so that case ends in an
		// exception rather than a null return.
		obj = obj.getJSONObject("data");
		if (obj != null) {
			JSONArray array = obj.getJSONObject("list").getJSONArray("item");
			HotBuilder builder = new HotBuilder();
			int length = array.length();
			hots = new Hot[length];
			for (int i = 0; i < length; i++) {
				hots[i] = builder.build(array.getJSONObject(i));
			}
		}
		return hots;
	}
}
