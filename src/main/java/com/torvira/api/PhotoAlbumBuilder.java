/*
 * Reads one picture-album entry into a Photo, prefixing every key with the inherited root both in
 * the null test and in the read. Missing keys fall back to defaults, so a JSONException comes only
 * from a present value of the wrong type.
 */
package com.torvira.api;

import com.torvira.api.bean.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbumBuilder extends JSONBuilder<Photo>{

	@Override
	public Photo build(JSONObject jsonObj) throws JSONException {
		Photo photo = new Photo();
		try {
			// Missing fields get defaults, and the album id and name default to "0".
			photo.setType(jsonObj.isNull(root + "type") ? 0 : jsonObj.getInt(root + "type"));
			photo.setPicalbid(jsonObj.isNull(root + "picalbid") ? "0" : jsonObj.getString(root + "picalbid"));
			photo.setPicalbname(jsonObj.isNull(root + "picalbname") ? "0" : jsonObj.getString(root + "picalbname"));
			photo.setArtid(jsonObj.isNull(root + "artid") ? 0 : jsonObj.getInt(root+"artid"));
			photo.setArtName(jsonObj.isNull(root + "artname") ? "" : jsonObj.getString(root+"artname"));
			photo.setSynopsis(jsonObj.isNull(root + "synopsis") ? "" : jsonObj.getString(root+"synopsis"));
			photo.setCount(jsonObj.isNull(root + "count") ? "" : jsonObj.getString(root+"count"));
			photo.setType(jsonObj.isNull(root + "type") ? 0 : jsonObj.getInt(root + "type"));
			photo.setPic_Url(jsonObj.isNull(root + "pic_url") ? "" : jsonObj.getString(root+"pic_url"));
	        // The small picture URL is pic_url with "&size=150x150" appended, so x?id=5 becomes
	        // x?id=5&size=150x150.
	        photo.setPic_small_url(jsonObj.isNull(root + "pic_url") ? "" : jsonObj.getString(root+"pic_url")+"&size=150x150");
		} catch (JSONException e) {
			// With a non-empty root the exception is dropped and the Photo is returned holding
			// only the fields set before the failure; with an empty root it propagates.
			if(root.length()==0)
			throw e;
		}
		
		return photo;
	}

}
