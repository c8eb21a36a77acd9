/*
 * Reads an add-favourite reply into a Fav bean. It sets code (parsed from a string), msg and tagid
 * only when each key is present and non-null.
 */
package com.torvira.api;

import com.torvira.api.bean.Fav;

import org.json.JSONException;
import org.json.JSONObject;

public class FavAddBuilder extends JSONBuilder {

	@Override
	public Fav build(JSONObject json) throws JSONException {
		Fav mFav = new Fav();
		if (!json.isNull("code")) {
			mFav.setCode(Integer.parseInt(json.getString("code")));
		}
		if (!json.isNull("msg")) {
			mFav.setMsg(json.getString("msg"));
		}
		if (!json.isNull("tagid")) {
			mFav.setTagid(json.getInt("tagid"));
		}
		return mFav;
	}
}
