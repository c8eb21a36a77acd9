package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.jinsha1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The resources of the app's own screens: R keeps the first commit's numbers, every layout of the
 * screens inflates, the options menu holds the two items the screens test for, and the word on an
 * image button goes away with its button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

	/** layouts of the other parts (pay types, call show, 91 platform, UnionPay) */
	private static final String[] OTHER_PARTS = { "nskypayd_", "isw_", "nd_", "nd3_", "upomp_" };

	/** HaulView casts its context to InformationWbActivity, so only that screen can inflate it */
	private static final String SCREEN_ONLY = "information_wb";

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void rKeepsTheFirstCommitsNumbers() {
		assertEquals(0x7f0300d4, R.layout.root);
		assertEquals(0x7f03002f, R.layout.main_menu);
		assertEquals(0x7f0a02be, R.string.app_name);
		assertEquals(0x7f0a02fa, R.string.DoSure);
		assertEquals(0x7f070046, R.id.BtnNavMain);
		assertEquals(0x7f0700d5, R.id.lvInformation_Wb_List);
		assertEquals(0x7f0201a5, R.drawable.page_cl);
		assertEquals(0x7f040000, R.anim.music_btn_playnow);
		assertEquals(0x7f090019, R.style.Transparent);
		assertEquals(0x7f010015, R.attr.handle);
		// HaulView reads the styleable by index: 0 the duration, 1 the handle
		assertEquals(1, R.styleable.Haul_handle);
		assertEquals(R.attr.handle, R.styleable.Haul[1]);
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		int inflated = 0;
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (Field f : R.layout.class.getFields()) {
			String name = f.getName();
			if (isOtherPart(name)) {
				continue;
			}
			String xml = new String(Files.readAllBytes(new File("src/main/res/layout/" + name + ".xml").toPath()),
					StandardCharsets.UTF_8);
			if (xml.contains("<menu")) {
				continue;
			}
			assertClassesExist(xml);
			if (name.equals(SCREEN_ONLY)) {
				continue;
			}
			View v = inflater.inflate(f.getInt(null), new FrameLayout(activity), false);
			assertNotNull(name, v);
			inflated++;
		}
		assertTrue(inflated > 0);
	}

	/** every custom view class of a layout is in the build */
	private static void assertClassesExist(String xml) {
		Matcher m = Pattern.compile("<([a-z]+(\\.[a-zA-Z]+)+)").matcher(xml);
		while (m.find()) {
			String cls = m.group(1);
			try {
				Class.forName(cls);
			} catch (ClassNotFoundException e) {
				throw new AssertionError("no such view class: " + cls);
			}
		}
	}

	private static boolean isOtherPart(String name) {
		for (String p : OTHER_PARTS) {
			if (name.startsWith(p)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void mainMenuHoldsHelpAndRefresh() {
		PopupMenu popup = new PopupMenu(activity, new View(activity));
		popup.getMenuInflater().inflate(R.layout.main_menu, popup.getMenu());
		Menu menu = popup.getMenu();
		assertEquals(2, menu.size());
		assertEquals("帮助", menu.findItem(R.id.toHelp).getTitle().toString());
		assertEquals("刷新", menu.findItem(R.id.toRefresh).getTitle().toString());
	}

	@Test
	public void playingButtonPulses() {
		// the screens cast the background they set from R.anim.music_btn_playnow
		assertTrue(activity.getResources().getDrawable(R.anim.music_btn_playnow) instanceof AnimationDrawable);
	}

	@Test
	public void theWordOfAnImageButtonGoesWithIt() {
		// a track row shows "更多" or "购买" at its end, as the track is bought or not
		ViewGroup row = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.exclusive_start_row,
				new FrameLayout(activity), false);
		ImageView buy = (ImageView) row.findViewById(R.id.excBuy);
		ImageView more = (ImageView) row.findViewById(R.id.excMore);
		buy.setVisibility(View.GONE);
		layout(row);
		assertEquals(more.getWidth(), wordOf(more).getWidth());
		assertEquals(0, wordOf(buy).getWidth());
		assertEquals("更多", wordOf(more).getText().toString());

		more.setVisibility(View.GONE);
		buy.setVisibility(View.VISIBLE);
		layout(row);
		assertEquals(0, wordOf(more).getWidth());
		assertEquals(buy.getWidth(), wordOf(buy).getWidth());
		assertEquals("购买", wordOf(buy).getText().toString());
	}

	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	private static TextView wordOf(View button) {
		ViewGroup parent = (ViewGroup) button.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View c = parent.getChildAt(i);
			if (c instanceof TextView && ((RelativeLayout.LayoutParams) c.getLayoutParams())
					.getRules()[RelativeLayout.ALIGN_LEFT] == button.getId()) {
				return (TextView) c;
			}
		}
		throw new AssertionError("no word on " + button);
	}
}
