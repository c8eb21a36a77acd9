/*
 * Reads one photo or video entry into a Photo. Presence is tested on the bare key while the value
 * is read from root plus the key, so with an empty root the two match; artid, type and vid default
 * to 0, text fields to empty, and the small picture URL is pic_url with "&size=150x150" appended.
 */
package com.torvira.api;

import com.torvira.api.bean.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoBuilder extends JSONBuilder<Photo> {

	@Override
	public Photo build(JSONObject jsonObj) throws JSONException {
		Photo photo = new Photo();
		try {
			photo.setArtid(jsonObj.isNull("artid") ? 0 : jsonObj.getInt(root+"artid"));
			photo.setMv_id(jsonObj.isNull("mv_id") ? "" : jsonObj.getString(root+"mv_id"));
			photo.setArtName(jsonObj.isNull("artname") ? "" : jsonObj.getString(root+"artname"));
			photo.setPic_Url(jsonObj.isNull("pic_url") ? "" : jsonObj.getString(root+"pic_url"));
	        photo.setPic_small_url(jsonObj.isNull("pic_url") ? "" : jsonObj.getString(root+"pic_url")+"&size=150x150");
			photo.setType(jsonObj.isNull("type") ? 0 : jsonObj.getInt(root+"type"));
			photo.setVid(jsonObj.isNull("vid") ? 0 : jsonObj.getInt(root+"vid"));
			photo.setVName(jsonObj.isNull("vname") ? "" : jsonObj.getString(root+"vname"));
			photo.setType(jsonObj.isNull("type") ? 0 : jsonObj.getInt("type"));

		} catch (JSONException e) {
			// Only an empty root rethrows; otherwise the partly filled Photo is returned.
			if(root.length()==0)
			throw e;
		}
		
		return photo;
	}

}
