/*
 * Talks to two microblog services chosen by a type constant, building every URL from SINA_URL or
 * TENCENT_URL and a path, fetching through Caller and mapping JSON replies to WBlog and WbCount.
 * Login takes two calls. Login_1 stores the request token under a per-type key and opens the
 * authorize page, and a Login_2 variant later trades it with the verifier for an access token and
 * the user. All later requests read that access token from the same preferences, so
 * WeiboInitialization must be called before any other method. Failures are logged and returned as
 * false or null rather than thrown.
 */
package com.torvira.comm.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.torvira.comm.Caller;
import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WbCount;
import com.torvira.comm.bean.WeiboLoginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 新浪/腾讯微博: OAuth两步授权, 微博列表, 评论, 转发和计数。
 * 登录(类型, access token, 用户)保存在SharedPreferences里, 重启后仍在; 同时只有一个登录。
 * 请求以oauth_token参数带上access token (代码里没有应用的key, 所以不做OAuth签名)。
 */
public class WeiboManager implements WeiboInterface {

	private static final String TAG = "WeiboManager";

	/**
	 * Stored under "type" at login; the default 0 of an empty store matches neither constant.
	 */
	public static final int WEIBO_TYPE_SINA = 10;
	public static final int WEIBO_TYPE_TENCENT = 11;

	/** 新浪微博接口 */
	public static final String SINA_URL = "http://api.t.sina.com.cn:8809/";
	/** 腾讯微博接口 */
	public static final String TENCENT_URL = "http://open.t.qq.com:8809/";

	/** 新浪评论每页条数 */
	private static final int PAGE_SIZE = 20;

	private SharedPreferences prefs;

	@Override
	public void WeiboInitialization(Context c) {
		prefs = c.getSharedPreferences("weibo", Context.MODE_PRIVATE);
	}

	@Override
	public boolean LoginCurrentUser(int type) {
		// True only when a token is saved and belongs to this type; a saved login of the other
		// type gives false.
		return prefs.getString("token", null) != null && prefs.getInt("type", 0) == type;
	}

	@Override
	public boolean Login_1(Activity a, String callbackUrl, int type) {
		// The reply is form-encoded, so param picks oauth_token out of it; no reply or no token
		// means no request token, and the method returns false.
		String token = param(get(oauth(type, "request_token").appendQueryParameter("oauth_callback", callbackUrl)), "oauth_token");
		if (token == null) {
			return false;
		}
		// Keyed by type, e.g. "request_token10" for SINA, so a pending authorization of one type
		// does not overwrite the other's.
		prefs.edit().putString("request_token" + type, token).commit();
		// Opens the authorize page in whatever app handles the URL; the service then returns to
		// callbackUrl with the verifier that Login_2 needs.
		a.startActivity(new Intent(Intent.ACTION_VIEW, oauth(type, "authorize").appendQueryParameter("oauth_token", token).build()));
		return true;
	}

	@Override
	public boolean Login_2(String verifier, int type) {
		// Uses the request token saved by Login_1 for this type, which is null if Login_1 never
		// succeeded.
		return Login_2(verifier, prefs.getString("request_token" + type, null), type);
	}

	@Override
	public boolean Login_2(String verifier, String token, int type) {
		return login(verifier, token, type, true) != null;
	}

	@Override
	public WeiboLoginInfo Login_2_noSave(String verifier, int type) {
		// Unlike Login_2, this leaves the request token stored and the current login as it is.
		return login(verifier, prefs.getString("request_token" + type, null), type, false);
	}

	/**
	 * 用request token和verifier换取access token, 再取用户
	 */
	private WeiboLoginInfo login(String verifier, String token, int type, boolean save) {
		// The access token comes back in a form-encoded reply under the same oauth_token name as
		// the request token.
		String access = param(get(oauth(type, "access_token").appendQueryParameter("oauth_token", token)
				.appendQueryParameter("oauth_verifier", verifier)), "oauth_token");
		if (access == null) {
			return null;
		}
		WeiboLoginInfo info = null;
		try {
			// The two services need different user calls: SINA returns the user object directly,
			// while the other wraps it in ret and data. A non-zero ret makes data null, which
			// throws below and is caught like any parse error.
			if (type == WEIBO_TYPE_SINA) {
				JSONObject user = new JSONObject(get(api(type, "account/verify_credentials.json", access)));
				info = new WeiboLoginInfo(user.getLong("id"), user.getString("screen_name"));
			} else {
				JSONObject user = data(get(api(type, "api/user/info", access).appendQueryParameter("format", "json")));
				info = new WeiboLoginInfo(user.getLong("uid"), user.getString("nick"));
			}
		} catch (Exception e) {
			Log.d(TAG, "user info failed", e);
			return null;
		}
		if (save) {
			// Only one login at a time: these keys are overwritten whatever type was saved before,
			// and the used request token is removed.
			prefs.edit().putInt("type", type).putString("token", access).putLong("userId", info.getUserId())
					.putString("username", info.getUsername()).remove("request_token" + type).commit();
		}
		return info;
	}

