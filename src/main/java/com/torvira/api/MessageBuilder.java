/*
 * Parses a response into a Message. Code and msg are copied whenever code is present. Only a code
 * of 1 makes the builder read "data", taking the last time, the list count and each list entry as
 * a MessageInfo. Without a code, the returned Message carries only its defaults.
 */
package com.torvira.api;

import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder extends JSONBuilder {

	@Override
	public Message build(JSONObject jobj) throws JSONException {
		Message message = new Message();
		// code
		if (!jobj.isNull("code")) {
			// Any code other than 1 keeps only code and msg; "data" is not read even if present.
			if (jobj.getInt("code") != 1) {
				message.setCode(jobj.getInt("code"));
				if (!jobj.isNull("msg"))
					message.setMsg(jobj.getString("msg"));
			} else {
				message.setCode(jobj.getInt("code"));
				if (!jobj.isNull("msg"))
					message.setMsg(jobj.getString("msg"));
				if (!jobj.isNull("data")) {
					JSONObject childObj = jobj.getJSONObject("data");
					// "time" is optional: without it the last time keeps its default and count
					// and list are still set.
					if (!childObj.isNull("time"))
						message.setLastTime(childObj.getString("time"));
					if (!childObj.isNull("list_count")) {
						// The count is taken from list_count as sent, not from the length of the
						// list array.
						message.setCount(childObj.getInt("list_count"));
					}
					if (!childObj.isNull("list")) {
						ArrayList<MessageInfo> infos = new ArrayList<MessageInfo>();
						JSONArray jArrays = childObj.getJSONArray("list");
						int len = jArrays.length();
						for (int idx = 0; idx < len; idx++) {
							// Each array entry adds one MessageInfo, with absent fields left at
							// their defaults.
							MessageInfo info = new MessageInfo();
							JSONObject jsub = jArrays.getJSONObject(idx);
							if (!jsub.isNull("id")) {
								info.setId(jsub.getInt("id"));
							}
							if (!jsub.isNull("title")) {
								info.setTitle(jsub.getString("title"));
							}
							if (!jsub.isNull("content")) {
								info.setContent(jsub.getString("content"));
							}
							if (!jsub.isNull("type")) {
								info.setType(jsub.getInt("type"));
							}
							if (!jsub.isNull("address")) {
								info.setAddress(jsub.getString("address"));
							}
							if (!jsub.isNull("time")) {
								info.setTime(jsub.getString("time"));
							}
							infos.add(info);
						}
						message.setMessageList(infos);
					}
				}
			}
		}
		return message;
	}

}
