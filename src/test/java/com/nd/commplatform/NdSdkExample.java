/*
 * Walks once through the library's calls inside a single test, printing what each returns instead
 * of asserting: a login, friend sync, statistics events, the delivery rule, and binding one row of
 * each list layout. Later steps use the user id read after login, both for the friend manager and
 * for the leaderboard property holder. Nothing is checked against expected content; only an
 * exception in a step fails the run.
 */
package com.nd.commplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.commplatform.entry.NdCustomEvent;
import com.nd.commplatform.friend.FriendBgManager;
import com.nd.commplatform.friend.FriendProfile;
import com.nd.commplatform.stats.DeliverRuleManager;
import com.nd.commplatform.stats.StartupEvent;
import com.nd.commplatform.stats.StatisticsEventStore;
import com.nd.commplatform.widget.NdInviteFriendListItem;
import com.nd.commplatform.widget.NdLeaderBoardListItem;
import com.nd.commplatform.widget.NdLeaderboardPropertyHolder;
import com.nd.commplatform.widget.NdListBlankView;
import com.nd.commplatform.widget.NdMessageListItem;
import com.nd.commplatform.widget.NdMessageRecordListItem;
import com.nd.commplatform.widget.goods.NdGoodsListItem;
import com.torvira.jinsha1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The README's example of the 91 library calls (run it with mvn -q test -Dtest=NdSdkExample): the
 * friend sync, the statistics, the delivery rule and one row of each kind, once, under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NdSdkExample {

	@Test
	public void run() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The listener prints the login return code; the login completes on the main looper, which
		// the next line drains.
		LoginProcessor.getInstance().login(ctx, "zhangsan", "pw", code -> System.out.println("login " + code));
		shadowOf(Looper.getMainLooper()).idle();
		// This is read only after the drain, so it holds the signed-in user.
		String me = SessionManager.getInstance().getUserId();

		// friend sync for the user: start, listen, add a friend
		FriendBgManager friends = FriendBgManager.getInstance();
		// The manager is started before a listener is added or a friend requested, and stopped
		// once the wait below ends.
		friends.start(ctx, me);
		// Each delivered profile counts the latch down, so any delivery with at least one profile
		// releases the wait.
		CountDownLatch added = new CountDownLatch(1);
		friends.addListener((observable, profiles) -> {
			for (Object p : (List<?>) profiles) {
				System.out.println("friend " + ((FriendProfile) p).getUin() + " " + ((FriendProfile) p).getNickName());
				added.countDown();
			}
		});
		friends.addFriend(ctx, "20001");
		// Waits at most five seconds and ignores the result, so a sync that never delivers leaves
		// the friend line out and the run continues.
		added.await(5, TimeUnit.SECONDS);
		friends.stop();

		// statistics: a startup and a custom event, read back
		StatisticsEventStore store = new StatisticsEventStore(ctx);
		// Records a startup for version "1.0"; the loop below prints each stored startup's date,
		// version and count.
		store.recordStartupEvent("1.0");
		NdCustomEvent event = new NdCustomEvent();
		event.setId("play");
		event.setAction("song");
		event.setLabel("红豆");
		event.setValue(1);
		// The custom event carries id, action, label and value 1, which the read-back prints in
		// that order.
		store.recordCustomEvent(event);
		for (StartupEvent e : store.getStartupEvents().events) {
			System.out.println("startup " + e.getDate() + " v" + e.getVersion() + " x" + e.getCount());
		}
		for (NdCustomEvent e : store.getCustomEvents().events) {
			System.out.println("custom " + e.getId() + " " + e.getAction() + " " + e.getLabel() + " " + e.getValue());
		}

		// the delivery rule: none stored yet, so the default is confirmed and kept
		DeliverRuleManager rule = new DeliverRuleManager(ctx, () -> System.out.println("rule confirmed"));
		// The lambda passed to the constructor is the callback that prints the confirmation.
		rule.dispatchRule();
		System.out.println("rule " + rule.getRule());

		// one row of each kind, inflated from its layout and bound
		LayoutInflater inflater = LayoutInflater.from(ctx);
		// With a null parent, inflate returns the layout's root without parent layout params; each
		// cast requires that root to be the named class.
		NdInviteFriendListItem invite = (NdInviteFriendListItem) inflater.inflate(R.layout.nd3_invite_friend_item, null);
		invite.mName.setText("李四");
		invite.mContent.setText("一起听歌吧");
		invite.mInvite.setText("邀请");
		NdLeaderBoardListItem rank = (NdLeaderBoardListItem) inflater.inflate(R.layout.nd3_leaderboard_list_item, null);
		rank.mRank.setText("1");
		rank.mName.setText("王五");
		rank.mContent.setText("9800分");
		NdMessageListItem message = (NdMessageListItem) inflater.inflate(R.layout.nd3_user_message, null);
		message.mName.setText("李四");
		message.mTime.setText("12:30");
		// The body holds a CRLF, so the bound message spans two lines.
		message.mContent.setText("你好\r\n明天见");
		NdMessageRecordListItem record = (NdMessageRecordListItem) inflater.inflate(R.layout.nd3_message_record_item, null);
		// This row takes its time and texts through setters; mSend, printed at the end, shows
		// where setSendContent put its text.
		record.setTime("12:30");
		record.setReceiveContent("你好");
		record.setSendContent("明天见");
		NdListBlankView blank = (NdListBlankView) inflater.inflate(R.layout.nd3_empty_listview, null);
		blank.setLoadingDefaultHint(R.color.nd3_background);
		NdGoodsListItem goods = (NdGoodsListItem) inflater.inflate(R.layout.nd_goods_list_item, null);
		goods.mName.setText("红豆");
		goods.mPrice.setText("2.00");
		goods.mContent.setText("单曲下载");
		View property = inflater.inflate(R.layout.nd3_app_property, null);
		// Binds the app property layout for the signed-in user's id.
		new NdLeaderboardPropertyHolder().bind(property, me);
		System.out.println("rows bound: " + invite.mName.getText() + ", " + rank.mRank.getText() + ", "
				+ message.mContent.getText() + ", " + record.mSend.getText() + ", " + goods.mPrice.getText());
	}
}
