/*
 * Reads one picture-album photo entry into a Photo, testing each bare key for null and reading
 * root plus the key. Album id, name, source and text fields default to empty, filesize to "0",
 * numbers to 0, and the small URL is pic_url with "&size=150x150" appended.
 */
package com.torvira.api;

import com.torvira.api.bean.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPicAlbumBuilder extends JSONBuilder<Photo> {

	@Override
	public Photo build(JSONObject jsonObj) throws JSONException {
		Photo photo = new Photo();
		try {
			photo.setPicalbid(jsonObj.isNull("picalbid") ? "": jsonObj.getString(root + "picalbid"));
			photo.setPicalbname(jsonObj.isNull("picalbname") ? "" : jsonObj.getString(root + "picalbname"));
			photo.setType(jsonObj.isNull("type") ? 0 : jsonObj.getInt(root + "type"));
			photo.setVid(jsonObj.isNull("vid") ? 0 : jsonObj.getInt(root + "vid"));
			photo.setVName(jsonObj.isNull("vname") ? "" : jsonObj.getString(root+ "vname"));
			photo.setArtid(jsonObj.isNull("artid") ? 0 : jsonObj.getInt(root + "artid"));
			photo.setArtName(jsonObj.isNull("artname") ? "" : jsonObj.getString(root + "artname"));
			photo.setSource(jsonObj.isNull("source") ? "" : jsonObj.getString(root + "source"));
			photo.setFilesize(jsonObj.isNull("filesize") ? "0" : jsonObj.getString(root + "filesize"));
			photo.setPic_Url(jsonObj.isNull("pic_url") ? "" : jsonObj.getString(root + "pic_url"));
	        photo.setPic_small_url(jsonObj.isNull("pic_url") ? "" : jsonObj.getString(root + "pic_url") + "&size=150x150");
		} catch (JSONException e) {
			// A JSONException is rethrown only with an empty root; otherwise the fields set before
			// it are kept.
			if(root.length()==0)
				throw e;
		}
		return photo;
	}
}
