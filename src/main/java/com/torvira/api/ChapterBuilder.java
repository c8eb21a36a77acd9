/*
 * Turns a chapter-list response into a Book whose list mixes entry kinds: an intro entry first,
 * then one PerChapter per chapter, then a closing Product entry. Each entry's pos equals its index
 * in the list.
 */
package com.torvira.api;

import com.torvira.api.bean.Book;
import com.torvira.api.bean.Intro;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterBuilder extends JSONBuilder {

	@Override
	public Book build(JSONObject json) throws JSONException {
		Book book = new Book();
		ArrayList list = new ArrayList();
		
		if(!json.isNull("code")){
			// code arrives as a string and is parsed, so non-numeric text throws
			// NumberFormatException.
			book.setCode(Integer.parseInt(json.getString("code")));
		}
		
		if(!json.isNull("msg")){
			book.setMsg(json.getString("msg"));
		}

		// Without data, the book keeps only code and msg and its list is never set.
		if (!json.isNull("data")) {
			JSONObject jsonData = json.getJSONObject("data");

			if (!jsonData.isNull("name")) {
				book.setName(jsonData.getString("name"));
			}
			if (!jsonData.isNull("type")) {
				book.setType(jsonData.getInt("type"));
			}
			if (!jsonData.isNull("synopsis")) {
				book.setSynopsis(jsonData.getString("synopsis"));
			}
			if (!jsonData.isNull("picpath")) {
				book.setPicpath(jsonData.getString("picpath"));
			}
			if (!jsonData.isNull("recurl")) {
				book.setRecurl(jsonData.getString("recurl"));
			}
			
			Intro intro = new Intro();
			intro.setTitle("总介");
			intro.setType(0);
			list.add(intro);
			intro.setPos(list.size()-1);

			if (!jsonData.isNull("list")) {
				JSONArray chapterjsonArr = jsonData.getJSONArray("list");
				if (chapterjsonArr != null) {
					int count = chapterjsonArr.length();
					for (int i = 0; i < count; i++) {
						// Elements are cast to JSONObject, so a non-object element throws
						// ClassCastException; goodsid defaults to "0" and id defaults to 0.
						JSONObject obj = (JSONObject) chapterjsonArr.opt(i);
						
						PerChapter per = new PerChapter();
						per.setTitle(obj.isNull("name")?"":obj.getString("name"));
						per.setGoodsId(obj.isNull("goodsid")?"0":obj.getString("goodsid"));
						per.setId(obj.isNull("id")?0:obj.getInt("id"));
						per.setType(2);
						list.add(per);
						per.setPos(list.size()-1);
					}
				}
			}
			//更多精彩
			Product more = new Product();
			// With two chapters, the list holds the intro at 0, the chapters at 1 and 2, and this
			// entry at 3.
			more.setType(4);
			more.setTitle("更多精彩");
			list.add(more);
			more.setPos(list.size()-1);
			
			book.setList(list);
		}
		
		return book;
	}
}
