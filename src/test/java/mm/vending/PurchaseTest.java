package mm.vending;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.vending.VendingStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlatformCertificate.class)
public class PurchaseTest {

	private VendingStandIn standIn;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		standIn = VendingStandIn.start(VendingStandIn.PORT);
		PlatformCertificate.certificate = standIn.platformCertificate();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setDeviceId("861234567890123");
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void checkLicenseIsRefused() throws Exception {
		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(10);
		new Purchase(activity, "300001", "M1", false).checkLicense("30000100001", new OnLicenseListener() {
			public void onBeforeApply() { results.add("before"); }
			public void onAfterApply() { results.add("after"); }
			public void onLicenseFinish(StatusCode code) { results.add(code); }
		});
		assertEquals("before", results.poll(20, TimeUnit.SECONDS));
		assertEquals("after", results.poll(20, TimeUnit.SECONDS));
		assertEquals(OnLicenseListener.StatusCode.AUTH_NOT_FOUND, results.poll(20, TimeUnit.SECONDS));
	}
}
