/*
 * Robolectric tests of the call card: each test broadcasts phone-state changes, creates by hand
 * the CCShowService the receiver started, and reads the windows recorded by the shadow
 * WindowManager. The shadow TelecomManager counts answered and ended calls. setUp starts the SDK
 * through WinksApplication.onCreate, tests set LocalConfig values to choose full-screen mode or
 * auto-close, and tearDown sends an idle state so each test ends with the card closed.
 */
package com.caldavel.third.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldavel.android.corp.util.LocalConfig;
import com.caldavel.android.corp.util.WinksApplication;
import com.torvira.jinsha1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * The call-show SDK as the app joins it: ApplicationContext.onCreate starts it through
 * WinksApplication.onCreate, the manifest's CallReceiver gets the phone state and starts
 * CCShowService, which shows the number's company card over the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = CallShowTest.CallRecordingTelecomManager.class)
public class CallShowTest {

	/** TelecomManager that counts the calls answered and ended through it */
	@Implements(TelecomManager.class)
	public static class CallRecordingTelecomManager extends ShadowTelecomManager {
		/**
		 * Static because Robolectric creates the shadow instances; setUp resets the counts for
		 * each test.
		 */
		static int accepted;
		static int ended;

		@Implementation
		@Override
		protected void acceptRingingCall() {
			accepted++;
		}

		@Implementation
		@Override
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	private Application app;
	private ShadowWindowManagerImpl windows;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// what ApplicationContext.onCreate calls
		WinksApplication.onCreate(app);
		// The shadow lists the views added through WindowManager, which is how the card is found.
		windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
		CallRecordingTelecomManager.accepted = 0;
		CallRecordingTelecomManager.ended = 0;
	}

	@After
	public void tearDown() {
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	private void phoneState(String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		// Runs the main looper so the receiver handles the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		// the system creates the service that the receiver started
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null) {
			Robolectric.buildService(CCShowService.class, started).create().startCommand(0, 1);
		}
		// Lets work posted up to 200 ms ahead run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private View card() {
		List<View> views = windows.getViews();
		// Exactly one window must be showing.
		assertEquals(1, views.size());
		return views.get(0);
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	/**
	 * A down and then an up 50 ms later at (1,1) make a click on the view.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void ringingShowsTheFloatingCardAndIdleClosesIt() {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "4008200001");
		View card = card();
		assertEquals("星河快递", text(card, R.id.companyName));
		assertEquals("您的包裹今日派送，请留意接听", text(card, R.id.companyInfo));

		// Idle closes the window, stops the service and clears CCShowService.instance.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertTrue(windows.getViews().isEmpty());
		assertEquals(CCShowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(CCShowService.instance);
	}

	@Test
	public void fullScreenCardHangsUp() {
		// ccMode 1 gives the full-screen card; an incoming call shows the accept button and hides
		// the hangup-only button.
		LocalConfig.putInt("ccMode", 1);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "4008200002");
		View card = card();
		assertEquals("4008200002", text(card, R.id.callNumber));
		assertEquals("青禾银行", text(card, R.id.companyName));
		assertEquals("信用卡中心客服来电", text(card, R.id.companyInfo));
		assertEquals(View.VISIBLE, card.findViewById(R.id.acceptButton).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.onlyHangupButton).getVisibility());

		// Hangup ends the call once through TelecomManager and removes the card.
		tap(card.findViewById(R.id.hangupButton));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, CallRecordingTelecomManager.ended);
		assertTrue(windows.getViews().isEmpty());
	}

	@Test
	public void answeredCallClosesTheCard() {
		LocalConfig.putInt("ccMode", 1);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "4008200002");
		tap(card().findViewById(R.id.acceptButton));
		assertEquals(1, CallRecordingTelecomManager.accepted);

		// Off-hook after answering closes the card.
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "4008200002");
		assertTrue(windows.getViews().isEmpty());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void slideAcceptFiresOnce() {
		LocalConfig.putInt("ccMode", 1);
		// The keyguard is set to restricted input mode before the call arrives.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "4008200001");
		View card = card();
		long t = SystemClock.uptimeMillis();
		// A drag along y 670 from x 20 to 270; moves after the one that accepts must not accept
		// again, so the count stays 1.
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 670, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 30, 670, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 250, 670, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_MOVE, 270, 670, 0));
		assertEquals(1, CallRecordingTelecomManager.accepted);
	}

	@Test
	public void outgoingCallCardCountsTheCall() throws Exception {
		LocalConfig.putInt("ccMode", 1);
		// Off-hook without ringing is an outgoing call: only the hangup-only button shows.
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "4008200001");
		View card = card();
		assertEquals(View.VISIBLE, card.findViewById(R.id.onlyHangupButton).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.acceptButton).getVisibility());

		// Sleeps real time past one second and then idles, expecting a duration from 00:01 to
		// 00:09.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(card, R.id.callDuration).matches("00:0[1-9]"));
	}

	@Test
	public void numberWithoutCardShowsNoWindow() {
		// A number with no card starts no service and adds no window.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800000000");
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(windows.getViews().isEmpty());
	}

	@Test
	public void autoCloseTimerClosesTheCard() throws Exception {
		// With partDuration 1 the card closes by itself; the loop waits up to 50 × 100 ms for the
		// instance to clear.
		LocalConfig.putInt("partDuration", 1);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "4008200001");
		card();
		for (int i = 0; i < 50 && CCShowService.instance != null; i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(CCShowService.instance);
		assertTrue(windows.getViews().isEmpty());
		assertEquals(CCShowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
