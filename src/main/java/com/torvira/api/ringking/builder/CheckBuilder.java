/*
 * Turns a JSON response into a Check. code and an optional msg are copied whenever code is
 * present, and the isPaid flag inside data is read only when code equals 1. Returns null when code
 * is missing or JSON null.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Check;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBuilder extends JSONBuilder {
	@Override
	public Check build(JSONObject jsonObject) throws JSONException {
		Check check = null;
		if(!jsonObject.isNull("code")){
			check = new Check();
			check.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				check.setMsg(jsonObject.getString("msg"));
			}
			if(check.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataJSON = jsonObject.getJSONObject("data");
					if(!dataJSON.isNull("isPaid")){
						check.setPaid(dataJSON.getBoolean("isPaid"));
					}
				}
			}
		}
		return check;
	}
}
