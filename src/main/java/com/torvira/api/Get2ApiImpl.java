/*
 * Implements Get2Api by sending each call to one of three DAO classes (DataParseDAO, RingParseDAO,
 * RingSetParseDao) or by building the request itself. The DAO is picked by apiType, and some
 * methods skip the check and always use one DAO. A self-built request puts a service name and
 * parameters into a GenApiHashUrl and sends them through Caller.doGet. The reply is turned into a
 * JSONObject and passed to a *Functions parser. ApiInitialization must run before any request,
 * because the appId, key, terminal id, apiType, account and uid fields it sets are read by every
 * DAO lookup and every GetEncodeUrl call. Many methods return null when the reply is null, JSON
 * parsing fails, or apiType has no branch.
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
import com.torvira.api.bean.MyMusic;
import com.torvira.api.bean.Notice91;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.Photo;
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
import com.torvira.comm.BaseCommon;
import com.torvira.comm.Caller;
import com.torvira.comm.bean.Artist;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WSError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Get2ApiImpl implements Get2Api {
    /**
     * Receives the app id through setAppApiId each time ApiInitialization runs.
     */
    private GenApiPath apiPath = new GenApiPath();
    /**
     * App id fixed at initialization. Several methods take an appId parameter of their own that
     * hides this field, so they write this.appId when they mean the field, for example in
     * RingSetParseDao lookups and getApp.
     */
    private int appId;
    /**
     * Set only by the seven-argument ApiInitialization. Until then it is null when passed to
     * RingSetParseDao.getInStance.
     */
    private String account;
    /**
     * Set by the seven-argument ApiInitialization or by setUid. Methods with a uid parameter write
     * this.uid when the factory needs the field, as in getUserCrbt and the seven-argument
     * setUserInfo.
     */
    private String uid;
    private int apiType;// 接口类型: 0、2 走 DataParseDAO, 1 走 RingParseDAO(彩铃), 3 走 RingSetParseDao
    /**
     * Overwritten by ApiInitialization. DataParseDAO and RingParseDAO take (T_KEY, T_ID), but
     * RingSetParseDao.getInStance takes them in the order T_ID then T_KEY, so keep the argument
     * order per factory when editing.
     */
    public String T_ID = "YOUR_TERMINAL_ID";
    public String T_KEY = "YOUR_API_KEY";

    /**
     * Shorthand for requests that have no hasErrorBack parameter; it always passes true as
     * isSecurity.
     */
    private static String requestApi(String funcPath, String p_Data) {
        return requestApiSecure(funcPath, p_Data, true);
    }

    private static String requestApiSecure(String funcPath, String p_Data, boolean isSecurity) {
        // funcPath is the encoded path from GetEncodeUrl and is appended to the base
        // Constants.GET_API. The plain query from GetUrl travels separately as p_Data, and the
        // third doGet argument is always null here.
        String url = Constants.GET_API + funcPath;
        return Caller.doGet(url, p_Data, null, isSecurity);

    }

    /**
     * Three-value form; it delegates with apiType 0, so DataParseDAO handles the routed calls.
     */
    @Override
    public void ApiInitialization(Integer appId, String key, String terminalId) {
        ApiInitialization(appId, key, terminalId, 0);
    }

    /**
     * Core initializer; the other ApiInitialization overloads end here.
     */
    @Override
    public void ApiInitialization(Integer appId, String key, String terminalId, Integer apiType) {
        // Unboxing with intValue throws NullPointerException if appId or apiType is null.
        this.appId = appId.intValue();
        this.T_KEY = key;
        this.T_ID = terminalId;
        // Runs after this.appId is assigned, so apiPath receives the new value and not the old
        // one.
        this.apiPath.setAppApiId(this.appId);
        this.apiType = apiType.intValue();
    }

    /**
     * Like the four-value form, but it also changes the base URL.
     */
    @Override
    public void ApiInitialization(Integer appId, String key, String terminalId, Integer apiType, String apiUrl) {
        ApiInitialization(appId, key, terminalId, apiType);
        // The URL is stored on the shared InitApiUrl.INSTANCE rather than on this object, so the
        // change outlives and reaches beyond this instance.
        InitApiUrl.INSTANCE.setApiUrl(apiUrl);
    }

    /**
     * Stores account and uid before delegating; the delegated overloads do not touch those two
     * fields.
     */
    @Override
    public void ApiInitialization(Integer appId, String account, String uid, String terminalId, String key, Integer apiType, String apiUrl) {
        this.account = account;
        this.uid = uid;
        ApiInitialization(appId, key, terminalId, apiType, apiUrl);
    }

    /**
     * @param lastId 上次拉取的最新id
     */
    @Override
    public StaticWordItem getstaticWord(String uid, int appId, String lastId) {
        // apiType 0 and 2 both go to DataParseDAO and 1 goes to RingParseDAO; 3 and any other
        // value return null without a request.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getstaticWord(uid, appId, lastId);
        } else if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).getstaticWord(uid, appId, lastId);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getstaticWord(uid, appId, lastId);
        } else {
            return null;
        }
    }

    /**
     * @param payType 与 begin 同为 -100 时(且 apiType 为 0)使用不带这两个参数的接口
     */
    @Override
    public Order getOrder(String uid, long albumId, int appId, int trackId, int payType, int begin, int end, int useIAP, String iapSign, String iapProductId, String username) {
        if (apiType == 0) {
            // Only apiType 0 checks this sentinel pair. Example: payType -100 with begin 0 still
            // takes the full overload, and apiType 2 passes both -100 values through unchanged.
            if (payType == -100 && begin == -100) {
                return DataParseDAO.getInStance(T_KEY, T_ID).getOrder(uid, albumId, appId, trackId,
                        end, useIAP, iapSign, iapProductId, username);
            }
            return DataParseDAO.getInStance(T_KEY, T_ID).getOrder(uid, albumId, appId, trackId, payType,
                    begin, end, useIAP, iapSign, iapProductId, username);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getOrder(uid, albumId, appId, trackId, payType,
                    begin, end, useIAP, iapSign, iapProductId, username);
        } else if (apiType == 1) {
            // For apiType 1 the RingParseDAO method is named order but takes the same eleven
            // arguments in the same order.
            return RingParseDAO.getInStance(T_KEY, T_ID).order(uid, albumId, appId, trackId, payType,
                    begin, end, useIAP, iapSign, iapProductId, username);

        } else {
            return null;
        }

    }

    @Override
    public Check check(String uuid, int appid, int type) {
        // Only apiType 1 and 2 reach a DAO, and both use RingParseDAO. Elsewhere apiType 2 usually
        // shares DataParseDAO with 0.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).check(uuid, appid, type);
        } else if (apiType == 2) {
            return RingParseDAO.getInStance(T_KEY, T_ID).check(uuid, appid, type);
        } else {
            return null;
        }
    }

    @Override
    public Order checkOrder(String uid, String module_uid, int appId, int trackId, int albumId) {
        // Stays null when apiType is 3 or any value without a branch.
        Order order = null;
        if (apiType == 1) {
            // RingParseDAO takes trackId before albumId, matching this method's own parameter
            // order.
            order = RingParseDAO.getInStance(T_KEY, T_ID).checkOrder(uid, module_uid, appId, trackId, albumId);
        } else if (apiType == 0) {
            // DataParseDAO 的参数顺序为 albumId 在 trackId 之前
            order = DataParseDAO.getInStance(T_KEY, T_ID).checkOrder(uid, module_uid, appId, albumId, trackId);
        } else if (apiType == 2) {
            order = DataParseDAO.getInStance(T_KEY, T_ID).checkOrder(uid, module_uid, appId, albumId, trackId);
        }
        return order;
    }

    /**
     * Ignores apiType and always asks DataParseDAO.
     */
    @Override
    public Order checkOrder(String uid, String s, String appid) {
        return DataParseDAO.getInStance(T_KEY, T_ID).checkOrder(uid, s, appid);
    }

    /**
     * The String-uid overload ignores apiType; the int-uid overload below routes by it.
     */
    @Override
    public Goods getGoodsInfo(String uid, int appId, int albumId) {
        return DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfo(uid, appId, albumId);
    }

    @Override
    public Goods getGoodsInfo(int uid, int appId, int albumId) {
        // apiType 0 and 2 call getGoodsInfoNew on DataParseDAO, 1 calls getGoodsInfo on
        // RingParseDAO, and anything else gives null.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfoNew(uid, appId, albumId);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfoNew(uid, appId, albumId);
        } else if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).getGoodsInfo(uid, appId, albumId);
        } else {
            return null;
        }
    }

    @Override
    public Goods getGoodsNewInfo(int uid, int appId, int albumId) {
        // Only apiType 0 and 2 reach getGoodsInfoEndNew; apiType 1 and every other value return
        // null.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfoEndNew(uid, appId, albumId);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfoEndNew(uid, appId, albumId);
        } else if (apiType == 1) {
            return null;
        } else {
            return null;
        }
    }

    @Override
    public String getImageUrl(int uid, String trackId, int keyword) {

        // Ignores apiType.
        return DataParseDAO.getInStance(T_KEY, T_ID).getImageUrl(uid, trackId,
              keyword);
    }

    @Override
    public Checkin getCheckin(String uid, int appid, int infoSize, String kk9, String kk10, String kk11, String kk12, String kk13, String kk14) {
        Checkin checkin = null;
        try {
            // Passes the caller's appid and also this.appId as a final extra argument.
            checkin = DataParseDAO.getInStance(T_KEY, T_ID).getCheckin(uid, appid, infoSize, kk9, kk10, kk11, kk12, kk13, kk14, this.appId);

        } catch (WSError e) {

        }
        // A WSError thrown by the DAO is caught, so the method then returns the initial null.
        return checkin;
    }

    @Override
    public String down1(String duid, String objID, int objType, String puid) {

        // Ignores apiType.
        return DataParseDAO.getInStance(T_KEY, T_ID).down1(duid, objID,
              objType, puid);

    }

    @Override
    public String getRingPlay(String appId, int trackId, int albumId,
                              int id) {

        // Uses RingSetParseDao whatever apiType is. Here uid is the field, because this method has
        // no uid parameter, and the String appId parameter is passed to getRingPlay while
        // this.appId goes to the factory.
        return RingSetParseDao.getInStance(this.appId, account, uid,T_ID, T_KEY).getRingPlay(appId, trackId, albumId, id);
    }

    @Override
    public String getRingListen(String appId, int trackId, int albumId,
                                int id) {

        // Same routing and argument split as getRingPlay, calling getRingListen instead.
        return RingSetParseDao.getInStance(this.appId, account, uid,T_ID, T_KEY).getRingListen(appId, trackId, albumId, id);
    }

    @Override
    public VCode sendVCode(String phone) {

        // Always RingSetParseDao, whatever apiType is.
        return RingSetParseDao.getInStance(appId, account, uid, T_ID, T_KEY).sendVCode(phone);
    }

    @Override
    public Search search(String searchKey, int start, String artistId,
                         int category, int records) {
        // apiType 1 uses RingParseDAO and 3 uses RingSetParseDao with the same five arguments; 0,
        // 2 and other values return null.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).search(searchKey, start,
                    artistId, category, records);
        } else if (apiType == 3) {
            return RingSetParseDao.getInStance(appId, account, uid,T_ID, T_KEY).search(searchKey, start,
                    artistId, category, records);
        } else {
            return null;
        }

    }

    @Override
    public UserRegister register(String username, String password, String deviceno) {
        // Only apiType 1 registers; every other value returns null without a request.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).register(username, password, deviceno);
        } else {
            return null;
        }
    }

    @Override
    public VCode openCrbt(String phone, String vcode) {

        // Always RingSetParseDao, whatever apiType is.
        return RingSetParseDao.getInStance(appId, account, uid,T_ID, T_KEY).openCrbt(phone, vcode);
    }

    @Override
    public VCode orderCrbt(String orderkey, String appid, String imei) {

        return RingSetParseDao.getInStance(appId, account, uid,T_ID, T_KEY).orderCrbt(orderkey, appid, imei);
    }

    @Override
    public Ring getUserCrbt(String uid) {

        // The uid parameter goes to getUserCrbt, and this.uid is written out so the factory gets
        // the field.
        return RingSetParseDao.getInStance(appId, account, this.uid,T_ID, T_KEY).getUserCrbt(uid);
    }

    @Override
    public Ring getUserRingList(String phone, int start, int records) {
        // Always RingSetParseDao, whatever apiType is.
        return RingSetParseDao.getInStance(appId, account, uid, T_ID, T_KEY).getUserRingList(phone, start, records);
    }

    @Override
    public User setUserInfo(String os, String userId, String imei, int appId,
                            int partId, String irt, String uid) {
        // Only apiType 3. The appId and uid parameters go to setUserInfo, while this.appId and
        // this.uid go to the factory.
        if (apiType == 3) {
            return RingSetParseDao.getInStance(this.appId, account, this.uid, T_ID, T_KEY).setUserInfo(
                    os, userId, imei, appId, partId, irt, uid);
        } else {
            return null;
        }
    }

    @Override
    public ArtistEx[] getWorks(int artid, int start, int records) {
        // Defaults hasErrorBack to true.
        return getWorks(artid, start, records, true);
    }

    @Override
    public ArtistEx[] getWorks(int artid, int start, int records, boolean hasErrorBack) {
        // Same pattern as the other self-built queries: put the service name and parameters, send,
        // return null on a null reply, convert with the same query, return null on a null object,
        // then parse. Example: artid 0, start 0 and records 20 omits artid but sends start "0" and
        // records "20", because only artid is tested here.
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "getWorks");
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }

        ghu.put("start", String.valueOf(start));
        ghu.put("records", String.valueOf(records));

        // hasErrorBack is passed as the isSecurity argument of Caller.doGet.
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }

        try {
            // The same query text and flag go to the converter, so it sees the same request the
            // call used.
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            return ArtistFunctions.getWorks(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public User Login(int appId, String userName, String pwd,
                      int timeout) {
        // Only apiType 3 logs in here, through getUserLoginNew on RingSetParseDao with the appId
        // parameter; other values return null.
        if (apiType == 3) {
            return RingSetParseDao.getInStance(this.appId, account, uid,T_ID, T_KEY).getUserLoginNew(
                    appId, userName, pwd, timeout);
        } else {
            return null;
        }

    }

    @Override
    public BaseModel feedback(String name, String email,
                              String msg, String uuid, String phone) {
        // Only apiType 1 sends this five-field feedback; the seven-field feedback overload below
        // ignores apiType.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).feedback(name, email, msg,
                    uuid, phone);
        } else {
            return null;
        }
    }

    @Override
    public ArrayList getMusicGal(int artid, boolean hasErrorBack) {
        // Collects up to four tabs by sending probe queries for the artist. A tab is added only
        // when its probe returns at least one item, and each tab keeps a fixed id. Example: with
        // no photos, the list holds ids "1", "3" and "4", so list position and id can differ.
        ArrayList list = new ArrayList();
        // type 1 with start 1 and records 1 asks for a single album, which is enough to learn
        // whether any exist.
        Album[] newSongAlbums = query_artist_albumlist(artid, 1, 1, 1, hasErrorBack);
        if (newSongAlbums != null && newSongAlbums.length > 0) {
            MyMusic mm1 = new MyMusic();
            mm1.setId("1");
            mm1.setName("新歌首发");
            list.add(mm1);
        }
        // type 4 with one record. start 0 and tagid -1 are not positive, so they are left out
        // of the query.
        ArtistPhoto ap = query_Photolist(artid, 4, 0, 1, -1, hasErrorBack);
        if (ap != null) {
            Photo[] photos = ap.getPhotos();
            if (photos != null && photos.length > 0) {
                MyMusic mm2 = new MyMusic();
                mm2.setId("2");
                mm2.setName("精彩MV");
                list.add(mm2);
            }
        }
        // Same single-record probe with type 2 for the tab with id "3".
        Album[] hotAlbums = query_artist_albumlist(artid, 2, 1, 1, hasErrorBack);
        if (hotAlbums != null && hotAlbums.length > 0) {
            MyMusic mm3 = new MyMusic();
            mm3.setId("3");
            mm3.setName("热门歌曲");
            list.add(mm3);
        }
        // type 0 asks for up to 200 albums. This list is only tested for being non-empty and is
        // then discarded.
        Album[] albums = query_artist_albumlist(artid, 0, 1, 200, hasErrorBack);
        if (albums != null && albums.length > 0) {
            MyMusic mm4 = new MyMusic();
            mm4.setId("4");
            mm4.setName("专辑");
            list.add(mm4);
        }
        return list;
    }

    @Override
    public ArrayList getArtistShowInfoGal() {
        // Returns two fixed tabs without any request.
        ArrayList alist = new ArrayList();
        MyMusic mm1 = new MyMusic();
        mm1.setId("1");
        mm1.setName("新闻");
        alist.add(mm1);
        MyMusic mm2 = new MyMusic();
        mm2.setId("2");
        mm2.setName("美女档案");
        alist.add(mm2);
        return alist;
    }

    @Override
    public ArrayList getArtistShowMusicGal() {
        // Returns two fixed tabs without any request.
        ArrayList alist = new ArrayList();
        MyMusic mm1 = new MyMusic();
        mm1.setId("1");
        mm1.setName("歌曲");
        alist.add(mm1);
        MyMusic mm2 = new MyMusic();
        mm2.setId("2");
        mm2.setName("视频");
        alist.add(mm2);
        return alist;
    }

    @Override
    public ArrayList getInfoGal(int artid, boolean showLoading) {
        ArrayList list = new ArrayList();
        // tagid, start and records are -1, so query_information leaves them out and only artid and
        // type filter. type 9 feeds the tab with id "1" and type 6 feeds the tab with id "2".
        Information[] xlXc = query_information(artid, -1, 9, -1, -1, showLoading);
        if (xlXc != null && xlXc.length > 0) {
            MyMusic mm1 = new MyMusic();
            mm1.setId("1");
            mm1.setName("行程");
            list.add(mm1);
        }
        Information[] xlXw = query_information(artid, -1, 6, -1, -1, showLoading);
        if (xlXw != null && xlXw.length > 0) {
            MyMusic mm2 = new MyMusic();
            mm2.setId("2");
            mm2.setName("新闻");
            list.add(mm2);
        }
        return list;
    }

    @Override
    public ArrayList getInfoGalToGong(int artid, boolean showLoading) {
        ArrayList list = new ArrayList();
        // Uses the same two probes as getInfoGal in the opposite order: type 6 feeds id "1" and
        // type 9 feeds id "2".
        Information[] xlXw = query_information(artid, -1, 6, -1, -1, showLoading);
        if (xlXw != null && xlXw.length > 0) {
            MyMusic mm1 = new MyMusic();
            mm1.setId("1");
            mm1.setName("小说");
            list.add(mm1);
        }
        Information[] xlXc = query_information(artid, -1, 9, -1, -1, showLoading);
        if (xlXc != null && xlXc.length > 0) {
            MyMusic mm2 = new MyMusic();
            mm2.setId("2");
            mm2.setName("新闻");
            list.add(mm2);
        }
        return list;
    }

    @Override
    public String listen1(String objID, int objType, String puid, Context context) {
        // The uuid comes from the device through BaseCommon rather than from a parameter, so a
        // Context is required.
        String uuid = BaseCommon.INSTANCE.getPhoneUniqueId(context);
        return DataParseDAO.getInStance(T_KEY, T_ID).listen1(uuid, objID, objType, puid);
    }

    @Override
    public FeedBack feedback(String uuid, String deviceno, String userid, String phone, String email, String sex, String msg) {
        FeedBack fc = null;
        try {
            // A WSError from the DAO is caught and the method returns null.
            fc = DataParseDAO.getInStance(T_KEY, T_ID).feedback(uuid, deviceno, userid, phone, email, sex, msg);
        } catch (WSError e) {
        }
        return fc;
    }

    @Override
    public PerChapter getChapter(int cid, String uin, String strsession) {
        // Calls getChapterInfo on DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getChapterInfo(cid, uin, strsession);
    }

    @Override
    public ArtistEx query_artist(int artid, boolean hasErrorBack) {

        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_artist");
        // An artid of 0 or below is left out, which sends the service name alone.
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }

        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            return ArtistFunctions.getArtistInfo(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ArtistEx query_artist(int artid) {
        // Defaults hasErrorBack to true.
        return query_artist(artid, true);
    }

    @Override
    public Album[] query_artist_albumlist(int artid, int type, int start,
                                          int records) {
        // Defaults hasErrorBack to true.
        return query_artist_albumlist(artid, type, start, records, true);
    }

    @Override
    public Album[] query_artist_albumlist(int artid, int type, int start,
                                          int records, boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_artist_albumlist");
        // artid, start and records are left out when not positive, so 0 and -1 both mean
        // omitted. type is always sent, 0 included.
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }

        ghu.put("type", String.valueOf(type));

        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            // getMusicGal relies on this array, testing it only for null and length.
            return AlbumFunctions.getAlbums(jso);
        } catch (JSONException e) {
            return null;
        }
    }


    @Override
    public Artist[] query_artist_hotlist(int start, int records) {

        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_artist_hotlist");
        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        // requestApi forces isSecurity to true, and the converter below also gets true, because
        // this method has no hasErrorBack parameter.
        String hu = requestApi(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl());
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), true);
            if (jso == null) {
                return null;
            }
            return ArtistFunctions.getArtistHotlist(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ArtistPhoto query_artist_picalblist(int artid, int type, int tagid,
                                               int start, int records, boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_artist_picalblist");
        // All five values are sent as given, with no skipping of zero or negative ones.
        ghu.put("artid", String.valueOf(artid));
        ghu.put("tagid", String.valueOf(tagid));
        ghu.put("type", String.valueOf(type));
        ghu.put("start", String.valueOf(start));
        ghu.put("records", String.valueOf(records));
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            // Parses the reply directly rather than through Caller.ConventStrToJson, so a
            // malformed reply surfaces only as JSONException, which gives null.
            JSONObject jso = new JSONObject(hu);
            return PhotoFunctions.getAlbumPhotos(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ArtistPhoto query_Photolist(int artid, int type, int start,
                                       int records, int tagid) {
        // Defaults hasErrorBack to true.
        return query_Photolist(artid, type, start, records, tagid, true);
    }

    @Override
    public ArtistPhoto query_Photolist(int artid, int type, int start,
                                       int records, int tagid, boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        // The service name differs from the method name. Unlike query_artist_albumlist, type is
        // also left out when it is 0 or below.
        ghu.put("service", "query_artist_viewlist");
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }
        if (tagid > 0) {
            ghu.put("tagid", String.valueOf(tagid));
        }
        if (type > 0) {
            ghu.put("type", String.valueOf(type));
        }

        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            // query_view_hotlist sends its result to the same parser.
            return PhotoFunctions.getPhotos(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Track query_track(String trackid) {

        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_track");
        // The trackid string is put as given, with no positivity test.
        ghu.put("trackid", trackid);
        // Both the request and the converter get false for the flag, whatever the caller wants.
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), false);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), false);
            if (jso == null) {
                return null;
            }
            return MusicFunctions.getTrackInfo(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Album query_album(int albumid) {
        // Defaults hasErrorBack to true.
        return query_album(albumid, true);
    }

    @Override
    public Album query_album(int albumid, boolean hasErrorBack) {

        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_album");
        // An albumid of 0 or below is left out of the query.
        if (albumid > 0) {
            ghu.put("albumid", String.valueOf(albumid));
        }
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            return AlbumFunctions.getAlbumInfo(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public TrackEx[] query_album_by_tracklist(int albumid) {
        // Defaults hasErrorBack to true.
        return query_album_by_tracklist(albumid, true);
    }

    @Override
    public TrackEx[] query_album_by_tracklist(int albumid, boolean hasErrorBack) {

        GenApiHashUrl ghu = new GenApiHashUrl();
        // The service name matches the other overload name, query_album_tracklist, which builds on
        // this method.
        ghu.put("service", "query_album_tracklist");
        if (albumid > 0) {
            ghu.put("albumid", String.valueOf(albumid));
        }
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            return AlbumFunctions.getTracklist(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ArtistPhoto query_picalb_piclist(int picalbid, boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_picalb_piclist");
        // picalbid is always sent, 0 and negatives included.
        ghu.put("picalbid", String.valueOf(picalbid));
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            // Parses the reply directly, so a reply that is not JSON is caught as JSONException
            // and gives null.
            JSONObject jso = new JSONObject(hu);
            return PhotoFunctions.getPicAlbumPhotos(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public AlbumTrack query_album_tracklist(int cd_id, int cosine_start, int type) {
        // Defaults hasErrorBack to true.
        return query_album_tracklist(cd_id, cosine_start, type, true);
    }

    @Override
    public AlbumTrack query_album_tracklist(int cd_id, int cosine_start, int type, boolean hasErrorBack) {
        // Makes two separate requests for the same cd_id. Either part may be null, but the
        // returned AlbumTrack itself is never null.
        AlbumTrack albumTrack = new AlbumTrack();
        Album album = query_album(cd_id, hasErrorBack);
        TrackEx[] lyrics = query_album_by_tracklist(cd_id, hasErrorBack);
        albumTrack.setAlbum(album);
        albumTrack.setTracks(lyrics);
        return albumTrack;
    }

    @Override
    public Album[] query_album_hotlist(int artid, int start, int records) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        // Result parsed by AlbumFunctions.getHotArtistList even though it is returned as Album[].
        ghu.put("service", "query_album_hotlist");
        // Each parameter is left out when not positive.
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }
        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        String hu = requestApi(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl());
        if (hu == null) {
            return null;
        }

        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), true);
            if (jso == null) {
                return null;
            }
            return AlbumFunctions.getHotArtistList(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ArtistPhoto query_view2(int vid, boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_view2");
        // vid is always sent as given.
        ghu.put("vid", String.valueOf(vid));
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(), hasErrorBack);
        if (hu == null) {
            return null;
        }
        // 返回内容只做 JSON 解析, 结果始终为 null
        try {
            new JSONObject(hu);
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public UserLogin getUserLogin(String login, String password) {
        // Calls getLogin on DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getLogin(login, password);
    }

    @Override
    public UserLogin getUserLoginNew(String uuid, String deviceno, String login, int password) {
        // password is an int here. apiType 0 and 2 call getUserLoginNew on DataParseDAO, 1 calls
        // login on RingParseDAO, and others give null.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getUserLoginNew(uuid, deviceno, login, password);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getUserLoginNew(uuid, deviceno, login, password);
        } else if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).login(uuid, deviceno, login, password);
        } else {
            return null;
        }
    }

    @Override
    public UserLogin getUserLoginNew(String uuid, String deviceno, String login, int password, String email) {
        // Only apiType 0 reaches the DAO; 2 and every other value return null.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getUserLoginNew(uuid, deviceno, login, password, email);
        } else if (apiType == 2) {
            return null;
        }
        return null;
    }

    @Override
    public UserRegister getUserReg(String login, String deviceno, String password) {
        // Calls getRegInfo on DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getRegInfo(login, deviceno, password);
    }

    @Override
    public UserRegister getUserRegNew(String login, String password,
                                      String deviceno, String email) {
        // Passes the arguments unchanged to DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getUserRegNew(login, password, deviceno, email);
    }

    @Override
    public UserLogin getPassword(String login, String email) {
        // Implemented by getEmail on DataParseDAO.
        return DataParseDAO.getInStance(T_KEY, T_ID).getEmail(login, email);
    }

    @Override
    public User getUserInfo(String uid) {
        // Always DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getUserInfo(uid);
    }

    @Override
    public User setUserInfo(String headfaceId,
                            String uid, String duid, String nickname_email_secretaryId, String signature_petId) {
        // This five-string overload always goes to DataParseDAO, unlike the seven-argument
        // setUserInfo, which works only for apiType 3.
        return DataParseDAO.getInStance(T_KEY, T_ID).setUserInfo(headfaceId, uid, duid, nickname_email_secretaryId, signature_petId);
    }

    @Override
    public Tags getTagList(String puid, String tag) {
        // The tag and favourite methods from here to moveFav all delegate to DataParseDAO whatever
        // apiType is, passing their arguments unchanged.
        return DataParseDAO.getInStance(T_KEY, T_ID).getTagList(puid, tag);
    }

    @Override
    public Fav Dofav(String puid, String objIDs, int objType, String tags) {
        // Maps to the DAO method Fav.
        return DataParseDAO.getInStance(T_KEY, T_ID).Fav(puid, objIDs, objType, tags);
    }

    @Override
    public Fav Dofav1(String puid, String objID, String objName, int objType, String artname, String tags, String picpath) {
        // Maps to the DAO method Fav1, which takes the object details along with its id.
        return DataParseDAO.getInStance(T_KEY, T_ID).Fav1(puid, objID, objName, objType, artname, tags, picpath);
    }

    @Override
    public Fav unfav(String puid, String objIDs, int objType, String tags) {
        // Maps to Unfav.
        return DataParseDAO.getInStance(T_KEY, T_ID).Unfav(puid, objIDs, objType, tags);
    }

    @Override
    public Fav unfav1(String puid, String objIDs, int objType, String tag) {
        // Maps to Unfav1, which takes a single tag string.
        return DataParseDAO.getInStance(T_KEY, T_ID).Unfav1(puid, objIDs, objType, tag);
    }

    @Override
    public Fav addTag(String puid, String tagName, String favids) {
        return DataParseDAO.getInStance(T_KEY, T_ID).addTag(puid, tagName, favids);
    }

    @Override
    public Fav delTag(String puid, int tag, String tagName) {
        return DataParseDAO.getInStance(T_KEY, T_ID).delTag(puid, tag, tagName);
    }

    @Override
    public Fav moveFav(String puid, String favids, int oldtag, int newtag,
                       String tagName) {
        return DataParseDAO.getInStance(T_KEY, T_ID).moveFav(puid, favids, oldtag,
              newtag, tagName);
    }

    @Override
    public CollectItem getFavList(boolean isdownloadlist, String uuid, String imei) {
        // Always DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getFavList(isdownloadlist, uuid, imei);
    }

    @Override
    public CollectItem getCollectTracks(boolean isdownloadlist, int type, int del_flag, String del_fav_ids, int start,
                                        int records, String uuid) {
        // Calls getTracks on DataParseDAO with the arguments in the same order.
        return DataParseDAO.getInStance(T_KEY, T_ID).getTracks(isdownloadlist,
              type, del_flag, del_fav_ids, start, records, uuid);
    }

    @Override
    public Tags getCollectTags(String uid, int fav_id, int start, int records, String phone) {
        // Calls getTags on DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getTags(uid, fav_id, start,
              records, phone);
    }

    @Override
    public String queryRingtoneAudioFile(String phone, String sz_rcode) {
        // Only apiType 1 looks up the audio file; others return null.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).queryRingtoneAudioFile(phone,
                    sz_rcode);
        } else {
            return null;
        }
    }

    @Override
    public Ring getPartlist(String appId, int np, int nc, int part_id,
                            String phone, int need, int pt, int track_id, int album_id, boolean hasErrorBack) {
        // Always RingSetParseDao. The String appId parameter goes to getPartlist and this.appId to
        // the factory.
        return RingSetParseDao.getInStance(this.appId, account,uid, T_ID, T_KEY).getPartlist(appId, np, nc, part_id, phone, need, pt, track_id, album_id, hasErrorBack);
    }

    @Override
    public BaseModel setUserCrbt(int appId, int trackId, String czf, int partId) {
        // The int appId parameter goes to setUserCrbt, while this.appId goes to the factory.
        return RingSetParseDao.getInStance(this.appId, account, uid ,T_ID, T_KEY).setUserCrbt(appId, trackId,
                czf, partId);
    }
    @Override
    public Checkin checkin(String appid, String uuid, int forflag, String mac,
                           String track_id, String song_id, String albumName,
                           String artName, String picUrl) {
        // Only apiType 1 checks in; others return null without a request.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).checkin(appid, uuid, forflag, mac, track_id, song_id, albumName, artName, picUrl);
        } else {
            return null;
        }
    }

    @Override
    public Lyrics getLyrics(String uid, int trackid, String phone) {


        // Always DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getLyrics(uid, trackid, phone);
    }

    @Override
    public Message getMessage(String uid, int mtype, int obid, String phone) {
        // apiType 0 and 2 go to DataParseDAO, 1 goes to RingParseDAO, and others give null.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getMessage(uid, mtype, obid, phone);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).getMessage(uid, mtype, obid, phone);
        } else if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).getMessage(uid, mtype, obid, phone);
        } else {
            return null;
        }

    }

    @Override
    public Book getApp() {

        // Takes no app id argument and uses this.appId, so it returns data for whatever app was
        // given to ApiInitialization.
        return DataParseDAO.getInStance(T_KEY, T_ID).getApp(appId);
    }

    @Override
    public Book getApp(boolean hasErrorBack) {
        // Same as getApp(), with the caller's hasErrorBack passed on.
        return DataParseDAO.getInStance(T_KEY, T_ID).getApp(appId, hasErrorBack);
    }

    @Override
    public Book getChapterTrackList(int appId, String uid, String albumId) {


        // Implemented by getChapterSongList on DataParseDAO.
        return DataParseDAO.getInStance(T_KEY, T_ID).getChapterSongList(appId, uid, albumId);
    }

    @Override
    public Book getChapterTrackList(int appId, String uid, String albumId, boolean hasErrorBack) {
        // Same as the three-argument form, with hasErrorBack passed on.
        return DataParseDAO.getInStance(T_KEY, T_ID).getChapterSongList(appId, uid, albumId, hasErrorBack);
    }

    @Override
    public Product[] getAdvertising(int artistId, String uuid, int loadnum) {
        try {
            // A WSError from the DAO is turned into null.
            return DataParseDAO.getInStance(T_KEY, T_ID).getAdvertising(artistId, uuid, loadnum);
        } catch (WSError e) {
            return null;
        }
    }

    @Override
    public Hot[] query_Hotlist(int artid, int type, int start,
                               int records) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        // Each of the four filters is left out when it is 0 or below.
        ghu.put("service", "query_hotlist");
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }
        if (type > 0) {
            ghu.put("type", String.valueOf(type));
        }
        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        String hu = requestApi(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl());
        if (hu == null) {
            return null;
        }

        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), true);
            if (jso == null) {
                return null;
            }

            return HotFunctions.getHots(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Hot[] query_Hotlist(String locatcode, int artid, int type,
                               int start, int records) {
        // Unlike the four-argument overload, every value is sent as text, so 0 or -1 reach the
        // server instead of being left out.
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_hotlist");
        ghu.put("locatcode", locatcode);
        ghu.put("artid", String.valueOf(artid));
        ghu.put("type", String.valueOf(type));
        ghu.put("start", String.valueOf(start));
        ghu.put("records", String.valueOf(records));

        String hu = requestApi(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl());
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), true);
            if (jso == null) {
                return null;
            }

            return HotFunctions.getHots(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public HoverPic[] getHoverPic(String uid, int appid) {


        // Always DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getHoverPic(uid, appid);
    }

    @Override
    public Track getHoverSong(String uid, int trackid) {


        // Always DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).getHoverSong(uid, trackid);
    }

    @Override
    public WBlog[] getWeibo(int artid, int start, int records,
                            boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "getWeibo");
        // artid, start and records are always sent, with no positivity tests.
        ghu.put("artid", String.valueOf(artid));
        ghu.put("start", String.valueOf(start));
        ghu.put("records", String.valueOf(records));
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(),
              hasErrorBack);
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            return WeiboFunctions.getWeibo(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Upload uploadPic(String uid, String phone, int filesize) {

        // Always DataParseDAO, whatever apiType is.
        return DataParseDAO.getInStance(T_KEY, T_ID).uploadPic(uid, phone,
              filesize);
    }

    @Override
    public Upload uploadRing(String appId, String imei, String userId,
                             int filesize) {

        // Always RingSetParseDao. The String appId goes to uploadRing and this.appId to the
        // factory.
        return RingSetParseDao.getInStance(this.appId, account,uid, T_ID, T_KEY).uploadRing(appId, imei, userId, filesize);
    }

    @Override
    public void setUid(String uid) {
        // Later RingSetParseDao lookups pass this new value to getInStance.
        this.uid = uid;
    }

    @Override
    public Artist[] query_artistlist(int start, int records) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_artistlist");
        // start and records are left out when they are 0 or below.
        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        String hu = requestApi(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl());
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), true);
            if (jso == null) {
                return null;
            }
            // Parsed by getMyArtistList, not by the hot-list parser used in query_artist_hotlist.
            return ArtistFunctions.getMyArtistList(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public TrackEx[] query_artist_tracklist(int artid, int start,
                                            int records) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "query_artist_tracklist");
        // Each of the three values is left out when it is 0 or below.
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }
        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        String hu = requestApi(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl());
        if (hu == null) {
            return null;
        }

        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), true);
            if (jso == null) {
                return null;
            }
            return ArtistFunctions.getArtistTracklist(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Laud doLaud(int artid, int objid, int objtype, int puid) {
        // Defaults hasErrorBack to true.
        return doLaud(artid, objid, objtype, puid, true);
    }

    @Override
    public Laud doLaud(int artid, int objid, int objtype, int puid,
                       boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        // The service name is laud, not the method name.
        ghu.put("service", "laud");
        ghu.put("artid", String.valueOf(artid));
        // All four values are sent as given, zero or negative included.
        ghu.put("objid", String.valueOf(objid));
        ghu.put("objtype", String.valueOf(objtype));
        ghu.put("puid", String.valueOf(puid));
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(),
              hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            // Parses the reply directly, so invalid JSON gives null through the catch.
            JSONObject jso = new JSONObject(hu);
            return LaudFunctions.doLaud(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Laud getLaudNumAndCommentNum(int artid, int objid, int objtype) {
        // Defaults hasErrorBack to true.
        return getLaudNumAndCommentNum(artid, objid, objtype, true);
    }

    @Override
    public Laud getLaudNumAndCommentNum(int artid, int objid, int objtype,
                                        boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        ghu.put("service", "getLaudNumAndCommentNum");
        // artid, objid and objtype are always sent, zero and negatives included.
        ghu.put("artid", String.valueOf(artid));
        ghu.put("objid", String.valueOf(objid));
        ghu.put("objtype", String.valueOf(objtype));
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(),
              hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = new JSONObject(hu);
            return LaudFunctions.getLaudNumAndCommentNum(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Information[] query_information(int artid, int tagid, int type,
                                           int start, int records) {
        // Defaults hasErrorBack to true.
        return query_information(artid, tagid, type, start, records, true);
    }

    @Override
    public Information[] query_information(int artid, int tagid, int type,
                                           int start, int records, boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        // The service name is query_artist_newslist. getInfoGal and getInfoGalToGong call this
        // with -1 for tagid, start and records, so those three are left out.
        ghu.put("service", "query_artist_newslist");
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }
        if (tagid > 0) {
            ghu.put("tagid", String.valueOf(tagid));
        }
        if (type > 0) {
            ghu.put("type", String.valueOf(type));
        }
        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }

        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(),
              hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            return InformationFunctions.getInformation(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Information[] query_news_hotlist(int artid, int type, int start,
                                            int records) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        // Uses requestApi, so the flag is always true. Each filter is left out when it is 0 or
        // below.
        ghu.put("service", "query_news_hotlist");
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }
        if (type > 0) {
            ghu.put("type", String.valueOf(type));
        }
        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        String hu = requestApi(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl());
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), true);
            if (jso == null) {
                return null;
            }
            return InformationFunctions.getInformation(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public InformationDetail query_information_detail(int newsid) {
        // Defaults hasErrorBack to true.
        return query_information_detail(newsid, true);
    }

    @Override
    public InformationDetail query_information_detail(int newsid, boolean hasErrorBack) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        // The service name is query_news, and newsid is left out when it is 0 or below.
        ghu.put("service", "query_news");
        if (newsid > 0) {
            ghu.put("newsid", String.valueOf(newsid));
        }
        String hu = requestApiSecure(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl(),
              hasErrorBack);
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(),
                    hasErrorBack);
            if (jso == null) {
                return null;
            }
            return InformationDetailFunctions.getInformation(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ArtistPhoto query_view_hotlist(int artid, int type, int start,
                                          int records) {
        GenApiHashUrl ghu = new GenApiHashUrl();
        // Same omission rules as query_Photolist, but without a tagid and always with the flag
        // true.
        ghu.put("service", "query_view_hotlist");
        if (artid > 0) {
            ghu.put("artid", String.valueOf(artid));
        }
        if (type > 0) {
            ghu.put("type", String.valueOf(type));
        }
        if (start > 0) {
            ghu.put("start", String.valueOf(start));
        }
        if (records > 0) {
            ghu.put("records", String.valueOf(records));
        }
        String hu = requestApi(ghu.GetEncodeUrl(T_KEY, T_ID), ghu.GetUrl());
        if (hu == null) {
            return null;
        }
        try {
            JSONObject jso = Caller.ConventStrToJson(hu, ghu.GetUrl(), true);
            if (jso == null) {
                return null;
            }
            return PhotoFunctions.getPhotos(jso);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean getSong(Track track) {
        // Returns false before any request when there is no track or trackid to look up.
        if (track == null || track.getTrackid() == null) {
            return false;
        }
        // Updates the caller's track in place instead of returning a new one.
        Track temp = DataParseDAO.getInStance(T_KEY, T_ID).getSong(track.getTrackid());
        if (temp == null) {
            return false;
        }
        // topic, artname and pic_url are copied only when the lookup has them. Example: a null
        // topic from the server leaves the track's own topic unchanged.
        if (temp.getTopic() != null) {
            track.setTopic(temp.getTopic());
        }
        if (temp.getArtname() != null) {
            track.setArtname(temp.getArtname());
        }
        // has_ring is copied with no null test, unlike the three fields around it.
        track.setHas_ring(temp.getHas_ring());
        if (temp.getPic_url() != null) {
            track.setPic_url(temp.getPic_url());
        }
        return true;
    }

    @Override
    public UserDateInfo getUserDateInfo(int namecategory) {
        // apiType 1 passes namecategory to RingParseDAO, 3 calls RingSetParseDao without it, and
        // others give null.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).getUserDateInfo(namecategory);
        } else if (apiType == 3) {
            return RingSetParseDao.getInStance(appId, account, uid, T_ID, T_KEY).getUserDateInfo();
        } else {
            return null;
        }
    }

    @Override
    public Data getDataList(int phone, int albumName, int ringTone,
                            int lastRingPlaying, int allRingPlaying) {
        // Defaults forcerefresh to true.
        return getDataList(phone, albumName, ringTone, lastRingPlaying, allRingPlaying, true);
    }

    @Override
    public Data getDataList(int phone, int albumName, int ringTone,
                            int lastRingPlaying, int allRingPlaying,
                            boolean forcerefresh) {
        // Only apiType 1 fetches; every other value returns null.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).getDataList(phone, albumName,
                    ringTone, lastRingPlaying, allRingPlaying, forcerefresh);

        } else {
            return null;
        }
    }

    @Override
    public Data getDataList(String sz_imei, int cmcc_data,
                            int cucc_data, int start, int records, int type) {
        if (apiType == 2) {
            // For apiType 2, DataParseDAO gets start before cmcc_data and cucc_data, and records
            // and type are not passed. For apiType 1, sz_imei is not passed.
            return DataParseDAO.getInStance(T_KEY, T_ID).getDataList(sz_imei, start, cmcc_data, cucc_data);
        } else if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).getDataList(cmcc_data,
                    cucc_data, start, records, type);
        } else {
            return null;
        }
    }

    @Override
    public BaseModel noticeIAP(String uuid, String deviceno, String userid, String receipt, String username, String productId, String appid, String trackId) {
        // apiType 1 uses RingParseDAO, 0 and 2 use DataParseDAO, all with the same eight
        // arguments; others give null.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).noticeIAP(uuid, deviceno, userid,
                    receipt, username, productId, appid, trackId);
        } else if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).noticeIAP(uuid, deviceno, userid,
                    receipt, username, productId, appid, trackId);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).noticeIAP(uuid, deviceno, userid,
                    receipt, username, productId, appid, trackId);
        } else {
            return null;
        }
    }

    @Override
    public void noticeMultimodel(String sz_imei, String imei, String platform,
                                 String uuid, String ua, String sid, String ttl, String appid,
                                 String transactionid, String cpparam,
                                 String paymentcode, String chargecode,
                                 String billid, String username) {
        // apiType 0 and 2 return at once, only 1 sends the notice, and any other value falls
        // through without a request.
        if (apiType == 0) {
            return;
        } else if (apiType == 2) {
            return;
        } else if (apiType == 1) {
            RingParseDAO.getInStance(T_KEY, T_ID).noticeMultimodel(sz_imei,
                    imei,
                    platform, uuid, ua, sid, ttl, appid, transactionid, cpparam, paymentcode,
                    chargecode, billid, username);
        }

    }

    @Override
    public void noticeAliPay(String uuid, String deviceno) {
        // Only apiType 1 sends this notice.
        if (apiType == 1) {
            RingParseDAO.getInStance(T_KEY, T_ID).noticeAliPay(uuid, deviceno);
        }
    }

    @Override
    public BaseModel setUserOrderlist(int uid, int appid, int track_id, int album_id) {
        // Only apiType 1 records the order; others return null.
        if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).setUserOrderlist(uid, appid,
                    track_id, album_id);
        } else {
            return null;
        }
    }

    @Override
    public UserLogin forgetPassword(String email) {
        // apiType 0 and 1 are handled here, while forgetPasswordNew handles 0 and 2, so apiType 2
        // gets null from this method.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).forgetPassword(email);
        } else if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).forgetPassword(email);
        } else {
            return null;
        }
    }

    @Override
    public UserLogin forgetPasswordNew(String email) {
        // Only apiType 0 and 2 reach DataParseDAO; apiType 1 gets null here.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).forgetPasswordNew(email);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).forgetPasswordNew(email);
        } else {
            return null;
        }
    }

    @Override
    public Recommend getRecommend(int appId) {
        // Defaults hasErrorBack to true.
        return getRecommend(appId, true);
    }

    @Override
    public Recommend getRecommend(int appId, boolean hasErrorBack) {
        // Stays null for apiType 0, 2 and others. The apiType 1 branch does not pass hasErrorBack.
        Recommend rd = null;
        if (apiType == 1) {
            rd = RingParseDAO.getInStance(T_KEY, T_ID).getRecommend(appId);
        } else if (apiType == 3) {
            rd = RingSetParseDao.getInStance(this.appId, account, uid,T_ID, T_KEY).getRecommend(appId,
                  hasErrorBack);
        }
        return rd;
    }

    @Override
    public Notice91 notice91(String uuid, String deviceno, String userid, String receipt, String username,
                             String payType, String extInfo, String endTime, String storeId,
                             String productToken, String orderId, String signMsg, String productID,
                             String albumID, String accessID) {
        // apiType 0 and 2 use DataParseDAO and 1 uses RingParseDAO, each with the same fifteen
        // arguments.
        if (apiType == 0) {
            return DataParseDAO.getInStance(T_KEY, T_ID).notice91(uuid, deviceno,
                    userid, receipt, username, payType, extInfo, endTime, storeId,
                    productToken, orderId, signMsg, productID, albumID, accessID);
        } else if (apiType == 2) {
            return DataParseDAO.getInStance(T_KEY, T_ID).notice91(uuid, deviceno,
                    userid, receipt, username, payType, extInfo, endTime, storeId,
                    productToken, orderId, signMsg, productID, albumID, accessID);
        } else if (apiType == 1) {
            return RingParseDAO.getInStance(T_KEY, T_ID).notice91(uuid, deviceno,
                    userid, receipt, username, payType, extInfo, endTime, storeId,
                    productToken, orderId, signMsg, productID, albumID, accessID);
        }

        // Reached for apiType 3 or any value without a branch.
        return null;
    }
}
