/*
 * Parses a favourites-list response into a CollectItem. After the top-level code and msg, the
 * optional data object supplies list_count and a list of groups. Each group becomes a Collect
 * whose favlist entries map to CollectTrack beans, including a picture URL obtained from
 * Get2ApiImpl for the entry's albid. Missing fields fall back to 0, "0" or the empty string.
 */
package com.torvira.api;

import com.torvira.api.bean.Collect;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CollectTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectBuilder extends JSONBuilder {

	@Override
	public CollectItem build(JSONObject json) throws JSONException {
		CollectItem mFav = new CollectItem();
		if (!json.isNull("code")) {
			mFav.setCode(Integer.parseInt(json.getString("code")));
		}
		if (!json.isNull("msg")) {
			mFav.setMsg(json.getString("msg"));
		}
		if (!json.isNull("data")) {
			JSONObject data = json.getJSONObject("data");
			// list_count arrives as text and is parsed, so non-numeric text throws
			// NumberFormatException.
			mFav.setListCount(data.isNull("list_count") ? 0 : Integer.parseInt(data.getString("list_count")));
			if (!data.isNull("list")) {
				JSONArray ar = data.getJSONArray("list");
				ArrayList<Collect> list = new ArrayList<Collect>();
				// One Get2Api instance serves every track in the response rather than one per
				// entry.
				Get2Api api = new Get2ApiImpl();
				for (int i = 0, size = ar.length(); i < size; i++) {
					JSONObject item = (JSONObject) ar.opt(i);
					Collect col = new Collect();
					col.setId(item.isNull("id") ? 0 : item.getInt("id"));
					col.setFavlist_count(item.isNull("favlist_count") ? 0 : item
							.getInt("favlist_count"));
					// A group is added to the result only inside this branch, so groups lacking a
					// favlist array do not appear in coll_list.
					if (!item.isNull("favlist")) {
						JSONArray favlist_array = item.getJSONArray("favlist");
						int length = favlist_array.length();
						ArrayList<CollectTrack> track = new ArrayList<CollectTrack>(length);
						for (int j = 0; j < length; j++) {
							JSONObject favlist = (JSONObject) favlist_array.opt(j);
							CollectTrack ct = new CollectTrack();
							// JSON keys map to differently named setters: cid to Track12530, favid
							// to Trackid, type to Artid and picpath to AlbPicUrl_Small. The two id
							// fields stay strings and default to "0".
							ct.setTrack12530(favlist.isNull("cid") ? "0" : favlist.getString("cid"));
							ct.setTrackid(favlist.isNull("favid") ? "0" : favlist.getString("favid"));
							ct.setTrack(favlist.isNull("name") ? "" : favlist.getString("name"));
							ct.setArtid(favlist.isNull("type") ? 0 : favlist.getInt("type"));
							ct.setArtname(favlist.isNull("artname") ? "" : favlist.getString("artname"));
							ct.setAlbPicUrl_Small(favlist.isNull("picpath") ? "" : favlist.getString("picpath"));
							ct.setPic_url(api.getImageUrl(
									3, 
									favlist.isNull("albid") ? "" :
									favlist.getString("albid"), 
									170));
							ct.setIsEdit(0);
							track.add(ct);
						}
						col.setTracks(track);
						list.add(col);
					}
				}
				mFav.setColl_list(list);
			}
		}
		return mFav;
	}
}
