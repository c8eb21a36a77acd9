/*
 * Calls a remote service through one process-wide object, where each request method formats its
 * arguments into a request body, turns that body into a URL with GenApiPath and an operation code,
 * and fetches it with Caller.doGet. Most methods pass the response text to Caller.ConventStrToJson
 * and then to a matching builder that fills a bean. A few methods read "code" and "msg" directly,
 * and the two notify methods that return void discard the response. Encoding and JSON errors are
 * printed and come back as a null or partly filled result rather than as exceptions. Every request
 * method reads the static T_ID and T_KEY at call time, and getInStance assigns them only when it
 * first creates the instance.
 */
package com.torvira.api;

import android.text.TextUtils;
import android.util.Log;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Check;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.Notice91;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.StaticWordItem;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;
import com.torvira.api.ringking.builder.CheckBuilder;
import com.torvira.api.ringking.builder.CheckinBuilder;
import com.torvira.api.ringking.builder.GoodsBuilder;
import com.torvira.api.ringking.builder.LoginBuilder;
import com.torvira.api.ringking.builder.MessageBuilder;
import com.torvira.api.ringking.builder.Notice91Builder;
import com.torvira.api.ringking.builder.OrderBuilder;
import com.torvira.api.ringking.builder.OrderCheckBuilder;
import com.torvira.api.ringking.builder.RecommendBuilder;
import com.torvira.api.ringking.builder.RegisterBuilder;
import com.torvira.api.ringking.builder.RingGroupBuilder;
import com.torvira.api.ringking.builder.SearchBuilder;
import com.torvira.api.ringking.builder.StaticWordBuilder;
import com.torvira.api.ringking.builder.UserDateInfoBuilder;
import com.torvira.comm.Caller;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RingParseDAO {
	/**
	 * Both fields are public and static, so each request uses whatever values they hold at the
	 * moment it builds its URL. Until getInStance first runs, they keep these initial literals.
	 */
	public static  String T_KEY="YOUR_APP_KEY";
	public static   String T_ID = "YOUR_APP_ID";
	/**
	 * The object is created lazily. Because the constructor is private, getInStance is the only
	 * way to get it.
	 */
	private static RingParseDAO instance = null;

	private RingParseDAO() {
	}
	// Key and id are only taken over when the instance is first created.
	public static RingParseDAO getInStance(String APPKEY,String APPID) {
		// The outer test skips locking once the instance exists. The inner test runs under the
		// class lock, so two threads that both saw null cannot each create an instance and assign
		// the key and id twice.
		if (instance == null) {
			synchronized (RingParseDAO.class) {
				if (instance == null) {
					T_KEY=APPKEY;
					T_ID=APPID;
					instance = new RingParseDAO();
				}
			}
		}
		return instance;
	}

	
	/**
	 * Builds {"orderID":"<orderID>","objID":n,"objType":n}; for example, check("A1", 5, 2) sends
	 * {"orderID":"A1","objID":5,"objType":2} as operation "I.P.3". Returns null when the response
	 * is null, when ConventStrToJson yields null, or when encoding or parsing throws.
	 */
	public Check check(String orderID, int objID, int objType){
		Check check = null;
		StringBuffer sb = new StringBuffer();
		sb.append("{\"orderID\":");
		sb.append("\"").append(orderID).append("\"");
		sb.append(",\"objID\":");
		sb.append(objID);
		sb.append(",\"objType\":");
		sb.append(objType);
		sb.append("}");

		try {
		
			String url = GenApiPath.GetRingEncodePath("I.P.3",T_ID,T_KEY, sb.toString(), "JSON");
			// The flag passed to both doGet and ConventStrToJson is a fixed prefix followed by the
			// exact body text, so calls with identical arguments produce identical flags.
			String optFlag = "C.0.2";
			optFlag += sb.toString();
			String json = Caller.doGet(url, optFlag, null, false);
			if(json!=null){
				JSONObject root = Caller.ConventStrToJson(json,optFlag, false);
				if(root!=null){
					CheckBuilder builder = new CheckBuilder();
					check = builder.build(root);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		 catch (JSONException e) {
			e.printStackTrace();
		}
		return check;
	}
	
	
	/**
	 * Only DUID is wrapped in quotes. The other four values are appended as they come, and the
	 * response is mapped to an Order through OrderCheckBuilder.
	 */
	public Order checkOrder(String DUID, String PUID, int goodsid, int objID,
			int objType){
		Order order = null;
		StringBuffer sb = new StringBuffer();
		sb.append("{\"DUID\":");
		sb.append("\"").append(DUID).append("\"");
		sb.append(",\"PUID\":");
		sb.append(PUID);
		sb.append(",\"goodsid\":");
		sb.append(goodsid);
		sb.append(",\"objID\":");
		sb.append(objID);
		sb.append(",\"objType\":");
		sb.append(objType);
		sb.append("}");

		JSONObject root;
		try {
			String url = GenApiPath.GetRingEncodePath("I.1.0",T_ID,T_KEY,
					sb.toString(), "JSON");
			String optFlag = "I.1.0";
			optFlag += sb.toString();
			String json = Caller.doGet(url, optFlag, null, false);
			// TextUtils.isEmpty rejects both null and "", whereas check tests only for null.
			if (!TextUtils.isEmpty(json)) {
				root = Caller.ConventStrToJson(json, optFlag, false);
				if (root != null) {
					OrderCheckBuilder builder = new OrderCheckBuilder();
					order = builder.build(root);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		 catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * DUID, CID, ver and token are always sent as quoted strings, and PUID as a bare number. The
	 * last four parameters are optional fields.
	 */
	public Checkin checkin(String DUID, String CID, int PUID, String ver,
			String token, String time1, String time2, String IMSI,
			String mobile){
		Checkin checkin = null;
		StringBuffer sb = new StringBuffer();
		sb.append("{\"DUID\":");
		sb.append("\"").append(DUID).append("\"");
		sb.append(",\"CID\":");
		sb.append("\"").append(CID).append("\"");
		sb.append(",\"PUID\":");
		sb.append(PUID);
		sb.append(",\"ver\":");
		sb.append("\"").append(ver).append("\"");
		sb.append(",\"token\":");
		sb.append("\"").append(token).append("\"");
		// Each optional field is appended only when it is non-empty. For example, time1 null,
		// time2 "", IMSI "4600" and mobile null add only ,"IMSI":"4600" before the closing brace.
		if (!TextUtils.isEmpty(time1)) {
			sb.append(",\"time1\":");
			sb.append("\"").append(time1).append("\"");
		}

		if (!TextUtils.isEmpty(time2)) {
			sb.append(",\"time2\":");
			sb.append("\"").append(time2).append("\"");
		}

		if (!TextUtils.isEmpty(IMSI)) {
			sb.append(",\"IMSI\":");
			sb.append("\"").append(IMSI).append("\"");
		}

		if (!TextUtils.isEmpty(mobile)) {
			sb.append(",\"mobile\":");
			sb.append("\"").append(mobile).append("\"");
		}

		sb.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.0.8",T_ID,T_KEY,
					sb.toString(), "JSON");
			String optFlag = "I.0.8";
			optFlag += sb.toString();
			String json = Caller.doGet(url, optFlag, null, false);
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = Caller.ConventStrToJson(json, optFlag, false);
				if(root!=null){
					CheckinBuilder builder = new CheckinBuilder();
					checkin = builder.build(root);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkin;
	}

	/**
	 * The response is parsed with a plain JSONObject instead of ConventStrToJson. A BaseModel is
	 * returned only when the response has a non-null "code"; otherwise the result is null.
	 */
	public BaseModel feedback(String puid, String content, String email,
			String ver, String mobile){
		// Backslashes are escaped first, then quotes, then newlines, so a backslash added by the
		// quote step is not doubled again. Text He said "hi" becomes He said \"hi\". content must
		// not be null, because replace is called on it.
		content = content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
		StringBuffer sb = new StringBuffer();
		sb.append("{\"PUID\":");
		sb.append("\"").append(puid).append("\"");
		sb.append(",\"content\":");
		sb.append("\"").append(content).append("\"");
		sb.append(",\"email\":");
		sb.append("\"").append(email).append("\"");
		sb.append(",\"ver\":");
		sb.append("\"").append(ver).append("\"");
		sb.append(",\"mobile\":");
		sb.append("\"").append(mobile).append("\"");
		sb.append("}");

		BaseModel result = null;
		try {
			String url = GenApiPath.GetRingEncodePath("I.U.2",T_ID,T_KEY,
					sb.toString(), "JSON");
			String optFlag = "U.2.2";
			optFlag += sb.toString();
			String json = Caller.doGet(url, optFlag, null, false);
			if(json!=null){
				JSONObject root;
				root = new JSONObject(json);
				// isNull is true both for a missing key and for a JSON null, so a response without
				// a code gives null. msg is optional.
				if (!root.isNull("code")) {
					result = new BaseModel();
					result.setCode(root.getInt("code"));
					if (!root.isNull("msg")) {
						result.setMsg(root.getString("msg"));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Sends {"email":"..."} and copies only code and msg into a UserLogin. The result is null when
	 * the response is null or has no code.
	 */
	public UserLogin forgetPassword(String email){
		UserLogin result = null;
		StringBuffer sb = new StringBuffer();
		sb.append("{\"email\":");
		sb.append("\"").append(email).append("\"");
		sb.append("}");
		try {

			String url = GenApiPath.GetRingEncodePath("I.U.4",T_ID,T_KEY,
					sb.toString(), "JSON");
			Log.d("Emai", url);
			String optFlag = "I.U.4";
			optFlag += sb.toString();
			String json = Caller.doGet(url, optFlag, null, false);
			Log.d("Email", String.valueOf(json));
			if(json!=null){
				JSONObject root;
				root = new JSONObject(json);
				if (!root.isNull("code")) {
					result = new UserLogin();
					result.setCode(root.getInt("code"));
					if (!root.isNull("msg")) {
						result.setMsg(root.getString("msg"));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Delegates with byCache true. Objects of type 100 still bypass the cache in the full
	 * overload.
	 */
	public Data getDataList(int objID, int objType, int PUID, int start,
			int length) {
		return getDataList(objID, objType, PUID, start, length, true);
	}
	
	public Data getDataList(int objID, int objType, int PUID, int start,
			int length, boolean byCache) {
		Data data = null;
		StringBuffer sb = new StringBuffer();
		sb.append("{\"objID\":");
		sb.append(objID);

		sb.append(",\"objType\":");
		sb.append(objType);

		// PUID is included only when it is positive, and it is sent as a quoted string: PUID 7
		// gives ,"PUID":"7", while 0 or a negative value leaves it out.
		if (PUID > 0) {
			sb.append(",\"PUID\":");
			sb.append("\"").append(PUID).append("\"");
		}
		// Paging is omitted only when start and length are both 0. start 0 with length 20 still
		// sends both fields, and so does start 40 with length 0.
		if (!(start == 0 && length == 0)) {
			sb.append(",\"start\":");
			sb.append(start);

			sb.append(",\"length\":");
			sb.append(length);
		}
		sb.append("}");

		// objType 100 always turns the cache flag off, even when the caller passed byCache true.
		if (objType == 100) {
			byCache = false;
		}
		try {
			String url = GenApiPath.GetRingEncodePath("I.0.1",T_ID,T_KEY,
					sb.toString(), "JSON");
			String optFlag = "I.0.1";
			optFlag += sb.toString();
			String json = Caller.doGet(url, optFlag, null, byCache);
			if (!TextUtils.isEmpty(json)) {
				// pages after the first are not cached
				boolean flag = byCache;
				if(start>0)
					flag = false;
				JSONObject root = Caller.ConventStrToJson(json,
						optFlag, flag);
				if (root != null) {
					// setObjType is called before build, so the builder has the requested type
					// while it maps the response into Data.
					RingGroupBuilder builder = new RingGroupBuilder();
					builder.setObjType(objType);
					data = builder.build(root);
				}
			}
			

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		 catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * All four values are sent as quoted strings, including the int autoRegister, so autoRegister
	 * 1 becomes "autoRegister":"1".
	 */
	public UserLogin login(String PU, String password, String type,
			int autoRegister){
		UserLogin login = null;
		StringBuffer sb = new StringBuffer();
		sb.append("{\"PU\":");
		sb.append("\"").append(PU).append("\"");
		sb.append(",\"password\":");
		sb.append("\"").append(password).append("\"");
		sb.append(",\"type\":");
		sb.append("\"").append(type).append("\"");
		sb.append(",\"autoRegister\":");
		sb.append("\"").append(autoRegister).append("\"");
		sb.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.U.1",T_ID,T_KEY,
					sb.toString(), "JSON");
			String optFlag = "I.U.1";
			optFlag += sb.toString();
			String json = Caller.doGet(url, optFlag, null, false);
			if (!TextUtils.isEmpty(json)) {
				// This flag is rebuilt from the literal and the body, and it equals optFlag.
				JSONObject root = Caller.ConventStrToJson(json,
						"I.U.1" + sb.toString(), false);
				if (root != null) {
					LoginBuilder builder = new LoginBuilder();
					login = builder.build(root);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return login;
	}

	/**
	 * Makes no request and only returns the encoded URL for "I.S.2", with TargetURL under the
	 * "spid" key and type under "format". Returns null if encoding fails.
	 */
	public String queryRingtoneAudioFile(String TargetURL, String type) {
		String url = null;
		StringBuffer sb = new StringBuffer();
		sb.append("{\"spid\":");
		sb.append("\"").append(TargetURL).append("\"");
		sb.append(",\"format\":");
		sb.append("\"").append(type).append("\"");
		sb.append("}");
		try {
			url = GenApiPath.GetRingEncodePath("I.S.2",T_ID,T_KEY,
					sb.toString(), "JSON");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	/**
	 * ordertye is sent under the key "ordertype" and totoa_fee under "total_fee" as a quoted
	 * string. PUID is a long and is appended as a bare number.
	 */
	public Order order(String DUID, long PUID, int CID, int goodsid,
			int objtype, int objID, int paytype, int ordertye, String subject,
			String body, String totoa_fee){
		Order order = null;
		StringBuffer sb = new StringBuffer();
		sb.append("{\"DUID\":");
		sb.append("\"").append(DUID).append("\"");
		sb.append(",\"PUID\":");
		sb.append(PUID);
		sb.append(",\"CID\":");
		sb.append(CID);
		sb.append(",\"goodsid\":");
		sb.append(goodsid);
		sb.append(",\"objtype\":");
		sb.append(objtype);
		sb.append(",\"objID\":");
		sb.append(objID);
		sb.append(",\"paytype\":");
		sb.append(paytype);
		sb.append(",\"ordertype\":");
		sb.append(ordertye);
		sb.append(",\"subject\":");
		sb.append("\"").append(subject).append("\"");
		sb.append(",\"body\":");
		sb.append("\"").append(body).append("\"");
		sb.append(",\"total_fee\":");
		sb.append("\"").append(totoa_fee).append("\"");
		sb.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.P.1",T_ID,T_KEY,
					sb.toString(), "JSON");
			Log.d("RingKing orderUrl:",url);
			String optFlag = "I.P.1";
			optFlag += sb.toString();
			String json = Caller.doGet(url, optFlag, null, false);
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = Caller.ConventStrToJson(json, optFlag, false);
				if (root != null) {
					OrderBuilder builder = new OrderBuilder();
					order = builder.build(root);
					// The creation time is not taken from the response. It is stamped from the
					// device clock as yyyy-MM-dd HH:mm:ss after the builder returns.
					order.setCreatetime(GenApiPath
							.getNowDate("yyyy-MM-dd HH:mm:ss"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}


	// The sign covers all fields except extra, plus the creation time and key.
	public Notice91 notice91(String appid, String act, String productname,
			String consumestreamid, String CooOrderSerial, String uid,
			String goodsid, String goodsinfo, String goodscount,
			String orginalmoney, String ordermoney, String note,
			String paystatus, String extra, String key)
			{
		// Unlike the JSON methods, this one sends a query string of the form /?AppId=...&Act=...
		// and parses the response directly.
		Notice91 result = null;
		String optFlag = "I.P.5";
		try {
			// createtime is read once and used in both the sign source and the CreateTime
			// parameter, so the two always match. It is fourteen digits in yyyyMMddHHmmss form.
			String createtime = GenApiPath.getNowDate("yyyyMMddHHmmss");
			// The thirteen signed fields are joined with no separators, in the order listed,
			// followed by createtime and then key. The hash is taken over the UTF-8 bytes by
			// GenApiPath.toMd5.
			String sign = GenApiPath.toMd5((appid + act + productname
					+ consumestreamid + CooOrderSerial + uid + goodsid
					+ goodsinfo + goodscount + orginalmoney + ordermoney + note
					+ paystatus + createtime + key).getBytes("utf-8"));
			StringBuffer sb = new StringBuffer();
			sb.append("/?AppId=");
			sb.append(appid);
			sb.append("&Act=");
			sb.append(act);
			sb.append("&ProductName=");
			sb.append(productname);
			sb.append("&ConsumeStreamId=");
			sb.append(consumestreamid);
			sb.append("&CooOrderSerial=");
			sb.append(CooOrderSerial);
			sb.append("&Uin=");
			sb.append(uid);
			sb.append("&GoodsId=");
			sb.append(goodsid);
			sb.append("&GoodsInfo=");
			sb.append(goodsinfo);
			sb.append("&GoodsCount=");
			sb.append(goodscount);
			sb.append("&OriginalMoney=");
			sb.append(orginalmoney);
			sb.append("&OrderMoney=");
			sb.append(ordermoney);
			sb.append("&Note=");
			sb.append(note);
			sb.append("&PayStatus=");
			sb.append(paystatus);
			sb.append("&CreateTime=");
			sb.append(createtime);
			sb.append("&Sign=");
			sb.append(sign);
			String json = null;
			// The query string is used twice: first as input to GetRingEncodePathnotice91, then
			// appended to the URL that call returns.
			String url = GenApiPath.GetRingEncodePathnotice91(optFlag,T_ID,T_KEY, sb.toString(), "JSON");
			url = url+sb.toString();
			json = Caller.doGet(url, (optFlag + sb.toString()), null, false);
			// Any non-null response is parsed with new JSONObject and passed to the builder
			// without checks. null is returned only when doGet returns null or parsing throws.
			if (json != null) {
				JSONObject root = new JSONObject(json);
				Notice91Builder builder = new Notice91Builder();
				result = builder.build(root);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The result of doGet is discarded and nothing is returned. Only the encoding failure is
	 * caught here.
	 */
	public void noticeAliPay(String notify_data,String sign){
		
		StringBuffer sb = new StringBuffer();
		sb.append("{\"notify_data\":");
		sb.append("\"").append(notify_data).append("\"");
		sb.append(",\"sign\":");
		sb.append("\"").append(sign).append("\"");
		sb.append("}");
		try {
	           
				String url = GenApiPath.GetRingEncodePath("I.P.4",T_ID,T_KEY,
						sb.toString(), "JSON");
				String json = "I.P.4";
				json += sb.toString();
				Caller.doGet(url,json, null, false);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}



	public UserDateInfo getUserDateInfo(int PUID){
		StringBuffer sb = new StringBuffer();
		sb.append("{\"PUID\":");
		sb.append(PUID);
		sb.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.1.4",T_ID,T_KEY,
					sb.toString(), "JSON");
			// The variable json holds the flag string before the call and the response text after
			// it.
			String json = "I.1.4";
			json += sb.toString();
			json = Caller.doGet(url, json, null, false);
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = Caller.ConventStrToJson(json,
						"I.1.4" + sb.toString(), false);
				if (root != null) {
					UserDateInfoBuilder builder = new UserDateInfoBuilder();
					return builder.build(root);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the built Search, or null when the response is empty, ConventStrToJson yields null,
	 * or an exception is caught.
	 */
	public Search search(String objName, int keyType, String objType,
			int start, int length){
		StringBuffer sb = new StringBuffer();
		sb.append("{\"objName\":");
		// String.valueOf turns a null objName into the text "null". Backslashes are escaped before
		// quotes, so each original quote becomes \" exactly once.
		sb.append("\"").append(String.valueOf(objName).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
		// keyType is sent only when it is positive. objType is a String here and is always sent in
		// quotes.
		if(keyType>0){
		sb.append(",\"keyType\":");	
		sb.append(keyType);	
		}
		sb.append(",\"objType\":");
		sb.append("\"").append(objType).append("\"");
		sb.append(",\"start\":");
		sb.append(start);
		sb.append(",\"length\":");
		sb.append(length);
		sb.append("}");
		try {
			String action = GenApiPath.GetRingEncodePath("I.1.3",T_ID,T_KEY, sb.toString(),
					"JSON");
			String json = "I.1.3";
			json += sb.toString();
			json = Caller.doGet(action, json, null, false);
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = Caller.ConventStrToJson(json,
						"I.1.3" + sb.toString(), false);
				if (root != null) {
					SearchBuilder builder = new SearchBuilder();
					return builder.build(root);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * action is included only when it is positive; for example, (1, 2, 0, 0) sends
	 * {"PUID":1,"spid":2,"isfree":0}. Returns a BaseModel with code and optional msg, or null when
	 * no code comes back.
	 */
	public BaseModel setUserOrderlist(int PUID, int spid, int isfree,
			int action){
		StringBuffer sb = new StringBuffer();
		sb.append("{\"PUID\":");
		sb.append(PUID);
		sb.append(",\"spid\":");
		sb.append(spid);
		sb.append(",\"isfree\":");
		sb.append(isfree);
		if (action > 0) {
			sb.append(",\"action\":");
			sb.append(action);
		}
		sb.append("}");
		BaseModel result = null;
		try {
			String action_str = GenApiPath.GetRingEncodePath("I.1.5",T_ID,T_KEY, sb.toString(),
					"JSON");
			String json = "I.1.5";
			json += sb.toString();
			json = Caller.doGet(action_str, json, null, false);
			if(json!=null){
				JSONObject root = Caller.ConventStrToJson(json,
						"I.1.5" + sb.toString(), false);
				if(root!=null){
					if (!root.isNull("code")) {
						result = new BaseModel();
						result.setCode(root.getInt("code"));
						if (!root.isNull("msg")) {
							result.setMsg(root.getString("msg"));
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * objID is sent under the key "PUID", productID under "goodsid", and type under "type".
	 */
	public Goods getGoodsInfo(int objID, int productID, int type){
		StringBuffer sb = new StringBuffer();
		sb.append("{\"PUID\":");
		sb.append(objID);
		sb.append(",\"goodsid\":");
		sb.append(productID);
		sb.append(",\"type\":");
		sb.append(type);
		sb.append("}");

		try {
			String url = GenApiPath.GetRingEncodePath("I.1.1",T_ID,T_KEY,
					sb.toString(), "JSON");
			String optFlag = "I.1.1";
			optFlag += sb.toString();
			String json = null;
			json = Caller.doGet(url, optFlag, null, false);
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = Caller.ConventStrToJson(json, optFlag, false);
				if (root != null) {
					GoodsBuilder builder = new GoodsBuilder();
					return builder.build(root);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		 catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike most calls here, this method passes true as the last argument to both doGet and
	 * ConventStrToJson.
	 */
	public Recommend getRecommend(int position){
		StringBuffer sb = new StringBuffer();
		sb.append("{\"position\":");
		sb.append(position);
		sb.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.0.6",T_ID,T_KEY,
					sb.toString(), "JSON");
			String optFlag = "I.0.6";
			optFlag += sb.toString();
			String json = null;
			json = Caller.doGet(url, optFlag, null, true);
			if (!TextUtils.isEmpty(json)) {
					JSONObject root = Caller.ConventStrToJson(json,
							optFlag, true);
				if (root != null) {
					RecommendBuilder builder = new RecommendBuilder();
					return builder.build(root);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		 catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Every failure path returns the empty StaticWordItem created here rather than null. Only when
	 * the builder runs does the result come from the response.
	 */
	public StaticWordItem getstaticWord(String type, int cid, String code){
		StaticWordItem staticword = new StaticWordItem();
		StringBuffer sb = new StringBuffer();
		sb.append("{\"type\":");
		sb.append("\"").append(type).append("\"");
		sb.append(",\"cid\":");
		sb.append(cid);
		sb.append(",\"code\":");
		sb.append("\"").append(code).append("\"");
		sb.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("S.S.2",T_ID,T_KEY, sb.toString(),
					"JSON");
			String optFlag = "S.S.2";
			optFlag += sb.toString();
			String json = null;
			json = Caller.doGet(url, optFlag, null, false);
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = Caller.ConventStrToJson(json, optFlag, false);
				if (root != null) {
					StaticWordBuilder builder = new StaticWordBuilder();
					return builder.build(root);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 catch (JSONException e) {
			e.printStackTrace();
		}
		return staticword;
	}

	/**
	 * Like login but without autoRegister. Returns the RegisterBuilder result, or null on an empty
	 * response, a null root or a caught exception.
	 */
	public UserRegister register(String PU, String password, String type){
		StringBuffer sb = new StringBuffer();
		sb.append("{\"PU\":");
		sb.append("\"").append(PU).append("\"");
		sb.append(",\"password\":");
		sb.append("\"").append(password).append("\"");
		sb.append(",\"type\":");
		sb.append("\"").append(type).append("\"");
		sb.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.U.0",T_ID,T_KEY,
					sb.toString(), "JSON");
			String optFlag = "I.U.0";
			optFlag += sb.toString();
			String json = null;
			json = Caller.doGet(url, optFlag, null, false);
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = Caller.ConventStrToJson(json, optFlag, false);
				if (root != null) {
					RegisterBuilder builder = new RegisterBuilder();
					return builder.build(root);
				}
			}
		} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		  catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The request body is logged before sending, and datetime is sent as a quoted string.
	 */
	public Message getMessage(String DUID,int PUID,int CID,String datetime) {
 Message message = null;
	StringBuffer sb = new StringBuffer();
	sb.append("{\"DUID\":");
	sb.append("\"").append(DUID).append("\"");
	sb.append(",\"PUID\":");
	sb.append(PUID);
	sb.append(",\"CID\":");
	sb.append(CID);
	sb.append(",\"datetime\":");
	sb.append("\"").append(datetime).append("\"");	
	sb.append("}");
	Log.d("caller",sb.toString());
	try {
		String url = GenApiPath.GetRingEncodePath("I.0.7",T_ID,T_KEY,
				sb.toString(), "JSON");
		String optFlag = "I.0.7";
		optFlag += sb.toString();
		String json = Caller.doGet(url, optFlag, null, false);
		if (!TextUtils.isEmpty(json)) {
			JSONObject root = Caller.ConventStrToJson(json, optFlag, false);
			if (root != null) {
				MessageBuilder builder = new MessageBuilder();
				message = builder.build(root);

			}
		}

	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		return null;
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return message;

	}
    // The query string built first is not sent; the request carries the JSON body only.
    public void noticeMultimodel(String appId,
    		String productName, String consumeStreamId, String cooOrderSerial, String multimodelId,
    		String goodsId, String goodsInfo, String goodsCount, String originalMoney, String orderMoney, String note,
    		String payStatus, String extra,String key) {
    	           
    	            String signSource;
    	           
    			try {
    				String  createTime=GenApiPath.getNowDate("yyyyMMddHHmmss");
    				// extra is left out of the sign source. The other values are joined with no
    				// separators, createTime sits just before key, and key comes last.
    				signSource = appId + productName + consumeStreamId + 
			        		cooOrderSerial + multimodelId + goodsId + goodsInfo + goodsCount + originalMoney + orderMoney + note + payStatus +
			        		createTime + key;
	        		byte [] bytes = signSource.getBytes("utf-8");
	        		 String sign = GenApiPath.toMd5(bytes);
	                StringBuffer sb = new StringBuffer();
	                sb.append("/?AppId=");
	                sb.append(appId);
	                sb.append("&ProductName=");
	                sb.append(productName);
	                sb.append("&ConsumeStreamId=");
	                sb.append(consumeStreamId);
	                sb.append("&CooOrderSerial=");
	                sb.append(cooOrderSerial);
	                sb.append("&Uin=");
	                sb.append(multimodelId);
	                sb.append("&GoodsId=");
	                sb.append(goodsId);
	                sb.append("&GoodsInfo=");
	                sb.append(goodsInfo);
	                sb.append("&GoodsCount=");
	                sb.append(goodsCount);
	                sb.append("&OriginalMoney=");
	                sb.append(originalMoney);
	                sb.append("&OrderMoney=");
	                sb.append(orderMoney);
	                sb.append("&Note=");
	                sb.append(note);
	                sb.append("&PayStatus=");
	                sb.append(payStatus);
	                sb.append("&CreateTime=");
	                sb.append(createTime);
	                sb.append("&Sign=");
	                sb.append(sign);
	                sb.toString();
    					StringBuffer sb2 = new StringBuffer();
    					sb2.append("{\"AppId\":");
    					sb2.append("\"").append(appId).append("\"");
    					sb2.append(",\"ProductName\":");
    					sb2.append("\"").append(productName).append("\"");
    					sb2.append(",\"ConsumeStreamId\":");
    					sb2.append("\"").append(consumeStreamId).append("\"");	
    					sb2.append(",\"CooOrderSerial\":");
    					sb2.append("\"").append(cooOrderSerial).append("\"");	
    					// multimodelId is sent under the lowercase key "multimodelid".
    					sb2.append(",\"multimodelid\":");
    					sb2.append("\"").append(multimodelId).append("\"");	
    					sb2.append(",\"GoodsId\":");
    					sb2.append("\"").append(goodsId).append("\"");	
    					sb2.append(",\"GoodsInfo\":");
    					sb2.append("\"").append(goodsInfo).append("\"");	
    					sb2.append(",\"GoodsCount\":");
    					sb2.append("\"").append(goodsCount).append("\"");	
    					sb2.append(",\"OriginalMoney\":");
    					sb2.append("\"").append(originalMoney).append("\"");
    					sb2.append(",\"OrderMoney\":");
    					sb2.append("\"").append(orderMoney).append("\"");
    					sb2.append(",\"Note\":");
    					sb2.append("\"").append(note).append("\"");
    					sb2.append(",\"PayStatus\":");
    					sb2.append("\"").append(payStatus).append("\"");
    					sb2.append(",\"CreateTime\":");
    					sb2.append("\"").append(createTime).append("\"");
    					sb2.append(",\"Sign\":");
    					sb2.append("\"").append(sign).append("\"");
    					sb2.append("}");
					
    					String url = GenApiPath.GetRingEncodePath("I.P.8",T_ID,T_KEY,
								sb2.toString(), "JSON");
						String optFlag = "I.P.8";
						optFlag += sb2.toString();
						// The response is ignored, and only the encoding failure is caught.
						Caller.doGet(url, optFlag, null, false);
						
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
    }
	/**
	 * Always returns a non-null BaseModel. code and msg are set only when the response is
	 * non-empty and contains them; otherwise they keep BaseModel's defaults.
	 */
	public BaseModel noticeIAP(String orderID,String PUID,String goodsid,String appleID,String paytype,String ordertype,
			String buynum,String total_fee){
		
		StringBuffer sb = new StringBuffer();
		// time is read once and used in both the sign source and the "time" field.
		String  time=GenApiPath.getNowDate("yyyyMMddHHmmss");
		// The values are joined with "#" and end with a fixed literal segment. For example, o1, 7,
		// 3, a, 2, 1, 1, 6 and time T give o1#7#3#a#2#1#1#6#T# followed by that segment.
		String signSource =orderID + "#"+ PUID + "#" + goodsid +
        		"#" + appleID + "#" + paytype +
        		"#" + ordertype + "#" + buynum +
        		"#" + total_fee + "#" + time +
        		"#YOUR_SIGN_SALT";
		BaseModel result = new BaseModel();
		byte [] bytes;
		try {
			bytes = signSource.getBytes("utf-8");
			String   sign = GenApiPath.toMd5(bytes);
			sb.append("{\"orderID\":");
			sb.append("\"").append(orderID).append("\"");
			sb.append(",\"PUID\":");
			sb.append("\"").append(PUID).append("\"");
			sb.append(",\"goodsid\":");
			sb.append("\"").append(goodsid).append("\"");	
			sb.append(",\"appleID\":");
			sb.append("\"").append(appleID).append("\"");	
			sb.append(",\"paytype\":");
			sb.append("\"").append(paytype).append("\"");	
			sb.append(",\"ordertype\":");
			sb.append("\"").append(ordertype).append("\"");	
			sb.append(",\"buynum\":");
			sb.append("\"").append(buynum).append("\"");
			sb.append(",\"total_fee\":");
			sb.append("\"").append(total_fee).append("\"");
			sb.append(",\"time\":");
			sb.append("\"").append(time).append("\"");
			sb.append(",\"sign\":");
			sb.append("\"").append(sign).append("\"");
			sb.append("}");
			String url = GenApiPath.GetRingEncodePath("I.P.6",T_ID,T_KEY, sb.toString(), "JSON");
			Log.d("CNMM Notif",sb.toString()+"\n"+url);
			String json = "I.P.6";
			json += sb.toString();
			json = Caller.doGet(url, json, null, false);
			// A null or empty response leaves result at its defaults instead of making it null.
			if(json!=null&&!json.equals("")){
				JSONObject root;
				root = new JSONObject(json);
				// code and msg are checked independently, so a msg is kept even without a code,
				// unlike in feedback.
				if (!root.isNull("code")) {
					result.setCode(root.getInt("code"));
				}
				if (!root.isNull("msg")) {
					result.setMsg(root.getString("msg"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
         
				return result;
			
		
	}
	
	
	
	
}
