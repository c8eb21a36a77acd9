/*
 * Builds an Order from an order response. Code and msg are taken whenever code exists. A code of 1
 * also brings the order id, order info, signature, app id, app key and pay address from "data".
 */
package com.torvira.api;

import com.torvira.api.bean.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBuilder extends JSONBuilder {

	@Override
	public Order build(JSONObject jobj) throws JSONException {
		Order order = new Order();
		// code
		if (!jobj.isNull("code")) {
			// Codes other than 1 leave every data field unset, even when "data" is present.
			if (jobj.getInt("code") != 1) {
				order.setCode(jobj.getInt("code"));
				// msg
				if (!jobj.isNull("msg"))
					order.setMes(jobj.getString("msg"));
			} else {
				order.setCode(jobj.getInt("code"));
				if (!jobj.isNull("msg"))
					order.setMes(jobj.getString("msg"));
				if (!jobj.isNull("data")) {
					JSONObject childObj = jobj.getJSONObject("data");
					if (!childObj.isNull("orderid"))
						order.setOrderId(childObj.getString("orderid"));
					if (!childObj.isNull("orderInfo"))
						order.setOrderInfo(childObj.getString("orderInfo"));
					if (!childObj.isNull("orderSign"))
						order.setOrderSign(childObj.getString("orderSign"));
					// appID and appKey go to the 3PL setters; each key is optional, and absent
					// ones keep defaults.
					if (!childObj.isNull("appID"))
						order.setAppid3PL(childObj.getString("appID"));
					if (!childObj.isNull("appKey"))
						order.setAppKey3PL(childObj.getString("appKey"));
					if (!childObj.isNull("payAddress"))
						order.setWebAlipayAdress(childObj
								.getString("payAddress"));

				}
			}
		}
		return order;
	}
}
