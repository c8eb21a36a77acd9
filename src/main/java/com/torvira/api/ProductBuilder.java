/*
 * Builds a Product array from the data.list array, one Product per element in the same order. It
 * returns null when data or list is missing, and a zero-length array for an empty list.
 */
package com.torvira.api;

import com.torvira.api.bean.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductBuilder extends JSONBuilder<Product[]> {

	@Override
	public Product[] build(JSONObject jsonObj) throws JSONException {
		Product[] products = null;
		if(!jsonObj.isNull("data")){
			JSONObject dataObject = jsonObj.getJSONObject("data");
			if(!dataObject.isNull("list")){
				JSONArray data = dataObject.getJSONArray("list");
				int count = data.length();
				
				products = new Product[count];
				// Every field is required: a missing key makes getString or getInt throw
				// JSONException, which aborts the whole array.
				for(int i=0;i<count;i++){
					JSONObject product = (JSONObject)data.opt(i);
					products[i] = new Product();
					products[i].setId(product.getString("id"));
					products[i].setTitle(product.getString("title"));
					products[i].setText(product.getString("text"));
					String picpath = product.getString("picpath");
					products[i].setPicpath(picpath);
					products[i].setAddress(product.getString("address"));
					products[i].setAppuuid(product.getString("appuuid"));
					products[i].setType(product.getInt("type"));
					products[i].setTime_during(product.getInt("time_during"));
				}
			}
		}
		return products;
	}
}
