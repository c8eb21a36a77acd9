/*
 * Checks the login flow: after sign-out, NdCommplatform.login from an initialised host opens
 * SNSLoginActivity; the test fills the account dialog and confirms. The activity must finish
 * without reporting, report code 0 only once it is destroyed, and leave the session holding the
 * account typed in.
 */
package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.nd.commplatform.activity.SNSLoginActivity;
import com.nd.commplatform.entry.NdAppInfo;
import com.torvira.jinsha1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * NdCommplatform.login opens the login page (SNSLoginActivity with the logged-out page); its login
 * goes through the platform stand-in and the activity reports the result as it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NdLoginTest {

	@Test
	public void loginPageLogsInTheAccountGivenAndTheActivityReportsIt() {
		// Signing out first makes the login page open as logged out.
		SessionManager.getInstance().signOut();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NdAppInfo info = new NdAppInfo();
		info.setCtx(host);
		NdCommplatform.getInstance().initial(23, info);
		final List<Integer> results = new ArrayList<Integer>();
		NdCommplatform.getInstance().login(host, new NdMiscCallbackListener.OnLoginProcessListener() {
			public void finishLoginProcess(int rtnCode) {
				results.add(rtnCode);
			}
		});
		// Robolectric records the activity start but does not launch it, so the test builds
		// SNSLoginActivity from that intent.
		Intent started = shadowOf(host).getNextStartedActivity();
		ActivityController<SNSLoginActivity> page = Robolectric.buildActivity(SNSLoginActivity.class,
				started).setup();
		SNSLoginActivity a = page.get();

		Button login = (Button) a.findViewById(R.id.nd_goto_login);
		assertEquals("登录91账号", login.getText().toString());
		login.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.nd3_account_login_account)).setText("lisi");
		((EditText) dialog.findViewById(R.id.nd3_account_login_password)).setText("pw");
		// The positive button submits; idling lets the login finish on the main looper.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(a.isFinishing());
		// Finishing alone reports nothing; the result arrives when the activity is destroyed.
		assertTrue(results.isEmpty());
		page.pause().stop().destroy();
		assertEquals(List.of(0), results);
		assertEquals("lisi", SessionManager.getInstance().getAccountName());
	}
}
