/*
 * Drives the app from its launch through the bottom bar and the More screen, with the StandIns
 * rule around each test. Each test begins with AppScreens.start, which returns the first screen
 * reached, then taps views and waits, either with AppScreens.next for the activity a tap opens or
 * with AppScreens.settle for a condition to hold. The More tests read and set fields of the shared
 * UiCommon.INSTANCE, which decide whether that screen is rebuilt when it comes back, so a test
 * that sets puid resets it to "0" before it ends.
 */
package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torvira.artist.activity.InformationActivity;
import com.torvira.artist.activity.InformationWbActivity;
import com.torvira.artist.activity.MainActivity;
import com.torvira.artist.activity.MoreActivity;
import com.torvira.artist.activity.MoreCoolActivity;
import com.torvira.artist.activity.MyMusicActivity;
import com.torvira.artist.activity.PhotoZsActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.jinsha1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's start and its tabs, as a user goes through them, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * A JUnit rule applied to every test here; these tests start no servers themselves, unlike
	 * AppStart, which starts and stops them by hand.
	 */
	@Rule
	public final AppScreens.StandIns standIns = new AppScreens.StandIns();

	@Test
	public void startReachesMainWithTheHotItems() throws Exception {
		final Activity main = AppScreens.start();
		assertEquals(MainActivity.class, main.getClass());
		// The hot items load after the main screen opens, so the first title is polled for up to
		// 10000 ms; the second is then checked at once, as it comes with the same load.
		assertTrue(AppScreens.settle(() -> AppScreens.texts(main).contains("专辑《星光》"), 10000));
		assertTrue(AppScreens.texts(main).contains("巡回演唱会·北京站"));
	}

	@Test
	public void bottomBarOpensEachTab() throws Exception {
		Activity screen = AppScreens.start();
		int[] tabs = { R.id.BtnNavAlbum, R.id.BtnNavPlayer, R.id.BtnNavTravel, R.id.BtnNavPhoto, R.id.BtnNavMore };
		Class<?>[] opens = { MyMusicActivity.class, InformationWbActivity.class, InformationActivity.class,
				PhotoZsActivity.class, MoreActivity.class };
		// Each click is made on the screen the previous click opened, because screen is replaced
		// by what next returns; a null from next fails at getClass with a NullPointerException,
		// not an assertion message.
		for (int i = 0; i < tabs.length; i++) {
			screen.findViewById(tabs[i]).performClick();
			screen = AppScreens.next(screen, 20000);
			assertEquals(opens[i], screen.getClass());
		}
	}

	@Test
	public void moreRebuildsAfterLoginButNotAfterAChildScreen() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavMore).performClick();
		final MoreActivity more = (MoreActivity) AppScreens.next(main, 20000);
		assertEquals(View.VISIBLE, more.findViewById(R.id.moreLoginLay).getVisibility());
		View content = more.findViewById(R.id.more_middle);

		// a child screen (about) closes: the screen stays as it was
		UiCommon.INSTANCE.setDontNewMore(true);
		AppScreens.comeBack(more);
		assertSame(content, more.findViewById(R.id.more_middle));

		// after a login the screen is built anew and shows the user
		UiCommon.INSTANCE.setPuid("1001");
		UiCommon.INSTANCE.setUsername("demo@example.com");
		try {
			AppScreens.comeBack(more);
			assertNotSame(content, more.findViewById(R.id.more_middle));
			assertTrue(AppScreens.texts(more).contains("demo@example.com"));
		} finally {
			UiCommon.INSTANCE.setPuid("0");
		}
	}

	@Test
	public void moreCoolListsTheRecommendedApps() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavMore).performClick();
		Activity more = AppScreens.next(main, 20000);
		more.findViewById(R.id.moreProList).performClick();
		final Activity cool = AppScreens.next(more, 20000);
		assertEquals(MoreCoolActivity.class, cool.getClass());
		final ListView list = (ListView) cool.findViewById(R.id.coolList);
		assertTrue(AppScreens.settle(() -> list.getCount() == 2, 10000));

		// the web entry's row opens its address
		View web = AppJobSteps.row(list, R.id.proName, "林星官方网站");
		// Cleared first, so the assertion at the end proves that opening the row's address sets it
		// again.
		UiCommon.INSTANCE.setDontNewMore(false);
		list.performItemClick(web, list.indexOfChild(web), 0);
		Intent view = shadowOf(cool).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.example/linxing", view.getDataString());
		assertTrue(UiCommon.INSTANCE.isDontNewMore());
	}

	@Test
	public void exitFromMoreSavesTheAppsStateAndCloses() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavMore).performClick();
		Activity more = AppScreens.next(main, 20000);
		more.findViewById(R.id.moreClose).performClick();
		// The close button first asks for confirmation; its positive button is pressed on the
		// latest dialog Robolectric recorded.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing may follow posted work, so the test waits up to 5000 ms and then asserts, and
		// a timeout still fails.
		AppScreens.settle(() -> more.isFinishing(), 5000);
		assertTrue(more.isFinishing());
		assertTrue(UiCommon.INSTANCE.isCanExitApp());
		// the bought songs' list is written when the app ends
		assertTrue(new File(more.getFilesDir(), UiCommon.BUYLIST_PATH).exists());
	}
}
