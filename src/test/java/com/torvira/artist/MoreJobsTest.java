/*
 * Exercises the More screen's remaining entries under Robolectric with the AppScreens.StandIns
 * rule in place, reaching each screen through UserJobsTest's more and tap helpers. Feedback is
 * sent twice, once with quotes and a line break in its text, and each send must end in the success
 * toast. The settings test is one chain: it clears the cache, authorises and then cancels weibo,
 * and turns off the mobile-network flag, checking each step on screen and in the app's managers.
 * The last test reads the about and help texts.
 */
package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torvira.comm.weibo.WeiboManager;
import com.torvira.jinsha1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The More screen's other entries as a user takes them, from the app's start against the
 * stand-ins: feedback, settings, about and help.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	@Rule
	public final AppScreens.StandIns standIns = new AppScreens.StandIns();

	@Test
	public void feedbackWithAMailContactIsSent() throws Exception {
		Activity feedback = UserJobsTest.tap(UserJobsTest.more(), R.id.moreFeed);
		((EditText) feedback.findViewById(R.id.hpBackText)).setText("新歌很好听");
		((EditText) feedback.findViewById(R.id.hpEmail)).setText("fan@example.com");
		feedback.findViewById(R.id.hpBackSub).performClick();
		assertEquals("信息反馈成功", UserJobsTest.toast("反馈"));
	}

	@Test
	public void feedbackWithQuotesAndTwoLinesIsSent() throws Exception {
		Activity feedback = UserJobsTest.tap(UserJobsTest.more(), R.id.moreFeed);
		((EditText) feedback.findViewById(R.id.hpBackText)).setText("《星光》很好听\n希望出\"夏夜\"的MV");
		((EditText) feedback.findViewById(R.id.hpEmail)).setText("fan@example.com");
		feedback.findViewById(R.id.hpBackSub).performClick();
		assertEquals("信息反馈成功", UserJobsTest.toast("反馈"));
	}

	@Test
	public void settingsClearTheCacheAuthoriseWeiboAndKeepTheNetworkFlags() throws Exception {
		Activity settings = UserJobsTest.tap(UserJobsTest.more(), R.id.moreSet);
		TextView size = (TextView) settings.findViewById(R.id.tvCacheSize);
		// the start's server answers are in the cache
		assertTrue(AppScreens.settle(() -> size.getText().toString().matches("\\(共[0-9.]+KB\\)") && !size.getText().toString().equals("(共0.00KB)"), 5000));
		// Before this click the size label must read like "(共12.34KB)" and not be zero, because
		// the start's server answers filled the cache.
		settings.findViewById(R.id.txClear).performClick();
		UserJobsTest.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppScreens.settle(() -> size.getText().toString().equals("(共0.00KB)"), 5000));
		// The negative button confirmed the clearing, so the manager's size is 0 as well as the
		// label, and the clear button is disabled with nothing left.
		assertEquals(0, ApplicationContext.getInstance().getCacheManager().getCacheSize());
		assertFalse(settings.findViewById(R.id.txClear).isEnabled());

		// authorise: the browser signs in the weibo stand-in's Sina user and comes back here
		Activity back = UserJobsTest.tap(settings, R.id.txWb);
		assertEquals("微博授权成功！", UserJobsTest.toast("微博"));
		assertEquals("(歌迷小王)", ((TextView) back.findViewById(R.id.tvLoginName)).getText().toString());
		WeiboManager weiboManager = (WeiboManager) ApplicationContext.getInstance().getWeiboManager();
		// LoginCurrentUser reports the Sina login as true after authorising and false after the
		// cancel below.
		assertTrue(weiboManager.LoginCurrentUser(WeiboManager.WEIBO_TYPE_SINA));
		// cancel it
		back.findViewById(R.id.txWb).performClick();
		// Cancelling asks first, the negative button confirms, and the login name label is then
		// empty.
		UserJobsTest.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppScreens.settle(() -> ((TextView) back.findViewById(R.id.tvLoginName)).getText().length() == 0, 5000));
		assertFalse(weiboManager.LoginCurrentUser(WeiboManager.WEIBO_TYPE_SINA));

		// no server on the mobile network (the test's network) from now on
		back.findViewById(R.id.set3G).performClick();
		// One click unchecks the box, and the saved config's isUse3G follows it.
		assertFalse(((CheckBox) back.findViewById(R.id.set3G)).isChecked());
		assertFalse(ApplicationContext.getInstance().getConfigManager().getConfig().isUse3G());
	}

	@Test
	public void aboutAndHelpNameTheApp() throws Exception {
		Activity more = UserJobsTest.more();
		Activity about = UserJobsTest.tap(more, R.id.moreAbout);
		assertTrue(AppScreens.texts(about), AppScreens.texts(about).contains("艺人1官方客户端\n版本号：1.0"));
		Activity help = UserJobsTest.tap(more, R.id.moreHp);
		String text = ((TextView) help.findViewById(R.id.hpTxt)).getText().toString();
		// The help text must name the app's artist and contain no XXX.
		assertTrue(text, text.contains("首页展示艺人1的最新热点") && !text.contains("XXX"));
	}
}
