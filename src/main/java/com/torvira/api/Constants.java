/*
 * Holds shared client constants: integer selectors for the server base URL, the base URL prefixes,
 * the response format name and a long set of string command codes. It also has APIURL, which
 * resolves a selector to a base URL. APIURL prefers a runtime value from InitApiUrl and falls back
 * to the built-in prefixes only when that value is null or empty.
 */
package com.torvira.api;

public class Constants {
	/**
	 * Selectors accepted by APIURL. API and API_CONTENT resolve to the same prefix.
	 */
	public static final int API = 0;
	public static final int API_RING_KING = 1;
	public static final int API_CONTENT = 2;
	public static final int API_RING_SET = 3;

	/**
	 * Base prefixes returned by APIURL. Request paths are appended directly, so each prefix
	 * already ends with a slash or a question mark.
	 */
	public static final String URL_PREFIX = "http://api2.appserver.example:8808/appclient/";
	public static final String URL_PREFIX_RING = "http://api2.appserver.example:8808/ringclient/";
	public static final String URL_PREFIX_RING_SET = "http://192.168.2.249:8080/ringsetting/phone.htm?";
	
	/**
	 * Format name. GenApiHashUrl writes the same text literally as its format parameter.
	 */
	public static final String FORMAT_JSON = "JSON";

	/**
	 * Command codes are plain strings with no uniqueness check, and several names below share one
	 * value.
	 */
	public static final String LOGIN_CMD = "U.1.1"; // 登陆
	public static final String REGISTER_CMD = "U.1.2"; // 注册
	public static final String FIND_PASS_CMD = "U.1.3"; // 找回密码
	public static final String SERVICES_CMD = "U.0.1"; // 获取服务列表

	public static final String UPLOAD_IMAGE_CMD = "A.S.0"; // 头像上传
	public static final String CODE_CMD = "A.S.1"; // 获取验证码
	public static final String IMAGE_CMD = "A.S.2"; // 获取图片
	public static final String LYRICS_CMD = "A.S.3"; // 获取歌词

	public static final String INFO_CMD = "A.2.1"; // 定购详情

	public static final String LOGIN_NEW_CMD = "I.U.1"; //登陆
	public static final String REGISTER_NEW_CMD = "I.U.0"; //注册
	/**
	 * USER_INFO_GET_CMD and FEEDBACK_CMD2 both hold "I.U.2", so the two cannot be told apart by
	 * value.
	 */
	public static final String USER_INFO_GET_CMD = "I.U.2";
	public static final String USER_INFO_SET_CMD = "I.U.3";
	/**
	 * FORGETPWD_CMD and FORGET_PASSWORD_CMD carry the same code.
	 */
	public static final String FORGETPWD_CMD = "I.U.4";
	public static final String UPLOAD_CMD = "U.F.1";
	public static final String GET_FILE_CMD = "U.F.2";
	public static final String FEEDBACK_CMD = "U.2.2";
	public static final String FEEDBACK_CMD2 = "I.U.2";
	/**
	 * Unlike its neighbours, this is a lowercase word, not a dotted code.
	 */
	public static final String GET_PARTLIST = "get_partlist";	
	public static final String GET_DATA_LIST_CMD = "I.0.1";	
	public static final String GET_RECOMMEND_LIST_CMD = "I.0.6";	
	public static final String FORGET_PASSWORD_CMD = "I.U.4";
	
	public static final String SET_USER_ORDER = "I.1.5";
	public static final String ALBUMS_CMD = "A.0.3";
	// 日推 HASH
	public static final String DALBUMS_CMD = "A.0.6";
	// 类型、标签 HASH
	public static final String TAGS_CMD = "A.0.7";
	
	// TAGS_TRACK_CMD 获取流派详情 HASH
	public static final String TAGS_TRACK_CMD = "I.L.3";
	public static final String TAGS_CMD_1 = "I.L.5";
	
	public static final String FAVO_ADD_CMD = "I.L.6";
	// FAVO_MOVE_CMD 添加收藏 HASH
	public static final String FAVO_MOVE_CMD = "I.L.4";
	// UNFAVO_CMD_1 取消收藏 HASH
	public static final String UNFAVO_CMD_1 = "I.L.2";
	// FAVO_CMD_1 获取收藏列表 HASH
	public static final String FAVO_CMD_1 = "I.L.1";
	// FAVO_DEL_CMD 删除收藏 HASH
	public static final String FAVO_DEL_CMD = "I.L.7";
	// FAVO_CMD 获取收藏列表
	public static final String FAVO_CMD = "L.0.1";
	// UNFAVO_CMD 取消收藏
	public static final String UNFAVO_CMD = "L.0.2";
	// A.1.1 根据分类获取相关歌曲 HASH
	public static final String OBJECT_TRACKS_CMD = "A.1.1";
	
	// A.C.6 广告接口 HASH
	public static final String ADVERT_CMD = "A.C.6";
	
