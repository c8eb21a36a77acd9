package com.torvira.comm.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.vending.VendingStandIn;
import stubs.appserver.AppServer;

/**
 * An MM purchase from the pay-type list: the order with the app server's stand-in, then PayManager's
 * MM channel through Purchase.checkAndOrder (device certificate, copyright declaration) to the
 * vending stand-in, whose declaration is not signed for the platform certificate fixed in AppConfig2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmPayTest {

	private VendingStandIn vending;
	/**
	 * Filled by the listener when the main looper runs; waitForCode stops polling as soon as it
	 * holds a code.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private PayManager manager;

	@Before
	public void setUp() throws Exception {
		AppServer.start();
		vending = VendingStandIn.start(VendingStandIn.PORT);
		Application app = RuntimeEnvironment.getApplication();
		// Granted before PayManager is made, so the channel can read the phone identities set
		// below.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setDeviceId("861234567890123");
		manager = new PayManager();
		manager.isPayCallback(new PayIsPayedCommBackListenner() {

			@Override
			public void callBack(int returncode, String str, int errorstringid) {
				codes.add(returncode);
			}
		});
	}

	@After
	public void tearDown() {
		vending.stop();
		AppServer.stop();
	}

	/** Song 远方 (goods 501, MM pay code MM00501) as SCommon.payGoods hands it on, MM chosen and "确认支付" pressed. */
	private void payWithMm() throws Exception {
		PayTypeListActivity list = PayLists.open(manager, PayLists.goods(501, "单曲《远方》", new String[] { "1", "MM00501" }),
				1002, "1,2,3,4");
		ListView rows = (ListView) list.findViewById(R.id.nskypayd_paylist);
		// Child 0 of the list is not a pay-type row, so position 1 is the first type in "1,2,3,4",
		// type 1.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		list.findViewById(R.id.nskypayd_truepay).performClick();
	}

	private void waitForCode() throws InterruptedException {
		// Up to 800 rounds of 25 ms, about 20 seconds. Each round idles the main looper so that
		// results posted from background work reach the listener.
		for (int i = 0; i < 800 && codes.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void paidOrderStopsAtTheCopyrightCheckAndReportsPurchaseFailed() throws Exception {
		vending.setPaid("300008650001", "MM00501");
		payWithMm();
		waitForCode();

		assertEquals(Arrays.asList(PayManager.PAY_FAIL), codes);
		// get(1) is the second line logged under MmChannel, so this check relies on the channel
		// logging in that order.
		assertEquals("mm result COPYRIGHT_VALIDATE_FAIL", ShadowLog.getLogsForTag("MmChannel").get(1).msg);
	}
}
