/*
 * Declares a client API set up through the ApiInitialization overloads with an app key and base
 * and picture URLs, covering queries for artists, albums, tracks, photos, news, ringtones and
 * goods, plus account, favourite-tag, order, payment-notice and feedback calls. Results come back
 * as beans from com.torvira.api.bean and com.torvira.comm.bean, or as plain Strings, untyped
 * ArrayLists or void. Many queries come as two overloads whose longer form adds a trailing boolean
 * such as initiative, sure or forced. getInfoGal, getInfoGalToGong and getMusicGal take a similar
 * flag with no shorter form. The same concept often has different parameter types in different
 * methods, so ids may need converting between calls.
 */
package com.torvira.api;

import android.content.Context;

import com.torvira.api.bean.Album;
import com.torvira.api.bean.AlbumTrack;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Book;
import com.torvira.api.bean.Check;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.Fav;
import com.torvira.api.bean.FeedBack;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.Hot;
import com.torvira.api.bean.HoverPic;
import com.torvira.api.bean.Information;
import com.torvira.api.bean.InformationDetail;
import com.torvira.api.bean.Laud;
import com.torvira.api.bean.Lyrics;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.Notice91;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.Product;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.StaticWordItem;
import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TrackEx;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;
import com.torvira.api.bean.VCode;
import com.torvira.comm.bean.Artist;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WBlog;

import java.util.ArrayList;

public interface Get2Api {

	/**
	 * The four overloads do not simply nest: the second and third each add one trailing argument
	 * (appSubID, then appSubSource), while the fourth drops appSubID and instead takes an
	 * encryption key, a page size as a String, an appId and a token.
	 */
	void ApiInitialization(Integer appKey, String appURL, String appPicURL);

	void ApiInitialization(Integer appKey, String appURL, String appPicURL,
			Integer appSubID);

	void ApiInitialization(Integer appKey, String appURL, String appPicURL,
			Integer appSubID, String appSubSource);

	void ApiInitialization(Integer appKey, String appURL, String appPicURL,
			String appEncryptKey, String appPageSize, Integer appId,
			String token);

	/**
	 * Here and in Dofav, unfav, unfav1 and moveFav, favourite ids travel in a single String
	 * parameter (favids or objIDs) rather than as an array.
	 */
	Fav addTag(String puid, String tagName, String favids);

	/**
	 * tag is an int here but a String in getTagList and unfav1. An id taken from one call must be
	 * converted before it is passed to the other.
	 */
	Fav delTag(String puid, int tag, String tagName);

	Tags getTagList(String puid, String tag);

	/**
	 * Dofav takes only ids, type and tags, while Dofav1 takes a single objID together with display
	 * fields (objName, artname, picpath).
	 */
	Fav Dofav(String puid, String objIDs, int objType, String tags);

	Fav Dofav1(String puid, String objID, String objName, int objType,
			String artname, String tags, String picpath);

	Fav unfav1(String puid, String objIDs, int objType, String tag);

	Fav unfav(String puid, String objIDs, int objType, String tags);

	/**
	 * oldtag and newtag are int as well, so a tag id read from getTagList needs the same
	 * conversion before it is passed here.
	 */
	Fav moveFav(String puid, String favids, int oldtag, int newtag,
			String tagName);

	CollectItem getFavList(boolean bRefresh, String userToken, String count);

	Message getMessage(String userToken, int page, int pageSize, String msgid);

	/**
	 * Unlike the start/records paging of the query_ methods, the collection and message lists page
	 * by page number and pageSize.
	 */
	CollectItem getCollectTracks(boolean bRefresh, int type, int page,
			String userToken, int pageSize, int tuid, String buyid);

	Tags getCollectTags(String userId, int type, int page, int pageSize,
			String refreshTime);

	Recommend getRecommend(int order);

	/**
	 * checkin and getCheckin have the same parameters except tag, which is a String here and an
	 * int in getCheckin.
	 */
	Checkin checkin(String sourceId, String tag, int type, String title, String desc,
			String time, String imageurl, String extra, String accesstoken);
	
	Checkin getCheckin(String sourceId, int tag, int type, String title, String desc,
			String time, String imageurl, String extra, String accesstoken);

	Recommend getRecommend(int order, boolean initiative);

	Track getHoverSong(String ckSongURL, int trkid);

	HoverPic[] getHoverPic(String ckPicURL, int trkid);

	/**
	 * uploadRing carries a token and uploadPic does not; both take the data type as an int and
	 * return Upload.
	 */
	Upload uploadRing(String title, String file, String token, int dataType);

