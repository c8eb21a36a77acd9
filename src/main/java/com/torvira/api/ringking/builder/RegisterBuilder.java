/*
 * Parses a registration response into a UserRegister whose PUID comes from data on a code-1
 * response.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.UserRegister;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBuilder extends JSONBuilder {

	@Override
	public UserRegister build(JSONObject jsonObject) throws JSONException {
		// Because this starts as a new instance, the builder never returns null. A missing code
		// gives an empty UserRegister instead, unlike LoginBuilder.
		UserRegister userRegister = new UserRegister();
		if(!jsonObject.isNull("code")){
			userRegister = new UserRegister();
			userRegister.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				userRegister.setMsg(jsonObject.getString("msg"));
			}
			if(userRegister.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataJSON = jsonObject.getJSONObject("data");
					// The key is upper-case PUID, matching LoginBuilder.
					if(!dataJSON.isNull("PUID")){
						userRegister.setPuid(dataJSON.getString("PUID"));
					}
				}
			}
		}
		return userRegister;
	}

}
