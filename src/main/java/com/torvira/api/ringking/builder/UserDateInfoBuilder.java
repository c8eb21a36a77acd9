/*
 * Turns a JSON response into a UserDateInfo by copying code, msg and the optional counters and
 * date strings from the data block; unlike the static word builder, data is read whatever the
 * value of code is.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.UserDateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDateInfoBuilder extends JSONBuilder {

	@Override
	public UserDateInfo build(JSONObject jsonObj) throws JSONException {
		// Null is returned when the response has no code or a JSON null code, so callers must
		// check the result for null.
		UserDateInfo item = null;
		if (!jsonObj.isNull("code")) {
			item = new UserDateInfo();
			item.setCode(jsonObj.getInt("code"));
			if (!jsonObj.isNull("msg")) {
				item.setMsg(jsonObj.getString("msg"));
			}

			if (!jsonObj.isNull("data")) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				// Every data field is optional; a missing one is simply not set on the item, and
				// the date values are kept as the raw strings.
				if (!dataObj.isNull("state")) {
					item.setState(dataObj.getInt("state"));
				}
				if (!dataObj.isNull("num")) {
					item.setNum(dataObj.getInt("num"));
				}
				if (!dataObj.isNull("haveNum")) {
					item.setHaveNum(dataObj.getInt("haveNum"));
				}
				if (!dataObj.isNull("date")) {
					item.setDate(dataObj.getString("date"));
				}
				if (!dataObj.isNull("startdate")) {
					item.setStartdate(dataObj.getString("startdate"));
				}
				if (!dataObj.isNull("tmStartDate")) {
					item.setTmStartDate(dataObj.getString("tmStartDate"));
				}
				if (!dataObj.isNull("tmEndDate")) {
					item.setTmEndDate(dataObj.getString("tmEndDate"));
				}
			}
		}
		return item;
	}

}
