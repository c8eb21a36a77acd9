/*
 * Maps one hot-list JSON entry onto a Hot, defaulting absent or null numbers to 0 and strings to
 * empty.
 */
package com.torvira.api;

import com.torvira.api.bean.Hot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see JSONBuilder
 * */
public class HotBuilder extends JSONBuilder {

	@Override
	public Hot build(JSONObject obj) throws JSONException {
		Hot hot = new Hot();
		try {
			// isNull tests the bare key but the read uses root plus the key; when that prefixed
			// read throws and root is non-empty, the catch returns the Hot with only the earlier
			// fields set.
			hot.setid((obj.isNull("id")) ? 0:obj.getInt(root+"id"));
			hot.setShort_address((obj.isNull("short_address")) ? "":obj.getString(root+"short_address"));
			hot.setIntro((obj.isNull("intro")) ? "":obj.getString(root+"intro"));
			hot.setPic_url((obj.isNull("pic_url")) ? "":obj.getString(root+"pic_url"));
			hot.setTitle((obj.isNull("title")) ? "":obj.getString(root+"title"));
			hot.setType((obj.isNull("type")) ? 0:obj.getInt(root+"type"));
		} catch (JSONException ex) {
			// with a root prefix, missing fields are ignored
			if (root.length() == 0)
				throw ex;
		}
		return hot;
	}
}
