/*
 * Builds a Lyrics result from a response's code, msg and "list" array. Each list entry becomes a
 * Track that carries only a track id and a time string.
 */
package com.torvira.api;

import com.torvira.api.bean.Lyrics;
import com.torvira.comm.bean.Track;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歌词读取
 */

public class LyricsBuilder extends JSONBuilder {

	@Override
	public Lyrics build(JSONObject object) throws JSONException {
		Lyrics lyrics = new Lyrics();
		if (!object.isNull("code"))
			lyrics.setCode(object.getInt("code"));
		if (!object.isNull("msg"))
			lyrics.setMsg(object.getString("msg"));
		if (!object.isNull("list")) {
			ArrayList<Track> track = new ArrayList<Track>();
			JSONArray jArr = object.getJSONArray("list");
			int jArrLen = jArr.length();
			for (int i = 0; i < jArrLen; i++) {
				// Every entry adds one Track, even one with neither id nor time.
				JSONObject jobj = (JSONObject) jArr.opt(i);
				Track lyric = new Track();
				if (!jobj.isNull("id"))
					lyric.setTrackid(String.valueOf(jobj.getInt("id")));
				if (!jobj.isNull("time"))
					lyric.setTimelrc(jobj.getString("time"));
				track.add(lyric);
			}
			lyrics.setTracks(track);
		}
		return lyrics;
	}
}