	@Override
	public WeiboLoginInfo getLastLoginUserInfo() {
		if (prefs.getString("token", null) == null) {
			return null;
		}
		// Built from the stored fields; the defaults 0 and "" appear only if the token was saved
		// without them.
		return new WeiboLoginInfo(prefs.getLong("userId", 0), prefs.getString("username", ""));
	}

	@Override
	public void clearCurrentUser() {
		// Removes the login only; a request token stored by Login_1 stays.
		prefs.edit().remove("type").remove("token").remove("userId").remove("username").commit();
	}

	@Override
	public WBlog[] query_Wbloglist(int type, String uid, long sinceId, long maxId, int count) {
		Uri.Builder b = api(type, "statuses/user_timeline.json", token()).appendQueryParameter("user_id", uid)
				.appendQueryParameter("count", String.valueOf(count));
		// Bounds of zero or less are left out of the request, so 0, 0 fetches the newest count
		// statuses.
		if (sinceId > 0) {
			b.appendQueryParameter("since_id", String.valueOf(sinceId));
		}
		if (maxId > 0) {
			b.appendQueryParameter("max_id", String.valueOf(maxId));
		}
		// Any parse failure returns null for the whole list rather than a partial one.
		return sinaBlogs(get(b));
	}

	@Override
	public WBlog[] query_Wbloglist(int type, String format, String pageflag, String pagetime, String reqnum, String name) {
		return tencentBlogs(get(api(type, "api/statuses/user_timeline", token()).appendQueryParameter("format", format)
				.appendQueryParameter("pageflag", pageflag).appendQueryParameter("pagetime", pagetime)
				.appendQueryParameter("reqnum", reqnum).appendQueryParameter("name", name)));
	}

	/**
	 * flag 同腾讯的评论列表, 1为评论; 应用只取评论
	 */
	@Override
	public WBlog[] query_Wblog_commentlist(int type, long id, int page, int flag) {
		// The page size is fixed at PAGE_SIZE, 20, whatever the caller passes.
		return sinaBlogs(get(api(type, "statuses/comments.json", token()).appendQueryParameter("id", String.valueOf(id))
				.appendQueryParameter("page", String.valueOf(page)).appendQueryParameter("count", String.valueOf(PAGE_SIZE))));
	}

	@Override
	public WBlog[] query_Wblog_commentlist(int type, String format, String flag, String id, String pageflag, String pagetime, String reqnum) {
		return tencentBlogs(get(api(type, "api/t/re_list", token()).appendQueryParameter("format", format)
				.appendQueryParameter("flag", flag).appendQueryParameter("rootid", id).appendQueryParameter("pageflag", pageflag)
				.appendQueryParameter("pagetime", pagetime).appendQueryParameter("reqnum", reqnum)));
	}

	@Override
	public WbCount[] query_Count(int type, WBlog[] blogs) {
		StringBuilder ids = new StringBuilder();
		for (WBlog b : blogs) {
			// Joins ids with commas, e.g. ids 5 and 9 give "5,9".
			ids.append(ids.length() > 0 ? "," : "").append(b.getTblogid());
		}
		try {
			if (type == WEIBO_TYPE_SINA) {
				// The SINA reply is an array in the service's own order, each entry with id, rt
				// and comments, so counts need not line up with blogs.
				JSONArray a = new JSONArray(get(api(type, "statuses/counts.json", token()).appendQueryParameter("ids", ids.toString())));
				WbCount[] counts = new WbCount[a.length()];
				for (int i = 0; i < counts.length; i++) {
					JSONObject o = a.getJSONObject(i);
					counts[i] = new WbCount(o.getLong("id"), o.getLong("rt"), o.getLong("comments"));
				}
				return counts;
			}
			// The other service returns an object keyed by id string; flag 2 is sent, count and
			// mcount are the two totals, and the result follows the order of blogs. A missing id
			// throws, and the whole method returns null.
			JSONObject data = data(get(api(type, "api/t/re_count", token()).appendQueryParameter("format", "json")
					.appendQueryParameter("ids", ids.toString()).appendQueryParameter("flag", "2")));
			WbCount[] counts = new WbCount[blogs.length];
			for (int i = 0; i < counts.length; i++) {
				JSONObject o = data.getJSONObject(String.valueOf(blogs[i].getTblogid()));
				counts[i] = new WbCount(blogs[i].getTblogid(), o.getLong("count"), o.getLong("mcount"));
			}
			return counts;
		} catch (Exception e) {
			Log.d(TAG, "counts failed", e);
			return null;
		}
	}

