/*
 * Copies the root-prefixed code and msg of a feedback reply into a FeedBack bean. There are no
 * null checks, so a missing key throws JSONException.
 */
package com.torvira.api;

import com.torvira.api.bean.FeedBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackBuilder extends JSONBuilder {

	@Override
	public FeedBack build(JSONObject json) throws JSONException {
		FeedBack f = new FeedBack();
		f.setCode(Integer.parseInt(json.getString(root + "code")));
		f.setMsg(json.getString(root + "msg"));
		return f;
	}
}
