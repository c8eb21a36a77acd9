/*
 * Builds a Checkin from a JSON response. It returns null when code is absent. Otherwise it copies
 * code and an optional msg, and for code 1 only it copies the optional data fields paystate,
 * update, isupdate and paytypes, skipping each one that is absent or null.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Checkin;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinBuilder extends JSONBuilder {
	@Override
	public Checkin build(JSONObject jsonObject) throws JSONException {
		Checkin checkin = null;
		if(!jsonObject.isNull("code")){
			checkin = new Checkin();
			checkin.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				checkin.setMsg(jsonObject.getString("msg"));
			}
			// For any other code, the data fields keep their defaults even when a data object is
			// present.
			if(checkin.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataJSON = jsonObject.getJSONObject("data");
					if(!dataJSON.isNull("paystate")) {//支付开关
						checkin.setPaystate(dataJSON.getInt("paystate"));
					}
					if(!dataJSON.isNull("update")) {
						checkin.setUpdate(dataJSON.getString("update"));
					}
					if(!dataJSON.isNull("isupdate")) {
						checkin.setIsupdate(dataJSON.getInt("isupdate"));
					}
					if(!dataJSON.isNull("paytypes")) {
						checkin.setPaytypes(dataJSON.getString("paytypes"));
					}
				}
			}
		}
		return checkin;
	}
}
