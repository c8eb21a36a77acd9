package stubs.appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's path-style codes (/appclient/CODE/channel/md5/appid/JSON/time/json):
 * accounts (I.U.*), favourites and tags (I.L.*, L.0.*), feedback, picture upload, check-in,
 * messages, goods, orders and order checks, recommended apps (A.C.6), lyrics (A.S.3), and the signed
 * audio and MV urls (S.1.1, S.0.1).
 * Users, favourites, tags, feedback, uploads and orders are kept in memory from what clients send.
 * Part of {@link AppServer}.
 */
class PathApi {

	private static final String UNTAGGED = "无标签歌曲";

	private final AppServer server;
	private final QueryApi catalogue;
	private final JSONObject data;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final List<byte[]> uploads = new ArrayList<byte[]>();
	private int nextPuid = 1001;
	private int nextOrder = 1;

	PathApi(AppServer server) throws JSONException {
		this.server = server;
		this.catalogue = server.query;
		this.data = server.data;
		for (JSONObject u : QueryApi.each(data.getJSONArray("users"))) {
			register(u);
		}
	}

	AppServer.Reply answer(String code, String channel, String md5, String time, String json, String base) throws JSONException, IOException {
		if (!server.pathSigned(code, channel, time, json, md5)) {
			return AppServer.Reply.status(403);
		}
		JSONObject p;
		try {
			p = new JSONObject(json);
		} catch (JSONException e) {
			return fail("参数错误");
		}
		if ("S.1.1".equals(code) || "S.0.1".equals(code)) {
			return media(p);
		}
		User u = users.get(p.optString("PUID"));
		switch (code) {
		case "I.U.0":
			if (p.optString("PU").isEmpty() || p.optString("password").isEmpty()) {
				return fail("账号和密码不能为空");
			}
			if (find(p.optString("PU")) != null) {
				return fail("该账号已注册");
			}
			return AppServer.Reply.json(ok().put("PUID", register(p).puid));
		case "I.U.1":
			u = find(p.optString("PU"));
			if (u == null && "1".equals(p.optString("autoRegister"))) {
				u = register(p);
			}
			if (u == null) {
				return fail("账号不存在");
			}
			if (!u.password.equals(p.optString("password"))) {
				return fail("密码错误");
			}
			return AppServer.Reply.json(ok().put("PUID", u.puid));
		case "I.U.4":
			// the new password would go out by mail; the stand-in sends nothing
			u = find(p.has("PU") ? p.optString("PU") : p.optString("email"));
			return u == null ? fail("账号不存在") : AppServer.Reply.json(ok());
		case "I.U.3":
			if (u != null) {
				u.name = p.optString("name");
				u.mobile = p.optString("mobile");
				u.email = p.optString("email");
				u.picpath = p.optString("picpath");
			}
			// fall through: the answer carries the user's info
		case "I.U.2":
			if (u == null) {
				return fail("用户不存在");
			}
			return AppServer.Reply.json(ok().put("data", new JSONObject().put("name", u.name).put("mobile", u.mobile)
					.put("email", u.email).put("picpath", u.picpath)));
		case "U.2.2":
			if (p.optString("content").trim().isEmpty()) {
				return fail("反馈内容为空");
			}
			feedback.add(p);
			return AppServer.Reply.json(ok().put("msg", "ok"));
		case "A.U.1.1":
			return checkin(p, base);
		case "I.0.7":
			return messages(p);
		case "A.S.3":
			return lyrics(p);
		case "I.1.1.1":
			return goods(p, base);
		case "I.P.1":
			return order(p, u);
		case "A.C.6":
			return products(p, base);
		case "I.1.0":
			int goodsid = p.optInt("goodsid");
			return AppServer.Reply.json(ok().put("data", new JSONObject().put("isorder",
					owns(p.optString("PUID"), goodsid, p.has("objID") ? p.optString("objID") : null) ? 1 : 0)));
		default:
			if (!code.startsWith("I.L.") && !code.startsWith("L.0.")) {
				return AppServer.Reply.status(404);
			}
			return u == null ? fail("用户不存在") : favourites(code, p, u);
		}
	}

