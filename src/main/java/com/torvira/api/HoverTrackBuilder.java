/*
 * Copies data.filepath into the play URL of a new Track; if data or filepath is absent or null,
 * the Track comes back without a play URL set.
 */
package com.torvira.api;

import com.torvira.comm.bean.Track;

import org.json.JSONException;
import org.json.JSONObject;

public class HoverTrackBuilder extends JSONBuilder {
	@Override
	public Track build(JSONObject obj) throws JSONException {
		Track track = new Track();
		if (!obj.isNull("data")) {
			obj = obj.getJSONObject("data");
			if (!obj.isNull("filepath"))
				track.setPlayurl(obj.getString("filepath"));
		}
		return track;
	}
}
