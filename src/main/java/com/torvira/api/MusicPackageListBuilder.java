/*
 * Maps one package summary onto a MusicPackageList: packid, packname, pic_url and trk_num. The two
 * numbers are parsed from text, with "null" read as 0 and "12" giving 12. An empty root rethrows
 * JSONException; otherwise the partly filled item is returned.
 */
package com.torvira.api;

import com.torvira.api.bean.MusicPackageList;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPackageListBuilder extends JSONBuilder
{

    @Override
    public MusicPackageList build(JSONObject object) throws JSONException
    {
        MusicPackageList item = new MusicPackageList();
        try
        {
            String packid = object.getString(root + "packid");
            item.setPackid("null".equals(packid)?0:Integer.parseInt(packid));

            item.setPackname(object.getString(root + "packname"));

            item.setPic_url(object.getString(root + "pic_url"));

            String track_num = object.getString(root + "trk_num");
            item.setTrk_num("null".equals(track_num)?0:Integer.parseInt(track_num));

        }
        catch (JSONException je)
        {
			if (root.length() == 0)
				throw je;
        }
        return item;
    }

}
