/*
 * Drives the SDK's Purchase and AuthFactory under Robolectric against a local HTTP server whose
 * handler passes each request to VendingStandIn and may rewrite its answer. setUp gives the
 * activity READ_PHONE_STATE and a fixed SIM identity, each test calls serve before any SDK call,
 * and tearDown stops that server. The SDK's listener callbacks go into one bounded queue, and
 * next() takes them out in arrival order, so the assertions check both the order and the values of
 * the callbacks.
 */
package mm.vending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.zentezo.vending.auth.AuthFactory;
import com.zentezo.vending.auth.AuthRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.vending.VendingStandIn;

/**
 * The SDK's licence check, copyright check and unsubscribe, as an app calls them, against the
 * vending stand-in (or a server that alters its answers) on 127.0.0.1:8089 through the SDK's host
 * name. The stand-in cannot sign for the platform certificate fixed in AppConfig2, so its
 * copyright declarations are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseTest {

	private static final String APP = "300008650001";
	private static final String PAY_CODE = "MM00501";

	/**
	 * JUnit makes a new instance for each test method, so the paid state that setPaid records
	 * never carries over from one test to the next.
	 */
	private final VendingStandIn vending;
	private HttpServer server;
	private Activity activity;
	/**
	 * add throws IllegalStateException once 10 results wait unread, so every callback has to be
	 * taken out with next().
	 */
	private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(10);

	public PurchaseTest() throws Exception {
		vending = new VendingStandIn();
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Without this permission the SDK could not read the subscriber and device ids set below.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000");
		// The first test sends these same ids in its direct AuthRequest, so the server sees one
		// identity on both paths.
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setDeviceId("861234567890123");
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once, which frees the port for the next test's serve.
		server.stop(0);
	}

	/** serves reply(request, the stand-in's answer) */
	private void serve(final BiFunction<String, String, String> reply) throws Exception {
		// Backlog 0 leaves the queue length to the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", VendingStandIn.PORT), 0);
		server.createContext("/abi", exchange -> {
			byte[] out;
			try (InputStream in = exchange.getRequestBody()) {
				String request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				// vending.answer runs even when reply discards its result, so the VendingStandIn
				// instance still sees every request and keeps its state current.
				out = reply.apply(request, vending.answer(request)).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// A positive length sends a fixed Content-Length, while an empty reply gives 0, which
			// HttpServer treats as a chunked body.
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

	/**
	 * Each callback becomes one queue entry: two marker strings around the certificate
	 * application, then the final status code.
	 */
	private OnLicenseListener licenceListener() {
		return new OnLicenseListener() {

			@Override
			public void onBeforeApply() {
				results.add("before apply");
			}

			@Override
			public void onAfterApply() {
				results.add("after apply");
			}

			@Override
			public void onLicenseFinish(StatusCode code) {
				results.add(code);
			}
		};
	}

	private Object next() throws InterruptedException {
		// poll gives null after 30 seconds, so a callback that never comes fails the next
		// assertEquals instead of hanging the test.
		return results.poll(30, TimeUnit.SECONDS);
	}

	/** checkLicense: the device certificate is applied for, then the copyright declaration is refused */
	private void refusedAtTheCopyrightCheck(Purchase purchase) throws Exception {
		purchase.checkLicense(PAY_CODE, licenceListener());
		assertEquals("before apply", next());
		assertEquals("after apply", next());
		assertEquals(OnLicenseListener.StatusCode.COPYRIGHT_VALIDATE_FAIL, next());
	}

	@Test
	public void checkLicenseIsRefusedEvenWhenPaidAndAForgedLicenceIsAParseFailure() throws Exception {
		// the declaration is signed with the stand-in's key, not the platform's; a licence "granted"
		// (code 0) that does not decrypt under the app's key is no licence
		serve((request, answer) -> request.contains("<Trusted2AuthReq>") ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Trusted2AuthResp>"
				+ "<ReturnCode>0</ReturnCode><MM_User_Authorization>Zm9yZ2VkIGxpY2VuY2U=</MM_User_Authorization></Trusted2AuthResp>" : answer);
		// The order is marked paid before the check, so the refusal cannot come from a missing
		// payment.
		vending.setPaid(APP, PAY_CODE);
		refusedAtTheCopyrightCheck(new Purchase(activity, APP, "6F2A9C41D7E3B508", true));

		// the licence step on its own, as checkAndOrder calls it after the copyright check
		AuthRequest request = new AuthRequest();
		request.setAppId(APP);
		request.setSignKey("6F2A9C41D7E3B508");
		request.setPayCode(PAY_CODE);
		// With APP as above this gives "P300008650001".
		request.setProgramId("P" + APP);
		request.setImsi("460001234567890");
		request.setImei("861234567890123");
		AuthFactory factory = new AuthFactory(activity);
		// The forged licence yields null, and the reason is read afterwards from getStatus.
		assertNull(factory.authenticate(request, null));
		assertEquals(OnLicenseListener.StatusCode.AUTH_PARSE_FAIL, factory.getStatus());
	}

	@Test
	public void unsubscribeNeedsTheDeviceCertificateAndAnOrder() throws Exception {
		serve((request, answer) -> answer);
		final Purchase purchase = new Purchase(activity, APP, "6F2A9C41D7E3B508", false);
		OnUnsubscribeListener listener = new OnUnsubscribeListener() {

			@Override
			public void onUnsubscribeFinish(StatusCode code) {
				results.add(code);
			}
		};
		purchase.unsubscribe(PAY_CODE, listener);
		// No certificate has been applied for yet, so the subscriber is unknown.
		assertEquals(OnUnsubscribeListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED, next());

		refusedAtTheCopyrightCheck(purchase);
		vending.setPaid(APP, PAY_CODE);
		purchase.unsubscribe(PAY_CODE, listener);
		assertEquals(OnUnsubscribeListener.StatusCode.SUCCEED, next());
		purchase.unsubscribe(PAY_CODE, listener);
		// The successful unsubscribe removed the order, so a second one finds none.
		assertEquals(OnUnsubscribeListener.StatusCode.UNSUB_NO_ORDER, next());
	}
}
