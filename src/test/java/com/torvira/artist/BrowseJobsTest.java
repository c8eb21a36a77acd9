/*
 * Walks the home carousel, the news and tour-dates tab and the photo tab from the app's start,
 * checking which activity each tap opens and what text it shows once loaded. Every opened screen
 * is found with AppScreens.next and every load is awaited with AppScreens.settle under a timeout,
 * so a step that opens or loads nothing fails on the assertion that follows. Pictures of the
 * screens are written with AppScreens.shot along the way. In the photo test each later step
 * depends on the file that the save step wrote under UiCommon.PIC_BASEPATH, so the steps must run
 * in their order.
 */
package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.artist.activity.ActiveActivity;
import com.torvira.artist.activity.AlbumInfoActivity;
import com.torvira.artist.activity.InformationNewsActivity;
import com.torvira.artist.activity.InformationTravelActivity;
import com.torvira.artist.activity.PhotoActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.WorkspaceView;
import com.torvira.comm.BaseCommon;
import com.torvira.jinsha1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The home carousel, news and tour dates, photos: from the app's start, against the
 * app server's stand-in, as a user taps through them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseJobsTest {

	/**
	 * A JUnit rule applied to every test here; the tests start no servers themselves.
	 */
	@Rule
	public final AppScreens.StandIns standIns = new AppScreens.StandIns();

	/** each hot item of the home carousel opens its screen */
	@Test
	public void homeCarouselOpensEachHotItem() throws Exception {
		Activity main = AppScreens.start();
		WorkspaceView slides = (WorkspaceView) main.findViewById(R.id.mainpicWork);
		// The carousel fills from the server after start, so all five slides are awaited; opens
		// and shows below are indexed by the same slide position as the loop.
		assertTrue(AppScreens.settle(() -> slides.getChildCount() == 5, 10000));
		Class<?>[] opens = { AlbumInfoActivity.class, InformationTravelActivity.class, InformationNewsActivity.class,
				PhotoActivity.class, ActiveActivity.class };
		String[] shows = { "发行时间：2011-09-20", "林星2013巡回演唱会·北京站", "林星新歌《雨后》首发", "2/3", "活动详情" };
		for (int i = 0; i < opens.length; i++) {
			// The slide is made current before its message area is clicked, and each opened screen
			// is finished and main passed to comeBack before the next slide, so every tap is made
			// on main.
			slides.setCurrentScreen(i);
			slides.getChildAt(i).findViewById(R.id.layoutMessage).performClick();
			Activity screen = AppScreens.next(main, 5000);
			assertEquals(opens[i], screen.getClass());
			String show = shows[i];
			// Copied into a local because the lambda may capture only an effectively final value,
			// and i changes on each pass.
			assertTrue(AppScreens.settle(() -> AppScreens.texts(screen).contains(show), 10000));
			AppScreens.shot(screen, "home-hot" + i);
			if (screen instanceof ActiveActivity) {
				// Only the event slide opens a web page; the address its WebView last loaded must
				// start with the shown query and end with the signature suffix.
				String page = shadowOf((WebView) screen.findViewById(R.id.activityWebView)).getLastLoadedUrl();
				assertTrue(page, page.startsWith("http://services.phoneserver.example:8808/active?huodongid=7&orderid=0&userid=0"));
				// the page's signature covers the user, the order and the activity id that the address names
				assertTrue(page, page.endsWith("&type=0&md5=" + BaseCommon.toMd5("007MD5_KEY_PLACEHOLDER".getBytes())));
			}
			screen.finish();
			AppScreens.comeBack(main);
		}
	}

	/** the tour dates and news tabs list their items; an item opens with its text, the next one follows */
	@Test
	public void newsAndTourDates() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavTravel).performClick();
		Activity info = AppScreens.next(main, 5000);
		ListView tours = (ListView) info.findViewById(R.id.travelList);
		// The tour list is shown without choosing a tab, and two rows from the server are awaited
		// before the first is clicked.
		assertTrue(AppScreens.settle(() -> tours.getChildCount() == 2, 10000));
		AppScreens.shot(info, "news-tours");
		tours.performItemClick(tours.getChildAt(0), 0, 0);
		Activity tour = AppScreens.next(info, 5000);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(tour).contains("北京工人体育馆"), 10000));
		AppScreens.shot(tour, "news-tour");
		// btnGoNext steps to the following tour inside the same activity, so the second tour's
		// text is awaited on tour, not on a new screen.
		tour.findViewById(R.id.btnGoNext).performClick();
		assertTrue(AppScreens.settle(() -> AppScreens.texts(tour).contains("林星新歌签售会·上海站"), 10000));
		tour.finish();
		AppScreens.comeBack(info);

		Gallery tabs = (Gallery) info.findViewById(R.id.travelGal);
		// Gallery position 1 switches to news, which fills a different ListView of the same
		// activity.
		tabs.performItemClick(tabs.getChildAt(1), 1, 0);
		ListView news = (ListView) info.findViewById(R.id.newsList);
		assertTrue(AppScreens.settle(() -> news.getChildCount() == 2, 10000));
		// A condition that never holds makes this a fixed 1000 ms of posted work before the
		// picture is taken.
		AppScreens.settle(() -> false, 1000);
		AppScreens.shot(info, "news-list");
		// The second item is opened so that btnGoPre has an earlier item to step back to.
		news.performItemClick(news.getChildAt(1), 1, 0);
		Activity article = AppScreens.next(info, 5000);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(article).contains("林星获得最佳新人奖"), 10000));
		AppScreens.shot(article, "news-article");
		article.findViewById(R.id.btnGoPre).performClick();
		assertTrue(AppScreens.settle(() -> AppScreens.texts(article).contains("林星最新单曲《雨后》今日首发"), 10000));
	}

	/** stepping back from the last news item and leaving the screen at once: the first item shows, with its arrows */
	@Test
	public void newsStepBackThenComeBack() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavTravel).performClick();
		Activity info = AppScreens.next(main, 5000);
		ListView tours = (ListView) info.findViewById(R.id.travelList);
		assertTrue(AppScreens.settle(() -> tours.getChildCount() == 2, 10000));
		Gallery tabs = (Gallery) info.findViewById(R.id.travelGal);
		tabs.performItemClick(tabs.getChildAt(1), 1, 0);
		ListView news = (ListView) info.findViewById(R.id.newsList);
		assertTrue(AppScreens.settle(() -> news.getChildCount() == 2, 10000));
		news.performItemClick(news.getChildAt(1), 1, 0);
		Activity article = AppScreens.next(info, 5000);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(article).contains("林星获得最佳新人奖"), 10000));
		article.findViewById(R.id.btnGoPre).performClick();
		// comeBack follows the step back at once; the earlier item must still show and, being the
		// first, have its back arrow gone and its next arrow visible.
		AppScreens.comeBack(article);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(article).contains("林星最新单曲《雨后》今日首发"), 10000));
		assertEquals(View.GONE, article.findViewById(R.id.btnGoPre).getVisibility());
		assertEquals(View.VISIBLE, article.findViewById(R.id.btnGoNext).getVisibility());
	}

	/** the grid opens a photo full screen; save, set and restore the wallpaper, properties */
	@Test
	public void photos() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavPhoto).performClick();
		Activity grid = AppScreens.next(main, 5000);
		GridView pics = (GridView) grid.findViewById(R.id.gdPic);
		assertTrue(AppScreens.settle(() -> pics.getChildCount() == 3, 10000));
		AppScreens.shot(grid, "photos-grid");
		pics.getChildAt(1).findViewById(R.id.photoZs).performClick();
		Activity photo = AppScreens.next(grid, 5000);
		assertTrue(AppScreens.settle(() -> AppScreens.texts(photo).contains("2/3"), 10000));
		Gallery gallery = (Gallery) photo.findViewById(R.id.galArtistPhoto);
		View shown = gallery.getSelectedView().findViewById(R.id.imgphoto);
		// The picture loads after the viewer opens; once its drawable is set, the image must span
		// the gallery's full width.
		assertTrue(AppScreens.settle(() -> ((android.widget.ImageView) shown).getDrawable() != null, 10000));
		assertEquals(gallery.getWidth(), shown.getWidth());
		AppScreens.shot(photo, "photos-viewer");

		// save to the phone
		File saved = new File(UiCommon.PIC_BASEPATH, "302.jpg");
		photo.findViewById(R.id.phontRight).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.btn_down).performClick();
		assertTrue(AppScreens.settle(() -> saved.length() > 0, 10000));
		assertEquals("图片已成功保存至手机", ShadowToast.getTextOfLatestToast());

		// set as wallpaper: the crop screen that it opens hands back the cropped picture
		photo.findViewById(R.id.phontRight).performClick();
		menu = ShadowDialog.getLatestDialog();
		// Opened again, the menu must report the picture as already saved, so the saved state
		// outlives the first dialog.
		assertTrue(AppScreens.texts(menu.getWindow().getDecorView()).contains("已保存至手机"));
		menu.findViewById(R.id.btn_setGally).performClick();
		// A one-element array lets the lambda keep the intent it found; getNextStartedActivity
		// consumes each intent it returns, so any other started activity is passed over while
		// waiting for the crop action.
		Intent[] crop = new Intent[1];
		assertTrue(AppScreens.settle(() -> (crop[0] = shadowOf(photo).getNextStartedActivity()) != null
				&& "com.android.camera.action.CROP".equals(crop[0].getAction()), 10000));
		assertEquals(saved.getAbsolutePath(), crop[0].getData().getPath());
		Bitmap cropped = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		// The crop result is handed back by hand with a 32x32 bitmap under "data"; the app must
		// set it as the system wallpaper and show the wallPapter_ok text.
		shadowOf(photo).receiveResult(crop[0], Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		WallpaperManager wallpapers = WallpaperManager.getInstance(photo);
		assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(photo.getString(R.string.wallPapter_ok), ShadowToast.getTextOfLatestToast());

		// properties
		photo.findViewById(R.id.phontRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_setPropetry).performClick();
		Dialog[] props = new Dialog[1];
		// The properties dialog opens after the menu dialog, so the latest dialog is polled until
		// it has pic_size.
		assertTrue(AppScreens.settle(() -> (props[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.pic_size) != null, 10000));
		assertEquals("120*120", ((TextView) props[0].findViewById(R.id.pic_size)).getText().toString());
		assertEquals(saved.getAbsolutePath(), new File(((TextView) props[0].findViewById(R.id.pic_cpath)).getText().toString()).getAbsolutePath());
		props[0].findViewById(R.id.btn_picExit).performClick();

		// restore the default wallpaper (Robolectric's WallpaperManager keeps no record of a clear)
		photo.findViewById(R.id.phontRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_retGally).performClick();
		AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppScreens.texts(sure.getWindow().getDecorView()).contains("确定恢复到默认壁纸吗？"));
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The restore toast may come after posted work, so it is awaited for up to 5000 ms.
		assertTrue(AppScreens.settle(() -> "已成功恢复成默认壁纸……".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
