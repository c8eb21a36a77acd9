/*
 * Reads a reply's code, parsed from a string, and its msg into a Fav bean. Either field stays
 * unset when its key is missing or null.
 */
package com.torvira.api;

import com.torvira.api.bean.Fav;

import org.json.JSONException;
import org.json.JSONObject;

public class FavBuilder extends JSONBuilder {

	@Override
	public Fav build(JSONObject json) throws JSONException {
		Fav mFav = new Fav();
		if (!json.isNull("code")) {
			mFav.setCode(Integer.parseInt(json.getString("code")));
		}
		if (!json.isNull("msg")) {
			mFav.setMsg(json.getString("msg"));
		}

		return mFav;
	}
}
