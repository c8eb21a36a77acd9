package com.torvira.comm.weibo;

import android.app.Activity;
import android.content.Context;

import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WbCount;
import com.torvira.comm.bean.WeiboLoginInfo;

/**
 * 新浪/腾讯微博: type 为 WeiboManager.WEIBO_TYPE_SINA 或 WEIBO_TYPE_TENCENT
 */
public interface WeiboInterface {

	void WeiboInitialization(Context c);

	/** 是否已有该类型微博的登录 */
	boolean LoginCurrentUser(int type);

	/** 授权第一步: 取request token, 打开授权页, 授权后回到callbackUrl */
	boolean Login_1(Activity a, String callbackUrl, int type);

	/** 授权第二步: 用回调带回的oauth_verifier换取access token并保存 */
	boolean Login_2(String verifier, int type);

	/** 同上, oauth_token 为回调带回的request token */
	boolean Login_2(String verifier, String token, int type);

	/** 换取access token, 只返回用户, 不保存登录 */
	WeiboLoginInfo Login_2_noSave(String verifier, int type);

	/** 最近登录的用户, 未登录为null */
	WeiboLoginInfo getLastLoginUserInfo();

	void clearCurrentUser();

	/** 新浪: 用户uid的微博, sinceId/maxId 小于等于0时不限 */
	WBlog[] query_Wbloglist(int type, String uid, long sinceId, long maxId, int count);

	/** 腾讯: 用户name的微博, pageflag 0第一页, 1向下翻(早于pagetime), 2向上翻 */
	WBlog[] query_Wbloglist(int type, String format, String pageflag, String pagetime, String reqnum, String name);

	/** 新浪: 微博id的评论, 第page页 */
	WBlog[] query_Wblog_commentlist(int type, long id, int page, int flag);

	/** 腾讯: 微博id的评论(flag 1), 翻页同query_Wbloglist */
	WBlog[] query_Wblog_commentlist(int type, String format, String flag, String id, String pageflag, String pagetime, String reqnum);

	/** 各条微博的转发数和评论数 */
	WbCount[] query_Count(int type, WBlog[] blogs);

	/** 评论微博id, alsoRepost时同时转发; 失败为null */
	WBlog comment_wb(int type, String id, String cid, String text, boolean alsoRepost);

	/** 转发微博id, alsoComment时同时评论; 失败为null */
	WBlog repost_wb(int type, String id, String text, boolean alsoComment);
}
