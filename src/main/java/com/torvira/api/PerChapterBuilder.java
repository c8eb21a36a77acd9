/*
 * Turns a chapter JSON response into a PerChapter: the chapter's synopsis, picture, name and id
 * come from "data", and each entry of "data.list" becomes a Page holding a TrackEx. Play URLs come
 * from DataParseDAO.listen1, and album pictures are either derived from the file name or fetched
 * from DataParseDAO.getImageUrl, all using the four values given to the constructor. After the
 * song pages are built, one more page at position 0, marked as top, is put in front to carry the
 * chapter video, or a null track when there is none.
 */
package com.torvira.api;

import com.torvira.api.bean.Page;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.TrackEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerChapterBuilder extends JSONBuilder<PerChapter> {
	private String appKey = null;
	private String appSecret = null;
	private String puid = null;
	private String token = null;
	/**
	 * Keeps the credentials unchanged for the DataParseDAO calls made inside build; none is
	 * checked here.
	 */
	public PerChapterBuilder(String appKey,String appSecret,String puid,String token){
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.puid = puid;
		this.token = token;
		
	}
	@Override
	public PerChapter build(JSONObject jsonObj) throws JSONException {
		PerChapter perChapter = new PerChapter();
		if(!jsonObj.isNull("data")){
			JSONObject dataObject = jsonObj.getJSONObject("data");
			perChapter.setSynopsis(dataObject.getString("synopsis"));
			perChapter.setPicpath(dataObject.getString("picpath"));
			perChapter.setTitle(dataObject.getString("name"));
			perChapter.setId(dataObject.getInt("id"));
			String videourl = null;
			if(!dataObject.isNull("videopath")){
				videourl = dataObject.getString("videopath");	
			}
			
			// A video path of "0" or an empty string counts the same as no video, so the top page
			// later gets a null track.
			if(videourl!=null){
				if(videourl.equals("0")||videourl.equals("")){
					videourl = null;
				}
			}
			// The page list is set only when "list" exists, so a chapter without it has no pages
			// assigned here.
			if(!dataObject.isNull("list")){
				JSONArray data = dataObject.getJSONArray("list");
				int count = data.length();			
				ArrayList<Page> pages = new ArrayList();
				for(int i=0;i<count;i++){
					Page page = new Page();
					page.setTop(false);
					// Song positions start at 1 because position 0 is kept for the top page added
					// after the loop; three songs give positions 1, 2 and 3 behind it.
					page.setPos(i+1);
					JSONObject song = (JSONObject)data.opt(i);				
					TrackEx track = new TrackEx();
					track.setTrack12530(song.getString("skyid"));
					track.setTrackid(song.getString("id"));
					track.setGoodsId(song.getString("goodsid"));
					// A failed play URL lookup is only printed, so that track keeps no play URL
					// and the loop goes on; the lookup key is the song's skyid.
					try {
						track.setPlayurl(DataParseDAO.getInStance(appKey,appSecret).listen1(puid,track.getTrack12530(), 0, token));
					} catch (Exception e) {
						e.printStackTrace();
					}
					track.setArtname(song.getString("singername"));
					track.setTrack(song.getString("name"));
					// The picture is taken from the first element of the song's own "list" array
					// and only when that array is non-empty.
					if(!song.isNull("list") && song.getJSONArray("list").length() > 0){
						String imgpath = ((JSONObject)song.getJSONArray("list").opt(0)).getString("picpath");
						if (imgpath != null) {
							track.setPic_url(imgpath);
							// own image hosts serve sized variants by file-name suffix; others go through the image URL service
							if (imgpath.indexOf("http://api2.musicsite.example")!=-1||imgpath.indexOf("http://img1.musicsite.example")!=-1) {
								if (imgpath.lastIndexOf(".")!=-1) {
									String imgpath_40x40 = null;
									String imgpath_105x105 = null;
									String imgpath_480x800 = null;
									// For a path ending in cover.jpg, temp ends in cover and
									// docType is .jpg, giving cover_40x40.jpg, cover_105x105.jpg
									// and cover_480x800.jpg.
									String temp = imgpath.substring(0, imgpath.lastIndexOf("."));
									String docType = imgpath.substring(imgpath.lastIndexOf("."));
									imgpath_40x40 = temp + "_40x40" + docType;
									imgpath_105x105 = temp + "_105x105" + docType;
									imgpath_480x800 = temp + "_480x800" + docType;
									
									track.setAlbPicUrl_Small(imgpath_40x40);
									track.setAlbPicUrl_Normal(imgpath_105x105);
									track.setAlbPicUrl_Big(imgpath_480x800);
								}
								
							}else{
								if (imgpath.lastIndexOf("/")!=-1) {
									
									// The parent directory name is used as the image key: for a
									// path ending in /12345/file.jpg, temp becomes 12345, and the
									// one returned URL fills all three sizes.
									String temp = imgpath.substring(0, imgpath.lastIndexOf("/"));
									temp = temp.substring(temp.lastIndexOf("/")+1);
									String temp_imgpath = DataParseDAO.getInStance(appKey,appSecret).getImageUrl(3, temp, 170);
									track.setAlbPicUrl_Big(temp_imgpath);
									track.setAlbPicUrl_Normal(temp_imgpath);
									track.setAlbPicUrl_Small(temp_imgpath);
								}
							}
						}
					}
					page.setTrack(track);
					pages.add(page);
				}
				// The top page is created even without a video, and inserting it at index 0 shifts
				// every song page one place back.
				Page page = new Page();	
				page.setTop(true);
				page.setPos(0);
				TrackEx track = null;
				if(videourl!=null) {
					track = new TrackEx();
					try {
						track.setPlayurl(DataParseDAO.getInStance(appKey,appSecret).listen1(puid,videourl, 0, token));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The track id of the video page is the raw video path, the same value passed
					// to listen1.
					track.setTrackid(videourl);
				}
				page.setTrack(track);
				pages.add(0,page);
				perChapter.setPageList(pages);
			}		
		}
		return perChapter;
	}
}
