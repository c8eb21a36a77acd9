package stubs.appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's query-style services (phone.htm?service=...&hash=...): the
 * artist's catalogue read from data.json, answered in the shapes that com.torvira.api's builders
 * read (lists as data.list.item[]). Part of {@link AppServer}.
 */
class QueryApi {

	private final AppServer server;
	private final JSONObject data;

	QueryApi(AppServer server) {
		this.server = server;
		this.data = server.data;
	}

	AppServer.Reply answer(Map<String, String> q, String base) throws JSONException {
		if (!server.querySigned(q)) {
			return AppServer.Reply.status(403);
		}
		String service = q.containsKey("service") ? q.get("service") : "";
		int artid = num(q.get("artid"));
		boolean ours = artid <= 0 || artid == data.getJSONObject("artist").getInt("artid");
		JSONArray items = new JSONArray();
		JSONObject one = null;
		switch (service) {
		case "query_artist":
			if (ours) {
				one = artist(base);
			}
			break;
		case "query_hotlist":
			for (JSONObject h : each(data.getJSONArray("hot"))) {
				if (ours && matches(q, "type", h.getInt("type")) && (!q.containsKey("locatcode") || q.get("locatcode").equals(h.getString("locatcode")))) {
					items.put(hot(h, base));
				}
			}
			break;
		case "query_artist_albumlist":
		case "query_album_hotlist":
			for (JSONObject a : each(data.getJSONArray("albums"))) {
				int want = "query_album_hotlist".equals(service) ? 0 : num(q.get("type"));
				if (ours && a.getInt("type") == want) {
					items.put(album(a, base, false));
				}
			}
			break;
		case "query_album":
			JSONObject a = album(num(q.get("albumid")));
			one = a == null ? null : album(a, base, true);
			break;
		case "query_album_tracklist":
			JSONObject al = album(num(q.get("albumid")));
			if (al != null) {
				for (int i = 0; i < al.getJSONArray("tracks").length(); i++) {
					items.put(track(track(al.getJSONArray("tracks").getString(i)), base));
				}
			}
			break;
		case "query_artist_tracklist":
			for (JSONObject t : each(data.getJSONArray("tracks"))) {
				if (ours) {
					items.put(track(t, base));
				}
			}
			break;
		case "query_track":
			JSONObject t = track(q.get("trackid"));
			one = t == null ? null : trackInfo(t, base);
			break;
		case "query_artist_viewlist":
		case "query_view_hotlist":
			// without a type, the photos (type 1) are listed; MVs are type 4
			int vtype = q.containsKey("type") ? num(q.get("type")) : 1;
			for (JSONObject v : each(data.getJSONArray("views"))) {
				if (ours && v.getInt("type") == vtype) {
					items.put(view(v, base));
				}
			}
			break;
		case "query_artist_newslist":
		case "query_news_hotlist":
			for (JSONObject n : each(data.getJSONArray("news"))) {
				if (ours && matches(q, "type", n.getInt("type"))) {
					items.put(news(n, base, false));
				}
			}
			break;
		case "query_news":
			for (JSONObject n : each(data.getJSONArray("news"))) {
				if (n.getInt("newsid") == num(q.get("newsid"))) {
					one = news(n, base, true);
				}
			}
			break;
		default:
			return AppServer.Reply.status(404);
		}
		JSONObject reply = new JSONObject();
		if (one != null) {
			reply.put("code", 1).put("data", one);
		} else if (service.endsWith("list")) {
			JSONArray page = page(items, num(q.get("start")), num(q.get("records")));
			reply.put("code", 1).put("data", new JSONObject().put("total", items.length())
					.put("list", new JSONObject().put("item", page)));
		} else {
			reply.put("code", 0).put("msg", "没有找到");
		}
		return AppServer.Reply.json(reply);
	}

