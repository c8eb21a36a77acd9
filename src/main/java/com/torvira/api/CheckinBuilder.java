/*
 * Turns a check-in response JSON object into a Checkin bean. Scalar fields are copied with 0 or
 * the empty string as defaults, and an optional "ads" array becomes a list of Ads beans, each
 * holding the entry's id and type when present.
 */
package com.torvira.api;

import com.torvira.api.bean.Ads;
import com.torvira.api.bean.Checkin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckinBuilder extends JSONBuilder {

	@Override
	public Checkin build(JSONObject json) throws JSONException {
		Checkin c = new Checkin();
		
		// Presence is tested with the bare key but the value is read with root prepended. code
		// arrives as a string, so Integer.parseInt throws NumberFormatException on non-numeric
		// text.
		c.setCode(json.isNull("code") ? 0 : Integer.parseInt(json.getString(root
				+ "code")));
		c.setMsg(json.isNull("msg") ? "" : json.getString(root + "msg"));
		c.setPaytypes(json.isNull("paytypes") ? "" : json.getString(root + "paytypes"));
		c.setText(json.isNull("text") ? "" : json.getString(root + "text"));
		c.setPicpath(json.isNull("picpath") ? "" : json.getString(root + "picpath"));
		c.setAudiopath(json.isNull("audiopath") ? "" : json.getString(root + "audiopath"));
		c.setVediopath(json.isNull("vediopath") ? "" : json.getString(root + "vediopath"));
		if(!json.isNull("ads")){
			JSONArray jsonarray = (JSONArray) json.getJSONArray("ads");
			int length = jsonarray.length();
			ArrayList<Ads> list = new ArrayList<Ads>(length);
			for(int i=0; i<length; i++) {
				Ads ads = new Ads();
				JSONObject item = jsonarray.getJSONObject(i);
				if (!item.isNull("id")) {
					ads.setId(item.getInt("id"));
				}
				if (!item.isNull("type")) {
					ads.setType(item.getInt("type"));
				}
				list.add(ads);
			}
			c.setAdsList(list);
		}
		c.setUpdate(json.isNull("update") ? "" : json.getString(root + "update"));
		return c;
	}
}
