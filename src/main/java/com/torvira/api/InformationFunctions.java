/*
 * Turns a response's data.list.item array into an Information array, one element per item in the
 * same order. Each element is built by a single InformationBuilder left at its empty root.
 */
package com.torvira.api;

import com.torvira.api.bean.Information;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFunctions {

	public static Information[] getInformation(JSONObject jsonobj)
			throws JSONException {
		InformationBuilder modelBuilder = new InformationBuilder();

		JSONObject data = jsonobj.getJSONObject("data");
		if (data != null) {
			JSONObject list = data.getJSONObject("list");
			if (list != null) {
				JSONArray items = list.getJSONArray("item");
				// An empty item array yields a zero-length array, not null.
				Information[] lstArtist = new Information[items.length()];
				for (int i = 0; i < items.length(); i++) {
					JSONObject current = items.getJSONObject(i);
					Information model = modelBuilder.build(current);
					lstArtist[i] = model;
				}
				return lstArtist;
			}
		}
		return null;
	}
}
