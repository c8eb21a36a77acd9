/*
 * Builds a User from a reply's code, msg and "data" fields, using 0 or "" for missing values.
 */
package com.torvira.api;

import com.torvira.api.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBuilder extends JSONBuilder {

	@Override
	public User build(JSONObject jsonObject) throws JSONException {
		User user = new User();
		
		user.setCode((jsonObject.isNull("code") ? 0 : Integer.parseInt(jsonObject.getString("code"))));
		
		user.setMsg(jsonObject.isNull("msg") ? "" : jsonObject.getString("msg"));
		
		// Without "data", name, mobile, email and picpath stay unset, whereas UploadBuilder sets
		// its path to "".
		if(!jsonObject.isNull("data")) {
			JSONObject data = jsonObject.getJSONObject("data");
			
			user.setName(data.isNull("name") ? "" : data.getString("name"));
			
			user.setMobile(data.isNull("mobile") ? "" : data.getString("mobile"));
			
			user.setEmail(data.isNull("email") ? "" : data.getString("email"));
			
			user.setPicpath(data.isNull("picpath") ? "" : data.getString("picpath"));
		}
		return user;
	}

}
