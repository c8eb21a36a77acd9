/*
 * Reads code, PUID and msg into a UserRegister, setting each only when present; code is parsed
 * with Integer.parseInt, so non-numeric text throws NumberFormatException.
 */
package com.torvira.api;

import com.torvira.api.bean.UserRegister;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBuilder  extends JSONBuilder<UserRegister>{

	@Override
	public UserRegister build(JSONObject jsonObj) throws JSONException {
		UserRegister userRegister = new UserRegister();
		if(!jsonObj.isNull("code")){
			userRegister.setCode(Integer.parseInt(jsonObj.getString("code")));
		}
		if(!jsonObj.isNull("PUID")){
			userRegister.setPuid(jsonObj.getString("PUID"));
		}
		if(!jsonObj.isNull("msg")){
			userRegister.setMsg(jsonObj.getString("msg"));
		}
		return userRegister;
	}
}
