/*
 * Builds an Upload from a reply, defaulting code to 0, msg to "" and the picture path to "" when
 * they are absent. The path is read from "data" under the camel-case key "picPath".
 */
package com.torvira.api;

import com.torvira.api.bean.Upload;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBuilder extends JSONBuilder {

	@Override
	public Upload build(JSONObject jsonObject) throws JSONException {
		Upload upload = new Upload();
		
		upload.setCode((jsonObject.isNull("code") ? 0 : Integer.parseInt(jsonObject.getString("code"))));
		
		upload.setMsg(jsonObject.isNull("msg") ? "" : jsonObject.getString("msg"));
		
		if(!jsonObject.isNull("data")) {
			JSONObject data = jsonObject.getJSONObject("data");
			
			upload.setPicpath(data.isNull("picPath") ? "" : data.getString("picPath"));
		}else {
			upload.setPicpath("");
		}
		
		return upload;
	}
}
