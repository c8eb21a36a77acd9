package com.torvira.artist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvira.artist.activity.RootActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.messagecenter.MessageManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import standin.weibo.WeiboStandIn;
import stubs.appserver.AppServer;

/**
 * Drives the app's screens under Robolectric as a user would: follows the screen an activity starts,
 * waits for its background work, draws it, and reads what it shows.
 */
public class AppScreens {

	private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

	/** the app's server and the weibo service, the stand-ins that a test of the screens needs */
	public static class StandIns extends ExternalResource {
		private WeiboStandIn weibo;

		@Override
		protected void before() throws Exception {
			AppServer.start();
			weibo = new WeiboStandIn(WeiboStandIn.PORT, Paths.get("stubs/weibo-data.txt"));
			weibo.start();
		}

		@Override
		protected void after() {
			weibo.stop();
			AppServer.stop();
		}
	}

	/**
	 * starts the app from its launcher screen, answers the mobile network's traffic warning as a user
	 * would (printing it), and returns the screen the start opens, MainActivity
	 */
	public static Activity start() throws Exception {
		newProcess();
		Activity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		AlertDialog warn = (AlertDialog) ShadowDialog.getLatestDialog();
		if (warn != null && warn.isShowing()) {
			System.out.println("dialog: " + ((TextView) warn.findViewById(android.R.id.message)).getText());
			warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		return next(root, 20000);
	}

	/**
	 * what a new process of the app starts with. The app's singletons (UiCommon, MessageManager) and
	 * the StrictMode penalty that RootActivity sets outlive a test's application in this JVM, and
	 * UiCommon's data folder stays that of the first test. A SQLite object that the last test leaked
	 * meets that penalty here, then the penalty is lifted and the state and data go.
	 */
	public static void newProcess() throws Exception {
		System.gc();
		System.runFinalization();
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		UiCommon ui = UiCommon.INSTANCE;
		ui.setNeedInitApp(true);
		ui.setNeedInitFavoList(true);
		ui.setPuid("0");
		ui.setUsername("");
		ui.setLoginType(0);
		ui.setFirstLogin(false);
		ui.setSendType("");
		ui.setSendObj(null);
		ui.setDialogIsClick(false);
		ui.setDontNewMore(true);
		ui.setCanExitApp(false);
		ui.setCheck(false);
		ui.setCollNum(0);
		ui.setTagsItems(new ArrayList<>());
		ui.setPosition(0);
		ui.setPhotoPosition(0);
		MessageManager.INSTANCE.stopService(null, UiCommon.MEG_TYPE, false);
		Field kept = MessageManager.class.getDeclaredField("messages");
		kept.setAccessible(true);
		((Map<?, ?>) kept.get(MessageManager.INSTANCE)).clear();
		delete(new File(ui.DEFAULT_DATA_MUSICPATH).getParentFile());
	}

	private static void delete(File f) {
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++) {
			delete(in[i]);
		}
		f.delete();
	}

	/** runs the main looper until the condition holds (background tasks are real threads) */
	public static boolean settle(Callable<Boolean> done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * the activity that `from` started next, created and resumed; null if none. A web page it opens
	 * goes to the browser (see browse) and the app's page that the browser comes back to opens.
	 */
	public static Activity next(Activity from, long millis) throws Exception {
		final Intent[] started = new Intent[1];
		settle(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
		Intent intent = started[0];
		if (intent == null) {
			return null;
		}
		if (intent.getComponent() == null && "http".equals(intent.getScheme())) {
			intent = browse(intent);
		}
		ResolveInfo ri = from.getPackageManager().resolveActivity(intent, 0);
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : ri.activityInfo.name;
		Class<?> cls = Class.forName(name);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
		CONTROLLERS.put(c.get(), c);
		return c.get();
	}

	/** the user comes back to a screen that another one covered: it pauses and resumes */
	public static void comeBack(Activity activity) {
		CONTROLLERS.get(activity).pause().resume();
	}

	/** a screen that next() opened and that finished goes away (pause, stop, destroy), as Android ends it */
	public static void close(Activity finished) {
		CONTROLLERS.remove(finished).pause().stop().destroy();
	}

	/**
	 * stands in for the browser the app opens for a weibo sign-in: the page signs the user in and
	 * redirects to the app's callback url, which the browser hands back to the app
	 */
	public static Intent browse(Intent view) throws Exception {
		String url = view.getDataString();
		while (url.startsWith("http")) {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setInstanceFollowRedirects(false);
			c.getResponseCode();
			url = c.getHeaderField("Location");
			c.disconnect();
		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/** writes a picture of the activity's window to target/screens/NAME.png */
	public static File shot(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** the texts of the visible text views, in layout order */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** the texts of the visible text views under `root` (a dialog's window, say), in layout order */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
