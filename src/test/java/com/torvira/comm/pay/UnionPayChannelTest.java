package com.torvira.comm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvira.comm.activity.PayTypeListActivity;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;
import com.unionpay.upomp.bypay.activity.AddCardActivity;
import com.unionpay.upomp.bypay.activity.PayItActivity;
import com.unionpay.upomp.bypay.activity.PayResultActivity;
import com.unionpay.upomp.bypay.other.PluginConfig;
import com.unionpay.upomp.bypay.util.UPOMP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.unionpay.UnionPayStandIn;

/**
 * A card payment from the pay-type list (type 3) through the UnionPay plugin's screens, against the
 * UnionPay stand-in, to PayManager's listener. A tiny app server on 127.0.0.1:8808 accepts the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnionPayChannelTest {

	private HttpServer appServer;
	private UnionPayStandIn upomp;
	/**
	 * The listener fills codes and messages together. For card payments, messages holds the
	 * plugin's result XML.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<String> messages = new ArrayList<String>();
	/**
	 * Both fields are kept so that payAndClose and the expiry test can return a result to the same
	 * list with the intent that started the pay screen.
	 */
	private PayTypeListActivity list;
	private Intent payItIntent;

	@Before
	public void setUp() throws Exception {
		appServer = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 8808), 0);
		appServer.createContext("/", ex -> {
			// The reply's orderid U88 and appID come back as merchantOrderId and merchantId in the
			// plugin's request and result XML.
			boolean order = ex.getRequestURI().getRawPath().contains("I.P.1");
			byte[] b = (order ? "{\"code\":1,\"msg\":\"\",\"data\":{\"orderid\":\"U88\",\"appID\":\"898000000000001\"}}"
					: "{\"code\":1,\"msg\":\"\",\"data\":{\"isorder\":1}}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		});
		appServer.start();
		upomp = new UnionPayStandIn(UnionPayStandIn.PORT);
		upomp.start();
	}

	@After
	public void tearDown() {
		appServer.stop(0);
		upomp.stop();
	}

	/**
	 * One polling step. The short sleep lets server and background threads progress, then the main
	 * looper's queued tasks run.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(25);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** SCommon.payGoods's bundle into PayManager, UnionPay chosen in the list: the plugin's pay screen */
	private PayItActivity openPayIt() throws Exception {
		PayManager manager = new PayManager();
		manager.isPayCallback(new PayIsPayedCommBackListenner() {

			@Override
			public void callBack(int returncode, String str, int errorstringid) {
				codes.add(returncode);
				messages.add(str);
			}
		});
		list = PayLists.open(manager, PayLists.goods(88, "红豆"), 5, "3");
		list.findViewById(R.id.nskypayd_truepay).performClick();
		ShadowActivity.IntentForResult started = null;
		// Polls up to 200 steps and skips entries with a negative requestCode, so the loop ends
		// only on a real start-for-result.
		for (int i = 0; i < 200 && (started == null || started.requestCode < 0); i++) {
			idle();
			started = shadowOf(list).getNextStartedActivityForResult();
		}
		// Saved for receiveResult, which matches a result to the request made with this intent.
		payItIntent = started.intent;
		assertEquals(PayItActivity.class.getName(), payItIntent.getComponent().getClassName());
		// Built from the list's intent so the plugin sees the order data the list put in it. The
		// amount "2.0" is the goods' price from PayLists.goods.
		PayItActivity payIt = Robolectric.buildActivity(PayItActivity.class, payItIntent).setup().get();
		assertEquals("2.0", text(payIt, "upomp_bypay_pay_it_amount"));
		text(payIt, "upomp_bypay_pay_it_card", "6222021234567890");
		text(payIt, "upomp_bypay_pay_it_mobile", "13800138000");
		text(payIt, "upomp_bypay_pay_it_mac", "123456");
		return payIt;
	}

	private static View view(Activity a, String name) {
		// The plugin's view ids are resolved by name through the app's resources.
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	private static String text(Activity a, String name) {
		return ((TextView) view(a, name)).getText().toString();
	}

	private static void text(Activity a, String name, String text) {
		((TextView) view(a, name)).setText(text);
	}

	/** the PIN through the plugin's keyboard: press each key, then enter */
	private static void typePin(PayItActivity payIt, String pin) {
		view(payIt, "upomp_bypay_pay_it_pin").performClick();
		// Clicking the PIN field opens the plugin's keyboard as a PopupWindow, which Robolectric
		// records on the application's shadow.
		PopupWindow popup = shadowOf(payIt.getApplication()).getLatestPopupWindow();
		View kb = popup.getContentView();
		for (char c : pin.toCharArray()) {
			ArrayList<View> found = new ArrayList<View>();
			// findViewsWithText matches loosely, so the exact-equality test below presses only the
			// key labelled with this digit.
			kb.findViewsWithText(found, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
			for (View key : found) {
				if (((Button) key).getText().toString().equals(String.valueOf(c))) {
					// Each press is a touch-down followed by a touch-up at 0,0 with time 0.
					key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
					key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
				}
			}
		}
		kb.findViewById(payIt.getResources().getIdentifier("upomp_bypay_keyboard_enter", "id", payIt.getPackageName())).performClick();
		// Enter has to close the keyboard; the caller then reads the finished PIN from the field.
		assertFalse(popup.isShowing());
	}

	/** 立即支付, then the result page that PayAsyncTask opens, closed with 返回商户; the result reaches the list */
	private PayResultActivity payAndClose(PayItActivity payIt) throws Exception {
		view(payIt, "upomp_bypay_pay_it_pay").performClick();
		Intent next = null;
		// Up to 400 steps, about 10 seconds, for the pay screen to finish after the plugin's
		// answer.
		for (int i = 0; i < 400 && !payIt.isFinishing(); i++) {
			idle();
		}
		// The empty body is all the loop needs: the condition discards each started intent that is
		// not the result page, and next ends null if none is.
		while ((next = shadowOf(payIt).getNextStartedActivity()) != null
				&& !next.getComponent().getClassName().equals(PayResultActivity.class.getName())) {
		}
		assertNotNull(next);
		assertTrue(payIt.isFinishing());
		// FLAG_ACTIVITY_FORWARD_RESULT passes the pay screen's pending result on to the result
		// page, so closing that page answers the list's request.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, next).setup().get();
		view(result, "upomp_bypay_pay_result_return").performClick();
		assertTrue(result.isFinishing());
		// Robolectric does not pass results between activities, so the test delivers the list's
		// result itself. Codes are only read after this step.
		shadowOf(list).receiveResult(payItIntent, Activity.RESULT_CANCELED, null);
		idle();
		return result;
	}

	@Test
	public void declinedCardPaymentReportsFailureWithTheFailureXml() throws Exception {
		PayItActivity payIt = openPayIt();
		typePin(payIt, "147258");
		assertEquals("147258", text(payIt, "upomp_bypay_pay_it_pin"));
		PayResultActivity result = payAndClose(payIt);

		assertEquals("支付失败", text(result, "upomp_bypay_pay_result_state"));
		assertEquals("交易被拒绝|1001", text(result, "upomp_bypay_pay_result_reason"));
		assertEquals(1, upomp.requests().size());
		String request = upomp.requests().get(0);
		assertTrue(request, request.contains("<cardNo>6222021234567890</cardNo>"));
		assertTrue(request, request.contains("<merchantOrderId>U88</merchantOrderId><merchantOrderTime>"));
		assertTrue(request, request.contains("<merchantOrderAmt>2.0</merchantOrderAmt>"));
		assertFalse(request, request.contains("147258"));
		// A declined card is reported as ORDER_FAIL, and the message is the failure XML with the
		// merchant and order ids.
		assertEquals(List.of(PayManager.ORDER_FAIL), codes);
		String xml = messages.get(0);
		assertTrue(xml, xml.contains("<merchantId>898000000000001</merchantId><merchantOrderId>U88</merchantOrderId>"));
		assertTrue(xml, xml.contains("<respCode>0002</respCode><respDesc>支付失败</respDesc>"));
		// payResult is a static field on UPOMP, and the plugin leaves it false after the decline.
		assertFalse(UPOMP.payResult);
		assertTrue(list.isFinishing());
	}

	@Test
	public void cardPaymentThatTheServerPaysReportsPaid() throws Exception {
		upomp.setPaying(true);
		PayItActivity payIt = openPayIt();
		typePin(payIt, "147258");
		PayResultActivity result = payAndClose(payIt);

		assertEquals("支付成功", text(result, "upomp_bypay_pay_result_state"));
		assertEquals("000001", text(result, "upomp_bypay_pay_result_trace"));
		assertEquals(List.of(PayManager.PAY_OK), codes);
		assertTrue(messages.get(0), messages.get(0).contains("<cupsTraceNum>000001</cupsTraceNum><cupsTraceTime>"));
		assertTrue(messages.get(0), messages.get(0).contains("<respCode>0000</respCode>"));
	}

	@Test
	public void expiredCreditCardIsRefusedBeforeAnythingIsSent() throws Exception {
		PayItActivity payIt = openPayIt();
		// Choosing credit hides the PIN field, and the card is then described by CVN2 and an
		// expiry instead.
		view(payIt, "upomp_bypay_pay_it_credit").performClick();
		assertEquals(View.GONE, view(payIt, "upomp_bypay_pay_it_pin").getVisibility());
		text(payIt, "upomp_bypay_pay_it_cvn2", "123");
		view(payIt, "upomp_bypay_pay_it_expiry").performClick();
		// The expiry field starts AddCardActivity for a result; building it from that intent shows
		// the plugin's defaults.
		Intent addCardIntent = shadowOf(payIt).getNextStartedActivityForResult().intent;
		AddCardActivity addCard = Robolectric.buildActivity(AddCardActivity.class, addCardIntent).setup().get();
		// the card ran out in March of the year that the expiry starts at (PluginConfig.pinDefaultYear)
		assertEquals("2011", text(addCard, "upomp_bypay_add_card_year"));
		view(addCard, "upomp_bypay_add_card_month").performClick();
		idle();
		AlertDialog months = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 2 picks the third entry, and the field then shows the choice masked as **.
		months.getListView().performItemClick(null, 2, 2);
		assertEquals("**", text(addCard, "upomp_bypay_add_card_month"));
		view(addCard, "upomp_bypay_add_card_ok").performClick();

		view(payIt, "upomp_bypay_pay_it_pay").performClick();
		AlertDialog dialog = months;
		// The month picker is still the latest dialog, so the loop polls until a different alert
		// replaces it.
		for (int i = 0; i < 200 && dialog == months; i++) {
			idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(dialog);
		assertEquals("网络连接失败，请稍后再试", shadowOf(dialog).getMessage().toString());
		assertEquals("0311", PluginConfig.userId);
		assertEquals("", text(payIt, "upomp_bypay_pay_it_cvn2"));
		assertTrue(upomp.requests().isEmpty());
		assertTrue(codes.isEmpty());

		view(payIt, "upomp_bypay_pay_it_cancel").performClick();
		// Cancel finishes the pay screen. Handing RESULT_CANCELED to the list then makes
		// PayManager report PAY_FAIL.
		shadowOf(list).receiveResult(payItIntent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(PayManager.PAY_FAIL), codes);
	}
}
