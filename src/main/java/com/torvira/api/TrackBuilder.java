/*
 * Maps one track object into a TrackEx. Most keys are read with the inherited root prefix, while
 * "goodinfo" and "artname" are read unprefixed. Null or missing values become 0, "0" or "". A
 * JSONException is rethrown only when root is empty; otherwise the partly filled track is
 * returned.
 */
package com.torvira.api;

import com.torvira.api.bean.TrackEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackBuilder extends JSONBuilder {

	@Override
	public TrackEx build(JSONObject jsonObject) throws JSONException {
		TrackEx track = new TrackEx();
		try {
			// getString on a JSON null yields the text "null", which is why the following lines
			// compare against "null". For example, trackid null with track12530 "123" sets trackid
			// to "123".
			String str = jsonObject.getString(root+"track12530");
			String trackid = jsonObject.getString(root + "trackid");
			track.setTrackid("null".equals(trackid) ? str : trackid);
			track.setTrack12530(str);
			track.setTrack(jsonObject.getString(root+"track"));
			
			str = jsonObject.getString(root+"has_mp3");
			// A null flag becomes 0; any other value must parse as an int.
			track.setHas_mp3("null".equals(str)?0:Integer.parseInt(str));
			
			str = jsonObject.getString(root+"has_ring");
			track.setHas_ring("null".equals(str)?0:Integer.parseInt(str));
			str = jsonObject.getString(root+"has_mp3seg");
			track.setHas_mp3seg("null".equals(str)?0:Integer.parseInt(str));
			
			// An absent or null goodid becomes "0"; otherwise the int is turned into text, e.g. 42
			// becomes "42".
			track.setPid(jsonObject.isNull(root + "goodid")?"0":String.valueOf(jsonObject.getInt(root + "goodid")));
			
			track.setIsorder(0);
			if (!jsonObject.isNull("goodinfo")) {
				JSONArray goodarray = jsonObject.getJSONArray("goodinfo");
				// Only the first goodinfo entry is read. An empty array leaves price, type and the
				// other goods fields unset.
				if (goodarray.length() > 0) {
					JSONObject good = goodarray.getJSONObject(0);
					track.setSystemCode(good.isNull("systemCode") ? 0 : good.getInt("systemCode"));
					track.setPrice(good.isNull("price") ? 0 : Float.parseFloat(good.getString("price")));
								track.setUsprice(good.isNull("usprice") ? 0
										: Float.parseFloat(good.getString("usprice")));
								
					track.setAppleID(good.isNull("appleID") ? "0" : good.getString("appleID"));
					track.setType(good.isNull("type") ? 0 : good.getInt("type"));
				}
			}
			if(!jsonObject.isNull("artname")) {
				String artName = jsonObject.getString("artname");
				// A JSON null and the literal text "null" both give an empty artist name.
				track.setArtname("null".equals(artName)?"":artName); 
			}else {
				track.setArtname("");
			}
			
			if (!jsonObject.isNull(root + "file_url")) {
				track.setPlayurl(jsonObject.getString(root + "file_url"));
			}else {
				track.setPlayurl("");
			}
			
			if(!jsonObject.isNull(root+"timeword")) {
				track.setTimelrc(jsonObject.getString(root+"timeword"));
			}else {
				track.setTimelrc("");
			}
			if(!jsonObject.isNull(root+"pic_url")) {
				track.setPic_url(jsonObject.getString(root+"pic_url"));
			}else {
				track.setPic_url("");
			}
			
		} catch (JSONException e) {
			// With a non-empty prefix the failure is swallowed, and fields set before the failing
			// key remain on the returned track.
			if(root.length() == 0) {
				throw e;
			}
		}
		return track;
	}

}
