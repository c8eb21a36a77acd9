/*
 * Copies fields from the "data" object of a reply into a Track, setting each one only when its key
 * is present and not JSON null. The picture path is taken from the first element of the nested
 * "list" array. A reply without "data" yields an empty Track rather than null.
 */
package com.torvira.api;

import com.torvira.comm.bean.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongBuilder extends JSONBuilder {

	@Override
	public Track build(JSONObject jsonObject) throws JSONException {
		Track track = new Track();		
		if(!jsonObject.isNull("data")) {
			JSONObject o = jsonObject.getJSONObject("data");
			if(!o.isNull("skyid")) {
				 track.setTrack12530(o.getString("skyid"));	
			}
			
			if(!o.isNull("id")) {
				 track.setTrackid(o.getString("id"));	
			}
			
			if(!o.isNull("synopsis")) {
				track.setTopic(o.getString("synopsis"));				
			}	
			if(!o.isNull("name")) {
				 track.setTrack(o.getString("name"));			
			}
			
			if(!o.isNull("singername")) {
				track.setArtname(o.getString("singername"));
			}
			
			if(!o.isNull("hasring")) {
				boolean hasRing = o.getBoolean("hasring");
				// A JSON boolean becomes an int flag: true gives 1, false gives 0.
				track.setHas_ring(hasRing?1:0);
			}
			
			if(!o.isNull("list")) {
				JSONArray jsons = o.getJSONArray("list");
				// opt(0) returns null for an empty array, which the next check guards against.
				o = (JSONObject) jsons.opt(0);
				
				if(o != null && !o.isNull("picpath")) {
					 track.setPic_url(o.getString("picpath"));			
				}				
			}
		}
		return track;
	}
}
