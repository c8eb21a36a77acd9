/*
 * Turns a JSON response into an array of WBlog objects. It descends into data.list.item and has
 * one WeiboBuilder build each item in order. All items share a single yyyy-MM-dd HH:mm:ss
 * formatter.
 */
package com.torvira.api;

import com.torvira.comm.bean.WBlog;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboFunctions {
	
	/**
	 * 解析微博
	 * @param jObject
	 * @return
	 * @throws JSONException
	 */
	public static WBlog[] getWeibo(JSONObject jObject) throws JSONException{
		WBlog[] blogs = null;
		if(!jObject.isNull("data")){
			jObject = jObject.getJSONObject("data");
		}else{
			// The result is null when there is no data object, and also when data has no list.
			return null;
		}
		if(!jObject.isNull("list")){
			JSONObject listObject = jObject.getJSONObject("list");
			JSONArray listItem = listObject.getJSONArray("item");
			int len = listItem.length();
			
			SimpleDateFormat simBlogFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			WeiboBuilder mWeiboBuilder = new WeiboBuilder(simBlogFormat);
			blogs = new WBlog[len];
			for(int i=0;i<len;i++){
				JSONObject itemobj = listItem.getJSONObject(i);
				
				blogs[i] = mWeiboBuilder.build(itemobj);
			}
		}
		
		return blogs;
	}
}