	Upload uploadPic(String title, String file, int dataType);

	Album query_album(int id);

	Album query_album(int id, boolean initiative);

	TrackEx[] query_album_by_tracklist(int id);

	TrackEx[] query_album_by_tracklist(int id, boolean initiative);

	Album[] query_album_hotlist(int artid, int start, int records);

	AlbumTrack query_album_tracklist(int id, int order, int count);

	AlbumTrack query_album_tracklist(int id, int order, int count,
			boolean initiative);

	Album[] query_artist_albumlist(int artid, int type, int start, int records);

	Album[] query_artist_albumlist(int artid, int type, int start, int records,
			boolean initiative);

	Artist[] query_artist_hotlist(int start, int records);

	/**
	 * tagid comes before start and records here but after them in query_Photolist; both return
	 * ArtistPhoto, so copying arguments by position between the two swaps the ints.
	 */
	ArtistPhoto query_artist_picalblist(int artid, int type, int tagid,
			int start, int records, boolean initiative);

	TrackEx[] query_artist_tracklist(int artid, int start, int records);

	Artist[] query_artistlist(int start, int records);

	InformationDetail query_information_detail(int id);

	InformationDetail query_information_detail(int id, boolean initiative);

	Information[] query_information(int artid, int tagid, int type,
			int start, int records);

	Information[] query_information(int artid, int tagid, int type,
			int start, int records, boolean initiative);

	Information[] query_news_hotlist(int artid, int type, int start, int records);

	Search search(String channel, int type, String format, int count,
			int order);

	ArtistEx query_artist(int id);

	ArtistEx query_artist(int id, boolean initiative);

	ArtistPhoto query_picalb_piclist(int id, boolean initiative);

	ArtistPhoto query_view_hotlist(int artid, int type, int start, int records);

	ArtistPhoto query_view2(int id, boolean initiative);

	Ring getUserRingList(String userId, int type, int status);

	Track query_track(String trackid);

	Data getDataList(int channel, int type, int rid, int page, int count);

	Data getDataList(int channel, int type, int rid, int page, int count,
			boolean initiative);
	
	/**
	 * This overload takes channel as a String and a trailing order in place of the initiative flag
	 * of the int-channel forms.
	 */
	Data getDataList(String channel, int type, int rid, int page, int count,
			int order);

	/**
	 * getImageUrl, getRingListen, getRingPlay, down1 and queryRingtoneAudioFile return a plain
	 * String rather than a bean.
	 */
	String getImageUrl(int id, String picURL, int appMsgSize);

	/**
	 * getRingListen and getRingPlay take identical parameters, so only the method chosen tells the
	 * two requests apart.
	 */
	String getRingListen(String id, int height, int width, int id2);

	String getRingPlay(String id, int height, int width, int id2);

	/**
	 * The two feedback overloads differ in both input and output: this one takes a title and
	 * returns BaseModel, the other takes userId, feedbackId and idea and returns FeedBack.
	 */
	BaseModel feedback(String title, String phone, String wire, String weixin,
			String explain);

	UserLogin getUserLogin(String userName, String password);

	/**
	 * The other getUserLoginNew overload takes channelid as a String plus a separate int
	 * channelid2, with memid, token and passwd instead of a user number and name.
	 */
	UserLogin getUserLoginNew(String userNumber, String userName,	String password, int channelid);

	UserLogin forgetPassword(String userName);
	
	UserLogin forgetPasswordNew(String userName);

	/**
	 * register and getUserReg declare identical parameters and both return UserRegister;
	 * getUserRegNew adds a userId.
	 */
	UserRegister register(String userName, String password, String phoneNumber);

	UserRegister getUserReg(String userName, String password, String phoneNumber);
	
	UserRegister getUserRegNew(String userName,	String userId, String password, String phoneNumber);

	UserLogin getPassword(String userId, String newPassword);

	VCode openCrbt(String userId, String token);

	VCode orderCrbt(String userId, String token, String ringId);

	VCode sendVCode(String phoneNumber);

	BaseModel setUserCrbt(int state, int id, String msg, int type);

	BaseModel setUserOrderlist(int type, int id, int channel, int page);

	Ring getPartlist(String userId, int keyword, int lastUpdateCd, int pev,
			String sorttype, int type, int nextPage, int pageSize, int steak,
			boolean initiative);

	Ring getUserCrbt(String userId);