	/** A.C.6: the recommended apps of an ad position (0 and 1: the ad list). */
	private AppServer.Reply products(JSONObject p, String base) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject a : QueryApi.each(data.getJSONArray("products"))) {
			if (a.getInt("position") == p.optInt("position") || a.getInt("position") <= 1 && p.optInt("position") <= 1) {
				list.put(new JSONObject(a.toString()).put("picpath", absolute(a.getString("picpath"), base)));
			}
		}
		return AppServer.Reply.json(ok().put("data", new JSONObject().put("list", list)));
	}

	/** A.S.0: a Base64 picture posted as a form; the picture is kept and served back. */
	AppServer.Reply upload(Map<String, String> q, String base) throws JSONException {
		String json = "{\"picValue\":\"" + q.get("picValue") + "\",\"format\":\"" + q.get("format") + "\"}";
		String time = q.containsKey("time") ? q.get("time") : "";
		String channel = q.get("channel");
		// the client reads the clock for the hash and again for the time it sends
		if (!server.pathSigned("A.S.0", channel, time, json, q.get("md5"))
				&& !server.pathSigned("A.S.0", channel, secondBefore(time), json, q.get("md5"))) {
			return AppServer.Reply.status(403);
		}
		byte[] pic;
		try {
			pic = Base64.getMimeDecoder().decode(q.containsKey("picValue") ? q.get("picValue") : "");
		} catch (IllegalArgumentException e) {
			return fail("图片数据错误");
		}
		if (pic.length == 0) {
			return fail("图片数据错误");
		}
		uploads.add(pic);
		return AppServer.Reply.json(ok().put("data", new JSONObject().put("picPath", base + "/media/upload?id=" + uploads.size())));
	}

	AppServer.Reply uploaded(String id) {
		int i = QueryApi.num(id);
		return i < 1 || i > uploads.size() ? AppServer.Reply.status(404) : new AppServer.Reply(200, "image/jpeg", uploads.get(i - 1));
	}

	/** /media/audio?track=ID: the tone of a free track; a paid one needs a signed url. */
	AppServer.Reply freeAudio(String id) throws JSONException {
		JSONObject t = catalogue.track(id);
		if (t == null) {
			return AppServer.Reply.status(404);
		}
		return t.getInt("goodid") != 0 ? AppServer.Reply.status(403) : new AppServer.Reply(200, "audio/x-wav", trackTone(t, 3));
	}

	boolean setPaid(String orderId) {
		Order o = orders.get(orderId);
		if (o == null) {
			return false;
		}
		o.paid = true;
		return true;
	}

	/** S.1.1 listen / S.0.1 download: objType 1 is an MV, 305 a ring clip, else the whole track. */
	private AppServer.Reply media(JSONObject p) throws JSONException, IOException {
		String id = p.optString("objID");
		if (p.optInt("objType") == 1) {
			return catalogue.view(id) == null ? AppServer.Reply.status(404) : server.file("mv.mp4", "video/mp4");
		}
		JSONObject t = catalogue.track(id);
		if (t == null) {
			return AppServer.Reply.status(404);
		}
		int goodid = t.getInt("goodid");
		if (goodid != 0 && !owns(p.optString("PUID"), goodid, id)) {
			return AppServer.Reply.status(403);
		}
		return new AppServer.Reply(200, "audio/x-wav", trackTone(t, p.optInt("objType") == 305 ? 1 : 3));
	}

	private static byte[] trackTone(JSONObject t, int seconds) throws JSONException {
		return AppServer.tone(330 + 55 * (Integer.parseInt(t.getString("trackid")) % 10), seconds);
	}

	private AppServer.Reply checkin(JSONObject p, String base) throws JSONException {
		JSONObject c = data.getJSONObject("checkin");
		String update = newer(c.getString("version"), p.optString("ver")) ? base + c.getString("update") : "";
		return AppServer.Reply.json(ok().put("paytypes", c.getString("paytypes")).put("text", c.getString("text"))
				.put("picpath", absolute(c.getString("picpath"), base)).put("audiopath", absolute(c.getString("audiopath"), base))
				.put("vediopath", absolute(c.getString("vediopath"), base)).put("ads", new JSONArray()).put("update", update));
	}

	/** Messages later than datetime (all when it is empty); data.time is the time of this answer. */
	private AppServer.Reply messages(JSONObject p) throws JSONException {
		String since = p.optString("datetime");
		JSONArray list = new JSONArray();
		for (JSONObject m : QueryApi.each(data.getJSONArray("messages"))) {
			if (since.isEmpty() || m.getString("time").compareTo(since) > 0) {
				list.put(m);
			}
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return AppServer.Reply.json(ok().put("data", new JSONObject().put("time", now).put("list_count", list.length()).put("list", list)));
	}

	/** A.S.3: the LRC text (data.json tracks[].lrc) of each track in objIDs that has one, as list[].time. */
	private AppServer.Reply lyrics(JSONObject p) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : ids(p.optString("objIDs"))) {
			JSONObject t = catalogue.track(id);
			if (t != null && t.has("lrc")) {
				list.put(new JSONObject().put("id", Integer.parseInt(id)).put("time", t.getString("lrc")));
			}
		}
		return AppServer.Reply.json(ok().put("list", list));
	}

	private AppServer.Reply goods(JSONObject p, String base) throws JSONException {
		JSONObject g = catalogue.goods(p.optInt("goodsid"));
		if (g == null) {
			return fail("商品不存在");
		}
		JSONArray list = new JSONArray();
		int outs = 0;
		for (JSONObject item : QueryApi.each(g.getJSONArray("list"))) {
			if (p.optInt("type") <= 0 || item.getInt("type") == p.optInt("type")) {
				list.put(item);
				outs += item.getJSONArray("outlist").length();
			}
		}
		return AppServer.Reply.json(ok().put("data", new JSONObject().put("name", g.getString("name"))
				.put("synopsis", g.getString("synopsis")).put("activepath", absolute(g.getString("activepath"), base))
				.put("list_count", list.length()).put("outidlist_count", outs).put("list", list)));
	}

	/** I.P.1: a new unpaid order for a user; the price is the goods' own. */
	private AppServer.Reply order(JSONObject p, User u) throws JSONException {
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject g = catalogue.goods(p.optInt("goodsid"));
		if (g == null) {
			return fail("商品不存在");
		}
		Order o = new Order();
		o.id = String.valueOf(nextOrder++);
		o.puid = u.puid;
		o.goodsid = g.getInt("goodsid");
		o.objid = p.optString("objID");
		String info = "orderid=" + o.id + "&goodsid=" + o.goodsid + "&objid=" + o.objid + "&paytype=" + p.optInt("paytype")
				+ "&total_fee=" + g.getJSONArray("list").getJSONObject(0).getString("price");
		orders.put(o.id, o);
		return AppServer.Reply.json(ok().put("data", new JSONObject().put("orderid", o.id).put("orderInfo", info)
				.put("orderSign", server.sign(info))));
	}

	/** True when puid has a paid order of goodsid that covers objid (an order without one covers all). */
	private boolean owns(String puid, int goodsid, String objid) {
		for (Order o : orders.values()) {
			if (o.paid && o.puid.equals(puid) && o.goodsid == goodsid
					&& (objid == null || o.objid.isEmpty() || "0".equals(o.objid) || o.objid.equals(objid))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Favourites of a user, one tag each (tag 0 is "无标签歌曲", the untagged ones); favid is the
	 * content id (cid).
	 */
	private AppServer.Reply favourites(String code, JSONObject p, User u) throws JSONException {
		switch (code) {
		case "I.L.1":
			String objID = p.optString("objID");
			if (!u.favs.containsKey(objID)) {
				u.fav(objID, p.optString("objName"), p.optInt("objType"), p.optString("artname"), p.optString("picpath"),
						albumOf(objID)).tag = u.tagId(p.optString("tags"));
			}
			return AppServer.Reply.json(ok());
		case "L.0.1":
			String into = p.optString("tags");
			int to = u.tagId(into) == 0 && !into.matches("-?\\d*") ? u.newTag(into) : u.tagId(into);
			for (String cid : ids(p.optString("objIDs"))) {
				u.fav(cid, "", p.optInt("objType"), "", "", albumOf(cid)).tag = Math.max(to, 0);
			}
			return AppServer.Reply.json(ok());
		case "I.L.2":
		case "L.0.2":
			String tag = p.has("tag") ? p.optString("tag") : p.optString("tags");
			for (String cid : ids(p.optString("objIDs"))) {
				Fav f = u.favs.get(cid);
				if (f != null && (tag.isEmpty() || QueryApi.num(tag) < 0 || String.valueOf(f.tag).equals(tag))) {
					u.favs.remove(cid);
				}
			}
			return AppServer.Reply.json(ok());
		case "I.L.3":
			return AppServer.Reply.json(ok().put("data", favList(u, p.optString("tag"))));
		case "I.L.4":
			String newtag = p.optString("newtag");
			int dest = "-1".equals(newtag) ? u.newTag(p.optString("tagName")) : QueryApi.num(newtag);
			if (dest < 0 || (dest > 0 && !u.tags.containsKey(dest))) {
				return fail("-1".equals(newtag) ? "标签名已存在" : "标签不存在");
			}
			u.move(ids(p.optString("favids")), dest);
			return AppServer.Reply.json(ok());
		case "I.L.5":
			return AppServer.Reply.json(ok().put("data", tagList(u, QueryApi.num(p.optString("tag")))));
		case "I.L.6":
			int id = u.newTag(p.optString("tagName"));
			if (id < 0) {
				return fail("标签名已存在");
			}
			u.move(ids(p.optString("favids")), id);
			return AppServer.Reply.json(ok().put("tagid", id));
		case "I.L.7":
			int del = QueryApi.num(p.optString("tag"));
			if (del != 0 && u.tags.remove(del) == null) {
				return fail("标签不存在");
			}
			u.favs.values().removeIf(f -> f.tag == del);
			return AppServer.Reply.json(ok());
		default:
			return AppServer.Reply.status(404);
		}
	}

	/** Groups of favourites by tag: all tags for "", "-1" or an unknown id, else that tag. */
	private JSONObject favList(User u, String tag) throws JSONException {
		List<Integer> tags = new ArrayList<Integer>();
		tags.add(0);
		tags.addAll(u.tags.keySet());
		int only = QueryApi.num(tag);
		if (!tag.isEmpty() && only >= 0 && tags.contains(only)) {
			tags = Arrays.asList(only);
		}
		JSONArray list = new JSONArray();
		for (int t : tags) {
			JSONArray favlist = new JSONArray();
			for (Fav f : u.favs.values()) {
				if (f.tag == t) {
					favlist.put(new JSONObject().put("cid", f.cid).put("favid", f.cid).put("name", f.name).put("type", f.type)
							.put("artname", f.artname).put("picpath", f.picpath).put("albid", f.albid));
				}
			}
			list.put(new JSONObject().put("id", t).put("favlist_count", favlist.length()).put("favlist", favlist));
		}
		return new JSONObject().put("list_count", String.valueOf(list.length())).put("list", list);
	}

	/** The user's tags with their counts, the untagged first; a tag id above 0 gives that one. */
	private JSONObject tagList(User u, int only) throws JSONException {
		Map<Integer, String> tags = new LinkedHashMap<Integer, String>();
		tags.put(0, UNTAGGED);
		tags.putAll(u.tags);
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, String> t : tags.entrySet()) {
			if (only > 0 && t.getKey() != only) {
				continue;
			}
			int num = 0;
			String pic = "";
			for (Fav f : u.favs.values()) {
				if (f.tag == t.getKey()) {
					pic = num++ == 0 ? f.picpath : pic;
				}
			}
			list.put(new JSONObject().put("id", String.valueOf(t.getKey())).put("name", t.getValue())
					.put("num", String.valueOf(num)).put("picpath", pic));
		}
		return new JSONObject().put("list_count", String.valueOf(list.length())).put("list", list);
	}

	private String albumOf(String cid) throws JSONException {
		JSONObject t = catalogue.track(cid);
		return t == null ? "" : String.valueOf(t.getInt("albumid"));
	}

	private User register(JSONObject p) {
		User u = new User();
		u.puid = String.valueOf(nextPuid++);
		u.pu = p.optString("PU");
		u.email = p.optString("email");
		u.password = p.optString("password");
		u.name = p.optString("name");
		u.mobile = p.optString("mobile");
		u.picpath = p.optString("picpath");
		users.put(u.puid, u);
		return u;
	}

	/** The user whose account or e-mail is pu. */
	private User find(String pu) {
		for (User u : users.values()) {
			if (!pu.isEmpty() && (pu.equals(u.pu) || pu.equals(u.email))) {
				return u;
			}
		}
		return null;
	}

	private static List<String> ids(String csv) {
		List<String> l = new ArrayList<String>();
		for (String s : csv.split(",")) {
			if (!s.trim().isEmpty()) {
				l.add(s.trim());
			}
		}
		return l;
	}

	/** True when latest is a higher dotted version than ver. */
	private static boolean newer(String latest, String ver) {
		String[] a = latest.split("\\.");
		String[] b = ver.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? QueryApi.num(a[i]) : 0;
			int y = i < b.length ? QueryApi.num(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static String secondBefore(String time) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			return f.format(new Date(f.parse(time).getTime() - 1000));
		} catch (ParseException e) {
			return time;
		}
	}

	private static String absolute(String path, String base) {
		return path.startsWith("/") ? base + path : path;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("code", "1").put("msg", "");
	}

	private static AppServer.Reply fail(String msg) throws JSONException {
		return AppServer.Reply.json(new JSONObject().put("code", "0").put("msg", msg));
	}

	private static final class User {
		String puid, pu, email, password, name, mobile, picpath;
		final Map<Integer, String> tags = new LinkedHashMap<Integer, String>();
		final Map<String, Fav> favs = new LinkedHashMap<String, Fav>();
		int nextTag = 1;

		/** The id of an existing tag given by id or name; 0 (untagged) for any other. */
		int tagId(String tag) {
			int id = QueryApi.num(tag);
			if (id > 0 && tags.containsKey(id)) {
				return id;
			}
			for (Map.Entry<Integer, String> t : tags.entrySet()) {
				if (t.getValue().equals(tag)) {
					return t.getKey();
				}
			}
			return 0;
		}

		/** Makes a tag and gives its id; -1 when the name is empty or taken. */
		int newTag(String name) {
			name = name.trim();
			if (name.isEmpty() || UNTAGGED.equals(name) || tags.containsValue(name)) {
				return -1;
			}
			tags.put(nextTag, name);
			return nextTag++;
		}

		/** The favourite cid, added untagged when it is new. */
		Fav fav(String cid, String name, int type, String artname, String picpath, String albid) {
			Fav f = favs.get(cid);
			if (f == null) {
				f = new Fav();
				f.cid = cid;
				f.name = name;
				f.type = type;
				f.artname = artname;
				f.picpath = picpath;
				f.albid = albid;
				favs.put(cid, f);
			}
			return f;
		}

		void move(List<String> cids, int tag) {
			for (String cid : cids) {
				Fav f = favs.get(cid);
				if (f != null) {
					f.tag = tag;
				}
			}
		}
	}

	private static final class Fav {
		String cid, name, artname, picpath, albid;
		int type, tag;
	}

	private static final class Order {
		String id, puid, objid;
		int goodsid;
		boolean paid;
	}
}
