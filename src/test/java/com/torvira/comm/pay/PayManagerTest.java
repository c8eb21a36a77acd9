package com.torvira.comm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvira.comm.activity.PayTypeListActivity;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SCommon.payGoods's bundle into PayManager.InitSelf, the list screen it opens, and the order made
 * with a small app server on 127.0.0.1 that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayManagerTest {

	private HttpServer server;
	/**
	 * Synchronized because the server's handler threads append paths while the test thread reads
	 * them.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Both replies are volatile so values set by the test thread are seen by the handler thread.
	 */
	private volatile String orderReply;
	private volatile String checkReply;
	private final List<Integer> codes = new ArrayList<Integer>();
	private PayManager manager;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8808), 0);
		server.createContext("/", ex -> {
			// Decoded so that the JSON carried in the path can be matched as plain text, for
			// example "goodsid":88 in orderRefusedByTheServerReportsPurchaseFailed.
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
			requests.add(path);
			String reply = path.contains("/I.P.1/") ? orderReply : checkReply;
			byte[] b = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		});
		server.start();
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
		server.stop(0);
	}

	private PayTypeListActivity openList(String payTypes) {
		return PayLists.open(manager, PayLists.goods(88, "红豆"), 5, payTypes);
	}

	private void payAndWait(PayTypeListActivity list) throws InterruptedException {
		list.findViewById(R.id.nskypayd_truepay).performClick();
		// At most 200 rounds of 25 ms, about 5 seconds. Idling the main looper lets the pay flow's
		// posted results reach the listener.
		for (int i = 0; i < 200 && codes.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void initSelfShowsGoodsAndOneRowPerPayType() {
		PayTypeListActivity list = openList("1,2");
		ListView rows = (ListView) list.findViewById(R.id.nskypayd_paylist);
		// Header and footer views are subtracted so only pay-type rows count: "1,2" gives 2.
		assertEquals(2, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		TextView first = (TextView) rows.getChildAt(1).findViewById(R.id.nskypayd_paytype_text);
		TextView second = (TextView) rows.getChildAt(2).findViewById(R.id.nskypayd_paytype_text);
		assertEquals("中国移动MM支付", first.getText().toString());
		assertEquals("91支付", second.getText().toString());
		assertEquals("红豆", ((TextView) list.findViewById(R.id.nskypayd_goodname)).getText().toString());
		assertEquals("2.0元", ((TextView) list.findViewById(R.id.nskypayd_payprice)).getText().toString());

		// Selects the second pay type. Idling lets the radio-button change apply before it is
		// checked.
		rows.performItemClick(rows.getChildAt(2), 2, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) rows.getChildAt(2).findViewById(R.id.nskypayd_paytyep_ridia)).isChecked());
		assertFalse(((RadioButton) rows.getChildAt(1).findViewById(R.id.nskypayd_paytyep_ridia)).isChecked());
	}

	@Test
	public void orderRefusedByTheServerReportsPurchaseFailed() throws Exception {
		// Code 0 refuses the order, so no check request follows and checkReply is never read.
		orderReply = "{\"code\":0,\"msg\":\"商品已下架\"}";
		PayTypeListActivity list = openList("1,2");
		payAndWait(list);

		assertEquals(Collections.singletonList(PayManager.PAY_FAIL), codes);
		assertTrue(list.isFinishing());
		assertEquals(1, requests.size());
		String order = requests.get(0);
		assertTrue(order, order.contains("/I.P.1/"));
		// No row was clicked, so the order carries the first type in "1,2" as paytype 1, next to
		// goods id 88 and object id 5 from openList.
		assertTrue(order, order.contains("\"goodsid\":88,\"objtype\":1,\"objID\":5,\"paytype\":1,"));
	}

	@Test
	public void acceptedOrderOfATypeWithoutAChannelStaysUnpaid() throws Exception {
		orderReply = "{\"code\":1,\"msg\":\"\",\"data\":{\"orderid\":\"A1\"}}";
		checkReply = "{\"code\":1,\"msg\":\"\",\"data\":{\"isorder\":1}}";
		// Type 5 has no channel. After the accepted order and the isorder check, PayManager
		// reports UNKNOWN_ERROR.
		PayTypeListActivity list = openList("5");
		payAndWait(list);

		assertEquals(Collections.singletonList(PayManager.UNKNOWN_ERROR), codes);
		assertEquals(2, requests.size());
		assertTrue(requests.get(1), requests.get(1).contains("/I.1.0/"));
	}

	@Test
	public void closeReportsNothingAndCloses() {
		PayTypeListActivity list = openList("1,2");
		// The close button finishes the screen without ordering; idling runs anything the click
		// posted.
		list.findViewById(R.id.nskypayd_paylist_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(list.isFinishing());
		assertTrue(codes.isEmpty());
		assertTrue(requests.isEmpty());
	}
}
