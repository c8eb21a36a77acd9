/*
 * Builds a Message from a JSON response, or returns null when code is absent. For code 1 it copies
 * the data object's time and list_count and turns each element of list into a MessageInfo. Any
 * other code keeps only code and msg.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder extends JSONBuilder {

	@Override
	public Message build(JSONObject jsonObject) throws JSONException {
		Message message = null;
		if(!jsonObject.isNull("code")){
			message = new Message();
			message.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				message.setMsg(jsonObject.getString("msg"));
			}
			if(message.getCode() == 1){
				if(!jsonObject.isNull("data")){
					JSONObject dataObject = jsonObject.getJSONObject("data");
					// The data-level time becomes lastTime; each list item's own time is stored
					// separately on its MessageInfo.
					if(!dataObject.isNull("time")){
						message.setLastTime(dataObject.getString("time"));
					}
					// count is taken as sent, not from the array length, so it can differ from the
					// size of messageList.
					if(!dataObject.isNull("list_count")){
						message.setCount(dataObject.getInt("list_count"));
					}
					if(!dataObject.isNull("list")){
						ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();
						JSONArray listArray = dataObject.getJSONArray("list");
						int len =listArray.length();
						// The length is read once before the loop. A non-object element makes
						// getJSONObject throw, which aborts the whole build.
						for(int i =0;i<len;i++){
							MessageInfo messageInfo = new MessageInfo();
							JSONObject dateJSON = listArray.getJSONObject(i);
							if(!dateJSON.isNull("id")){
								messageInfo.setId(dateJSON.getInt("id"));
							}
							if(!dateJSON.isNull("title")){
								messageInfo.setTitle(dateJSON.getString("title"));
							}
							if(!dateJSON.isNull("content")){
								messageInfo.setContent(dateJSON.getString("content"));
							}
							if(!dateJSON.isNull("type")){
								messageInfo.setType(dateJSON.getInt("type"));
							}
							if(!dateJSON.isNull("address")){
								messageInfo.setAddress(dateJSON.getString("address"));
							}
							if(!dateJSON.isNull("time")){
								messageInfo.setTime(dateJSON.getString("time"));
							}
							// Items are added even when every key is missing. For example, list
							// [{id:5},{}] yields two MessageInfo, with the second holding only
							// defaults.
							messageList.add(messageInfo);
						}
						// Set only when list is present; otherwise messageList keeps the Message
						// default.
						message.setMessageList(messageList);
					}
				}
			}
		}
		return message;
	}

}
