/*
 * Parses an order-status response into an Order, returning null when code is absent. The isorder
 * flag is read from data only when code is 1.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckBuilder extends JSONBuilder {
	@Override
	public Order build(JSONObject jsonObject) throws JSONException {
		Order order = null;
		if(!jsonObject.isNull("code")){
			order = new Order();
			order.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				order.setMes(jsonObject.getString("msg"));
			}
			// Any other code leaves isorder at the Order default even when data is present.
			if(order.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataJSON = jsonObject.getJSONObject("data");
					if(!dataJSON.isNull("isorder")) {//是否有订单信息
						order.setIsorder(dataJSON.getInt("isorder"));
					}
				}
			}
		}
		return order;
	}
}
