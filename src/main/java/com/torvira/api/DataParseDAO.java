/*
 * Wraps a remote JSON API. Each public method writes its parameters into a JSON string by hand and
 * passes that string to GenApiPath.GetEncodePath together with a method id and the shared channel
 * and key, which produces the request URL. The URL goes to Caller as a GET or POST, and the reply
 * text is turned into a bean by a builder class or by GoodsFunctions. The channel and key are
 * static and are set once by getInStance. Request methods are only reachable through that
 * instance, so the call order is enforced. Encoding and JSON errors are printed and swallowed, so
 * callers receive null, or a default object, instead of an exception. A few methods build a URL
 * without sending it, or parse text the caller already holds.
 */
package com.torvira.api;

import android.text.TextUtils;
import android.util.Log;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Book;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.Fav;
import com.torvira.api.bean.FeedBack;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.HoverPic;
import com.torvira.api.bean.Lyrics;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.Notice91;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.Product;
import com.torvira.api.bean.StaticWordItem;
import com.torvira.api.bean.Tags;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;
import com.torvira.api.ringking.builder.Notice91Builder;
import com.torvira.api.ringking.builder.StaticWordBuilder;
import com.torvira.comm.Caller;
import com.torvira.comm.bean.Track;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields: each request keeps its state in locals, plus the two statics shared by
 * every method.
 */
public class DataParseDAO {
	
	/**
	 * Created lazily by getInStance and never reset, so one instance serves the whole process.
	 */
	private static DataParseDAO instance = null;
	/**
	 * Fixed by the first getInStance call. Every request passes it to GenApiPath, and notice91,
	 * noticeIAP and uploadPic also hash it or place it in the URL through those helpers.
	 */
	private static String appKey;
	/**
	 * Set together with appKey on first use. It is sent in every generated URL, and getImageUrl
	 * and uploadPic write it into their URLs directly.
	 */
	private static String channel;
	/**
	 * Private so that getInStance is the only place an instance is made, which guarantees appKey
	 * and channel are set first.
	 */
	private DataParseDAO(){
		
	}
	/**
	 * Only the first call stores its arguments. For example, getInStance("k1","c1") followed by
	 * getInStance("k2","c2") returns the same object, still using k1 and c1. The method is already
	 * synchronized, so the inner synchronized block and second null check add no further
	 * exclusion.
	 */
	public static synchronized DataParseDAO getInStance(String key,String ch){
		if (instance == null) {
			synchronized (DataParseDAO.class) {
				if (instance == null) {
					// The statics are assigned only inside the null check, which is why arguments
					// from later calls have no effect.
					appKey = key;
					channel = ch;
					instance = new DataParseDAO();
				}
			}
		}
		return instance;
	}

