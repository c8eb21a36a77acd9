/*
 * Turns a chapter-and-track response into a Book whose list holds one PerChapter per chapter, each
 * carrying Page entries for its tracks. While parsing, every track triggers a listen1 lookup for
 * its play URL, and some pictures trigger a getImageUrl lookup. Both go through DataParseDAO,
 * obtained from the stored key and secret.
 */
package com.torvira.api;

import com.torvira.api.bean.Book;
import com.torvira.api.bean.Page;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.TrackEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterTrackListBuilder extends JSONBuilder {
	private String apiKey;
	private String apiSecret;
	private String userId;
	private String sessionKey;
	
	/**
	 * The four values are only stored; build passes them on to DataParseDAO for each track, with
	 * userId and sessionKey going into listen1.
	 */
	public ChapterTrackListBuilder(String apiKey,String apiSecret,String userId,String sessionKey){
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
		this.userId = userId;
		this.sessionKey = sessionKey;
	}
	
	@Override
	public Book build(JSONObject json) throws JSONException {
		Book book = new Book();
		if (!json.isNull("data")) {
			JSONObject jsonData = json.getJSONObject("data");
			if(!jsonData.isNull("list")){
				JSONArray trackjsonArr = jsonData.getJSONArray("list");
				if(trackjsonArr!=null){
					
					int count = trackjsonArr.length();
					ArrayList list = new ArrayList(count);
					
					for(int i=0;i<count;i++){
						JSONObject obj = (JSONObject) trackjsonArr.opt(i);
						PerChapter per = new PerChapter();
						
						// Unlike the track fields, the chapter id and name use getInt and
						// getString directly, so a missing key throws and aborts the build.
						per.setId(obj.getInt("id"));
						per.setTitle(obj.getString("name"));
						
						if (!obj.isNull("list")) {		
								
							JSONArray jsonArr = obj.getJSONArray("list");
							ArrayList pageList = null;
							if (jsonArr != null) {
									int trackCount = jsonArr.length();
									pageList = new ArrayList();
									

									
									for (int k = 0; k < trackCount; k++) {
										JSONObject jsonObj = (JSONObject) jsonArr
												.opt(k);
										if (jsonObj != null) {
											Page page = new Page();
											page.setTop(false);
											// Track pages get pos k+1 because a header page is
											// inserted at position 0 after the loop; a null
											// element is skipped, which leaves a gap in the
											// positions.
											page.setPos(k+1);	
											
													TrackEx ex = new TrackEx();
	
													ex.setTrackid(jsonObj.isNull("id") ? "" : jsonObj.getString("id"));
													ex.setTrack12530(jsonObj.isNull("skyid") ? "" : jsonObj.getString("skyid"));
													ex.setArtname(jsonObj.isNull("singername") ? "" : jsonObj.getString("singername"));
													ex.setTrack(jsonObj.isNull("name") ? "" : jsonObj.getString("name"));	
													ex.setGoodsId(jsonObj.isNull("goodsid") ? "0" : jsonObj.getString("goodsid"));
													
													// A failed play-URL lookup is printed and swallowed,
													// leaving that track's play URL unset while parsing
													// continues.
													try{
														String playPath = DataParseDAO.getInStance(apiKey,apiSecret).listen1(userId,ex.getTrack12530(), 0,sessionKey);
														ex.setPlayurl(playPath);
													}catch(Exception e){
														e.printStackTrace();
													}
													
												// Only the first entry of the track's own list
												// supplies the picture; a track without that list
												// keeps both picture URLs unset.
												if (!jsonObj.isNull("list")) {
													JSONArray jsonArr2 = jsonObj.getJSONArray("list");
													JSONObject jsonObj2 = (JSONObject) jsonArr2.opt(0);
							
													if (jsonObj2 != null) {
														String imgUrl = jsonObj2.getString("picpath");
														if (imgUrl != null) {
															// images on these hosts: derive small and large variants from the file name,
															// others are resolved through the image API
								
															if ((imgUrl.indexOf("http://api.media-host.example") != -1)
																	|| (imgUrl.indexOf("http://img.media-host.example") != -1)) {
																// For example, .../cover.jpg becomes
																// .../cover_40x40.jpg for the small picture and
																// .../cover_480x800.jpg for the big one; a URL with
																// no dot sets neither.
																int dot = imgUrl.lastIndexOf(".");
																if (dot != -1) {
																	String url = imgUrl.substring(0, dot);
																	String lastname = imgUrl.substring(imgUrl
																			.lastIndexOf("."));
																	url += "_40x40";
																	ex.setAlbPicUrl_Small(url + lastname);
																	url = imgUrl.substring(0, dot);
																	url += "_480x800";
																	ex.setAlbPicUrl_Big(url + lastname);
																}
								
															} else {
																// Otherwise the last directory name is the lookup
																// key, so for .../x/123/cover.jpg it is 123, and the
																// single returned URL serves as both sizes; with no
																// slash, neither is set.
																if (imgUrl.lastIndexOf("/") != -1) {
																	String variable = imgUrl
																			.substring(0, imgUrl.lastIndexOf("/"));
																	variable = variable.substring(variable
																			.lastIndexOf("/") + 1);
																	String imgPath = DataParseDAO.getInStance(apiKey,apiSecret)
																			.getImageUrl(3, variable, 170);
								
																	ex.setAlbPicUrl_Small(imgPath);
																	ex.setAlbPicUrl_Big(imgPath);
								
																}
								
															}
								
														} else {
															ex.setAlbPicUrl_Small("");
															ex.setAlbPicUrl_Big("");
														}
								
													} else {
														ex.setAlbPicUrl_Small("");
														ex.setAlbPicUrl_Big("");
								
													}
												}
												
												page.setTrack(ex);
												page.setChapter(per);
												pageList.add(page);
										}

									}
									// The header page has no track and is prepended after all the
									// track pages, so it sits at index 0.
									Page page = new Page();
									page.setTop(true);
									page.setPos(0);
									page.setTrack(null);
									pageList.add(0,page);
									per.setPageList(pageList);
									

								}
							
							}
						
						// Chapters without a track list are still added, with no page list set.
						list.add(per);
					}
					book.setList(list);
				}
			}
			
	
		}
		return book;
	}
}
