package com.torvira.comm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrivik.MultimodeBilling.SqlLite.BillSQLiteHelper;
import com.ixrivik.MultimodeBilling.dialog.ZInputDialog;
import com.torvira.comm.activity.PayTypeListActivity;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.wostore.WoStoreStandIn;
import stubs.appserver.AppServer;

/**
 * A WoStore purchase from the pay-type list: the order with the app server's stand-in, then
 * PayManager's WoStore channel through MutimodeBillingPulgin and ZInputDialog to the WoStore
 * stand-in on 127.0.0.1:9008 (the manifest's WoStoreURL).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WoStorePayTest {

	/**
	 * The account most tests pay with; the second buy in
	 * paidAccountReportsPaidAndTheNextBuyIsPaidAgain uses a number that was never set paid.
	 */
	private static final String ACCOUNT = "18600000001";

	private WoStoreStandIn woStore;
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<String> texts = new ArrayList<String>();
	private PayManager manager;

	/** the WoStore server with the manifest's cpId and key, and a phone with a SIM (the plugin reads its IMSI) */
	public static WoStoreStandIn startWoStore() throws Exception {
		WoStoreStandIn woStore = new WoStoreStandIn(WoStoreStandIn.PORT, "88001", "k8Qz2WmT5vLc9RxN4bHf7JyD");
		woStore.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// READ_PHONE_STATE is granted first, so the plugin can read this subscriber id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460010123456789");
		return woStore;
	}

	@Before
	public void setUp() throws Exception {
		AppServer.start();
		woStore = startWoStore();
		manager = new PayManager();
		manager.isPayCallback(new PayIsPayedCommBackListenner() {

			@Override
			public void callBack(int returncode, String str, int errorstringid) {
				codes.add(returncode);
				texts.add(str);
			}
		});
	}

	@After
	public void tearDown() {
		woStore.stop();
		AppServer.stop();
	}

	/** Song 远方 (goods 501) as SCommon.payGoods hands it on, WoStore chosen in the list and paid. */
	private PayTypeListActivity payWithWoStore() throws InterruptedException {
		PayTypeListActivity list = PayLists.open(manager, PayLists.goods(501, "单曲《远方》"), 1002, "1,2,3,4");
		ListView rows = (ListView) list.findViewById(R.id.nskypayd_paylist);
		// Child 4 is the fourth pay type, type 4 in "1,2,3,4"; child 0 is not a pay-type row.
		rows.performItemClick(rows.getChildAt(4), 4, 3);
		list.findViewById(R.id.nskypayd_truepay).performClick();
		// Stops at the first code or the first alert. The WoStore channel asks with an alert
		// before any code is reported, so callers find the dialog ready.
		for (int i = 0; i < 200 && codes.isEmpty() && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	/** Says yes to "是否需要在线购买" and gives the account form. */
	private ZInputDialog buyOnline() {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否需要在线购买", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return (ZInputDialog) d;
	}

	private void submit(ZInputDialog d, String account, String password) {
		// The form is the first child of the content view. Children 1 and 3 are the account and
		// password fields and child 4 the submit button, so a layout change breaks these indexes.
		ViewGroup form = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(account);
		((EditText) form.getChildAt(3)).setText(password);
		form.getChildAt(4).performClick();
	}

	private void waitForCode() throws InterruptedException {
		for (int i = 0; i < 200 && codes.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private List<String> keptAppIds() {
		// Opens Bill.db, version 1, with the plugin's own helper and lists each row as
		// AppId/consumeCode.
		BillSQLiteHelper db = new BillSQLiteHelper(RuntimeEnvironment.getApplication(), "Bill.db", null, 1);
		Cursor c = db.select();
		List<String> ids = new ArrayList<String>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			ids.add(c.getString(c.getColumnIndex("AppId")) + "/" + c.getString(c.getColumnIndex("consumeCode")));
		}
		c.close();
		db.close();
		return ids;
	}

	@Test
	public void unpaidAccountReportsPurchaseFailed() throws Exception {
		PayTypeListActivity list = payWithWoStore();
		submit(buyOnline(), ACCOUNT, "wo123456");
		waitForCode();

		assertEquals(Arrays.asList(PayManager.PAY_FAIL), codes);
		assertTrue(list.isFinishing());
		assertEquals(1, woStore.requests().size());
		Map<String, String> sent = woStore.requests().get(0);
		assertEquals(ACCOUNT, sent.get("mdn"));
		assertEquals("42c7e4665ec48d4ecbcf5df1fa26e38d", sent.get("passwd"));
		assertEquals("9001234567", sent.get("appid"));
		assertEquals("WO9001234567001", sent.get("consumeCode"));
		// fid 1001 equals the PUID that PayLists.open puts in the bundle.
		assertEquals("1001", sent.get("fid"));
		// A refused purchase leaves Bill.db empty.
		assertTrue(keptAppIds().isEmpty());
	}

	@Test
	public void paidAccountReportsPaidAndTheNextBuyIsPaidAgain() throws Exception {
		woStore.setPaid(ACCOUNT, "18.00");
		payWithWoStore();
		submit(buyOnline(), ACCOUNT, "wo123456");
		waitForCode();

		assertEquals(Arrays.asList(PayManager.PAY_OK), codes);
		// The text passed to the listener carries the balance given to setPaid.
		assertEquals("账户余额：18.00", texts.get(0));
		assertTrue(keptAppIds().isEmpty());

		// nothing is kept: the next buy asks again, and an unpaid account is refused
		codes.clear();
		// Without the reset, the next payWithWoStore would stop at the old alert instead of
		// waiting for the new one.
		ShadowAlertDialog.reset();
		payWithWoStore();
		submit(buyOnline(), "18600000002", "wo123456");
		waitForCode();
		assertEquals(Arrays.asList(PayManager.PAY_FAIL), codes);
		assertEquals(2, woStore.requests().size());
	}

	@Test
	public void cancelLetsTheUserChooseAgain() throws Exception {
		PayTypeListActivity list = payWithWoStore();
		View pay = list.findViewById(R.id.nskypayd_truepay);
		// The pay button stays disabled while the alert is open.
		assertFalse(pay.isEnabled());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		// the window manager gives the list its focus back when the dialog closes (Robolectric does not)
		list.getWindow().getDecorView().dispatchWindowFocusChanged(true);

		// Once the list has focus again, pay is enabled, the list is still open and no code was
		// reported.
		assertTrue(pay.isEnabled());
		assertFalse(list.isFinishing());
		assertTrue(codes.isEmpty());
	}

	@Test
	public void emptyAccountOrPasswordIsRefusedBeforeSending() throws Exception {
		payWithWoStore();
		ZInputDialog d = buyOnline();
		submit(d, "", "wo123456");
		assertEquals("请输入沃商店账号", ShadowToast.getTextOfLatestToast());
		submit(d, ACCOUNT, "");
		assertEquals("请输入沃商店密码", ShadowToast.getTextOfLatestToast());

		assertTrue(d.isShowing());
		assertTrue(codes.isEmpty());
		assertTrue(woStore.requests().isEmpty());
	}
}
