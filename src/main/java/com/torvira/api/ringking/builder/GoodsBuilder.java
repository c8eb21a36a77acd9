/*
 * Converts a goods-list JSON response into a Goods object, returning null when code is absent. It
 * copies the list header counts and state, then builds one GoodsInfo per list element and, inside
 * each element, one GoodsOutInfo per outlist entry.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOutInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBuilder extends JSONBuilder{
	@Override
	public Goods build(JSONObject jsonObject) throws JSONException {
		Goods goods = null;
		if(!jsonObject.isNull("code")){
			goods = new Goods();
			goods.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				goods.setMsg(jsonObject.getString("msg"));
			}
			// There is no code == 1 check here, so data is parsed for any code value, including
			// error responses that carry data.
			if(!jsonObject.isNull("data")){
				JSONObject dataJSON = jsonObject.getJSONObject("data");
				// list_count is copied as sent and is never checked against the real length of
				// list.
				if(!dataJSON.isNull("list_count")){
					goods.setList_count(dataJSON.getInt("list_count"));
				}
				if(!dataJSON.isNull("state")){
					goods.setState(dataJSON.getInt("state"));
				}
				// When list is absent or null, setGoodsInfo is never called, so the goods list
				// stays at the Goods default.
				if(!dataJSON.isNull("list")){
					ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>();
					JSONArray listArray = dataJSON.getJSONArray("list");
					int len =  listArray.length();
					for(int i = 0; i < len; i++){
						// Each array element yields one GoodsInfo, even when all its keys are
						// missing, so the result has as many entries as the JSON array. If an
						// element is not an object, getJSONObject throws JSONException and the
						// whole build fails.
						GoodsInfo goodsInfo = new GoodsInfo();
						JSONObject listJSON = listArray.getJSONObject(i);
						if(!listJSON.isNull("goodsid")){
							goodsInfo.setGoodsId(listJSON.getInt("goodsid"));
						}
						if(!listJSON.isNull("name")){
							goodsInfo.setName(listJSON.getString("name"));
						}
						if(!listJSON.isNull("synopsis")){
							goodsInfo.setSynopsis(listJSON.getString("synopsis"));
						}
						if(!listJSON.isNull("type")){
							goodsInfo.setType(listJSON.getInt("type"));
						}
						if(!listJSON.isNull("price")){
							goodsInfo.setPrice(listJSON.getString("price"));
						}
						if(!listJSON.isNull("usprice")){
							goodsInfo.setUsprice(listJSON.getString("usprice"));
						}
						if(!listJSON.isNull("appleID")){
							goodsInfo.setAppleID(listJSON.getString("appleID"));
						}
						if(!listJSON.isNull("outidlist_count")){
							goodsInfo.setOutidlist_count(listJSON.getInt("outidlist_count"));
						}
						// Example: list [{outlist:[a,b,c]}, {}] gives two GoodsInfo; the first
						// gets three GoodsOutInfo and the second never has setOutlist called.
						if(!listJSON.isNull("outlist")){
							JSONArray outlistArray = listJSON.getJSONArray("outlist");
							ArrayList<GoodsOutInfo> outlist = new ArrayList<GoodsOutInfo>();
							for(int j = 0; j < outlistArray.length(); j++){
								GoodsOutInfo goodsOutInfo = new GoodsOutInfo();
								JSONObject outlistObject = outlistArray.getJSONObject(j);
								if(!outlistObject.isNull("outid")){
									goodsOutInfo.setOutid(outlistObject.getString("outid"));
								}
								if(!outlistObject.isNull("paytype")){
									goodsOutInfo.setPayType(outlistObject.getInt("paytype"));
								}
								outlist.add(goodsOutInfo);
							}
							goodsInfo.setOutlist(outlist);
						}
						list.add(goodsInfo);
					}
					goods.setGoodsInfo(list);
				}	
			}
		}
		return goods;
	}
}