	@Override
	public WBlog comment_wb(int type, String id, String cid, String text, boolean alsoRepost) {
		WBlog blog;
		if (type == WEIBO_TYPE_SINA) {
			Map<String, String> form = form("id", id, "comment", text);
			// cid is sent only when non-empty, so the "" passed from repost_wb leaves it out.
			if (cid != null && cid.length() > 0) {
				form.put("cid", cid);
			}
			blog = sinaBlog(post(type, "statuses/comment.json", form));
		} else {
			blog = tencentSent(post(type, "api/t/comment", form("format", "json", "content", text, "reid", id)), text);
		}
		// The follow-up repost passes false so it does not comment again; if it fails, null is
		// returned even though the comment was already posted.
		if (blog != null && alsoRepost && repost_wb(type, id, text, false) == null) {
			return null;
		}
		return blog;
	}

	@Override
	public WBlog repost_wb(int type, String id, String text, boolean alsoComment) {
		WBlog blog;
		if (type == WEIBO_TYPE_SINA) {
			blog = sinaBlog(post(type, "statuses/repost.json", form("id", id, "status", text)));
		} else {
			blog = tencentSent(post(type, "api/t/re_add", form("format", "json", "content", text, "reid", id)), text);
		}
		// Likewise the follow-up comment passes false, and its failure makes the result null
		// although the repost stands.
		if (blog != null && alsoComment && comment_wb(type, id, "", text, false) == null) {
			return null;
		}
		return blog;
	}

	private String token() {
		// Empty when nobody is logged in; requests are still sent, with an empty oauth_token.
		return prefs.getString("token", "");
	}

	private Uri.Builder oauth(int type, String step) {
		// SINA's OAuth steps live under oauth/ and the other service's under cgi-bin/, each
		// followed by the step name, e.g. authorize.
		return Uri.parse(type == WEIBO_TYPE_SINA ? SINA_URL + "oauth/" + step : TENCENT_URL + "cgi-bin/" + step).buildUpon();
	}

	private Uri.Builder api(int type, String path, String token) {
		// Every API URL carries the access token as a query parameter instead of a signature.
		return Uri.parse((type == WEIBO_TYPE_SINA ? SINA_URL : TENCENT_URL) + path).buildUpon().appendQueryParameter("oauth_token", token);
	}

	private static String get(Uri.Builder b) {
		Uri uri = b.build();
		// Passes the whole URL and, separately, its path to Caller.doGet.
		return Caller.doGet(uri.toString(), uri.getPath(), null, false);
	}

	private String post(int type, String path, Map<String, String> form) {
		// Adds the token to the caller's map before sending, so the token is posted as a form
		// field.
		form.put("oauth_token", token());
		return Caller.doPost((type == WEIBO_TYPE_SINA ? SINA_URL : TENCENT_URL) + path, form, path, null, false);
	}

