/*
 * Parses a goods response envelope (code, msg, data) into a Goods bean in three layouts of
 * increasing depth. getGoodsInfo reads a flat data.list of prices plus a data-level outlist.
 * getGoodsInfoNew reads each item's identity and prices, with each item carrying its own outlist.
 * getGoodsInfoEndNew moves prices into a per-item orderlist of GoodsOrderInfo. All three share one
 * rule: a key that is absent or JSON null yields a default, while a present key of the wrong type
 * throws JSONException to the caller.
 */
package com.torvira.api;

import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.GoodsOutInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFunctions {

	public static Goods getGoodsInfo(JSONObject obj) throws JSONException {
		Goods good = new Goods();
		// An absent or null code becomes 0 and msg becomes the empty string, so a response of just
		// {"msg":"ok"} yields code 0 with no data fields set.
		good.setCode(obj.isNull("code") ? 0 : obj.getInt("code"));
		good.setMsg(obj.isNull("msg") ? "" : obj.getString("msg"));
		// Without data only code and msg are filled; name, counts and lists keep the values Goods
		// was constructed with.
		if (!obj.isNull("data")) {
			JSONObject data = obj.getJSONObject("data");
			good.setName(data.isNull("name") ? "": data.getString("name"));
			// list_count and outidlist_count are copied from the server, not counted from the
			// arrays below, so they can differ from the list sizes.
			good.setList_count(data.isNull("list_count") ? 0: data.getInt("list_count"));
			good.setOutidlist_count(data.isNull("outidlist_count") ? 0: data.getInt("outidlist_count"));
			good.setSynopsis(data.isNull("synopsis") ? "" : data.getString("synopsis"));
			good.setActivepath(data.isNull("activepath") ? "" : data.getString("activepath"));
			// A missing list leaves setGoodsInfo uncalled, while an empty array sets an empty
			// list, so callers see these two cases differently.
			if (!data.isNull("list")) {
				JSONArray array = data.getJSONArray("list");
				int recog = array.length();
				ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>(recog);
				for (int i = 0; i < recog; i++) {
					JSONObject item = array.getJSONObject(i);
					GoodsInfo goodInfo = new GoodsInfo();
					// Item defaults are type 1 and price and usprice "0.0", so an item
					// {"appleID":"x"} reads as type 1 priced "0.0".
					goodInfo.setType(item.isNull("type") ? 1 : item.getInt("type"));
					goodInfo.setPrice(item.isNull("price") ? "0.0" : item.getString("price"));
					goodInfo.setUsprice(item.isNull("usprice") ? "0.0" : item.getString("usprice"));
					goodInfo.setAppleID(item.isNull("appleID") ? "" : item.getString("appleID"));
					list.add(goodInfo);
				}
				good.setGoodsInfo(list); // 用来返回所有的商品信息
			}
			// 下级商品
			if (!data.isNull("outlist")) {
				// Here outlist sits beside list at the data level and fills Goods directly; the
				// other two parsers read it per item instead and ignore a data-level outlist.
				JSONArray array = data.getJSONArray("outlist");
				int recog = array.length();
				ArrayList<GoodsOutInfo> list = new ArrayList<GoodsOutInfo>(recog);
				for (int i = 0; i < recog; i++) {
					JSONObject item = array.getJSONObject(i);
					GoodsOutInfo outinfo = new GoodsOutInfo();
					// paytype defaults to 1 and outid to the empty string when absent or null.
					outinfo.setPayType(item.isNull("paytype") ? 1 :  item.getInt("paytype"));
					outinfo.setOutid(item.isNull("outid") ? "" : item.getString("outid"));
					list.add(outinfo);
				}
				good.setGoodsOut(list); // 用来返回所有的商品信息
			}
		}
		return good;
	}

	/**
	 * Same envelope as getGoodsInfo, but each list entry also carries goodsid, name and synopsis,
	 * defaulting to 0 and empty strings.
	 */
	public static Goods getGoodsInfoNew(JSONObject obj) throws JSONException {
		Goods good = new Goods();
		good.setCode(obj.isNull("code") ? 0 : obj.getInt("code"));
		good.setMsg(obj.isNull("msg") ? "" : obj.getString("msg"));
		if (!obj.isNull("data")) {
			JSONObject data = obj.getJSONObject("data");
			good.setName(data.isNull("name") ? "": data.getString("name"));
			good.setList_count(data.isNull("list_count") ? 0: data.getInt("list_count"));
			good.setOutidlist_count(data.isNull("outidlist_count") ? 0: data.getInt("outidlist_count"));
			good.setSynopsis(data.isNull("synopsis") ? "" : data.getString("synopsis"));
			good.setActivepath(data.isNull("activepath") ? "" : data.getString("activepath"));
			if (!data.isNull("list")) {
				JSONArray array = data.getJSONArray("list");
				int recog = array.length();
				ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>(recog);
				for (int i = 0; i < recog; i++) {
					JSONObject item = array.getJSONObject(i);
					GoodsInfo goodInfo = new GoodsInfo();
					goodInfo.setGoodsId(item.isNull("goodsid") ? 0 : item.getInt("goodsid"));
					goodInfo.setName(item.isNull("name") ? "" : item.getString("name"));
					goodInfo.setSynopsis(item.isNull("synopsis") ? "" : item.getString("synopsis"));
					goodInfo.setType(item.isNull("type") ? 1 : item.getInt("type"));
					goodInfo.setPrice(item.isNull("price") ? "0.0" : item.getString("price"));
					goodInfo.setUsprice(item.isNull("usprice") ? "0.0" : item.getString("usprice"));
					goodInfo.setAppleID(item.isNull("appleID") ? "" : item.getString("appleID"));
					// 下级商品
					if (!item.isNull("outlist")) {
						// Each item's outlist is stored on that GoodsInfo through setOutlist, so
						// sub-goods stay grouped under their parent item rather than pooled in
						// Goods.
						JSONArray jsonarray = item.getJSONArray("outlist");
						int reco = jsonarray.length();
						ArrayList<GoodsOutInfo> lists = new ArrayList<GoodsOutInfo>(recog);
						for (int j = 0; j < reco; j++) {
							JSONObject sub = jsonarray.getJSONObject(j);
							GoodsOutInfo outinfo = new GoodsOutInfo();
							outinfo.setPayType(sub.isNull("paytype") ? 1 :  sub.getInt("paytype"));
							outinfo.setOutid(sub.isNull("outid") ? "" : sub.getString("outid"));
							lists.add(outinfo);
						}
						goodInfo.setOutlist(lists); // 用来返回所有的商品信息
					}
					list.add(goodInfo);
				}
				good.setGoodsInfo(list); // 用来返回所有的商品信息
			}
		}
		return good;
	}
	
	/**
	 * Like getGoodsInfoNew, except that type, price and usprice are no longer read from the item;
	 * they come from its orderlist, one GoodsOrderInfo per entry.
	 */
	public static Goods getGoodsInfoEndNew(JSONObject obj) throws JSONException {
		Goods good = new Goods();
		good.setCode(obj.isNull("code") ? 0 : obj.getInt("code"));
		good.setMsg(obj.isNull("msg") ? "" : obj.getString("msg"));
		if (!obj.isNull("data")) {
			JSONObject data = obj.getJSONObject("data");
			good.setName(data.isNull("name") ? "": data.getString("name"));
			good.setList_count(data.isNull("list_count") ? 0: data.getInt("list_count"));
			good.setOutidlist_count(data.isNull("outidlist_count") ? 0: data.getInt("outidlist_count"));
			good.setSynopsis(data.isNull("synopsis") ? "" : data.getString("synopsis"));
			good.setActivepath(data.isNull("activepath") ? "" : data.getString("activepath"));
			if (!data.isNull("list")) {
				JSONArray array = data.getJSONArray("list");
				int recog = array.length();
				ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>(recog);
				for (int i = 0; i < recog; i++) {
					JSONObject item = array.getJSONObject(i);
					GoodsInfo goodInfo = new GoodsInfo();
					goodInfo.setGoodsId(item.isNull("goodsid") ? 0 : item.getInt("goodsid"));
					goodInfo.setName(item.isNull("name") ? "" : item.getString("name"));
					goodInfo.setSynopsis(item.isNull("synopsis") ? "" : item.getString("synopsis"));
					// As with list_count, orderlist_count comes from the server and is not checked
					// against the orderlist length.
					goodInfo.setOrderlist_count(item.isNull("orderlist_count") ? 0 : item.getInt("orderlist_count"));
					if (!item.isNull("orderlist")) {
						JSONArray jsonarray = item.getJSONArray("orderlist");
						int reco = jsonarray.length();
						ArrayList<GoodsOrderInfo> lists = new ArrayList<GoodsOrderInfo>(reco);
						for (int j = 0; j < reco; j++) {
							JSONObject sub = jsonarray.getJSONObject(j);
							GoodsOrderInfo OrderInfo = new GoodsOrderInfo();
							// The same defaults as the flat list apply to each order: type 1, and
							// price and usprice "0.0".
							OrderInfo.setType(sub.isNull("type") ? 1 : sub.getInt("type"));
							OrderInfo.setPrice(sub.isNull("price") ? "0.0" : sub.getString("price"));
							OrderInfo.setUsprice(sub.isNull("usprice") ? "0.0" : sub.getString("usprice"));
							lists.add(OrderInfo);
						}
						goodInfo.setOrderList(lists); // 用来返回所有的商品信息
					}
					goodInfo.setAppleID(item.isNull("appleID") ? "" : item.getString("appleID"));
					// 下级商品
					if (!item.isNull("outlist")) {
						// Parsing matches getGoodsInfoNew; an item may have an orderlist, an
						// outlist, both or neither.
						JSONArray jsonarray = item.getJSONArray("outlist");
						int reco = jsonarray.length();
						ArrayList<GoodsOutInfo> lists = new ArrayList<GoodsOutInfo>(recog);
						for (int j = 0; j < reco; j++) {
							JSONObject sub = jsonarray.getJSONObject(j);
							GoodsOutInfo outinfo = new GoodsOutInfo();
							outinfo.setPayType(sub.isNull("paytype") ? 1 :  sub.getInt("paytype"));
							outinfo.setOutid(sub.isNull("outid") ? "" : sub.getString("outid"));
							lists.add(outinfo);
						}
						goodInfo.setOutlist(lists); // 用来返回所有的商品信息
					}
					list.add(goodInfo);
				}
				good.setGoodsInfo(list); // 用来返回所有的商品信息
			}
		}
		return good;
	}

}
