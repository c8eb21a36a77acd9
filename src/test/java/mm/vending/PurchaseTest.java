package mm.vending;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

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
 * name. The test points the platform certificate at the stand-in's (PlatformCertificate).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlatformCertificate.class)
public class PurchaseTest {

	private static final String APP = "300008650001";
	private static final String PAY_CODE = "MM00501";

	private final VendingStandIn vending;
	private HttpServer server;
	private Activity activity;
	private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(10);

	public PurchaseTest() throws Exception {
		vending = new VendingStandIn();
	}

	@Before
	public void setUp() throws Exception {
		PlatformCertificate.certificate = vending.platformCertificate();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setDeviceId("861234567890123");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** serves reply(request, the stand-in's answer) */
	private void serve(final BiFunction<String, String, String> reply) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", VendingStandIn.PORT), 0);
		server.createContext("/abi", exchange -> {
			byte[] out;
			try (InputStream in = exchange.getRequestBody()) {
				String request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				out = reply.apply(request, vending.answer(request)).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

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
		return results.poll(30, TimeUnit.SECONDS);
	}

	@Test
	public void checkLicenseIsRefusedEvenForAPaidOrderOrAForgedLicence() throws Exception {
		serve((request, answer) -> answer);
		vending.setPaid(APP, PAY_CODE);
		Purchase purchase = new Purchase(activity, APP, "6F2A9C41D7E3B508", true);
		purchase.checkLicense(PAY_CODE, licenceListener());
		assertEquals("before apply", next());
		assertEquals("after apply", next());
		assertEquals(OnLicenseListener.StatusCode.AUTH_NOT_FOUND, next());

		// a licence "granted" that does not decrypt under the app's key is no licence
		server.stop(0);
		serve((request, answer) -> request.contains("<Trusted2AuthReq>") ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Trusted2AuthResp>"
				+ "<ReturnCode>0</ReturnCode><MM_User_Authorization>Zm9yZ2VkIGxpY2VuY2U=</MM_User_Authorization></Trusted2AuthResp>" : answer);
		purchase.checkLicense(PAY_CODE, licenceListener());
		assertEquals(OnLicenseListener.StatusCode.AUTH_PARSE_FAIL, next());
	}

	@Test
	public void copyrightDeclarationWithAWrongSignatureIsRefused() throws Exception {
		// the declared program changed after it was signed
		serve((request, answer) -> answer.replace("<programdata><APPUID>" + APP, "<programdata><APPUID>300008659999"));
		new Purchase(activity, APP, "6F2A9C41D7E3B508", false).checkAndOrder(PAY_CODE, 1, licenceListener(), new OnBillingListener() {

			@Override
			public void onBillingFinish(StatusCode code) {
				results.add(code);
			}
		});
		assertEquals("before apply", next());
		assertEquals("after apply", next());
		assertEquals(OnLicenseListener.StatusCode.COPYRIGHT_VALIDATE_FAIL, next());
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
		assertEquals(OnUnsubscribeListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED, next());

		purchase.checkLicense(PAY_CODE, licenceListener());
		assertEquals("before apply", next());
		assertEquals("after apply", next());
		assertEquals(OnLicenseListener.StatusCode.AUTH_NOT_FOUND, next());
		vending.setPaid(APP, PAY_CODE);
		purchase.unsubscribe(PAY_CODE, listener);
		assertEquals(OnUnsubscribeListener.StatusCode.SUCCEED, next());
		purchase.unsubscribe(PAY_CODE, listener);
		assertEquals(OnUnsubscribeListener.StatusCode.UNSUB_NO_ORDER, next());
	}
}
