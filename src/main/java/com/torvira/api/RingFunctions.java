/*
 * Converts JSON responses from a ringtone service into bean objects such as User, Recommend,
 * VCode, Ring, Search, Upload and BaseModel. Every public parser has the same shape: it returns
 * null when the top-level "code" is absent or JSON null, otherwise it builds the bean and stores
 * code. Most parsers also store msg. The "data" payload is read only when code equals 1. Paging
 * counts are read from the top level beside "data", not inside it. Search results and ring-detail
 * lists share parseRingInfo, while the recommendation and user-ring lists map their items inline;
 * no state is kept between calls.
 */
package com.torvira.api;

import android.text.TextUtils;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.RecommendInfo;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.VCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 铃音盒子接口返回的业务数据解析类
 */
public class RingFunctions {
	/**
	 * 解析列表中的单条铃声信息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private static RingInfo parseRingInfo(JSONObject json) throws JSONException {
		// Keys that are missing or JSON null leave the matching RingInfo field at its default. A
		// typed getter throws JSONException when a present value cannot be converted to that type.
		RingInfo ringInfo = new RingInfo();
		String partid = "";
		String objid = "";
		if (!json.isNull("partid")) {
			partid = json.getString("partid");
			if (!TextUtils.isEmpty(partid))
				ringInfo.setTrackid(partid);
		}
		// objid is applied after partid, so it wins when both are non-empty: partid "7" with objid
		// "9" gives trackid "9", while partid "7" with objid "" keeps "7".
		if (!json.isNull("objid")) {
			objid = json.getString("objid");
			if (!TextUtils.isEmpty(objid))
				ringInfo.setTrackid(objid);
		}
		if (!json.isNull("name"))
			ringInfo.setTrack(json.getString("name"));
		if (!json.isNull("artname")) {
			String artname = json.getString("artname");
			if (!TextUtils.isEmpty(artname))
				ringInfo.setArtname(artname);
		}
		// singer overrides artname in the same way, but only when it is non-empty. For example,
		// artname "A" with singer "" keeps "A".
		String singer = "";
		if (!json.isNull("singer")) {
			singer = json.getString("singer");
			if (!TextUtils.isEmpty(singer)) {
				ringInfo.setArtname(singer);
			}
		}
		if (!json.isNull("picpath"))
			ringInfo.setPic_url(json.getString("picpath"));
		if (!json.isNull("goodid"))
			ringInfo.setGoodId(json.getString("goodid"));
		// type, isnew and purview go through getInt. It accepts numbers and numeric strings, and
		// throws JSONException for other text.
		if (!json.isNull("type"))
			ringInfo.setType(json.getInt("type"));
		if (!json.isNull("isnew"))
			ringInfo.setIsNew(json.getInt("isnew"));
		if (!json.isNull("synopsis"))
			ringInfo.setSynopsis(json.getString("synopsis"));
		if (!json.isNull("purview"))
			ringInfo.setPurview(json.getInt("purview"));
		return ringInfo;
	}

	/**
	 * 用户登录接口
	 * 
	 * @param json
	 *            JSONObject
	 * @return <i>User</i> uid 用户UID<br>
	 *         picpath 用户头像图片地址<br>
	 *         username 用户名 <br>
	 *         nickname 用户昵称 <br>
	 *         istruemobile 手机是否经过认证 <br>
	 *         type 用户类型
	 * @throws JSONException
	 */
	public static User UserLogin(JSONObject json) throws JSONException {
		User user = null;
		// The null return is the only signal that the response had no code. Callers must check for
		// null before reading the User.
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			user = new User();
			user.setCode(code);
			// Any code other than 1 yields a User that carries only the code. No msg is stored
			// here.
			if (code == 1) {
				if (!json.isNull("data")) {
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("uid"))
						user.setUid(data.getString("uid"));
					if (!data.isNull("type"))
						user.setType(data.getInt("type"));
					if (!data.isNull("username"))
						user.setUserName(data.getString("username"));
					if (!data.isNull("nickname"))
						user.setNickName(data.getString("nickname"));
					if (!data.isNull("picpath"))
						user.setPicpath(data.getString("picpath"));
					if (!data.isNull("mobile"))
						user.setMobile(data.getString("mobile"));
					if (!data.isNull("email"))
						user.setEmail(data.getString("email"));
					// istruemobile is read as a string and converted with Integer.valueOf. An
					// empty string is skipped, "1" becomes 1, and non-numeric text throws
					// NumberFormatException rather than JSONException.
					if (!data.isNull("istruemobile")) {
						String istruemobile = data.getString("istruemobile");
						if (!TextUtils.isEmpty(istruemobile)) {
							user.setIstruemobile(Integer.valueOf(istruemobile));
						}
					}
				}
			}
		}
		return user;
	}

	/**
	 * 获取推荐铃声接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Recommend getRecommend(JSONObject json) throws JSONException {
		Recommend recommend = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			recommend = new Recommend();
			recommend.setCode(code);
			if (!json.isNull("msg"))
				recommend.setMsg(json.getString("msg"));
			if (code == 1) {
				if (!json.isNull("data")) {
					// total_count and list_count come from the top-level object, not from data.
					// They are read only when data is present.
					if (!json.isNull("total_count")) {
						recommend.setTotalCount(json.getInt("total_count"));
					}
					if (!json.isNull("list_count")) {
						recommend.setListCount(json.getInt("list_count"));
					}
					// getJSONObject throws JSONException if data exists but is not an object, for
					// example an array.
					JSONObject data = json.getJSONObject("data");
					// Without a list key no list is set, so the Recommend keeps whatever default
					// its list field has.
					if (!data.isNull("list")) {
						JSONArray array = data.getJSONArray("list");
						JSONObject object;
						int length = array.length();
						List<RecommendInfo> recommendInfoList = new ArrayList<RecommendInfo>();
						for (int i = 0; i < length; i++) {
							RecommendInfo recommendInfo = new RecommendInfo();
							object = array.getJSONObject(i);

							// Here objid is read as an int, whereas parseRingInfo reads the same
							// key as a string.
							if (!object.isNull("objid"))
								recommendInfo.setId(object.getInt("objid"));
							if (!object.isNull("name"))
								recommendInfo.setName(object.getString("name"));
							if (!object.isNull("type"))
								recommendInfo.setType(object.getInt("type"));
							if (!object.isNull("text"))
								recommendInfo.setText(object.getString("text"));
							if (!object.isNull("picpath"))
								recommendInfo.setPicpath(object
										.getString("picpath"));
							if (!object.isNull("url"))
								recommendInfo.setAddress(object
										.getString("url"));
							if (!object.isNull("position"))
								recommendInfo.setPosition(object
										.getInt("position"));
							// Each array element is added even when none of its keys are present,
							// so the list length always equals the array length.
							recommendInfoList.add(recommendInfo);
						}
						recommend.setRecommendInfoList(recommendInfoList);
					}
				}
			}
		}
		return recommend;
	}

	/**
	 * 开通彩铃接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static VCode openCrbt(JSONObject json) throws JSONException {
		// Same parsing as orderCrbt: code, msg, and the vcode string from data when code is 1.
		VCode vCode = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			vCode = new VCode();
			vCode.setCode(code);
			if (!json.isNull("msg"))
				vCode.setMsg(json.getString("msg"));
			if (code == 1) {
				if (!json.isNull("data")) {
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("vcode"))
						vCode.setVCode(data.getString("vcode"));
				}
			}
		}
		return vCode;
	}

	/**
	 * 订购彩铃接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static VCode orderCrbt(JSONObject json) throws JSONException {
		// Identical to openCrbt; only the vcode field is taken from data.
		VCode vCode = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			vCode = new VCode();
			vCode.setCode(code);
			if (!json.isNull("msg"))
				vCode.setMsg(json.getString("msg"));
			if (code == 1) {
				if (!json.isNull("data")) {
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("vcode"))
						vCode.setVCode(data.getString("vcode"));
				}
			}
		}
		return vCode;
	}

	/**
	 * 获取用户已拥有的铃音列表接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Ring getUserRingList(JSONObject json) throws JSONException {
		Ring ring = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			ring = new Ring();
			ring.setCode(code);
			if (!json.isNull("msg"))
				ring.setMsg(json.getString("msg"));
			if (code == 1) {
				if (!json.isNull("data")) {
					if (!json.isNull("total_count")) {
						ring.setTotalCount(json.getInt("total_count"));
					}
					if (!json.isNull("list_count")) {
						ring.setListCount(json.getInt("list_count"));
					}
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("list")) {
						JSONArray array = data.getJSONArray("list");
						JSONObject object;
						int length = array.length();
						// Items are mapped inline with only name, synopsis, state and type. State
						// is kept as a string and no track id is read.
						List<RingInfo> ringInfoList = new ArrayList<RingInfo>();
						for (int i = 0; i < length; i++) {
							RingInfo ringInfo = new RingInfo();
							object = array.getJSONObject(i);
							if (!object.isNull("name"))
								ringInfo.setTrack(object.getString("name"));
							if (!object.isNull("synopsis"))
								ringInfo.setSynopsis(object
										.getString("synopsis"));
							if (!object.isNull("state"))
								ringInfo.setState(object.getString("state"));
							if (!object.isNull("type"))
								ringInfo.setType(object.getInt("type"));
							ringInfoList.add(ringInfo);
						}
						ring.setRingInfoList(ringInfoList);
					}
				}
			}
		}
		return ring;
	}

	/**
	 * 设置默认彩铃接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static BaseModel setUserCrbt(JSONObject json) throws JSONException {
		// Only code and msg are read; any data payload is ignored.
		BaseModel model = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			model = new BaseModel();
			model.setCode(code);
			if (!json.isNull("msg"))
				model.setMsg(json.getString("msg"));
		}
		return model;
	}

	/**
	 * 获取铃音详细信息接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Ring getRing(JSONObject json) throws JSONException {
		Ring ring = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			ring = new Ring();
			ring.setCode(code);
			if (!json.isNull("msg"))
				ring.setMsg(json.getString("msg"));
			if (code == 1) {
				if (!json.isNull("data")) {
					if (!json.isNull("total_count")) {
						ring.setTotalCount(json.getInt("total_count"));
					}
					if (!json.isNull("list_count")) {
						ring.setListCount(json.getInt("list_count"));
					}
					JSONObject data = json.getJSONObject("data");
					// data takes one of two shapes. With list, each element goes through
					// parseRingInfo into ringInfoList. Otherwise a ringid marks a single ring
					// detail stored via setRingInfo. When list exists, ringid is not consulted,
					// and when neither exists nothing beyond code, msg and counts is set.
					if (!data.isNull("list")) {
						JSONArray array = data.getJSONArray("list");
						int length = array.length();
						List<RingInfo> ringInfoList = new ArrayList<RingInfo>();
						for (int i = 0; i < length; i++) {
							RingInfo ringInfo = parseRingInfo(array
									.getJSONObject(i));
							ringInfoList.add(ringInfo);
						}
						ring.setRingInfoList(ringInfoList);
					} else if (!data.isNull("ringid")) {
						RingInfo ringInfo = new RingInfo();

						if (!data.isNull("ringid"))
							ringInfo.setTrackid(data.getString("ringid"));
						if (!data.isNull("name"))
							ringInfo.setTrack(data.getString("name"));
						// Unlike parseRingInfo, singer is copied even when empty. The introduction
						// key fills the synopsis field.
						if (!data.isNull("singer"))
							ringInfo.setArtname(data.getString("singer"));
						if (!data.isNull("picpath"))
							ringInfo.setPic_url(data.getString("picpath"));
						if (!data.isNull("introduction"))
							ringInfo.setSynopsis(data
									.getString("introduction"));
						if (!data.isNull("goodid"))
							ringInfo.setGoodId(data.getString("goodid"));
						if (!data.isNull("ispay"))
							ringInfo.setIsPay(data.getInt("ispay"));
						if (!data.isNull("type")) {
							ringInfo.setType(data.getInt("type"));
						}
						if (!data.isNull("sptype")) {
							ringInfo.setSptype(data.getInt("sptype"));
						}
						// Each info element becomes a RingInfo.Additional with name, code and
						// value read as strings. Elements with no keys are still added.
						if (!data.isNull("info")) {
							JSONArray array = data.getJSONArray("info");
							JSONObject json1;
							int len = array.length();
							List<RingInfo.Additional> additionalList = new ArrayList<RingInfo.Additional>();
							for (int i = 0; i < len; i++) {
								RingInfo.Additional additional = new RingInfo.Additional();
								json1 = array.getJSONObject(i);

								if (!json1.isNull("name")) {
									additional.setName(json1.getString("name"));
								}
								if (!json1.isNull("code")) {
									additional.setCode(json1.getString("code"));
								}
								if (!json1.isNull("value")) {
									additional.setValue(json1
											.getString("value"));
								}
								additionalList.add(additional);
							}
							ringInfo.setAdditionalList(additionalList);
						}
						ring.setRingInfo(ringInfo);
					}
				}
			}
		}
		return ring;
	}

	/**
	 * 获取用户默认彩铃信息接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Ring getUserCrbt(JSONObject json) throws JSONException {
		Ring ring = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			ring = new Ring();
			ring.setCode(code);
			if (!json.isNull("msg"))
				ring.setMsg(json.getString("msg"));
			if (code == 1) {
				if (!json.isNull("data")) {
					JSONObject data = json.getJSONObject("data");
					// A RingInfo is created and attached whenever data exists, even if none of
					// ringid, name or isdefault is present.
					RingInfo ringInfo = new RingInfo();

					if (!data.isNull("ringid"))
						ringInfo.setTrackid(data.getString("ringid"));
					if (!data.isNull("name"))
						ringInfo.setTrack(data.getString("name"));
					if (!data.isNull("isdefault")) {
						ringInfo.setIsdefault(data.getInt("isdefault"));
					}
					ring.setRingInfo(ringInfo);
				}
			}
		}
		return ring;
	}

	/**
	 * 获取vcode接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static VCode vcode(JSONObject json) throws JSONException {
		// Unlike openCrbt and orderCrbt, msg is not stored. A failure code yields a VCode with
		// only the code.
		VCode vCode = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			vCode = new VCode();
			vCode.setCode(code);
			if (code == 1) {
				if (!json.isNull("data")) {
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("vcode"))
						vCode.setVCode(data.getString("vcode"));
				}
			}
		}
		return vCode;
	}

	/**
	 * 铃音搜索结果解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Search search(JSONObject json) throws JSONException {
		Search search = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			search = new Search();
			JSONObject data;
			search.setCode(code);
			if (!json.isNull("msg"))
				search.setMsg(json.getString("msg"));
			if (code == 1) {
				if (!json.isNull("data")) {
					if (!json.isNull("total_count")) {
						search.setTotalCount(json.getInt("total_count"));
					}
					if (!json.isNull("list_count")) {
						search.setListCount(json.getInt("list_count"));
					}
					// Parsing mirrors the list path of getRing: the counts come from the top level
					// and each list element goes through parseRingInfo.
					data = json.getJSONObject("data");
					if (!data.isNull("list")) {
						JSONArray array = data.getJSONArray("list");
						int length = array.length();
						List<RingInfo> ringInfoList = new ArrayList<RingInfo>();
						for (int i = 0; i < length; i++) {
							RingInfo ringInfo = parseRingInfo(array
									.getJSONObject(i));
							ringInfoList.add(ringInfo);
						}
						search.setRingInfoList(ringInfoList);
					}
				}
			}
		}
		return search;
	}

	/**
	 * Parses an upload result. On code 1 it reads userringid as an int id and playurl as the url.
	 * A missing code returns null, and a failing code keeps only code and msg.
	 */
	public static Upload uploadRing(JSONObject json) throws JSONException {
		Upload upload = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			upload = new Upload();
			upload.setCode(code);
			if (!json.isNull("msg")) {
				upload.setMsg(json.getString("msg"));
			}
			if (code == 1) {
				if (!json.isNull("data")) {
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("userringid")) {
						upload.setId(data.getInt("userringid"));
					}
					if (!data.isNull("playurl")) {
						upload.setUrl(data.getString("playurl"));
					}
				}
			}
		}
		return upload;
	}

	/**
	 * Parses a user-info update response and takes only uid from data on success. msg is not
	 * stored, and a missing code returns null.
	 */
	public static User setUserInfo(JSONObject json) throws JSONException {
		User user = null;
		if (!json.isNull("code")) {
			int code = json.getInt("code");
			user = new User();
			user.setCode(code);
			if (code == 1) {
				if (!json.isNull("data")) {
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("uid")) {
						user.setUid(data.getString("uid"));
					}
				}
			}
		}
		return user;
	}
}
