package com.torvira.artist.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkspaceViewTest {

	private static void swipe(View v, float fromX, float toX, long millis) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, millis * i / 4, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, 400, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, millis + 1, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	@Test
	public void swipeSnapsToTheNextScreenOrBackAndReportsIt() {
		Application app = RuntimeEnvironment.getApplication();
		WorkspaceView work = new WorkspaceView(app);
		for (int i = 0; i < 3; i++) {
			work.addView(new View(app));
		}
		work.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		work.layout(0, 0, 480, 800);
		List<Integer> changed = new ArrayList<>();
		work.setOnScreenChangeListener(changed::add);
		work.setTouchSlop(32);

		// a slow drag of less than half a screen goes back
		swipe(work, 400, 300, 2000);
		assertEquals(0, work.getCurrentScreen());
		// a quick short swipe goes on to the next screen
		swipe(work, 400, 300, 60);
		assertEquals(1, work.getCurrentScreen());
		// a slow drag past half a screen goes there too; none goes past the last screen
		swipe(work, 460, 100, 2000);
		swipe(work, 460, 100, 60);
		assertEquals(2, work.getCurrentScreen());
		work.setCurrentScreen(0);
		// pagers driven by tabs cannot be swiped
		work.setStopScroll(true);
		swipe(work, 400, 100, 60);
		assertEquals(List.of(1, 2, 0), changed);
	}
}