	/**
	 * Escapes text so it can sit between double quotes in the hand-built JSON. Null is returned as
	 * null, and StringBuffer.append then writes the four letters null. Only backslash, double
	 * quote, newline and carriage return are changed; tabs and other control characters pass
	 * through as they are.
	 */
	private static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		// The backslash must be replaced first. Otherwise the backslashes added for quotes and
		// newlines would be doubled again. Example: the text a"b\c becomes a\"b\\c.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 收藏
	 * 
	 * @param puid  用户编码 
	 * @param objIDs 对象编码,多个以,分割
	 * @param objType 对象类型 101 歌曲 102 专辑 103 视频专辑 104 图片 
	 * @param tags 标签
	 * @return Fav 返回对象
	 */
	public Fav Fav(String puid, String objIDs, int objType, String tags) {
		// Stays null unless a reply arrives and parses, so callers must check for null.
		Fav fav = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// Builds the parameter object field by field. Text values go inside quotes and objType is
		// a bare number. For example, puid 7, objIDs "1,2", objType 101 and tags "x" give
		// {"PUID":"7","objIDs":"1,2","objType":101,"tags":"x"}.
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"objIDs\":\"");
		paramsBuffer.append(objIDs);
		paramsBuffer.append("\",\"objType\":");
		paramsBuffer.append(objType);
		paramsBuffer.append(",\"tags\":\"");
		paramsBuffer.append(tags);
		paramsBuffer.append("\"}");
		try {
			String methodId = "L.0.1";;
			// GetEncodePath receives the method id, channel, key, parameter JSON and the format
			// name, and returns the full request URL. It can throw UnsupportedEncodingException,
			// which is caught below.
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			// The second argument joins the method id and the parameter text, so identical
			// requests produce identical strings. The final false is the same flag that other
			// methods pass as isExpire.
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			// Only null is filtered here. An empty reply reaches the JSONObject constructor, which
			// throws JSONException, and fav stays null.
			if (jsonStr != null) {
			JSONObject json = new JSONObject(jsonStr);
				fav = new FavBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fav;
	}
	/**
	 * 收藏1
	 * 
	 * @param puid  用户编码 
	 * @param objID 对象编码
	 * @param objName 对象名称
	 * @param objType 对象类型 101 歌曲 102 专辑 103 视频专辑 104 图片 
	 * @param artname 歌手或专辑或歌词名称，全拼加空格,例如:liu dehua 21th century boy
	 * @param tags 标签
	 * @return Fav 返回对象
	 */
	public Fav Fav1(String puid, String objID,String objName, int objType,
			String artname, String tags,String picpath) {
		// Returns null when there is no reply or the reply is not valid JSON.
		Fav fav = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// Unlike Fav, this sends a single objID plus the object name, artist text and picture
		// path. All of them are inserted without escaping, and objType is again a bare number.
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"objID\":\"");
		paramsBuffer.append(objID);
		paramsBuffer.append("\",\"objName\":\"");
		paramsBuffer.append(objName);
		paramsBuffer.append("\",\"objType\":");
		paramsBuffer.append(objType);
		paramsBuffer.append(",\"artname\":\"");
		paramsBuffer.append(artname);
		paramsBuffer.append("\",\"tags\":\"");
		paramsBuffer.append(tags);
		paramsBuffer.append("\",\"picpath\":\"");
		paramsBuffer.append(picpath);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.L.1";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			// Sent as a POST with a null parameter map, so the data travels only inside the URL
			// made by GetEncodePath.
			String jsonStr = Caller.doPost(url, null,methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				fav = new FavBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fav;
	}

	/**
	 * 取消收藏
	 *  
	 * @param puid  用户编码 
	 * @param objIDs 对象编码,多个以,分割
	 * @param objType 对象类型 101 歌曲 102 专辑 103 视频专辑 104 图片 
	 * @param tags 标签
	 * @return Fav 返回对象
	 */
	public Fav Unfav(String puid, String objIDs, int objType, String tags){
		// Same request shape and parsing as Fav, but with its own method id. A failed call returns
		// null.
		Fav fav = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// Field layout matches Fav exactly, so the same ids and tags text can be passed to undo a
		// Fav call.
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"objIDs\":\"");
		paramsBuffer.append(objIDs);
		paramsBuffer.append("\",\"objType\":");
		paramsBuffer.append(objType);
		paramsBuffer.append(",\"tags\":\"");
		paramsBuffer.append(tags);
		paramsBuffer.append("\"}");
		try {
			String methodId = "L.0.2";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				fav = new FavBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fav;	
	}
	/**
	 * 取消收藏1
	 * 
	 * @param puid  用户编码 
	 * @param objIDs 对象编码,多个以,分割
	 * @param objType 对象类型 101 歌曲 102 专辑 103 视频专辑 104 图片 
	 * @param tag 标签
	 * @return Fav 返回对象
	 */
	public Fav Unfav1(String puid, String objIDs, int objType, String tag) {
		// Null is returned when the POST gets no reply or the reply fails to parse.
		Fav fav = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"objIDs\":\"");
		paramsBuffer.append(objIDs);
		paramsBuffer.append("\",\"objType\":");
		paramsBuffer.append(objType);
		// This variant sends the key "tag" (singular), whereas Unfav sends "tags".
		paramsBuffer.append(",\"tag\":\"");
		paramsBuffer.append(tag);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.L.2";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			// POST with no form map, the same transport as Fav1.
			String jsonStr = Caller.doPost(url, null,methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				fav = new FavBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fav;
	}


	/**
	 * 添加收藏标签
	 * 
	 * @param puid  用户编码 
	 * @param tagName 标签名称
	 * @param favids 以","分割
	 * @return Fav 返回对象
	 */
	public Fav addTag(String puid, String tagName, String favids) {
		// Null when there is no reply or the JSON is invalid.
		Fav fav = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"tagName\":\"");
		// The tag name is user text, so it is escaped to keep quotes or newlines from breaking the
		// JSON string. puid and favids are inserted as given.
		paramsBuffer.append(escapeJson(tagName));
		paramsBuffer.append("\",\"favids\":\"");
		paramsBuffer.append(favids);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.L.6";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doPost(url, null,methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				// The reply is read with FavAddBuilder, not the FavBuilder the other collection
				// calls use.
				fav = new FavAddBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fav;
	}
	/**
	 * 验证未订购订单
	 * 
	 * @param duid  用户设备号  
	 * @param puid 用户编码
	 * @param goodsid 产品ID
	 * @param objID
	 * @param objType
	 * @return Order 返回实体类
	 */
	public Order checkOrder(String duid, String puid, int goodsid, int objType, int objID) {
		// Shares method id I.1.0 with the three-argument overload, but sends PUID, goodsid,
		// objType and objID as bare JSON values.
		Order order = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"DUID\":\"");
		paramsBuffer.append(duid);
		// puid is a String but is written without quotes, so its text must form a valid JSON
		// value. For example, "42" gives "PUID":42, while an empty string leaves "PUID":, which is
		// not valid JSON.
		paramsBuffer.append("\",\"PUID\":");
		paramsBuffer.append(puid);
		paramsBuffer.append(",\"goodsid\":");
		paramsBuffer.append(goodsid);
		paramsBuffer.append(",\"objType\":");
		paramsBuffer.append(objType);
		paramsBuffer.append(",\"objID\":");
		paramsBuffer.append(objID);
		paramsBuffer.append("}");
		String methodId = "I.1.0";
		try {
			String url = GenApiPath.GetEncodePath(methodId, channel, appKey,
					paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			// TextUtils.isEmpty rejects both null and an empty reply, so an empty body returns
			// null without attempting a parse.
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject json = new JSONObject(jsonStr);
				// The reply is parsed by OrderCheckBuilder from the ringking builder package,
				// named in full at each use.
				order = new com.torvira.api.ringking.builder.OrderCheckBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
	/**
	 * 验证订单
	 * 
	 * @param duid  用户设备号  
	 * @param puid  用户编码
	 * @param goodsid 产品ID
	 * @return Order 返回实体类
	 */
	public Order checkOrder(String duid, String puid, String goodsid) {
		// Same method id as the other checkOrder, but every value is quoted as a string and no
		// object type or id is sent.
		Order order = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"DUID\":\"");
		paramsBuffer.append(duid);
		paramsBuffer.append("\",\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"goodsid\":\"");
		paramsBuffer.append(goodsid);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.1.0";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			// Equivalent to the TextUtils.isEmpty test in the other overload: null and "" both
			// skip parsing.
			if (jsonStr != null && !jsonStr.equals("")) {
				JSONObject json = new JSONObject(jsonStr);
				order = new com.torvira.api.ringking.builder.OrderCheckBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
	/**
	 * 删除标签
	 * 
	 * @param puid  用户编码 
	 * @param tag 标签ID
	 * @param tagName 标签名
	 * @return Fav 实体类
	 */
	public Fav delTag(String puid, int tag, String tagName) {
		// Null when there is no reply or the reply fails to parse.
		Fav fav = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		// The numeric tag id is written inside quotes, so tag 5 is sent as "tag":"5".
		paramsBuffer.append("\",\"tag\":\"");
		paramsBuffer.append(tag);
		paramsBuffer.append("\",\"tagName\":\"");
		// Only the tag name is escaped. puid is inserted raw.
		paramsBuffer.append(escapeJson(tagName));
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.L.7";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doPost(url, null,methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				fav = new FavBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fav;
	}

	/**
	 * 下载1
	 * 
	 * @param duid
	 * @param objID
	 * @param objType
	 * @param puid
	 * @return
	 */
	public String down1(String duid, String objID, int objType, String puid){
		// Starts as an empty string, and that empty string is what the caller gets back if URL
		// encoding fails.
		String url = "";
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"DUID\":\"");
		paramsBuffer.append(duid);
		// objID and PUID are written without quotes, so the caller must pass numeric text. For
		// example, objID "9" and puid "3" give "objID":9 ... "PUID":3.
		paramsBuffer.append("\",\"objID\":");
		paramsBuffer.append(objID);
		paramsBuffer.append(",\"objType\":");
		paramsBuffer.append(objType);
		paramsBuffer.append(",\"PUID\":");
		paramsBuffer.append(puid);
		paramsBuffer.append("}");
		try {
			String methodId = "S.0.1";
			// No request is sent. The method only returns the encoded URL for the caller to fetch.
			url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**反馈意见
	 * @param puid  用户编码 
	 * @param msn Msn号
	 * @param qq  QQ号码
	 * @param account  此域非必填
	 * @param email 邮箱
	 * @param content 意见编码
	 * @param ver  版本号	
	 * @return FeedBack 返回对象
	 */
	public FeedBack feedback(String puid, String msn, String qq, String account, String email,
			String content,String ver) {
		// Null unless a reply arrives and parses.
		FeedBack feedBack = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"msn\":\"");
		paramsBuffer.append(msn);
		paramsBuffer.append("\",\"qq\":\"");
		paramsBuffer.append(qq);
		// The JSON carries PUID, msn, qq, email, content and ver.
		paramsBuffer.append("\",\"email\":\"");
		paramsBuffer.append(email);
		paramsBuffer.append("\",\"content\":\"");
		// Only the free-text content is escaped. The contact fields are inserted as given.
		paramsBuffer.append(escapeJson(content));
		paramsBuffer.append("\",\"ver\":\"");
		paramsBuffer.append(ver);
		paramsBuffer.append("\"}");
		try {
			String methodId = "U.2.2";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				feedBack = new FeedBackBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feedBack;
	}

	/**
	 * 忘记密码(以邮箱方式接收密码)
	 * 
	 * @param email 注册邮箱
	 * @return UserLogin 返回实体类
	 */
	public UserLogin forgetPassword(String email) {
		// Null when there is no reply or parsing fails.
		UserLogin userLogin = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// Sends only the email address, under the key "email".
		paramsBuffer.append("{\"email\":\"");
		paramsBuffer.append(email);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.U.4";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				userLogin = new LoginBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userLogin;
	}
	/**
	 * 忘记密码
	 * 
	 * @param pu 手机号或邮箱
	 * @return UserLogin 返回实体类
	 */
	public UserLogin forgetPasswordNew(String pu) {
		// Uses the same method id as forgetPassword but sends the value under "PU", so one call
		// accepts a phone number or an email.
		UserLogin userLogin = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PU\":\"");
		paramsBuffer.append(pu);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.U.4";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				// The reply is read with LoginBuilder, the same as in the login methods, so the
				// result is a UserLogin.
				userLogin = new LoginBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userLogin;
	}
	/**
	 * 获取广告信息
	 * 
	 * @param appid //应用组件ID
	 * @param uuid  //设备标识
	 * @param position 广告位置   0/1:广告列表,2:广告条,3:启动广告,4:中间数字广告,5:左数字广告 6:图片一，7:图片二,8:广告位分配用接口
	 * @return Product 返回实例类对象
	 */
	public Product[] getAdvertising(int appid, String uuid,int position) {
		// Null when there is no reply or parsing fails. Otherwise it is whatever array
		// ProductBuilder returns.
		Product books[] = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// appid is sent under the key objID, and position is a bare number chosen from the codes
		// listed above.
		paramsBuffer.append("{\"objID\":");
		paramsBuffer.append(appid);
		paramsBuffer.append(",\"UUID\":\"");
		paramsBuffer.append(uuid);
		paramsBuffer.append("\",\"position\":");
		paramsBuffer.append(position);
		paramsBuffer.append("}");
		try {
			String methodId = "A.C.6";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			// This call passes true as the flag that getApp and the list methods expose as
			// isExpire.
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,true);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				books = new ProductBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return books;
	}
	/**
	 * 获取应用信息
	 * 
	 * @param appid //应用ID
	 * @return Book 返回实例类对象
	 */
	public Book getApp(int appid) {
		// Convenience overload that always passes isExpire as true.
		return getApp(appid,true);
	}
	/**
	 * 获取应用信息
	 * 
	 * @param appid //应用ID
	 * @return Book 返回实例类对象
	 */
	public Book getApp(int appid,boolean isExpire) {
		// Null on no reply or a parse failure.
		Book books = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// The numeric id is sent quoted, so appid 12 becomes "objID":"12".
		paramsBuffer.append("{\"objID\":\"");
		paramsBuffer.append(appid);
		paramsBuffer.append("\"}");
		try {
			String methodId = "A.C.0";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,isExpire);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				// ChapterBuilder turns the application reply into a Book.
				books = new ChapterBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return books;
	}
	/**
	 * 获取章节信息
	 * 
	 * @param cid //章ID
	 * @param uin //用户平台ID，用户登陆后返回
	 * @param strsession //用户登陆后返回，标示用户登陆的会话，避免过期而重新登陆
	 * @return PerChapter 返回实例类对象
	 */
	public PerChapter getChapterInfo(int cid,String uin,String strsession) {
		// Null on no reply or a parse failure.
		PerChapter per = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// Only the chapter id is sent. uin and strsession do not appear in the request.
		paramsBuffer.append("{\"objID\":\"");
		paramsBuffer.append(cid);
		paramsBuffer.append("\"}");
		try {
			String methodId = "A.C.3";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,true);//缓存
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				// The builder receives channel, appKey, uin and strsession as well as the reply,
				// so the session values are only used there.
				per = new PerChapterBuilder(channel,appKey,uin,strsession).build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return per;
	}
	/**
	 * 获取章节下的发现列表
	 * 
	 * @param cid //章ID
	 * @param uin //用户平台ID，用户登陆后返回
	 * @param strsession //用户登陆后返回，标示用户登陆的会话，避免过期而重新登陆
	 * @return Book 返回实例类对象
	 */
	public Book getChapterSongList(int  cid,String uin,String strsession){
		// Delegates with isExpire set to true.
		return getChapterSongList(cid,uin,strsession,true);
	}
	/**
	 * 获取章节下的发现列表
	 * 
	 * @param cid //章ID
	 * @param uin //用户平台ID，用户登陆后返回
	 * @param strsession //用户登陆后返回，标示用户登陆的会话，避免过期而重新登陆
	 * @return Book 返回实例类对象
	 */
	public Book getChapterSongList(int cid,String uin,String strsession,boolean isExpire) {
		// Null on no reply or a parse failure.
		Book books = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"objID\":\"");
		paramsBuffer.append(cid);
		paramsBuffer.append("\"}");
		try {
			String methodId = "A.C.4";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,isExpire);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				// Like PerChapterBuilder, this builder is given the channel, key and session
				// values, which are not part of the request.
				books = new ChapterTrackListBuilder(channel,appKey,uin,strsession).build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return books;
	}
	/**
	 * 签到与签到记录
	 * 
	 * @param duid   //用户设备号  
	 * @param num   //签到数量
	 * @param checktype  //签到类型
	 * @param time1   //签到时间段1
	 * @param time2  //签到时间段2 
	 * @param ver //手机软件版本号
	 * @param imsi //手机IMSI号
	 * @param mobile //手机号码
	 * @param puid //用户编码
	 * @param cid //渠道号
	 * @return Checkin 实体类
	 */
	public Checkin getCheckin(String duid, int num, int checktype, String time1,
			String time2, String ver, String imsi, String mobile, String puid,
			int cid) {
		// Null on no reply or a parse failure.
		Checkin checkin = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// Quoting is mixed: checkType and CID are ints written inside quotes, while num is a bare
		// number. For example, checktype 1, cid 5 and num 3 give
		// "checkType":"1","CID":"5","num":3.
		paramsBuffer.append("{\"DUID\":\"");
		paramsBuffer.append(duid);
		paramsBuffer.append("\",\"checkType\":\"");
		paramsBuffer.append(checktype);
		paramsBuffer.append("\",\"CID\":\"");
		paramsBuffer.append(cid);
		paramsBuffer.append("\",\"num\":");
		paramsBuffer.append(num);
		// The token field is always sent as an empty string.
		paramsBuffer.append(",\"token\":\"");
		paramsBuffer.append("");
		paramsBuffer.append("\",\"time1\":\"");
		paramsBuffer.append(time1);
		paramsBuffer.append("\",\"time2\":\"");
		paramsBuffer.append(time2);
		paramsBuffer.append("\",\"ver\":\"");
		paramsBuffer.append(ver);
		paramsBuffer.append("\",\"IMSI\":\"");
		paramsBuffer.append(imsi);
		paramsBuffer.append("\",\"mobile\":\"");
		paramsBuffer.append(mobile);
		paramsBuffer.append("\",\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\"}");
		String methodId = "A.U.1.1";
		try {
			String url = GenApiPath.GetEncodePath(methodId, channel, appKey,
					paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				checkin = new CheckinBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkin;
	}
	/**
	 * 获取收藏夹中标签
	 * 
	 * @param duid   //用户设备号  
	 * @param puid  //用户编码
	 * @param cid //渠道号
	 * @param objType // 
	 * @return Data 实体类
	 */
	public Data getDataList(String duid, int puid, int cid, int objType) {
		// Null on no reply or a parse failure.
		Data data = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// All four values are quoted, including the int parameters. For example, puid 8 becomes
		// "PUID":"8".
		paramsBuffer.append("{\"DUID\":\"");
		paramsBuffer.append(duid);
		paramsBuffer.append("\",\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"CID\":\"");
		paramsBuffer.append(cid);
		paramsBuffer.append("\",\"objType\":\"");
		paramsBuffer.append(objType);
		paramsBuffer.append("\"}");
		String methodId = "I.0.9";
		try {
			String url = GenApiPath.GetEncodePath(methodId, channel, appKey,
					paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				data = new DataBuilder().build(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 使用手机+邮箱方式登录
	 * 
	 * @param pu 手机号或邮箱
	 * @param pwd 邮箱
	 * @return UserLogin 返回实体类
	 */
	public UserLogin getEmail(String pu, String pwd) {
		// Null on no reply or a parse failure.
		UserLogin userLogin = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PU\":\"");
		paramsBuffer.append(pu);
		// The second argument is sent under the key "email", not "password". The server sees
		// whatever text pwd holds under that key.
		paramsBuffer.append("\",\"email\":\"");
		paramsBuffer.append(pwd);
		paramsBuffer.append("\"}");
		try {
			String methodId = "U.1.3";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				userLogin = new LoginBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userLogin;
	}

	/**
	 * 获取收藏列表
	 *
	 * @param puid  用户编码 
	 * @param tag 标签ID(全部传空)
	 * @return CollectItem
	 */
	public CollectItem getFavList(boolean isExpire,String puid, String tag) {
		// Null on no reply or a parse failure.
		CollectItem collectItem = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		// The tag is always quoted. Per the javadoc, an empty value asks for every tag.
		paramsBuffer.append("\",\"tag\":\"");
		paramsBuffer.append(tag);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.L.3";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			// Here isExpire comes first in the parameter list and is passed straight to Caller.
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,isExpire);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				collectItem = new CollectBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collectItem;
	}
	
	/***************************************************************************
	 * 获取产品详情
	 * 
	 * @param service20
	 * @param callid
	 * @return Goods
	 */
	public Goods getGoodsInfo(String service20, int callid,int puid) {
		// Null on no reply or a parse failure.
		Goods goods = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// service20 is sent as goodsid and callid as type. The puid parameter is not written into
		// the request.
		paramsBuffer.append("{\"goodsid\":\"");
		paramsBuffer.append(service20);
		paramsBuffer.append("\",\"type\":");
		paramsBuffer.append(callid);
		paramsBuffer.append("}");
		try {
			String methodId = "I.1.1";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				// GoodsFunctions parses this reply statically, with no builder instance.
				goods = GoodsFunctions.getGoodsInfo(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goods;
	}
	
	/**
	 * 获取产品详情End
	 * 
	 * @param puid
	 *            用户平台ID
	 * @param goodsid
	 *            业务ID
	 * @param type
	 *            业务标示
	 * @return Goods
	 */
	public Goods getGoodsInfoEndNew(int puid, int goodsid, int type) {
		// Null on no reply or a parse failure.
		Goods goods = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// All three values are bare numbers.
		paramsBuffer.append("{\"PUID\":");
		paramsBuffer.append(puid);
		paramsBuffer.append(",\"goodsid\":");
		paramsBuffer.append(goodsid);
		paramsBuffer.append(",\"type\":");
		paramsBuffer.append(type);
		paramsBuffer.append("}");
		try {
			String methodId = "I.1.1.2";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,
							paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				// Uses its own GoodsFunctions parser, matched to method id I.1.1.2.
				goods = GoodsFunctions.getGoodsInfoEndNew(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goods;
	}
	
	/**
	 * 获取收费产品内容(网关)
	 * 
	 * @param puid
	 *            用户平台ID
	 * @param goodsid
	 *            业务ID
	 * @param type
	 *            业务标示
	 * @return Goods
	 */
	public Goods getGoodsInfoNew(int puid, int goodsid, int type) {
		// Same request body as getGoodsInfoEndNew, but with method id I.1.1.1 and a different
		// GoodsFunctions parser.
		Goods goods = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":");
		paramsBuffer.append(puid);
		paramsBuffer.append(",\"goodsid\":");
		paramsBuffer.append(goodsid);
		paramsBuffer.append(",\"type\":");
		paramsBuffer.append(type);
		paramsBuffer.append("}");
		try {
			String methodId = "I.1.1.1";
			String url = GenApiPath.GetEncodePath(methodId, channel, appKey,
					paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				goods = GoodsFunctions.getGoodsInfoNew(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goods;
	}
	/**
	 * 获取悬浮图片
	 * 
	 * @return HoverPic 实例类
	 */
	public HoverPic[] getHoverPic(String jsonStr,int appid) {
		// No request is made: this parses text the caller already holds. It returns null for null
		// input or invalid JSON.
		HoverPic[] hoverPic = null;
		if (jsonStr != null) {
			JSONObject json;
			try {
				// The array comes from HoverPicBuilder. A JSONException leaves hoverPic null.
				json = new JSONObject(jsonStr);
				hoverPic = new HoverPicBuilder().build(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hoverPic;
	}
	/**
	 * 获取悬浮歌曲
	 * 
	 * @return Track 实例类
	 */
	public Track getHoverSong(String jsonStr,int appid) {
		// Like getHoverPic, this only parses the supplied text. It returns null for null input or
		// malformed JSON.
		Track track = null;
		if (jsonStr != null) {
			JSONObject json;
			try {
				json = new JSONObject(jsonStr);
				track = new HoverTrackBuilder().build(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return track;
	}
	/**
	 * 获取图片下载地址
	 * 
	 * @param objID 
	 * @param format
	 * @param size
	 * @return url
	 */
	public String getImageUrl(int objID,String format,int size){
		// Builds a path-style URL rather than calling GetEncodePath, so no key or signature is
		// involved. For example, objID 12, format "png" and size 200 give the base URL followed by
		// A.S.2/<channel>/12/png/200.jpg.
		StringBuffer url=new StringBuffer();
		url.append(Constants.APIURL(0));
		url.append("A.S.2/");
		url.append(channel);
		url.append("/");
		url.append(objID);
		url.append("/");
		url.append(format);
		url.append("/");
		url.append(size);
		// The suffix is always .jpg, whatever format is passed.
		url.append(".jpg");
		return url.toString();
	}
	

	/**
	 * 正常登录(无唱吧)
	 * 
	 * @param pu 手机号
	 * @param pwd 密码
	 * @return UserLogin 返回实体类
	 */
	public UserLogin getLogin(String pu, String pwd) {
		// Null on no reply or a parse failure.
		UserLogin userLogin = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// The phone number and password are written into the JSON as given, without escaping.
		paramsBuffer.append("{\"PU\":\"");
		paramsBuffer.append(pu);
		paramsBuffer.append("\",\"password\":\"");
		paramsBuffer.append(pwd);
		paramsBuffer.append("\"}");
		try {
			String methodId = "U.1.1";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,
							paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				userLogin = new LoginBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userLogin;
	}
	

	/**
	 * 获取歌词
	 * 
	 * @param objIDs 歌曲id，多个以,分割
	 * @param objType 101;歌曲 102:专辑 103:视频专辑 104:图片 105:歌词
	 * @param outs 输出内容,* 代表所有
	 * @return Lyrics 返回实体类
	 */
	public Lyrics getLyrics(String objIDs, int objType, String outs) {
		// Null on no reply or a parse failure.
		Lyrics lyrics = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"objIDs\":\"");
		paramsBuffer.append(objIDs);
		// objType is quoted here even though it is an int, so 105 is sent as "objType":"105".
		paramsBuffer.append("\",\"objType\":\"");
		paramsBuffer.append(objType);
		paramsBuffer.append("\",\"outs\":\"");
		paramsBuffer.append(outs);
		paramsBuffer.append("\"}");
		try {
			String methodId = "A.S.3";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,
							paramsBuffer.toString(), "JSON");
			// The lyrics request passes true for the final flag.
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, true);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				lyrics = new LyricsBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lyrics;
	}
	/**
	 * 推送消息
	 * 
	 * @param puid
	 *            用户平台ID
	 * @param duid
	 *            用户手机设备号
	 * @param appid
	 *            组件ID
	 * @param datetime
	 *            最后一次查询时间
	 * @return Message
	 */
	public Message getMessage(String duid, int puid,int appid, String datetime) {
		// Null on an empty or missing reply or a parse failure.
		Message message = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"DUID\":");
		// A null or empty duid is written as "", so the key always holds a string and never the
		// text null.
		paramsBuffer.append(!TextUtils.isEmpty(duid)?"\"" + duid + "\"":"\"\"");
		paramsBuffer.append(",\"PUID\":");
		paramsBuffer.append(puid);
		paramsBuffer.append(",\"appID\":");
		paramsBuffer.append(appid);
		paramsBuffer.append(",\"datetime\":");
		// datetime follows the same rule. A first query with no previous time sends "datetime":"".
		paramsBuffer.append(!TextUtils.isEmpty(datetime)?"\""+ datetime + "\"":"\"\"");
		paramsBuffer.append("}");
		try {
			String methodId = "I.0.7";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId+ paramsBuffer.toString(), null, false);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject json = new JSONObject(jsonStr);
				message = new MessageBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**生成订单
	 * @return Order 返回Order类型
	 */

	public Order getOrder(String duid, long puid, int cid, int goodsid,
			int objtype, int objid, int paytype, int ordertype, String subject,
			String body, String total_fee) {
		// Null unless a non-empty reply parses.
		Order order = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"DUID\":\"");
		paramsBuffer.append(duid);
		// The long puid is written inside quotes, while CID and the following ids are bare
		// numbers. subject, body and total_fee are quoted and not escaped.
		paramsBuffer.append("\",\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"CID\":");
		paramsBuffer.append(cid);
		paramsBuffer.append(",\"goodsid\":");
		paramsBuffer.append(goodsid);
		paramsBuffer.append(",\"objtype\":");
		paramsBuffer.append(objtype);
		paramsBuffer.append(",\"objID\":");
		paramsBuffer.append(objid);
		paramsBuffer.append(",\"paytype\":");
		paramsBuffer.append(paytype);
		paramsBuffer.append(",\"ordertype\":");
		paramsBuffer.append(ordertype);
		paramsBuffer.append(",\"subject\":\"");
		paramsBuffer.append(subject);
		paramsBuffer.append("\",\"body\":\"");
		paramsBuffer.append(body);
		paramsBuffer.append("\",\"total_fee\":\"");
		paramsBuffer.append(total_fee);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.P.1";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,
							paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			// Logs the parameters, URL and raw reply at debug level under the tag CNMM Notif.
			Log.d("CNMM Notif",paramsBuffer.toString() +"\n"+url+"\n"+jsonStr);
			if (jsonStr != null && !jsonStr.equals("")) {
				JSONObject json = new JSONObject(jsonStr);
				order = new OrderBuilder().build(json);
				// The creation time is taken from the device clock when the reply is parsed, not
				// from the reply.
				order.setCreatetime(GenApiPath.getNowDate("yyyy-MM-dd HH:mm:ss"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
	/**生成订单
	 * @return Order 返回Order类型
	 */
	public Order getOrder(String duid, long puid, int cid, int goodsid,
			int paytype, int ordertype, String subject, String body,
			String total_fee) {
		// Null unless a non-empty reply parses.
		Order order = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// Same as the longer overload without objtype and objID, and with no debug log. It shares
		// method id I.P.1.
		paramsBuffer.append("{\"DUID\":\"");
		paramsBuffer.append(duid);
		paramsBuffer.append("\",\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"CID\":");
		paramsBuffer.append(cid);
		paramsBuffer.append(",\"goodsid\":");
		paramsBuffer.append(goodsid);
		paramsBuffer.append(",\"paytype\":");
		paramsBuffer.append(paytype);
		paramsBuffer.append(",\"ordertype\":");
		paramsBuffer.append(ordertype);
		paramsBuffer.append(",\"subject\":\"");
		paramsBuffer.append(subject);
		paramsBuffer.append("\",\"body\":\"");
		paramsBuffer.append(body);
		paramsBuffer.append("\",\"total_fee\":\"");
		paramsBuffer.append(total_fee);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.P.1";
			String url = GenApiPath.GetEncodePath(methodId, channel, appKey,
					paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null && !jsonStr.equals("")) {
				JSONObject json = new JSONObject(jsonStr);
				order = new OrderBuilder().build(json);
				// Stamps the order with the local time in yyyy-MM-dd HH:mm:ss format.
				order.setCreatetime(GenApiPath.getNowDate("yyyy-MM-dd HH:mm:ss"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
	
	/**
	 * 注册
	 * 
	 * @param pu 手机号
	 * @param email 邮箱
	 * @param password 密码
	 * @return UserRegister 返回注册实体类
	 */
	public UserRegister getRegInfo(String pu, String email,
			String password) {
		// Null on no reply or a parse failure.
		UserRegister userRegister = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PU\":\"");
		paramsBuffer.append(pu);
		paramsBuffer.append("\",\"email\":\"");
		paramsBuffer.append(email);
		paramsBuffer.append("\",\"password\":\"");
		paramsBuffer.append(password);
		paramsBuffer.append("\"}");
		try {
			// Method id U.1.2. getUserRegNew uses I.U.0 and also sends a type.
			String methodId = "U.1.2";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				userRegister = new RegisterBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			// Unlike the other methods, the parse error is logged as its message with an empty
			// tag, and no stack trace is printed.
			Log.i("", e.getMessage());
		}
		return userRegister;
	}
	/**
	 * 获取歌曲信息
	 * 
	 * @param cid 歌曲ID
	 * @return Track 返回实例类对象
	 */
	public Track getSong(String cid) {
		// Null on no reply or a parse failure.
		Track track = null;
		StringBuffer paramsBuffer = new StringBuffer();
		// The parameter is named cid but is sent as objID, quoted.
		paramsBuffer.append("{\"objID\":\"");
		paramsBuffer.append(cid);
		paramsBuffer.append("\"}");
		try {
			String methodId = "A.C.5";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			// The song request passes true for the final flag.
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,true);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				track = new SongBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return track;
	}
	
	/**
	 * 获取标签
	 * 
	 * @param puid  用户编码 
	 * @param tag tag＝0时，获取用户标签，否则获取指定标签内的收藏项
	 * @return Tags
	 */
	public Tags getTagList(String puid, String tag){
		// Null on no reply or a parse failure.
		Tags tags = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		// Per the javadoc, tag "0" asks for the user's tags, and any other value lists the items
		// inside that tag.
		paramsBuffer.append("\",\"tag\":\"");
		paramsBuffer.append(tag);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.L.5";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			if(jsonStr != null){
				JSONObject json = new JSONObject(jsonStr);
				// Parsed with Tags1Builder. getTags uses TagsBuilder for a differently shaped
				// reply.
				tags = new Tags1Builder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tags;
	}
	/**
	 * 获取标签列表
	 * 
	 * @param puid 用户编码
	 * @param objType 对象类型 101:歌曲   102:应用 103:图片
	 * @param rows 
	 * @param start 
	 * @param outs 输出内容,*代表所有
	 * @return Tags
	 */
	public Tags getTags(String puid,int objType,int rows,int start,String outs) {
		// Null on no reply or a parse failure.
		Tags tags = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		// objType, rows and start are bare numbers, which lets the caller page with start and
		// rows. For example, start 20 and rows 10 ask for the next ten entries.
		paramsBuffer.append("\",\"objType\":");
		paramsBuffer.append(objType);
		paramsBuffer.append(",\"rows\":");
		paramsBuffer.append(rows);
		paramsBuffer.append(",\"start\":");
		paramsBuffer.append(start);
		paramsBuffer.append(",\"outs\":\"");
		paramsBuffer.append(outs);
		paramsBuffer.append("\"}");
		try {
			String methodId = "A.0.7";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				tags = new TagsBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tags;
	}
	/**
	 * 获取应用内容
	 * 
	 * @param objID 应用ID
	 * @param objType 对象类型  101:歌曲   102:应用 103:图片
	 * @param puid 平台ID
	 * @param rows 
	 * @param start 
	 * @param outs 输出内容,*代表所有
	 * @return CollectItem
	 */
	public CollectItem getTracks(boolean isExpire,int objID, int objType,String puid, int rows, int start,String outs) {
		// Starts as an empty CollectItem, so the caller gets that object instead of null when
		// there is no reply or parsing throws.
		CollectItem item = new CollectItem();
		StringBuffer paramsBuffer = new StringBuffer();
		// objID is quoted here while objType is not. For example, 5 and 101 give
		// "objID":"5","objType":101.
		paramsBuffer.append("{\"objID\":\"");
		paramsBuffer.append(objID);
		paramsBuffer.append("\",\"objType\":");
		paramsBuffer.append(objType);
		paramsBuffer.append(",\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"rows\":");
		paramsBuffer.append(rows);
		paramsBuffer.append(",\"start\":");
		paramsBuffer.append(start);
		paramsBuffer.append(",\"outs\":\"");
		paramsBuffer.append(outs);
		paramsBuffer.append("\"}");
		try {
			String methodId = "A.1.1";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId+ paramsBuffer.toString(), null, isExpire);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				// On success the empty placeholder is replaced by the builder's result.
				item = new CollectBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 获取用户信息
	 * 
	 * @param puid 用户编码
	 * @return User 返回实例类对象
	 */
	public User getUserInfo(String puid) {
		// Null when the reply is empty or missing, or fails to parse.
		User user = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.U.2";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId+ paramsBuffer.toString(), null, false);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject json = new JSONObject(jsonStr);
				// Parsed with UserBuilder, the same builder setUserInfo uses for its reply.
				user = new UserBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 用户登录(被动登录)
	 * 
	 * @param pu 手机号或邮箱
	 * @param pwd 密码
	 * @param type 为空：手机号或邮箱； phone：手机号；email：邮箱。默认为空
	 * @param autoRegister 是否自动注册。1为自动注册，其他和0以及空的是不自动注册，默认为0
	 * @return UserLogin 返回实体类
	 */
	public UserLogin getUserLoginNew(String pu, String pwd, String type,
			int autoRegister) {
		// Null on no reply or a parse failure.
		UserLogin userLogin = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PU\":\"");
		paramsBuffer.append(pu);
		paramsBuffer.append("\",\"password\":\"");
		paramsBuffer.append(pwd);
		paramsBuffer.append("\",\"type\":\"");
		// A null type is written as the text null, because StringBuffer.append turns a null String
		// into those four letters.
		paramsBuffer.append(type);
		paramsBuffer.append("\",\"autoRegister\":\"");
		// autoRegister is an int but is sent quoted, so 1 becomes "autoRegister":"1".
		paramsBuffer.append(autoRegister);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.U.1";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,
							paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				userLogin = new LoginBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userLogin;
	}
	
	/**
	 * 用户登录(被动登录)
	 * 
	 * @param pu 手机号或邮箱
	 * @param pwd 密码
	 * @param type 为空：手机号或邮箱； phone：手机号；email：邮箱。默认为空
	 * @param autoRegister 是否自动注册。1为自动注册，其他和0以及空的是不自动注册，默认为0
	 * @param deviceUid 设备唯一标识
	 * @return UserLogin 返回实体类
	 */
	public UserLogin getUserLoginNew(String pu, String pwd, String type,
			int autoRegister,String deviceUid) {
		// Same request as the four-argument overload plus the device id, under method id I.U.1.
		UserLogin userLogin = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PU\":\"");
		paramsBuffer.append(pu);
		paramsBuffer.append("\",\"password\":\"");
		paramsBuffer.append(pwd);
		paramsBuffer.append("\",\"type\":\"");
		paramsBuffer.append(type);
		paramsBuffer.append("\",\"autoRegister\":\"");
		paramsBuffer.append(autoRegister);
		paramsBuffer.append("\",\"DUID\":\"");// 设备唯一标识
		paramsBuffer.append(deviceUid);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.U.1";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,
							paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				userLogin = new LoginBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userLogin;
	}
	
	/**
	 * 用户注册(被动登录)
	 * 
	 * @param pu 手机号或邮箱
	 * @param email 邮箱
	 * @param pwd 密码
	 * @param type 为空：手机号或邮箱； phone：手机号；email：邮箱。默认为空
	 * @return UserRegister 返回实体类
	 */
	public UserRegister getUserRegNew(String pu, String email, String pwd,
			String type) {
		// Null on no reply or a parse failure.
		UserRegister userRegister = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PU\":\"");
		paramsBuffer.append(pu);
		paramsBuffer.append("\",\"email\":\"");
		paramsBuffer.append(email);
		paramsBuffer.append("\",\"password\":\"");
		paramsBuffer.append(pwd);
		paramsBuffer.append("\",\"type\":\"");
		paramsBuffer.append(type);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.U.0";
			String url = GenApiPath.GetEncodePath(methodId, channel, appKey,
					paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId
					+ paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				userRegister = new RegisterBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			// As in getRegInfo, a parse error is logged with an empty tag instead of a stack
			// trace.
			Log.i("", e.getMessage());
		}
		return userRegister;

	}
	/**
	 * 编码获取159客户端静态词链接地址
	 * @param type 指定类型,ios：苹果, andriod安卓
	 * @param cid 应用渠道
	 * @param code 返回码多个以','分隔,传空则为获取第一条符合条件的
	 * @return StaticWordItem
	 */
	public StaticWordItem getstaticWord(String type,int cid,String code){
		// Returns this default item when the reply is empty or invalid, so callers never get null
		// from here.
		StaticWordItem staticWordItem=new StaticWordItem();
		StringBuffer paramsBuffer=new StringBuffer();
		paramsBuffer.append("{\"type\":\"");
		paramsBuffer.append(type);
		paramsBuffer.append("\",\"cid\":");
		paramsBuffer.append(cid);
		// cid is a bare number. code is a quoted, comma-separated list, and per the javadoc an
		// empty list asks for the first match.
		paramsBuffer.append(",\"code\":\"");
		paramsBuffer.append(code);
		paramsBuffer.append("\"}");
		try {
			String methodId="S.S.2";
			String url=GenApiPath.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr=Caller.doGet(url, methodId+paramsBuffer.toString(), null, false);
			if (!TextUtils.isEmpty(jsonStr)) {
				// Converts the reply with Caller.ConventStrToJson, passing the same request
				// string, rather than constructing a JSONObject directly. A null result leaves the
				// default item.
				JSONObject json=Caller.ConventStrToJson(jsonStr, methodId+paramsBuffer.toString(), false);
				if(json!=null){
				staticWordItem=new StaticWordBuilder().build(json);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return staticWordItem;
	}
	
	/**
	 * 收听1
	 * 
	 * @param duid
	 * @param objID
	 * @param objType
	 * @param puid
	 * @return
	 */
	public String listen1(String duid, String objID, int objType, String puid) {
		// Returns the encoded URL, or "" if encoding fails. No request is made.
		String url = "";
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"DUID\":\"");
		paramsBuffer.append(duid);
		// objID is a bare value, so it must be numeric text. Unlike down1, PUID is quoted here.
		paramsBuffer.append("\",\"objID\":");
		paramsBuffer.append(objID);
		paramsBuffer.append(",\"objType\":");
		paramsBuffer.append(objType);
		paramsBuffer.append(",\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\"}");
		try {
			String methodId = "S.1.1";
			url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	/**
	 * 修改标签
	 * 
	 * @param puid  用户编码 
	 * @param favids 以","分割
	 * @param oldtag 修改前标签
	 * @param newtag 修改后标签
	 * @param tagName 标签名
	 * @return Fav 返回对象
	 */
	public Fav moveFav(String puid, String favids, int oldtag, int newtag,String tagName) {
		// Null on no reply or a parse failure.
		Fav fav = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"favids\":\"");
		paramsBuffer.append(favids);
		// oldtag is a bare number while newtag is quoted. For example, 2 and 3 are sent as
		// "oldtag":2,"newtag":"3".
		paramsBuffer.append("\",\"oldtag\":");
		paramsBuffer.append(oldtag);
		paramsBuffer.append(",\"newtag\":\"");
		paramsBuffer.append(newtag);
		paramsBuffer.append("\",\"tagName\":\"");
		// The tag name is escaped. The favids list is inserted as given.
		paramsBuffer.append(escapeJson(tagName));
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.L.4";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doPost(url, null,methodId + paramsBuffer.toString(),null,false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				fav = new FavBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fav;
	}


	/**91无线通知
	 * @param reserved 未使用
	 * @param key 签名密钥
	 * @return Notice91
	 */
	public Notice91 notice91(String AppId,String Act,String ProductName,String ConsumeStreamId,
			String CooOrderSerial,String Uin,String GoodsId,String GoodsInfo,String GoodsCount,
			String OriginalMoney,String OrderMoney,String Note,String PayStatus, String reserved,String key) {
		// Null when no reply arrives or the JSON fails to parse.
		Notice91 notice91 = null;
		StringBuffer paramsBuffer = new StringBuffer();
		try {
			// Read once, so the signed string and the query string carry the same timestamp.
			String CreateTime=GenApiPath.getNowDate("yyyyMMddHHmmss");
			// The signature input is every field value joined without separators in a fixed order,
			// then CreateTime and the key. Reordering these appends changes the digest.
			StringBuffer signBuffer = new StringBuffer();
			signBuffer.append(AppId);
			signBuffer.append(Act);
			signBuffer.append(ProductName);
			signBuffer.append(ConsumeStreamId);
			signBuffer.append(CooOrderSerial);
			signBuffer.append(Uin);
			signBuffer.append(GoodsId);
			signBuffer.append(GoodsInfo);
			signBuffer.append(GoodsCount);
			signBuffer.append(OriginalMoney);
			signBuffer.append(OrderMoney);
			signBuffer.append(Note);
			signBuffer.append(PayStatus);
			signBuffer.append(CreateTime);
			signBuffer.append(key);
			// MD5 over the UTF-8 bytes. getBytes can throw UnsupportedEncodingException, which is
			// why this sits inside the try.
			String sign=GenApiPath.toMd5(signBuffer.toString().getBytes("utf-8"));
			// The parameters go out as a query string rather than JSON, in the same order as the
			// signature. The key is only hashed and is never sent.
			paramsBuffer.append("/?AppId=");
			paramsBuffer.append(AppId);
			paramsBuffer.append("&Act=");
			paramsBuffer.append(Act);
			paramsBuffer.append("&ProductName=");
			paramsBuffer.append(ProductName);
			paramsBuffer.append("&ConsumeStreamId=");
			paramsBuffer.append(ConsumeStreamId);
			paramsBuffer.append("&CooOrderSerial=");
			paramsBuffer.append(CooOrderSerial);
			paramsBuffer.append("&Uin=");
			paramsBuffer.append(Uin);
			paramsBuffer.append("&GoodsId=");
			paramsBuffer.append(GoodsId);
			paramsBuffer.append("&GoodsInfo=");
			paramsBuffer.append(GoodsInfo);
			paramsBuffer.append("&GoodsCount=");
			paramsBuffer.append(GoodsCount);
			paramsBuffer.append("&OriginalMoney=");
			paramsBuffer.append(OriginalMoney);
			paramsBuffer.append("&OrderMoney=");
			paramsBuffer.append(OrderMoney);
			paramsBuffer.append("&Note=");
			paramsBuffer.append(Note);
			paramsBuffer.append("&PayStatus=");
			paramsBuffer.append(PayStatus);
			paramsBuffer.append("&CreateTime=");
			paramsBuffer.append(CreateTime);
			paramsBuffer.append("&Sign=");
			paramsBuffer.append(sign);
			String methodId = "I.P.5";
			// Uses the notice91-specific path builder, and the query string is then appended after
			// the URL it returns.
			String url = GenApiPath.GetEncodePathnotice91(methodId, channel, appKey, paramsBuffer.toString(), "JSON");
			url+=paramsBuffer.toString();
			// The request string still joins the method id with the query text, as in the JSON
			// methods.
			String jsonStr=Caller.doGet(url, methodId+paramsBuffer.toString(), null, false);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				notice91 = new Notice91Builder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice91;
	}
	/**
	 * IOS回调
	 * 
	 * @param order_id  订单ID  
	 * @param puid 用户编码
	 * @param goods_id 产品ID
	 * @param apple_id
	 * @param paytype
	 * @param ordertype
	 * @param buynum
	 * @param total_fee
	 * @return BaseModel
	 */
	public BaseModel noticeIAP(String order_id, String puid, String goods_id, String apple_id,
			String paytype,String ordertype,String buynum, String total_fee) {
		// Computed once and used both in the signed string and in the request body.
		String time=GenApiPath.getNowDate("yyyyMMddHHmmss");
		// The signature input is the eight fields and the time joined by '#', ending with a fixed
		// suffix. The order must match the body fields.
		String signstr=order_id+"#"+puid+"#"+goods_id+"#"+apple_id+"#"+paytype+"#"+ordertype+"#"+buynum+"#"+total_fee+"#"+time+"#SIGN_SALT";
		// Always returned non-null. code and msg stay at their defaults unless the reply supplies
		// them.
		BaseModel baseModel = new BaseModel();
		try {
			// MD5 of the UTF-8 bytes, computed inside the try because getBytes declares
			// UnsupportedEncodingException.
			String sign=GenApiPath.toMd5(signstr.getBytes("utf-8"));
			StringBuffer paramsBuffer=new StringBuffer();
			paramsBuffer.append("{\"orderID\":\"");
			paramsBuffer.append(order_id);
			paramsBuffer.append("\",\"PUID\":\"");
			paramsBuffer.append(puid);
			paramsBuffer.append("\",\"goodsid\":\"");
			paramsBuffer.append(goods_id);
			paramsBuffer.append("\",\"appleID\":\"");
			paramsBuffer.append(apple_id);
			paramsBuffer.append("\",\"paytype\":\"");
			paramsBuffer.append(paytype);/*80:IAP*/
			paramsBuffer.append("\",\"ordertype\":\"");
			paramsBuffer.append(ordertype);/* 0 表示测试机器0,1表示正式机器*/
			paramsBuffer.append("\",\"buynum\":\"");
			paramsBuffer.append(buynum);
			paramsBuffer.append("\",\"total_fee\":\"");
			paramsBuffer.append(total_fee);
			paramsBuffer.append("\",\"time\":\"");
			paramsBuffer.append(time);
			paramsBuffer.append("\",\"sign\":\"");
			paramsBuffer.append(sign);
			paramsBuffer.append("\"}");
			String methodId = "I.P.6";
			String url = GenApiPath.GetEncodePath(methodId, channel, appKey,paramsBuffer.toString(), "JSON");
			// Logs the parameters and URL, but not the reply, at debug level.
			Log.d("CNMM Notif", paramsBuffer.toString() +"\n"+url);
			String jsonStr=Caller.doGet(url, methodId+ paramsBuffer.toString(), null, false);
			if (jsonStr != null && !jsonStr.equals("")) {
				JSONObject json = new JSONObject(jsonStr);
				// Each field is read only when it is present and not JSON null, so a reply with
				// just a code still fills that code.
				if(!json.isNull("code")){
					baseModel.setCode(json.getInt("code"));
				}
				if(!json.isNull("msg")){
				baseModel.setMsg(json.getString("msg"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseModel;
	}
	/**
	 * 设置用户信息
	 * 
	 * @param puid 用户编码
	 * @param name 真实姓名
	 * @param mobile 手机号码
	 * @param email 邮箱
	 * @param picpath 头像地址
	 * @return User 返回实例类对象
	 */
	public User setUserInfo(String puid, String name, String mobile, String email,String picpath) {
		// Null when the reply is empty or missing, or fails to parse.
		User user = null;
		StringBuffer paramsBuffer = new StringBuffer();
		paramsBuffer.append("{\"PUID\":\"");
		paramsBuffer.append(puid);
		paramsBuffer.append("\",\"name\":\"");
		// Only the name is escaped. mobile, email and picpath are inserted raw.
		paramsBuffer.append(escapeJson(name));
		paramsBuffer.append("\",\"mobile\":\"");
		paramsBuffer.append(mobile);
		paramsBuffer.append("\",\"email\":\"");
		paramsBuffer.append(email);
		paramsBuffer.append("\",\"picpath\":\"");
		paramsBuffer.append(picpath);
		paramsBuffer.append("\"}");
		try {
			String methodId = "I.U.3";
			String url = GenApiPath
					.GetEncodePath(methodId, channel, appKey,paramsBuffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, methodId+ paramsBuffer.toString(), null, false);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject json = new JSONObject(jsonStr);
				user = new UserBuilder().build(json);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
	/***
	 * 上传图片
	 * @param picValue
	 * @param format
	 * @param appid
	 * @return Upload
	 */
	public Upload uploadPic(String picValue,String format,int appid){
		// Null unless a non-empty reply parses.
		Upload upload=null;
		StringBuffer paramsBuffer = new StringBuffer();
		// This JSON is not sent as a body. It is only hashed by GetUploadMd5 and used in the
		// request string passed to Caller.
		paramsBuffer.append("{\"picValue\":\"");
		paramsBuffer.append(picValue);
		paramsBuffer.append("\",\"format\":\"");
		paramsBuffer.append(format);
		paramsBuffer.append("\"}");
		
		try {
			StringBuffer APIURL = new StringBuffer();
			APIURL.append(Constants.APIURL(0));
			APIURL.append("service.htm?");
			String methodId = "A.S.0";
			// Builds the URL by hand instead of with GetEncodePath. The md5 covers the same method
			// id, channel, key and parameter JSON, and appid is sent only in the query string.
			String md5 = GenApiPath.GetUploadMd5(methodId,channel, appKey, paramsBuffer.toString(), "JSON");
			// The no-argument getNowDate is used here, with whatever format GenApiPath applies by
			// default.
			String time = GenApiPath.getNowDate();
			StringBuffer url = new StringBuffer();
			url.append(APIURL.toString());
			url.append("protocol=");
			url.append(methodId);
			url.append("&channel=");
			url.append(channel);
			url.append("&appid=");
			url.append(appid);
			url.append("&type=JSON&md5=");
			url.append(md5);
			url.append("&time=");
			url.append(time);
			
			// The picture data and format travel as POST form fields, the same values that went
			// into the md5.
			Map<String,String> params=new HashMap<String, String>();
			params.put("picValue", picValue);
			params.put("format", format);
			
			// Here the request string passed to Caller starts with the base URL, not the method
			// id.
			String jsonStr = Caller.doPost(url.toString(), params,APIURL.toString()+paramsBuffer.toString(),null,false);
			Log.i("uploadPic", jsonStr);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject json = new JSONObject(jsonStr);
				upload=new UploadBuilder().build(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return upload;
	}
}
