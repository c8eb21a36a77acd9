/*
 * Turns server replies into beans. An XML reply becomes a Track with picture and lrc text. JSON
 * package lists become MusicPackageList arrays, and a package with its items becomes a
 * MusicPackageAll. A track reply becomes a Track or its lyric string. Every method is static and
 * builds new objects on each call. The JSON methods let JSONException from missing required keys
 * reach the caller, and numeric fields sent as text are parsed with Integer.parseInt.
 */
package com.torvira.api;

import com.torvira.api.bean.MusicPackage;
import com.torvira.api.bean.MusicPackageAll;
import com.torvira.api.bean.MusicPackageList;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 歌曲信息读取
 */

public class MusicFunctions {

    /**
     * 歌词图片读取
     */
    public static Track contentplayinfo(String xmlStr)
    {
        // Returned with no fields set when no document element is obtained or no lrcinfo element
        // exists, never null.
        Track track = new Track();
        // 解析xml
        Element mUserElement = BaseCommon.INSTANCE.getDocumentElement(xmlStr);
        if (mUserElement != null)
        {
            NodeList userInfoList = mUserElement.getElementsByTagName("lrcinfo");
            if (userInfoList != null && userInfoList.getLength() > 0)
            {
                String text = "";
                // All lrcinfo elements and their child elements are scanned, so a later img or lrc
                // overwrites one found earlier.
                for (int i = 0; i < userInfoList.getLength(); i++)
                {
                    Element playResultElement = (Element) userInfoList.item(i);
                    NodeList nodeLi = playResultElement.getChildNodes();
                    for (int j = 0; j < nodeLi.getLength(); j++)
                    {
                        Node node = nodeLi.item(j);
                        if (node instanceof Element)
                        {
                            Element elm = (Element) node;
                            String tagName = elm.getNodeName();
                            if (tagName.equals("img"))
                            {
                                // Only the first child node's value is used; an element with no
                                // child sets an empty string.
                                text = elm.getFirstChild() == null ? "" : elm
                                        .getFirstChild().getNodeValue();
                                track.setPic_url(text);
                            } else if(tagName.equals("lrc"))
                            {
                                text = elm.getFirstChild() == null ? "" : elm
                                        .getFirstChild().getNodeValue();
                                track.setTimelrc(text);
                            }
                        }
                    }
                }
            }
        }
        return track;
    }
    
    
    /**
     * Each item goes through MusicPackageListBuilder, which reads packid, packname, pic_url and
     * trk_num; the result keeps the item order.
     */
    public static MusicPackageList[] getMusicPackage(JSONObject jsonobj)
            throws JSONException
    {
        MusicPackageListBuilder modelBuilder = new MusicPackageListBuilder();

        JSONObject data = jsonobj.getJSONObject("data");
        if (data != null)
        {
            JSONObject list = data.getJSONObject("list");
            if (list != null)
            {
                JSONArray items = list.getJSONArray("item");
                MusicPackageList[] packages = new MusicPackageList[items
                        .length()];
                for (int i = 0; i < items.length(); i++)
                {
                    JSONObject current = items.getJSONObject(i);
                    MusicPackageList model = modelBuilder.build(current);
                    packages[i] = model;
                }
                return packages;
            } else
                return null;
        } else
            return null;
    }

    public static MusicPackageAll getMusicPackageList(JSONObject jsonobj)
            throws JSONException
    {
        MusicPackageBuilder modelBuilder = new MusicPackageBuilder();
        MusicPackageAll musicpkgAll = new MusicPackageAll();
        MusicPackage musicpackage = new MusicPackage();
        MusicPackageList packages[] = null;
        // A missing "data", "list" or "item" key, or a missing package field, makes org.json throw
        // JSONException before any result is returned.
        JSONObject data = jsonobj.getJSONObject("data");
        if (data != null)
        {
            musicpackage.setPackname(data.getString("packname"));
            String lTagID = data.getString("tagid");
            // tagid arrives as text; the text "null" becomes 0 and other values are parsed, so
            // "15" gives 15.
            int m_lTagID = "null".equals(lTagID) ? 0 : Integer.parseInt(lTagID);
            musicpackage.setTagid(m_lTagID);
            musicpackage.setIntro(data.getString("intro"));
            musicpackage.setPic_url(data.getString("pic_url"));
            musicpackage.setPackid(data.getInt("packid"));
            JSONObject list = data.getJSONObject("list");
            // Items here go through MusicPackageBuilder, which reads fields such as trackid,
            // file_url and pic_url into each MusicPackageList.
            JSONArray items = list.getJSONArray("item");
            packages = new MusicPackageList[items.length()];
            for (int i = 0; i < items.length(); i++)
            {
                JSONObject current = items.getJSONObject(i);
                MusicPackageList model = modelBuilder.build(current);
                packages[i] = model;
            }
        }
        // The package header and the item array are wrapped together; an empty item array gives a
        // zero-length array.
        musicpkgAll.setMusicPackage(musicpackage);
        musicpkgAll.setMusicPackageLists(packages);
        return musicpkgAll;
    }

    /**
     * 读取返回数据中的歌词
     */
    public static String getTrackLrc(JSONObject jsonobj) throws JSONException
    {
        // Returns "" when "data" is absent or JSON null, but null when "data" exists without a
        // non-null timeword, so callers may see either.
        String str = null;
        if (!jsonobj.isNull("data"))
        {
            JSONObject data = jsonobj.getJSONObject("data");
            if (data != null)
            {
            	 if(!data.isNull("timeword"))
                     str = data.getString("timeword");
            }
        }else{
        	str="";
        }
        return str;
    }

    public static Track getTrackInfo(JSONObject jsonobj) throws JSONException
    {
        Track t = null;
        // No "data" gives a null Track. Otherwise each absent field takes a default: "" for text,
        // "0" for id-like strings and 0 for the parsed numbers.
        if (!jsonobj.isNull("data"))
        {
            JSONObject data = jsonobj.getJSONObject("data");
            if (data != null)
            {
                t = new Track();
                t.setPlayurl(data.isNull("file_url") ? "" : data
                        .getString("file_url"));
                t.setTrack12530(data.isNull("track12530") ? "0" : data
                        .getString("track12530"));
                t.setTrackid(data.isNull("trackid") ? "0" : data
                        .getString("trackid"));
                t.setTrack(data.isNull("track") ? "0" : data.getString("track"));
                // len and the has_ flags arrive as text and are parsed, so a non-numeric value
                // throws NumberFormatException rather than JSONException.
                t.setLen(data.isNull("len") ? 0 : Integer.parseInt(data
                        .getString("len")));
                t.setFilesize(data.isNull("filesize") ? "0" : data
                        .getString("filesize"));
                t.setTimelrc(data.isNull("timelrc") ? "" : data
                        .getString("timelrc"));
                t.setHas_ring(data.isNull("has_ring") ? 0 : Integer
                        .parseInt(data.getString("has_ring")));
                t.setHas_mp3seg(data.isNull("has_mp3seg") ? 0 : Integer
                        .parseInt(data.getString("has_mp3seg")));
                t.setHas_mp3(data.isNull("has_mp3") ? 0 : Integer.parseInt(data
                        .getString("has_mp3")));
                t.setArtname(data.isNull("artname") ? "" : data
                        .getString("artname"));
                t.setAlbum(data.isNull("album") ? "" : data
                        .getString("album"));
                t.setPic_url(data.isNull("pic_url") ? "" : data
                        .getString("pic_url"));
            }
        }
        return t;
    }
}