	UserDateInfo getUserDateInfo(int type);

	User getUserInfo(String userId);

	/**
	 * The shorter setUserInfo overload omits sex and age; both take the access token first.
	 */
	User setUserInfo(String accesstoken, String nickName, String email,
			int sex, int age, String phone, String signature);

	User setUserInfo(String accesstoken, String nickName, String email,
			String phone, String signature);

	User Login(int type, String userName, String password, int channelid);

	/**
	 * checkOrder is overloaded on unrelated inputs: paging by pagesize, page and type here, or a
	 * goods id and token in the three-String form.
	 */
	Order checkOrder(String outid, String orderid, int pagesize, int page,
			int type);
	
	Order checkOrder(String outid, String goodsnewid, String token);

	Book getApp(boolean forced);
	
	Book getApp();

	Goods getGoodsInfo(int type, int count, int page);

	Goods getGoodsInfo(String categoryid, int count, int page);

	Goods getGoodsNewInfo(int type, int count, int page);

	/**
	 * noticeMultimodel and noticeAliPay return void, so a caller gets nothing back, whereas
	 * noticeIAP returns a BaseModel.
	 */
	void noticeMultimodel(String thirdorderid, String payok, String charge,
			String goodid, String appid, String extra, String goodname,
			String channelid, String phone, String extra1, String extra2,
			String extra3, String userid, String paytype);

	void noticeAliPay(String thirdNo, String paySucc);

	BaseModel noticeIAP(String thirdNo, String paySucc, String ratio,
			String userId, String state, String channelid, String currency,
			String price);

	String down1(String duid, String objID, int objType, String puid);

	FeedBack feedback(String userId, String phone, String wire, String weixin,
			String message, String feedbackId, String idea);

	/**
	 * These four gallery methods return a raw ArrayList whose element type is not declared, so
	 * callers must cast each element.
	 */
	ArrayList getArtistShowMusicGal();

	ArrayList getInfoGal(int artid,boolean showLoading);
	ArrayList getInfoGalToGong(int artid,boolean showLoading);
	ArrayList getMusicGal(int artid,boolean hasErrorBack);
	ArrayList getArtistShowInfoGal();
	
	Book getChapterTrackList(int id,String pictype, String channel);
	Book getChapterTrackList(int id,String pictype, String channel,boolean initiative);
	Hot[] query_Hotlist(int artid, int type, int start, int records);
	/**
	 * This is the same query as the overload above, with a leading locatcode String.
	 */
	Hot[] query_Hotlist(String locatcode,int artid, int type, int start, int records);
	
	String queryRingtoneAudioFile(String uri, String channelId);
	ArtistPhoto query_Photolist(int artid, int type, int start, int records, int tagid, boolean initiative);
	ArtistPhoto query_Photolist(int artid, int type, int start, int records, int tagid);

	PerChapter getChapter(int cid,String uin,String strsession);

	/**
	 * listen1 is the only method here that takes an Android Context.
	 */
	String listen1(String objID, int objType, String puid, Context context);
	
	boolean getSong(Track track);
	
	Check check(String authid, int codeType, int code);
	
	/**
	 * buytype is a long, while every other numeric argument of getOrder is an int.
	 */
	Order getOrder(String userId, long buytype, int type, int autobuy,
			int authid, int price, int prop, int chn, String buyname,
			String tels, String outids);
	Notice91 notice91(String thirdOrderIds, String appID, String chnID, String userID, String prodIDs,
			String orderStatus, String reason, String propLevels, String extData, String price, String orderTime,
			String upOrderID, String props, String payType, String phone);

	ArtistEx[] getWorks(int artistId, int page, int pagenum);
	ArtistEx[] getWorks(int artistId, int page, int pagenum, boolean sure);
	WBlog[] getWeibo(int artid, int start, int records, boolean sure);

	StaticWordItem getstaticWord(String btype, int mtype,String url);
	
	Laud getLaudNumAndCommentNum(int artid, int objid, int objtype);
	Laud getLaudNumAndCommentNum(int artid, int objid, int objtype, boolean initiative);

	Laud doLaud(int artid, int objid, int objtype, int puid);
	Laud doLaud(int artid, int objid, int objtype, int puid, boolean initiative);

	Lyrics getLyrics(String pictype, int id, String channel);

	void setUid(String uid);
	
	UserLogin 	getUserLoginNew(String memid, String token, String channelid,	int channelid2,	String passwd);
	
	Product[] getAdvertising(int channelid, String url, int count);
}