	/** The page of the hot item whose short_address is /active?huodongid=N: its title and text. */
	AppServer.Reply activePage(String id) throws JSONException {
		for (JSONObject h : each(data.getJSONArray("hot"))) {
			if (String.valueOf(h.getInt("id")).equals(id) && h.getInt("type") == 100) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + h.getString("title") + "</title></head><body><h3>"
						+ h.getString("title") + "</h3><p>" + h.getString("intro") + "</p></body></html>";
				return new AppServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		return AppServer.Reply.status(404);
	}

	JSONObject track(String id) throws JSONException {
		for (JSONObject t : each(data.getJSONArray("tracks"))) {
			if (t.getString("trackid").equals(id)) {
				return t;
			}
		}
		return null;
	}

	JSONObject album(int id) throws JSONException {
		for (JSONObject a : each(data.getJSONArray("albums"))) {
			if (a.getInt("albumid") == id) {
				return a;
			}
		}
		return null;
	}

	JSONObject view(String mvId) throws JSONException {
		for (JSONObject v : each(data.getJSONArray("views"))) {
			if (v.getString("mv_id").equals(mvId) && v.getInt("type") == 4) {
				return v;
			}
		}
		return null;
	}

	private JSONObject artist(String base) throws JSONException {
		JSONObject a = new JSONObject(data.getJSONObject("artist").toString());
		return a.put("pic_url", base + a.getString("pic_url"));
	}

	private JSONObject hot(JSONObject h, String base) throws JSONException {
		String addr = h.getString("short_address");
		return new JSONObject().put("id", h.getInt("id")).put("type", h.getInt("type")).put("title", h.getString("title"))
				.put("intro", h.getString("intro")).put("short_address", addr.startsWith("/") ? base + addr : addr)
				.put("pic_url", base + "/media/pic?name=hot" + h.getInt("id"));
	}

	private JSONObject album(JSONObject a, String base, boolean detail) throws JSONException {
		JSONObject artist = data.getJSONObject("artist");
		JSONObject o = new JSONObject().put("type", a.getInt("type")).put("album", a.getString("album"))
				.put("artname", artist.getString("artname")).put("pic_url", base + "/media/pic?name=album" + a.getInt("albumid"));
		if (!detail) {
			return o.put("albumid", a.getInt("albumid")).put("artid", artist.getInt("artid"));
		}
		return o.put("artid", String.valueOf(artist.getInt("artid"))).put("language", a.getString("language"))
				.put("genre", a.getString("genre")).put("corp", a.getString("corp"))
				.put("launchtime", a.getString("launchtime")).put("intro", a.getString("intro"));
	}

	private JSONObject track(JSONObject t, String base) throws JSONException {
		String id = t.getString("trackid");
		JSONObject o = new JSONObject().put("track12530", id).put("trackid", id).put("track", t.getString("track"))
				.put("has_mp3", "1").put("has_ring", "1").put("has_mp3seg", "1").put("goodid", t.getInt("goodid"))
				.put("artname", data.getJSONObject("artist").getString("artname"))
				.put("file_url", fileUrl(t, base)).put("timeword", "")
				.put("pic_url", base + "/media/pic?name=album" + t.getInt("albumid"));
		JSONArray goodinfo = new JSONArray();
		JSONObject item = goodsItem(t.getInt("goodid"));
		if (item != null) {
			goodinfo.put(new JSONObject().put("systemCode", 1).put("price", item.getString("price"))
					.put("usprice", item.getString("usprice")).put("appleID", item.getString("appleID"))
					.put("type", item.getInt("type")));
		}
		return o.put("goodinfo", goodinfo);
	}

	private JSONObject trackInfo(JSONObject t, String base) throws JSONException {
		JSONObject album = album(t.getInt("albumid"));
		int len = t.getInt("len");
		return new JSONObject().put("file_url", fileUrl(t, base)).put("track12530", t.getString("trackid"))
				.put("trackid", t.getString("trackid")).put("track", t.getString("track")).put("len", String.valueOf(len))
				.put("filesize", String.valueOf(len * 16000)).put("timelrc", "").put("has_ring", "1").put("has_mp3seg", "1")
				.put("has_mp3", "1").put("artname", data.getJSONObject("artist").getString("artname"))
				.put("album", album == null ? "" : album.getString("album"))
				.put("pic_url", base + "/media/pic?name=album" + t.getInt("albumid"));
	}

	/** Free tracks stream from /media/audio; a paid one only through a signed S.1.1/S.0.1 url. */
	private static String fileUrl(JSONObject t, String base) throws JSONException {
		return t.getInt("goodid") == 0 ? base + "/media/audio?track=" + t.getString("trackid") : "";
	}

	private JSONObject view(JSONObject v, String base) throws JSONException {
		return new JSONObject().put("artid", data.getJSONObject("artist").getInt("artid")).put("mv_id", v.getString("mv_id"))
				.put("artname", data.getJSONObject("artist").getString("artname")).put("type", v.getInt("type"))
				.put("vid", v.getInt("vid")).put("vname", v.getString("vname"))
				.put("pic_url", base + "/media/pic?name=view" + v.getInt("vid"));
	}

	private JSONObject news(JSONObject n, String base, boolean detail) throws JSONException {
		JSONObject artist = data.getJSONObject("artist");
		JSONObject o = new JSONObject().put("artid", String.valueOf(artist.getInt("artid"))).put("artname", artist.getString("artname"))
				.put("newsid", String.valueOf(n.getInt("newsid"))).put("type", String.valueOf(n.getInt("type")))
				.put("title", n.getString("title")).put("datetime", n.getString("datetime")).put("source", n.getString("source"))
				.put("pic_url", base + "/media/pic?name=news" + n.getInt("newsid"));
		if (!detail) {
			return o.put("synopsis", n.getString("synopsis")).put("picAlbumID", "0").put("goodid", "0");
		}
		return o.put("content", n.getString("content")).put("address", n.getString("address"))
				.put("addr_xy", n.getString("addr_xy")).put("order_addr", n.getString("order_addr"))
				.put("endtime", n.getString("endtime"));
	}

	JSONObject goods(int goodsid) throws JSONException {
		for (JSONObject g : each(data.getJSONArray("goods"))) {
			if (g.getInt("goodsid") == goodsid) {
				return g;
			}
		}
		return null;
	}

	private JSONObject goodsItem(int goodsid) throws JSONException {
		JSONObject g = goods(goodsid);
		return g == null ? null : g.getJSONArray("list").getJSONObject(0);
	}

	/** start counts from 1; records 0 or less means all. */
	private static JSONArray page(JSONArray all, int start, int records) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = Math.max(start, 1) - 1; i < all.length() && (records <= 0 || page.length() < records); i++) {
			page.put(all.get(i));
		}
		return page;
	}

	/** A filter that was not sent, or was sent as 0 or less, lets everything through. */
	private static boolean matches(Map<String, String> q, String name, int value) {
		int want = num(q.get(name));
		return want <= 0 || want == value;
	}

	static int num(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Iterable<JSONObject> each(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}
}
