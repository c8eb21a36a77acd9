/*
 * Maps a response that carries ErrorCode and ErrorDesc into a Notice91. It does not use the
 * code/msg pattern of the other builders here.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Notice91;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice91Builder extends JSONBuilder{

	@Override
	public Notice91 build(JSONObject jsonObject) throws JSONException {
		// The object is created up front, so this builder always returns a non-null Notice91, even
		// for an empty JSON object.
		Notice91 notice = new Notice91(); 
		if(!jsonObject.isNull("ErrorCode")){
			// ErrorCode is read as a string, so a numeric value arrives as its text form.
			notice.setErrorCode(jsonObject.getString("ErrorCode"));
		}
		if(!jsonObject.isNull("ErrorDesc")){
			notice.setErrorDesc(jsonObject.getString("ErrorDesc"));
		}
		return notice;
	}
}