	private static Map<String, String> form(String... kv) {
		Map<String, String> form = new HashMap<String, String>();
		// Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException, and
		// a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) {
			form.put(kv[i], kv[i + 1]);
		}
		return form;
	}

	/** 取 a=1&b=2 形式回复中的一个值 */
	private static String param(String reply, String name) {
		// The leading "?" lets Uri parse the reply as a query, e.g. "oauth_token=abc&x=1" gives
		// "abc"; a null reply or a missing name gives null.
		return reply == null ? null : Uri.parse("?" + reply).getQueryParameter(name);
	}

	/** 腾讯回复的data, ret不为0时为null */
	private static JSONObject data(String reply) throws JSONException {
		JSONObject o = new JSONObject(reply);
		// A missing ret, or a reply that isn't JSON, throws instead of returning null.
		return o.getInt("ret") == 0 ? o.optJSONObject("data") : null;
	}

	private static WBlog[] sinaBlogs(String reply) {
		try {
			JSONArray a = new JSONArray(reply);
			WBlog[] blogs = new WBlog[a.length()];
			for (int i = 0; i < blogs.length; i++) {
				blogs[i] = sinaBlog(a.getJSONObject(i), new WBlog());
			}
			return blogs;
		} catch (Exception e) {
			Log.d(TAG, "sina list failed", e);
			return null;
		}
	}

	private static WBlog sinaBlog(String reply) {
		try {
			return sinaBlog(new JSONObject(reply), new WBlog());
		} catch (Exception e) {
			Log.d(TAG, "sina reply failed", e);
			return null;
		}
	}

	/**
	 * 新浪的status或评论; 带retweeted_status时填入b.getRetweeted(), 否则转发为null
	 */
	private static WBlog sinaBlog(JSONObject o, WBlog b) throws JSONException, ParseException {
		JSONObject user = o.getJSONObject("user");
		b.setTblogid(o.getLong("id"));
		b.setContent(o.getString("text"));
		// Parsed with an English locale so day and month names match whatever the device locale
		// is.
		b.setTime(new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(o.getString("created_at")));
		// Source arrives as HTML; tags are stripped so only the link text stays.
		b.setSource(o.optString("source").replaceAll("<[^>]*>", ""));
		b.setThumbnail_pic(o.optString("thumbnail_pic"));
		b.setBmiddle_pic(o.optString("bmiddle_pic"));
		b.setArtname(user.getString("screen_name"));
		b.setNickname(user.optString("name"));
		b.setPic_url(user.optString("profile_image_url"));
		b.setVerified(user.optBoolean("verified"));
		// The nested status is filled into the WBlog already held by b and is cleared when the
		// reply has none.
		if (b.getRetweeted() != null) {
			JSONObject re = o.optJSONObject("retweeted_status");
			if (re == null) {
				b.setRetweeted(null);
			} else {
				sinaBlog(re, b.getRetweeted());
			}
		}
		return b;
	}

	private static WBlog[] tencentBlogs(String reply) {
		try {
			JSONObject data = data(reply);
			JSONArray a = data == null ? null : data.optJSONArray("info");
			if (a == null) {
				return null;
			}
			WBlog[] blogs = new WBlog[a.length()];
			for (int i = 0; i < blogs.length; i++) {
				blogs[i] = tencentBlog(a.getJSONObject(i), new WBlog());
			}
			return blogs;
		} catch (Exception e) {
			Log.d(TAG, "tencent list failed", e);
			return null;
		}
	}

	/**
	 * 腾讯的一条微博; 头像和图片地址后加尺寸
	 */
	private static WBlog tencentBlog(JSONObject o, WBlog b) throws JSONException {
		// Ids arrive as strings and are parsed to long; a non-numeric id throws and fails the
		// whole list.
		b.setTblogid(Long.parseLong(o.getString("id")));
		b.setContent(o.getString("origtext"));
		// timestamp is in seconds, while Date takes milliseconds.
		b.setTime(new Date(o.getLong("timestamp") * 1000));
		b.setSource(o.optString("from"));
		b.setArtname(o.getString("nick"));
		b.setNickname(o.getString("name"));
		String head = o.optString("head");
		// The suffix selects an image size; no head gives "".
		b.setPic_url(head.length() > 0 ? head + "/50" : "");
		JSONArray image = o.optJSONArray("image");
		b.setThumbnail_pic(image != null && image.length() > 0 ? image.getString(0) + "/160" : "");
		b.setBmiddle_pic(image != null && image.length() > 0 ? image.getString(0) + "/460" : "");
		b.setVerified(o.optInt("isvip") == 1);
		// optLong gives 0 when a field is absent, so the counts read "0" rather than missing.
		b.setForwardNum(String.valueOf(o.optLong("count")));
		b.setCommentNum(String.valueOf(o.optLong("mcount")));
		if (b.getRetweeted() != null) {
			// The reposted original is under "source" and is filled the same way as the outer
			// status.
			JSONObject re = o.optJSONObject("source");
			if (re == null) {
				b.setRetweeted(null);
			} else {
				tencentBlog(re, b.getRetweeted());
			}
		}
		return b;
	}

	/**
	 * 腾讯发表后的回复只有id和time: 其余取发出的内容和登录用户
	 */
	private WBlog tencentSent(String reply, String text) {
		try {
			JSONObject data = data(reply);
			if (data == null) {
				return null;
			}
			WBlog b = new WBlog();
			// time is in seconds like timestamp; the content is the text just sent and the author
			// is the stored username, since the reply has neither.
			b.setTblogid(Long.parseLong(data.getString("id")));
			b.setTime(new Date(data.getLong("time") * 1000));
			b.setContent(text);
			b.setArtname(prefs.getString("username", ""));
			b.setRetweeted(null);
			return b;
		} catch (Exception e) {
			Log.d(TAG, "tencent reply failed", e);
			return null;
		}
	}
}
