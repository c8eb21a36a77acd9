/*
 * Maps one JSON item onto an Information bean, parsing numeric fields from their string values and
 * turning the text "null" into 0. Some keys are read with the builder's root prefix and others
 * without it. When root is empty, any JSONException is rethrown. With a non-empty root the
 * exception is swallowed and the partly filled bean is returned.
 */
package com.torvira.api;

import com.torvira.api.bean.Information;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationBuilder extends JSONBuilder
{
    @Override
    public Information build(JSONObject object) throws JSONException
    {
        Information info = new Information();
        try
        {
            info.setId(0);
            String artidStr = object.getString(root + "artid");
            // Keeps at most nine characters so parseInt stays within int range: "1234567890"
            // becomes "123456789".
            if (artidStr.length()>9) {
                artidStr = artidStr.substring(0,9);
            }
            info.setArtid("null".equals(artidStr) ? 0 : Integer
                    .parseInt(artidStr));
            info.setArtname(object.getString(root + "artname"));
            String newsidStr = object.getString("newsid");
            info.setNewsid("null".equals(newsidStr) ? 0 : Integer
                    .parseInt(newsidStr));
            String typeStr = object.getString("type");
            info.setType("null".equals(typeStr) ? 0 : Integer
                    .parseInt(typeStr));
            info.setTitle(object.isNull("title") ? "" : object
                    .getString(root + "title"));
            info.setSynopsis(object.isNull("synopsis") ? "" : object
                    .getString(root + "synopsis"));
            info.setDatetime(object.isNull("datetime") ? "" : object
                    .getString(root + "datetime"));
            info.setSource(object.isNull("source") ? "" : object
                    .getString(root + "source"));
            info.setPic_url(object.isNull("pic_url") ? "" : object
                    .getString(root + "pic_url"));
            info.setGoodid(object.isNull("goodid") ? "" : object
                    .getString(root + "goodid"));
            String picAlbumIDStr=object.getString("picAlbumID");
            info.setPicAlbumID("null".equals(picAlbumIDStr)?0:Integer.parseInt(picAlbumIDStr));
        }
        catch (JSONException je)
        {
            // Fields set before the failing key keep their values, and later ones stay at their
            // defaults.
            if (root.length() == 0)
                throw je;
        }
        return info;
    }
}
