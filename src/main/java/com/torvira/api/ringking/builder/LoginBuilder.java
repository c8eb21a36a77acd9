/*
 * Parses a login response into a UserLogin, returning null when code is absent. code and an
 * optional msg are always copied, and the user id is read from data only when code is 1.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.UserLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBuilder extends JSONBuilder {
	@Override
	public UserLogin build(JSONObject jsonObject) throws JSONException {
		UserLogin userLogin  = null;
		if(!jsonObject.isNull("code")){
			userLogin = new UserLogin();
			userLogin.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				userLogin.setMsg(jsonObject.getString("msg"));
			}
			if(userLogin.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataObject = jsonObject.getJSONObject("data");
					// The key is upper-case PUID; a lower-case puid key would be ignored.
					if(!dataObject.isNull("PUID")){
						userLogin.setPuid(dataObject.getString("PUID"));
					}
				}
			}
		}
		return userLogin;
	}
}
