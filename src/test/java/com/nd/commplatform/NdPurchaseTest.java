/*
 * Drives the purchase page under Robolectric the way the pay list opens it. setUp starts a local
 * HTTP server on port 8808 that answers order requests, then signs a user in through
 * LoginProcessor. Each test clicks through the page and checks its labels, its dialogs and the
 * codes the pay callback reports. The first test opens the page twice through one PayManager,
 * first with NdPlatformServer unpaid and then paid, so the recorded codes accumulate across both
 * runs. tearDown resets the paid flag and frees the port for the next test.
 */
package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.controlcenter.ControlCenter;
import com.nd.commplatform.controlcenter.ControlCenterRouter;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.page.DisplayMode;
import com.sun.net.httpserver.HttpServer;
import com.torvira.comm.activity.PayTypeListActivity;
import com.torvira.comm.pay.PayLists;
import com.torvira.comm.pay.PayManager;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The 91 purchase page as the app's buy job opens it (PayManager's pay list, type "2", an order
 * from a small app server on 127.0.0.1 that the test starts), with the platform stand-in unpaid and
 * then set paid by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NdPurchaseTest {

	/**
	 * Created in setUp and stopped in tearDown; binding the fixed port 8808 fails while another
	 * server still holds it.
	 */
	private HttpServer server;
	/**
	 * Return codes handed to the pay callback, in arrival order; the first test compares the whole
	 * list after each run.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8808), 0);
		server.createContext("/", ex -> {
			// A raw path containing I.P.1 gets a reply carrying an order id; every other path gets
			// isorder 1, so any order check answers as ordered.
			byte[] b = (ex.getRequestURI().getRawPath().contains("I.P.1")
					? "{\"code\":1,\"msg\":\"\",\"data\":{\"orderid\":\"A7\"}}"
					: "{\"code\":1,\"msg\":\"\",\"data\":{\"isorder\":1}}").getBytes("UTF-8");
			// The length is the byte count of the UTF-8 body, which differs from the character
			// count once non-ASCII text is sent.
			ex.sendResponseHeaders(200, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			// Closing the body stream ends the exchange; the client would otherwise keep waiting
			// for bytes.
			out.close();
		});
		server.start();
		app = RuntimeEnvironment.getApplication();
		// Clears display state and any session an earlier test left in this JVM before logging in
		// again.
		DisplayMode.close();
		SessionManager.getInstance().signOut();
		LoginProcessor.getInstance().login(app, "zhangsan", "secret",
				new NdMiscCallbackListener.OnLoginProcessListener() {
					public void finishLoginProcess(int rtnCode) {
					}
				});
		// The login completes through tasks on the main looper, so it is drained here before any
		// test reads the signed-in user.
		idle();
	}

	@After
	public void tearDown() {
		// Without this reset, the next test would start with the platform already paid.
		NdPlatformServer.setPaid(false);
		server.stop(0);
	}

	private static void idle() {
		// Runs the tasks queued on the paused main looper; it does not wait for background
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** SCommon.payGoods's bundle into PayManager, type 2 chosen and paid: the 91 page it opens. */
	private ActivityController<SNSControlCenterActivity> openFromPayList(PayManager manager)
			throws Exception {
		// Opens the pay type list for one goods entry with pay type "2" chosen.
		PayTypeListActivity list = PayLists.open(manager, PayLists.goods(88, "红豆"), 5, "2");
		// The click starts work off the main thread, which requests the order from the local
		// server, so the started intent appears only later.
		list.findViewById(R.id.nskypayd_truepay).performClick();
		Intent nd = null;
		// Polls up to 200 times with 25 ms sleeps, about 5 s in all, draining the looper each
		// round until the list has started another activity.
		for (int i = 0; i < 200 && nd == null; i++) {
			Thread.sleep(25);
			idle();
			nd = shadowOf(list).getNextStartedActivity();
		}
		assertEquals(SNSControlCenterActivity.class.getName(), nd.getComponent().getClassName());
		// setup runs create, start and resume with the started intent, so the page reads the
		// extras the pay list put in.
		return Robolectric.buildActivity(SNSControlCenterActivity.class, nd).setup();
	}

	private static String text(Activity a, int id) {
		// The cast requires the id to name a TextView in the activity's current layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void purchasePageShowsTheGoodsAndReportsUnpaidUntilTheTestSetsItPaid() throws Exception {
		// One manager is used for both runs, so the callback registered here collects the codes of
		// both pages.
		PayManager manager = new PayManager();
		manager.isPayCallback(new PayIsPayedCommBackListenner() {
			public void callBack(int returncode, String str, int errorstringid) {
				codes.add(returncode);
			}
		});

		ActivityController<SNSControlCenterActivity> page = openFromPayList(manager);
		SNSControlCenterActivity a = page.get();
		// The labels come from the order the pay list passed: product name, a count of 1, the
		// price line and the signed-in account.
		assertEquals("红豆", text(a, R.id.nd3_pay_template_product));
		assertEquals("1", text(a, R.id.nd3_pay_template_count));
		assertEquals("2.00个91豆", text(a, R.id.nd3_pay_template_money));
		assertEquals("账号：zhangsan", text(a, R.id.nd3_pay_template_account));
		assertEquals("确认支付", text(a, R.id.nd3_title_bar_button_right));

		// While NdPlatformServer is unpaid, confirming shows a refusal dialog instead of finishing
		// the page.
		a.findViewById(R.id.nd3_title_bar_button_right).performClick();
		idle();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("91豆余额不足，支付失败", shadowOf(refused).getMessage().toString());
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		page.pause().stop().destroy();
		// After the first page is destroyed, the callback has received exactly one code,
		// ORDER_FAIL.
		assertEquals(List.of(PayManager.ORDER_FAIL), codes);

		// With the platform set paid, the same confirm click finishes the page, and PAY_OK is
		// appended after the earlier ORDER_FAIL.
		NdPlatformServer.setPaid(true);
		page = openFromPayList(manager);
		a = page.get();
		a.findViewById(R.id.nd3_title_bar_button_right).performClick();
		idle();
		assertTrue(a.isFinishing());
		page.pause().stop().destroy();
		assertEquals(List.of(PayManager.ORDER_FAIL, PayManager.PAY_OK), codes);
	}

	@Test
	public void payPasswordOutsideTheRuleIsRefusedBeforeAnyRequest() {
		NdAppInfo info = new NdAppInfo();
		info.setCtx(app);
		// Initialises the platform with app id 23 and the application context, which the page
		// opened directly below depends on.
		NdCommplatform.getInstance().initial(23, info);
		NdBuyInfo buy = new NdBuyInfo();
		buy.setProductId("g1");
		buy.setProductName("金币");
		buy.setProductPrice(1.5);
		// The page reads the product from ControlCenterRouter's shared params when it is opened
		// with intent_view PAGE_PRODUCT_BUY.
		ControlCenterRouter.getParams().putExtra("productInfo", buy);
		Intent open = new Intent(app, SNSControlCenterActivity.class).putExtra("intent_view",
				ControlCenter.PAGE_PRODUCT_BUY);
		SNSControlCenterActivity a = Robolectric.buildActivity(SNSControlCenterActivity.class, open)
				.setup().get();
		assertEquals("金币", text(a, R.id.nd3_pay_template_product));
		// NdPlatformServer stores pay passwords under this user id.
		String uin = SessionManager.getInstance().getUserId();

		// With no pay password set, confirming opens a dialog that asks for one.
		a.findViewById(R.id.nd3_title_bar_button_right).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.nd3_pay_password_check_edit)).setText("12ab");
		// "12ab" has four characters, below the rule's six-character minimum, so it is refused by
		// a toast and nothing is stored.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("支付密码须为6到12位字母或数字", ShadowToast.getTextOfLatestToast());
		assertFalse(NdPlatformServer.hasPayPassword(uin));

		a.findViewById(R.id.nd3_title_bar_button_right).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.nd3_pay_password_check_edit)).setText("ab1234");
		// "ab1234" is six letters and digits, so it is stored, and the purchase then goes on to
		// the refusal for the unpaid platform.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(NdPlatformServer.checkPayPassword(uin, "ab1234"));
		assertEquals("91豆余额不足，支付失败",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