	// A.C.0 获取章节
	public static final String CHAPTER_INDEX_CMD = "A.C.0";
	// A.C.3 获取章节
	public static final String CHAPTER_INFO_CMD = "A.C.3";
	// A.C.4 获取章节列表
	public static final String CHAPTER_TRACKLIST_CMD = "A.C.4";
	// A.C.5 获取单曲或推荐单曲
	public static final String SONG_CMD = "A.C.5";
	// A.C.1 获取简介信息
	public static final String INTRO_HOVER_CMD = "A.C.1";
	// A.C.2 获取用户的头像推荐
	public static final String HOVER_PIC_CMD = "A.C.2";

	// GET_ORDERLIST_CMD 按照时间查询专辑列表
	public static final String GET_ORDERLIST_CMD = "I.0.9"; 
	// GET_ORDER_CMD 订购歌曲、素材 HASH
	public static final String GET_ORDER_CMD = "I.P.1"; 
	// GET_STATIC_WORD 获取静态词 HASH
	public static final String GET_STATIC_WORD = "S.S.2"; 
	
	// PAY_CMD 获取购买 HASH
	public static final String PAY_CMD = "C.0.1"; 
	// GOODS_CMD_NEW 获取新购买 HASH
	public static final String GOODS_CMD_NEW = "I.1.1.1"; 
	// SEARCH_CMD 搜索 HASH
	public static final String SEARCH_CMD = "I.1.3"; 
	// CHECK_CMD 检查手机 HASH
	public static final String CHECK_CMD = "C.0.2"; 
	// CHECK_CMD2 检查手机 HASH
	public static final String CHECK_CMD2 = "I.P.3"; 
	// SL_ORDER_CMD 订购 HASH
	public static final String SL_ORDER_CMD = "B.0.2"; 
	// ORDER_CMD 订购 HASH
	public static final String ORDER_CMD = "B.0.1";
	// GOODS_CMD 获取购买 HASH
	public static final String GOODS_CMD = "I.1.1"; 
	// GET_MESSAGE_CMD 获取消息 HASH
	public static final String GET_MESSAGE_CMD = "I.0.7"; 
	// GET_USER_DATEINFO_CMD 获取用户消息 HASH
	public static final String GET_USER_DATEINFO_CMD = "I.1.4"; 
	// CHECK_ORDER_CMD 命令请求 HASH
	public static final String CHECK_ORDER_CMD = "I.1.0"; 
	public static final String LISTEN1_CMD = "S.1.1"; 
	public static final String QUERY_RINGTONE_AUDIOFILE_CMD = "I.S.2"; 
	public static final String SONG_DOWN1_CMD = "S.0.1"; 
	public static final String SONG_DOWN2_CMD = "S.0.2";
	public static final String NOTICE_CMD = "C.3.1";
	public static final String NOTICE_ALIPAY_CMD = "I.P.4";
	// CHECK_IN_AU1_CMD乐币充值
	public static final String CHECK_IN_AU1_CMD = "A.U.1.1";
	public static final String GET_91NOTICE_CMD = "I.P.5";
	/**
	 * GET_NOTICEAPI_CMD and NOTICE_IAP_CMD share the code "I.P.6".
	 */
	public static final String GET_NOTICEAPI_CMD = "I.P.6";
	public static final String GET_MULTIMODEL_NOTICE_CMD = "I.P.8";	
	public static final String NOTICE_IAP_CMD = "I.P.6";
	public static final String CHECK_IN_U21_CMD = "U.2.1";
	
	public static final String CHECKIN_CMD = "I.0.8";

	public static final String IMAGE_TYPE = ".jpg";
	
	/**
	 * Unlike the other fields, this is not final, so any code in the process can reassign this
	 * base address.
	 */
	public static String GET_API = "http://services.phoneserver.example:8808/phoneclient/phone.htm?";

	/**
	 * 获取访问地址
	 * 
	 * @param type
	 *            0、2：应用接口，1：铃声接口，3：铃声设置
	 */
	public static String APIURL(int type) {
		// A non-empty value from InitApiUrl wins for every selector, so the type argument matters
		// only when that value is null or empty.
		String apiurl = InitApiUrl.INSTANCE.getApiUrl();
		if (apiurl == null || apiurl.equals("")) {
			// Example: with no runtime URL, type 1 yields URL_PREFIX_RING, type 3 yields
			// URL_PREFIX_RING_SET, and types 0 and 2 both yield URL_PREFIX.
			switch (type) {
			case Constants.API_RING_KING:
				apiurl = Constants.URL_PREFIX_RING;
				break;
			case Constants.API:
				apiurl = Constants.URL_PREFIX;
				break;
			case Constants.API_CONTENT:
				apiurl = Constants.URL_PREFIX;
				break;
			case Constants.API_RING_SET:
				apiurl = Constants.URL_PREFIX_RING_SET;
				break;
			// An unknown selector returns apiurl as it came back, null or empty. If it is null,
			// string concatenation by callers produces text starting with "null".
			default:
				break;
			}
		}
		return apiurl;
	}
}
