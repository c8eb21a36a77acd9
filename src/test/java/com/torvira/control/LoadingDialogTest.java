/*
 * Runs LoadingDialog tasks under Robolectric and checks the path from execute to the UI. A
 * ProgressDialog appears as soon as execute is called, and the background result goes to
 * doStuffWithResult. The dialog is then closed. A toast is shown only on failure. That toast
 * carries either the given failure text or the text of a WSError that doInBackground published.
 */
package com.torvira.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.torvira.comm.bean.WSError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

	/**
	 * Platform string ids serve as the loading and failure texts, so the toast can be compared
	 * with activity.getString(FAIL).
	 */
	private static final int LOADING = android.R.string.copy;
	private static final int FAIL = android.R.string.httpErrorBadUrl;
	private Activity activity;
	/**
	 * Each finished task appends its result here in order, so the tests read them by index.
	 */
	private final List<Object> handed = new ArrayList<>();

	/** a task like the app's: the call's result, or an error it reports */
	private class Task<R> extends LoadingDialog<Void, R> {
		private final R result;
		private final WSError error;

		Task(R result, WSError error) {
			super(activity, LOADING, FAIL);
			this.result = result;
			this.error = error;
		}

		@Override
		public R doInBackground(Void... params) {
			// The error goes out through publishProgress rather than the return value, and its
			// text then replaces the failure text even when a result is also returned.
			if (error != null) {
				publishProgress(error);
			}
			return result;
		}

		@Override
		public void doStuffWithResult(R r) {
			handed.add(r);
		}
	}

	private class VoidTask extends LoadingDialog<Void, Void> {
		VoidTask() {
			super(activity, LOADING, FAIL);
		}

		@Override
		public Void doInBackground(Void... params) {
			return null;
		}

		@Override
		public void doStuffWithResult(Void r) {
			handed.add("done");
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Waits up to 5 s for the background work, then idles the main looper so the queued completion
	 * step runs, closing the dialog and handing on the result.
	 */
	private void run(LoadingDialog<Void, ?> task) throws Exception {
		task.execute();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof ProgressDialog);
		task.get(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown.isShowing());
	}

	@Test
	public void succeedingCallHandsItsResultOnWithoutFailureText() throws Exception {
		run(new Task<String>("ok", null));
		assertEquals("ok", handed.get(0));
		assertNull(ShadowToast.getLatestToast());
		// a task with no result type has nothing that could be null
		run(new VoidTask());
		assertEquals("done", handed.get(1));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void failingCallShowsFailureTextOrItsError() throws Exception {
		// A null result is still handed on, and it brings up the FAIL text as a toast.
		run(new Task<String>(null, null));
		assertNull(handed.get(0));
		assertEquals(activity.getString(FAIL), ShadowToast.getTextOfLatestToast());
		run(new Task<String>("partial", new WSError("服务器忙")));
		assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
	}
}
