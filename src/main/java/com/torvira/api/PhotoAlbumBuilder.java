package com.torvira.api;

import com.torvira.api.bean.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbumBuilder extends JSONBuilder<Photo>{

	@Override
	public Photo build(JSONObject jsonObj) throws JSONException {
		Photo photo = new Photo();
		try {
			// isNull checks the bare key while the getters read root + key, so both refer to the
			// same field only when root is empty. Missing fields get defaults, and the album id
			// and name default to "0".
			photo.setType(jsonObj.isNull("type") ? 0 : jsonObj.getInt(root + "type"));
			photo.setPicalbid(jsonObj.isNull("picalbid") ? "0" : jsonObj.getString(root + "picalbid"));
			photo.setPicalbname(jsonObj.isNull("picalbname") ? "0" : jsonObj.getString(root + "picalbname"));
			photo.setArtid(jsonObj.isNull("artid") ? 0 : jsonObj.getInt(root+"artid"));
			photo.setArtName(jsonObj.isNull("artname") ? "" : jsonObj.getString(root+"artname"));
			photo.setSynopsis(jsonObj.isNull("synopsis") ? "" : jsonObj.getString(root+"synopsis"));
			photo.setCount(jsonObj.isNull("count") ? "" : jsonObj.getString(root+"count"));
			photo.setType(jsonObj.isNull("type") ? 0 : jsonObj.getInt(root + "type"));
			photo.setPic_Url(jsonObj.isNull("pic_url") ? "" : jsonObj.getString(root+"pic_url"));
	        // The small URL is pic_url with "&size=150x150" appended.
	        photo.setPic_small_url(jsonObj.isNull("pic_url") ? "" : jsonObj.getString(root+"pic_url")+"&size=150x150");
		} catch (JSONException e) {
			if(root.length()==0)
			throw e;
		}
		
		return photo;
	}

}
