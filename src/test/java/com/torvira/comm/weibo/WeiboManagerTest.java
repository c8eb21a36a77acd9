package com.torvira.comm.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WbCount;
import com.torvira.comm.bean.WeiboLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import standin.weibo.WeiboStandIn;

/**
 * WeiboManager made and initialised as ApplicationContext.getWeiboManager does it, against the
 * weibo stand-in (stubs/weibo-data.txt) on 127.0.0.1, reached through the real host names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboManagerTest {

	private WeiboStandIn standIn;
	private WeiboInterface weibo;

	@Before
	public void setUp() throws Exception {
		// A relative path, resolved from the directory the tests run in.
		standIn = new WeiboStandIn(WeiboStandIn.PORT, Paths.get("stubs/weibo-data.txt"));
		standIn.start();
		weibo = newManager();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * A fresh manager on the same Application reads whatever an earlier one saved, as after an app
	 * restart.
	 */
	private static WeiboInterface newManager() {
		WeiboInterface w = new WeiboManager();
		w.WeiboInitialization(RuntimeEnvironment.getApplication());
		return w;
	}

	/**
	 * Login_1 opens the authorisation page; the user's browser follows it and comes back to the
	 * callback with the verifier, as the stand-in's page redirects.
	 */
	private Uri authorize(int type) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(weibo.Login_1(activity, "jinsha1://InformationWBlogActivity", type));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		HttpURLConnection conn = (HttpURLConnection) new URL(page.getData().toString()).openConnection();
		// Redirects are not followed, so the jinsha1 callback can be read from Location instead of
		// being requested.
		conn.setInstanceFollowRedirects(false);
		assertEquals(302, conn.getResponseCode());
		Uri callback = Uri.parse(conn.getHeaderField("Location"));
		// The host is InformationWBlogActivity because that is the callback given to Login_1.
		assertEquals("InformationWBlogActivity", callback.getHost());
		return callback;
	}

	@Test
	public void twoStepLoginSurvivesNewManagerUntilCleared() throws Exception {
		Uri callback = authorize(WeiboManager.WEIBO_TYPE_SINA);
		// The Sina login takes only the verifier; the Tencent login also takes oauth_token.
		assertTrue(weibo.Login_2(callback.getQueryParameter("oauth_verifier"), WeiboManager.WEIBO_TYPE_SINA));

		WeiboInterface restarted = newManager();
		WeiboLoginInfo user = restarted.getLastLoginUserInfo();
		assertEquals(2001L, user.getUserId());
		assertEquals("歌迷小王", user.getUsername());
		assertTrue(restarted.LoginCurrentUser(WeiboManager.WEIBO_TYPE_SINA));
		// The saved login is Sina's, so a Tencent login from it fails.
		assertFalse(restarted.LoginCurrentUser(WeiboManager.WEIBO_TYPE_TENCENT));

		restarted.clearCurrentUser();
		assertNull(newManager().getLastLoginUserInfo());
		assertFalse(newManager().LoginCurrentUser(WeiboManager.WEIBO_TYPE_SINA));
	}

	@Test
	public void unknownVerifierIsRefused() throws Exception {
		Uri callback = authorize(WeiboManager.WEIBO_TYPE_TENCENT);
		// v12345 is not the verifier the page issued, so the exchange fails and no user is stored.
		assertFalse(weibo.Login_2("v12345", callback.getQueryParameter("oauth_token"), WeiboManager.WEIBO_TYPE_TENCENT));
		assertNull(weibo.getLastLoginUserInfo());
		// without a granted token the service answers nothing
		assertNull(weibo.query_Wbloglist(WeiboManager.WEIBO_TYPE_SINA, "1001", -1L, -1L, 20));
	}

	@Test
	public void loginWithoutSavingKeepsNoUser() throws Exception {
		Uri callback = authorize(WeiboManager.WEIBO_TYPE_SINA);
		// Login_2_noSave returns the user but stores nothing, so a new manager finds no login.
		WeiboLoginInfo user = weibo.Login_2_noSave(callback.getQueryParameter("oauth_verifier"), WeiboManager.WEIBO_TYPE_SINA);
		assertEquals(2001L, user.getUserId());
		assertNull(newManager().getLastLoginUserInfo());
	}

	@Test
	public void sinaTimelineCommentAndRepost() throws Exception {
		weibo.Login_2(authorize(WeiboManager.WEIBO_TYPE_SINA).getQueryParameter("oauth_verifier"), WeiboManager.WEIBO_TYPE_SINA);

		WBlog[] timeline = weibo.query_Wbloglist(WeiboManager.WEIBO_TYPE_SINA, "1001", -1L, -1L, 20);
		assertEquals(3, timeline.length);
		assertEquals(3500000004L, timeline[0].getTblogid());
		assertEquals("林星", timeline[0].getArtname());
		assertEquals("新浪微博", timeline[0].getSource());
		assertTrue(timeline[0].isVerified());
		assertNull(timeline[0].getRetweeted());
		// the next page starts at the last shown post
		assertEquals(2, weibo.query_Wbloglist(WeiboManager.WEIBO_TYPE_SINA, "1001", -1L, 3500000002L, 20).length);

		WBlog post = timeline[1];
		// query_Count answers one count per post passed in; [0] is this post's count.
		WbCount before = weibo.query_Count(WeiboManager.WEIBO_TYPE_SINA, new WBlog[] {post})[0];
		assertEquals(0, before.getComments());

		WBlog sent = weibo.comment_wb(WeiboManager.WEIBO_TYPE_SINA, String.valueOf(post.getTblogid()), "", "期待演唱会！", false);
		assertEquals("期待演唱会！", sent.getContent());
		// Page 1 with one comment per page holds only the new comment.
		WBlog[] comments = weibo.query_Wblog_commentlist(WeiboManager.WEIBO_TYPE_SINA, post.getTblogid(), 1, 1);
		assertEquals(1, comments.length);
		assertEquals("期待演唱会！", comments[0].getContent());
		assertEquals("歌迷小王", comments[0].getArtname());
		WbCount after = weibo.query_Count(WeiboManager.WEIBO_TYPE_SINA, new WBlog[] {post})[0];
		assertEquals(post.getTblogid(), after.getId());
		assertEquals(1, after.getComments());
		assertEquals(0, after.getRt());

		// repost, also as a comment: it shows in the fan's timeline with the original inside
		assertTrue(weibo.repost_wb(WeiboManager.WEIBO_TYPE_SINA, String.valueOf(post.getTblogid()), "转发", true) != null);
		WbCount last = weibo.query_Count(WeiboManager.WEIBO_TYPE_SINA, new WBlog[] {post})[0];
		// The repost was also counted as a comment because of its last argument true: comments
		// went from 1 to 2 and reposts from 0 to 1.
		assertEquals(2, last.getComments());
		assertEquals(1, last.getRt());
		// The repost comes first in the timeline of 2001, the logged-in fan's user id.
		WBlog repost = weibo.query_Wbloglist(WeiboManager.WEIBO_TYPE_SINA, "2001", -1L, -1L, 20)[0];
		assertEquals("转发", repost.getContent());
		assertEquals(post.getContent(), repost.getRetweeted().getContent());
		assertEquals("林星", repost.getRetweeted().getArtname());

		assertNull(weibo.comment_wb(WeiboManager.WEIBO_TYPE_SINA, "999", "", "no such post", false));
	}

	@Test
	public void tencentTimelineCommentAndRepost() throws Exception {
		Uri callback = authorize(WeiboManager.WEIBO_TYPE_TENCENT);
		assertTrue(weibo.Login_2(callback.getQueryParameter("oauth_verifier"), callback.getQueryParameter("oauth_token"),
				WeiboManager.WEIBO_TYPE_TENCENT));
		assertEquals("歌迷小李", weibo.getLastLoginUserInfo().getUsername());

		// Tencent calls take strings: format json, pageflag, pagetime, a count of 20 and the
		// account name yiren1.
		WBlog[] timeline = weibo.query_Wbloglist(WeiboManager.WEIBO_TYPE_TENCENT, "json", "0", "0", "20", "yiren1");
		assertEquals(2, timeline.length);
		assertEquals(3600000002L, timeline[0].getTblogid());
		assertEquals("艺人一", timeline[0].getArtname());
		assertNull(timeline[0].getRetweeted());
		// pageflag 1: older than the last shown post's time in seconds
		String pagetime = String.valueOf(timeline[0].getTime().getTime() / 1000);
		WBlog[] older = weibo.query_Wbloglist(WeiboManager.WEIBO_TYPE_TENCENT, "json", "1", pagetime, "20", "yiren1");
		assertEquals(1, older.length);
		assertEquals(3600000001L, older[0].getTblogid());

		String id = String.valueOf(timeline[0].getTblogid());
		// With the last argument true, the comment also counts as a repost, which is why the count
		// below shows rt 1.
		assertTrue(weibo.comment_wb(WeiboManager.WEIBO_TYPE_TENCENT, id, "", "一定收听", true) != null);
		WBlog[] comments = weibo.query_Wblog_commentlist(WeiboManager.WEIBO_TYPE_TENCENT, "json", "1", id, "0", "0", "20");
		assertEquals(1, comments.length);
		assertEquals("一定收听", comments[0].getContent());
		assertEquals("歌迷小李", comments[0].getArtname());
		// Two posts are asked for; [0] is timeline[0]'s count.
		WbCount count = weibo.query_Count(WeiboManager.WEIBO_TYPE_TENCENT, new WBlog[] {timeline[0], timeline[1]})[0];
		assertEquals(1, count.getComments());
		assertEquals(1, count.getRt());

		assertTrue(weibo.repost_wb(WeiboManager.WEIBO_TYPE_TENCENT, String.valueOf(timeline[1].getTblogid()), "", false) != null);
		WBlog[] again = weibo.query_Wbloglist(WeiboManager.WEIBO_TYPE_TENCENT, "json", "0", "0", "20", "yiren1");
		// again[1] is timeline[1]. Its forward number, a string, rose to 1 while its comment
		// number stayed 0.
		assertEquals("1", again[1].getForwardNum());
		assertEquals("0", again[1].getCommentNum());
	}
}
