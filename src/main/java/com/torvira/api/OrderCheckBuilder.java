/*
 * Reads an order-check reply into an Order, with code and msg defaulting to 0 and an empty string.
 * isorder is read from "data" only when "data" is present; otherwise it keeps its default.
 */
package com.torvira.api;

import com.torvira.api.bean.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckBuilder extends JSONBuilder {

	@Override
	public Order build(JSONObject jobj) throws JSONException {
		Order record = new Order();
		record.setCode(jobj.isNull("code") ? 0 : jobj.getInt("code"));
		record.setMes(jobj.isNull("msg") ? "" : jobj.getString("msg"));
		if (!jobj.isNull("data")) {
			JSONObject data = jobj.getJSONObject("data");
			record.setIsorder(data.isNull("isorder") ? 0 : data
					.getInt("isorder"));
		}
		return record;
	}

}
