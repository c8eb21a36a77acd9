/*
 * Sends requests to a remote service and turns the JSON replies into bean objects, one public
 * method per service name. A single shared instance is obtained only through getInStance, which
 * also stores the app id, key, secret, channel and token in static fields that every request
 * method reads. Each method fills a GenApiHashUrl with a "service" value and its parameters, then
 * appends the string from GetEncodeUrl to the base URL from Constants.APIURL(3). Most methods
 * fetch that URL with Caller.doGet and hand the reply to RingFunctions or a builder; setUserInfo
 * uses Caller.doPost instead. An empty reply or a JSONException gives null.
 */
package com.torvira.api;

import android.text.TextUtils;
import android.util.Log;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.VCode;
import com.torvira.api.ringking.builder.UserDateInfoBuilder;
import com.torvira.comm.Caller;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RingSetParseDao {

	/**
	 * Created lazily on the first getInStance call and then reused by every later call.
	 */
	private static RingSetParseDao instance = null;
	/**
	 * These credentials are static, so all holders of the instance share them and each getInStance
	 * call replaces them.
	 */
	private static String appKey =null ;
	private static String appSecret = null;
	private static String token = null;
	private static String channel = null;
	private static int appId;
	

	/**
	 * Private, so the only way to obtain an object is getInStance.
	 */
	private RingSetParseDao() {
	}

	/**
	 * Creates the instance at most once, then always overwrites the stored credentials. For
	 * example, if one caller passes appId 5 and another later passes appId 7, every holder sends 7
	 * from then on.
	 */
	public static RingSetParseDao getInStance(int ringsetappId,String ringsetappKey,
			String ringsetappSecret,String ringsetchannel,String ringsettoken) {

		// The outer check avoids taking the lock once the instance exists. The inner check stops
		// two threads that both saw null from each building an instance.
		if (instance == null){
			synchronized (RingSetParseDao.class) {
				if (instance == null) {
					instance = new RingSetParseDao();
				}
			}
		}
		// These assignments run on every call, not just the first, so the newest arguments win.
		appId =ringsetappId;
		appKey = ringsetappKey;
		appSecret = ringsetappSecret;
		channel = ringsetchannel;
		token = ringsettoken;
		return instance;
	}

	/**
	 * 获取铃音榜与铃音精选
	 * 
	 * @param superiorid
	 * @param level
	 * @param type
	 * @param childobjtype
	 * @param language
	 * @param sptype
	 * @param purview
	 * @param start
	 * @param records
	 * @param flag
	 * @return
	 */
	public Ring getPartlist(String superiorid, int level, int type,
			int childobjtype, String language,
			int sptype, int purview, int start, int records, boolean flag) {
		// Optional arguments are dropped by sentinel. An empty or null string and an int of -1
		// both mean "don't send". For example, level -1 with type 2 sends only service and type=2.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "get_partlist");
		if (!TextUtils.isEmpty(superiorid))
			urlData.put("superiorid", superiorid);
		if (level != -1)
			urlData.put("level", level);
		if (type != -1)
			urlData.put("type", type);
		if (childobjtype != -1)
			urlData.put("childobjtype", childobjtype);
		if (!TextUtils.isEmpty(language))
			urlData.put("language", language);
		if (sptype != -1)
			urlData.put("sptype", sptype);
		if (purview != -1)
			urlData.put("purview", purview);
		if (start != -1)
			urlData.put("start", start);
		if (records != -1)
			urlData.put("records", records);
		// GetEncodeUrl is handed the credentials last set through getInStance, so getInStance must
		// have been called before any request.
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		// The same parameter string goes to both doGet and ConventStrToJson.
		String querString = urlData.GetUrl();
		// flag is passed unchanged to both Caller calls; the other request methods, apart from
		// getRecommend, pass false.
		String result = Caller.doGet(httpUrl, querString, null, flag);
		// A null or empty reply skips parsing and falls through to return null.
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString, flag);
			try {
				Ring ring = RingFunctions.getRing(jsonObject);
				return ring;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取推荐信息
	 * 
	 * @param position
	 * @param flag
	 * @return
	 */
	public Recommend getRecommend(int position, boolean flag) {
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "get_recommend");
		// position is always sent, even when it is -1, unlike the optional ints in getPartlist.
		urlData.put("position", position);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, flag);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					flag);
			try {
				return RingFunctions.getRecommend(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取铃音试听地址
	 * 
	 * @param ringid
	 * @param filetype
	 * @param type
	 * @param source
	 * @return
	 */
	public String getRingListen(String ringid, int filetype, int type, int source) {
		// Makes no request: it only builds and returns the full URL, leaving the fetch to the
		// caller. ringid is always added and the int arguments are dropped at -1.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "get_listen");
		urlData.put("ringid", ringid);
		if(filetype!=-1)
			urlData.put("filetype", filetype);
		if (type != -1)
			urlData.put("type", type);
		if (source != -1)
			urlData.put("source", source);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		return httpUrl;
	}

	/**
	 * 获取铃音播放地址
	 * 
	 * @param ringid
	 * @param filetype
	 * @param type
	 * @param source
	 * @return
	 */
	public String getRingPlay(String ringid, int filetype, int type, int source) {
		// Builds its URL the same way as getRingListen but with service "get_play"; no request is
		// made here.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "get_play");
		urlData.put("ringid", ringid);
		if(filetype!=-1)
			urlData.put("filetype", filetype);
		if (type != -1)
			urlData.put("type", type);
		if (source != -1)
			urlData.put("source", source);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		return httpUrl;
	}

	/**
	 * 设置彩铃
	 * 
	 * @param ringid
	 * @param type
	 * @param caller
	 * @param isdefault
	 * @return
	 */
	public BaseModel setUserCrbt(int ringid, int type, String caller,
			int isdefault) {
		// All four values are always sent with no sentinel filtering, and the reply is parsed by
		// RingFunctions.setUserCrbt.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "set_user_crbt");
		urlData.put("ringid", ringid);
		urlData.put("type", type);
		urlData.put("caller", caller);
		urlData.put("isdefault", isdefault);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					false);
			try {
				BaseModel base = RingFunctions.setUserCrbt(jsonObject);
				return base;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取用户彩铃
	 * 
	 * @param caller
	 * @return
	 */
	public Ring getUserCrbt(String caller) {
		// Sends only the service name and caller, then parses the reply with
		// RingFunctions.getUserCrbt.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "get_user_crbt");
		urlData.put("caller", caller);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					false);
			try {
				return RingFunctions.getUserCrbt(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取用户产品包信息
	 * 
	 * @return
	 */
	public UserDateInfo getUserDateInfo() {
		// Sends nothing but the service name, and parses with UserDateInfoBuilder rather than a
		// RingFunctions helper.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "userpayinfo");
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString, false);
			// A null conversion result returns null without calling the builder.
			if (jsonObject != null) {
				UserDateInfoBuilder userDateInfoBuilder = new UserDateInfoBuilder();
				try {
					return userDateInfoBuilder.build(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
    /**
	 * 用户登录
	 * 
	 * @param type
	 * @param user
	 * @param password
	 * @param autoreg
	 * @return
	 */
	public User getUserLoginNew(int type, String user,
			String password, int autoreg) {
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "login");
		urlData.put("type", type);
		urlData.put("user", user);
		urlData.put("password", password);
		// autoreg is sent under the key "autoregister".
		urlData.put("autoregister", autoreg);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if(!TextUtils.isEmpty(result)) {
			JSONObject jsonObject =Caller.ConventStrToJson(result, querString, false);
			// If ConventStrToJson yields null, null is returned before RingFunctions.UserLogin is
			// called.
			if (jsonObject != null) {
				try {
					return RingFunctions.UserLogin(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 设置用户信息
	 * 
	 * @param nickname
	 * @param email
	 * @param mobile
	 * @param istruemobile
	 * @param headtype
	 * @param headpic
	 * @param picformat
	 * @return
	 */
	public User setUserInfo(String nickname, String email, String mobile,
			int istruemobile, int headtype, String headpic, String picformat) {
		// headpic is left out of the signed parameter set. It travels separately in fileMap
		// through doPost, the only POST in this class.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "set_userinfo");
		urlData.put("nickname", nickname);
		urlData.put("email", email);
		urlData.put("mobile", mobile);
		urlData.put("istruemobile", istruemobile);
		urlData.put("headtype", headtype);
		urlData.put("picformat", picformat);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		Map<String, Object> fileMap = new HashMap<String, Object>();
		// The map holds the headpic string under the key "headpic" for doPost to send alongside
		// the query string.
		fileMap.put("headpic", headpic);
		String result = Caller.doPost(httpUrl, fileMap, querString, null,
				false);
		// Logs the full request URL under the tag "setUserInfo" after the post has returned.
		Log.d("setUserInfo", httpUrl);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					false);
			if (jsonObject != null) {
				try {
					// The reply is read with the same parser as login, so a User comes back for
					// both calls.
					return RingFunctions.UserLogin(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


	/**
	 * 上传原创铃音
	 * 
	 * @param ringvalue
	 * @param title
	 * @param introduction
	 * @param type
	 * @return
	 */
	public Upload uploadRing(String ringvalue, String title, String introduction, int type) {
		// ringvalue, title and introduction are always sent, even when null or empty; only type is
		// optional, dropped at -1.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "upload_userring");
		urlData.put("ringvalue", ringvalue);
		urlData.put("title", title);
		urlData.put("introduction", introduction);
		if (type != -1)
			urlData.put("type", type);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					false);
			try {
				return RingFunctions.uploadRing(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
   
	/**
	 * 获取用户上传的铃音信息
	 * 
	 * @param state
	 * @param start
	 * @param records
	 * @return
	 */
	public Ring getUserRingList(String state, int start, int records) {
		// state is dropped when empty, and start and records are dropped at -1, so calling with
		// ("", -1, -1) sends only the service name.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "get_userring_list");
		if (!TextUtils.isEmpty(state))
			urlData.put("state", state);
		if (start != -1)
			urlData.put("start", start);
		if (records != -1)
			urlData.put("records", records);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					false);
			try {
				return RingFunctions.getUserRingList(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 开通彩铃
	 * 
	 * @param mobile
	 * @param code
	 * @return
	 */
	public VCode openCrbt(String mobile, String code) {
		// code is optional, so the same service can be called with or without it; the reply is
		// parsed by RingFunctions.openCrbt.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "open_crbt");
		urlData.put("mobile", mobile);
		if (!TextUtils.isEmpty(code))
			urlData.put("code", code);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					false);
			try {
				return RingFunctions.openCrbt(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 订购彩铃
	 * 
	 * @param mobile
	 * @param ringid
	 * @param code
	 * @return
	 */
	public VCode orderCrbt(String mobile, String ringid, String code) {
		// mobile and ringid are always sent, and code only when non-empty.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "order_crbt");
		urlData.put("mobile", mobile);
		urlData.put("ringid", ringid);
		if (!TextUtils.isEmpty(code))
			urlData.put("code", code);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					false);
			try {
				return RingFunctions.orderCrbt(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}
 
	/**
	 * 搜索铃音
	 * 
	 * @param key
	 * @param keytype
	 * @param restype
	 * @param start
	 * @param records
	 * @return
	 */
	public Search search(String key, int keytype, String restype, int start,int records) {
		// key is always sent, keytype is dropped at -1 and restype when empty. start and records
		// are always sent, so -1 reaches the server as a literal value here.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "search_content");
		urlData.put("key", key);
		if(keytype!=-1)
		  urlData.put("keytype", keytype);
		if(!TextUtils.isEmpty(restype))
		  urlData.put("restype", restype);
		urlData.put("start", start);
		urlData.put("records", records);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,
					false);
			try {
				return RingFunctions.search(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
   
	/**
	 * 发送验证码
	 * 
	 * @param mobile
	 * @return
	 */
	public VCode sendVCode(String mobile) {
		// Sends only the mobile number. A null JSON conversion returns null before
		// RingFunctions.vcode runs.
		GenApiHashUrl urlData = new GenApiHashUrl();
		urlData.put("service", "send_vcode");
		urlData.put("mobile", mobile);
		String urlEncode = urlData.GetEncodeUrl(appId, appKey, appSecret,
				channel, token);
		String httpUrl = Constants.APIURL(3) + urlEncode;
		String querString = urlData.GetUrl();
		String result = Caller.doGet(httpUrl, querString, null, false);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = Caller.ConventStrToJson(result, querString,false);
			if (jsonObject != null) {
				try {
					return RingFunctions.vcode(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	
}
