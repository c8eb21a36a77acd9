/*
 * Maps one item of a music package onto a MusicPackageList: artist, track ids, the has_ flags, and
 * the play and picture addresses. Text equal to "null" becomes 0 for artid and an empty string for
 * trackid, file_url and pic_url. An empty root rethrows JSONException, while a non-empty root
 * returns the partly filled item.
 */
package com.torvira.api;

import com.torvira.api.bean.MusicPackageList;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPackageBuilder extends JSONBuilder
{

    @Override
    public MusicPackageList build(JSONObject object) throws JSONException
    {
        MusicPackageList item = new MusicPackageList();
        try
        {
            String artid = object.getString(root + "artid");
            // An artid such as "27" parses to 27. Other non-numeric text throws
            // NumberFormatException, which this catch does not handle.
            item.setArtid("null".equals(artid)?0:Integer.parseInt(artid));
            item.setArtname(object.getString(root + "artname"));
            String trackid = object.getString(root + "trackid");
            item.setTrackid("null".equals(trackid) ? "" : trackid);
            item.setTrack(object.getString(root + "track"));
            item.setTrack12530(object.getString(root + "track12530"));
            item.setHas_ring(object.getInt(root + "has_ring"));
            item.setHas_mp3seg(object.getInt(root + "has_mp3seg"));
            item.setHas_mp3(object.getInt(root + "has_mp3"));
            String file_url = object.getString(root + "file_url");
            item.setPlayurl("null".equals(file_url) ? "" : file_url);
            String pic_url = object.getString(root + "pic_url");
            item.setPic_url("null".equals(pic_url) ? "" : pic_url);
            item.setHas_mp3(1);
            item.setHas_ring(1);
        } catch (JSONException je)
        {
            if (root.length() == 0)
                throw je;
        }
        return item;
    }

}
