/*
 * Three static helpers walk the same path, data, then the object list, then its array item, and
 * build one Photo per array element with a different builder each. The result is an ArtistPhoto
 * holding a freshly created Artist with no fields read from the JSON and the Photo array. If data,
 * list or item is missing or null, the returned ArtistPhoto gets neither artist nor photos set. A
 * JSONException thrown by a builder for any element propagates and no ArtistPhoto is returned.
 */
package com.torvira.api;

import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.Photo;
import com.torvira.comm.bean.Artist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFunctions {
	
	/**
	 * Uses PhotoAlbumBuilder, so each element's album id and name default to "0" when absent.
	 */
	public static ArtistPhoto getAlbumPhotos(JSONObject jsonObj) throws JSONException{
		ArtistPhoto artistPhoto = new ArtistPhoto();
		Artist artist = new Artist();
		JSONArray item = null;
		if(!jsonObj.isNull("data")){
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if(!dataObj.isNull("list")){
				JSONObject list = dataObj.getJSONObject("list");
				if(!list.isNull("item")){
					item = list.getJSONArray("item");
					PhotoAlbumBuilder albumBuilder = new PhotoAlbumBuilder();
					// The array has exactly one slot per item element, and slot i holds the Photo
					// built from element i; an empty item array gives a zero-length array.
					Photo[] photo = new Photo[item.length()];
					for (int i = 0; i < item.length(); i++) {
						photo[i] = albumBuilder.build(item.getJSONObject(i));
					}
					artistPhoto.setArtist(artist);
					artistPhoto.setPhotos(photo);
				}
			}
		}
		return artistPhoto;
		
	}
	/**
	 * Uses PhotoBuilder, which reads artist, picture and video fields of each element.
	 */
	public static ArtistPhoto getPhotos(JSONObject jsonObj) throws JSONException{
		ArtistPhoto artistPhoto = new ArtistPhoto();
		Artist artist = new Artist();
		JSONArray item = null;
		if(!jsonObj.isNull("data")){
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if(!dataObj.isNull("list")){
				JSONObject list = dataObj.getJSONObject("list");
				if(!list.isNull("item")){
					item = list.getJSONArray("item");
					PhotoBuilder albumBuilder = new PhotoBuilder();
					Photo[] photo = new Photo[item.length()];
					for (int i = 0; i < item.length(); i++) {
						photo[i] = albumBuilder.build(item.getJSONObject(i));
					}
					artistPhoto.setArtist(artist);
					artistPhoto.setPhotos(photo);
				}
			}
		}
		return artistPhoto;
		
	}
	/**
	 * Uses PhotoPicAlbumBuilder, which also reads source and filesize of each element.
	 */
	public static ArtistPhoto getPicAlbumPhotos(JSONObject jsonObj) throws JSONException{
		ArtistPhoto artistPhoto = new ArtistPhoto();
		Artist artist = new Artist();
		JSONArray item = null;
		if(!jsonObj.isNull("data")){
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if(!dataObj.isNull("list")){
				JSONObject list = dataObj.getJSONObject("list");
				if(!list.isNull("item")){
					item = list.getJSONArray("item");
					PhotoPicAlbumBuilder albumBuilder = new PhotoPicAlbumBuilder();
					Photo[] photo = new Photo[item.length()];
					for (int i = 0; i < item.length(); i++) {
						photo[i] = albumBuilder.build(item.getJSONObject(i));
					}
					artistPhoto.setArtist(artist);
					artistPhoto.setPhotos(photo);
				}
			}
		}
		return artistPhoto;
		
	}

}
