/*
 * Maps a detail JSON object onto an InformationDetail bean. Every key is read with the root prefix
 * and is required, so an absent key raises JSONException. The newsid, type and artid strings are
 * parsed to int, with the text "null" giving 0. An empty root rethrows errors, while a non-empty
 * root returns whatever was filled before the failure.
 */
package com.torvira.api;

import com.torvira.api.bean.InformationDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailBuilder extends JSONBuilder
{
    @Override
    public InformationDetail build(JSONObject object) throws JSONException
    {
        InformationDetail info = new InformationDetail();
        try
        {
            String newsid = object.getString(root + "newsid");
            // Only newsid is cut to nine characters, which keeps its parseInt below the int limit.
            if (newsid.length()>9) {
                newsid = newsid.substring(0,9);
            }
            info.setNewsid("null".equals(newsid) ? 0 : Integer.parseInt(newsid));
            String type = object.getString(root + "type");
            info.setType("null".equals(type) ? 0 : Integer.parseInt(type));
            info.setTitle(object.getString(root + "title"));
            info.setSource(object.getString(root + "source"));
            info.setContent(object.getString(root + "content"));
            info.setDatetime(object.getString(root + "datetime"));
            info.setAddress(object.getString(root + "address"));
            info.setAddr_xy(object.getString(root + "addr_xy"));
            info.setOrder_addr(object.getString(root + "order_addr"));
            info.setPic_url(object.getString(root + "pic_url"));
            String artid = object.getString(root + "artid");
            info.setArtid("null".equals(artid) ? 0 : Integer.parseInt(artid));
            info.setArtname(object.getString(root + "artname"));
            info.setEndtime(object.getString(root + "endtime"));
        }
        catch (JSONException je)
        {
            if (root.length() == 0)
                throw je;
        }
        return info;
    }
}
