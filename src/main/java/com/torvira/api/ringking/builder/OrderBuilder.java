/*
 * Parses an order-creation response into an Order, or returns null when code is absent. For code 1
 * it copies the order id, order info, signature and the third-party app id and key from data,
 * skipping each one that is absent or null.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBuilder extends JSONBuilder {
	@Override
	public Order build(JSONObject jsonObject) throws JSONException {
		Order order = null;
		if(!jsonObject.isNull("code")){
			order = new Order();
			order.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				// Order stores the message through setMes rather than setMsg.
				order.setMes(jsonObject.getString("msg"));
			}
			if(order.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataJSON = jsonObject.getJSONObject("data");
					//order ID
					if(!dataJSON.isNull("orderid")) {
						order.setOrderId(dataJSON.getString("orderid"));
					}
					//order Info
					if(!dataJSON.isNull("orderInfo")) {
						order.setOrderInfo(dataJSON.getString("orderInfo"));
					}
					//order 签名
					if(!dataJSON.isNull("orderSign")) {
						order.setOrderSign(dataJSON.getString("orderSign"));
					}
					//商家ID
					if(!dataJSON.isNull("appID")) {
						// The response key appID is stored through setAppid3PL, and appKey below
						// through setAppKey3PL.
						order.setAppid3PL(dataJSON.getString("appID"));
					}
					//唯一标识
					if(!dataJSON.isNull("appKey")) {
						order.setAppKey3PL(dataJSON.getString("appKey"));
					}
				}
			}
		}
		return order;
	}
}
