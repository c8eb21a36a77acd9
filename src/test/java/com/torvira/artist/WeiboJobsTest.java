/*
 * Follows the artist's weibo from the app's start through one test: the timeline, one post, a
 * repost, then the comment list and a new comment. Each step clicks a view, reads the next
 * activity with AppScreens.next, checks its class and waits with AppScreens.settle for the
 * expected text. After a screen that posts something finishes, AppScreens.comeBack resumes the
 * screen under it, which must then show the change. AppScreens.shot records each screen along the
 * way.
 */
package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.torvira.artist.activity.InformationCommentActivity;
import com.torvira.artist.activity.InformationSendCommentActivity;
import com.torvira.artist.activity.InformationTransmitActivity;
import com.torvira.artist.activity.InformationWBlogActivity;
import com.torvira.artist.activity.InformationWbActivity;
import com.torvira.jinsha1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The artist's weibo, from the app's start against the weibo stand-in: authorise in the browser,
 * the timeline, a post, repost, comment and the comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboJobsTest {

	/**
	 * JUnit wraps the test in this rule, so it runs inside the setup and cleanup that
	 * AppScreens.StandIns provides.
	 */
	@Rule
	public final AppScreens.StandIns standIns = new AppScreens.StandIns();

	@Test
	public void artistWeibo() throws Exception {
		Activity main = AppScreens.start();
		// The player tab leads through the browser sign-in to the weibo timeline rather than
		// straight to a player screen.
		main.findViewById(R.id.BtnNavPlayer).performClick();
		// the sign-in page in the browser comes back to the timeline
		Activity timeline = AppScreens.next(main, 10000);
		assertEquals(InformationWbActivity.class, timeline.getClass());
		ListView posts = (ListView) timeline.findViewById(R.id.lvInformation_Wb_List);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(timeline).contains("新专辑的封面拍好了，下周见。"), 10000));
		AppScreens.shot(timeline, "weibo-timeline");

		// Clicks the second row (position 1), whose post is the one the next screen is expected to
		// show.
		posts.performItemClick(posts.getChildAt(1), 1, 0);
		Activity post = AppScreens.next(timeline, 5000);
		assertEquals(InformationWBlogActivity.class, post.getClass());
		assertTrue(AppScreens.settle(() -> AppScreens.texts(post).contains("北京的演唱会门票明天开售。"), 5000));
		AppScreens.shot(post, "weibo-post");

		// repost
		post.findViewById(R.id.btnForward).performClick();
		Activity repost = AppScreens.next(post, 5000);
		assertEquals(InformationTransmitActivity.class, repost.getClass());
		((EditText) repost.findViewById(R.id.microContent)).setText("转发一下");
		AppScreens.shot(repost, "weibo-repost");
		repost.findViewById(R.id.microSend).performClick();
		// Sending finishes the repost screen; the toast is read only after that.
		assertTrue(AppScreens.settle(repost::isFinishing, 10000));
		assertEquals(repost.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
		AppScreens.comeBack(post);
		// The resumed post screen must show a repost count containing 1.
		assertTrue(AppScreens.settle(() -> ((android.widget.TextView) post.findViewById(R.id.tvForwardNum)).getText().toString().contains("1"), 5000));

		// comments, then write one
		post.findViewById(R.id.btnComment).performClick();
		Activity comments = AppScreens.next(post, 5000);
		assertEquals(InformationCommentActivity.class, comments.getClass());
		// The condition is never true, so this waits the full 1500 bound before the shot of the
		// empty comment list.
		AppScreens.settle(() -> false, 1500);
		AppScreens.shot(comments, "weibo-comments-none");
		comments.findViewById(R.id.commentPublish).performClick();
		Activity write = AppScreens.next(comments, 5000);
		assertEquals(InformationSendCommentActivity.class, write.getClass());
		((EditText) write.findViewById(R.id.send_comm_microContent)).setText("期待演唱会！");
		AppScreens.shot(write, "weibo-write");
		write.findViewById(R.id.send_comm_microSend).performClick();
		assertTrue(AppScreens.settle(write::isFinishing, 10000));
		AppScreens.comeBack(comments);
		// The comment must show up on the resumed comment list, not only be sent.
		assertTrue(AppScreens.settle(() -> AppScreens.texts(comments).contains("期待演唱会！"), 10000));
		AppScreens.shot(comments, "weibo-comments");
	}
}
