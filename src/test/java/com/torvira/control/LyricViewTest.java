/*
 * Writes a small .lrc file, loads it into a LyricView laid out at 480×800, and checks two things.
 * It checks which line counts as current for a playback time. It checks which time a vertical drag
 * reports to the progress listener.
 */
package com.torvira.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricViewTest {

	/**
	 * Millisecond positions the view reports after a drag, in order.
	 */
	private final List<Integer> seeks = new ArrayList<>();

	/** drags the lyrics by dy pixels; a line is about 29 px high here (1.6 times the 18 sp selected line) */
	private static void drag(View v, float dy) {
		// Only y changes across the gesture, by dy on the move and the up.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 240, 400 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 240, 400 + dy, 0));
	}

	@Test
	public void lineForATimeIsTheLastOneStartedAndADragSeeksToItsNeighbour() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File lrc = new File(app.getFilesDir(), "1.lrc");
		FileOutputStream out = new FileOutputStream(lrc);
		// The [ti:] tag line has no time, one line carries two stamps and so appears twice, and
		// "[00:20.5]" reads as 20500 ms.
		out.write("[ti:歌]\n[00:00.00]一\n[00:40.00][00:05.00]二\n[00:10.00]三\n[00:20.5]四\n[00:30.00]五\n".getBytes("UTF-8"));
		out.close();
		LyricView view = new LyricView(app);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		view.setOnProgressChangeListener(seeks::add);
		// A missing file makes loadLyric return false.
		assertFalse(view.loadLyric(new File(app.getFilesDir(), "none.lrc").getPath()));
		assertTrue(view.loadLyric(lrc.getPath()));

		// lines by time: 0 一, 5000 二, 10000 三, 20500 四, 30000 五, 40000 二
		view.updateLyric(20499);
		drag(view, -30);
		// Now 四 is current, so dragging down one line seeks back to 三 at 10000.
		view.updateLyric(20500);
		drag(view, 30);
		// At 45000 the last line, 二 at 40000, is current, and a 60 px drag goes two lines back
		// past 五 (30000) to 四 (20500).
		view.updateLyric(45000);
		drag(view, 60);
		assertEquals(List.of(20500, 10000, 20500), seeks);
		// a touch that does not drag does not seek
		drag(view, 5);
		assertEquals(3, seeks.size());
	}
}
