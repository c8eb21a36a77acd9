/*
 * Lays its children side by side, each the full size of the view, and shows one at a time by
 * scrolling horizontally. onInterceptTouchEvent takes over a gesture once it is clearly
 * horizontal, and onTouchEvent moves the content with the finger. On release, snapToScreen picks
 * the target screen and starts a Scroller animation that computeScroll plays frame by frame.
 * currentScreen is set as soon as a snap starts, and layout re-aligns to it only when no animation
 * is running.
 */
package com.torvira.artist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动切换的多屏容器: 子视图按加入的顺序排成一屏一个, 滑动松手后停在最近的一屏(快速滑动时停在下一屏)
 */
public class WorkspaceView extends ViewGroup {

	/** 当前屏改变 */
	public interface OnScreenChangeListener {
		void onScreenChanged(int whichScreen);
	}

	/** 手指滑动决定了要去的屏 */
	public interface OnScreenDirectListener {
		void GetScreenDirect(int whichScreen);
	}

	/** 快速滑动的速度(像素/秒) */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentScreen;
	/**
	 * Default distance in pixels; setTouchSlop replaces it.
	 */
	private int touchSlop = 16;
	private boolean stopScroll;
	private boolean dragging;
	private float lastX;
	private float downX;
	private float downY;
	private OnScreenChangeListener screenChangeListener;
	private OnScreenDirectListener screenDirectListener;

	public WorkspaceView(Context context) {
		this(context, null);
	}

	public WorkspaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured at exactly this view's measured size, whatever its own layout
		// parameters ask for.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at i times the width. For a width of 480, child 2 spans 960 to 1440.
			child.layout(i * w, 0, (i + 1) * w, b - t);
		}
		// Re-aligning only when no animation runs keeps a layout pass from cutting a snap short.
		// It also places a screen chosen by setCurrentScreen before the first layout, when the
		// width was still 0 and no animation could start.
		if (scroller.isFinished()) {
			scrollTo(currentScreen * w, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps frames coming until the Scroller reports that the animation has finished.
			postInvalidate();
		}
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * 移到第i屏
	 */
	public void setCurrentScreen(int i) {
		snapToScreen(i);
	}

	/**
	 * true时不能用手指滑动切换
	 */
	public void setStopScroll(boolean stop) {
		stopScroll = stop;
	}

	/**
	 * 手指移动多少像素后开始滑动
	 */
	public void setTouchSlop(int slop) {
		touchSlop = slop;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		screenChangeListener = listener;
	}

	public void setOnScreenDirectListener(OnScreenDirectListener listener) {
		screenDirectListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (stopScroll) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// A touch that lands while a snap is running is taken at once, so the user can catch
			// the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// The move must pass the slop and be more horizontal than vertical, so vertical
			// gestures stay with the children.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			// Up and cancel end the intercept.
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (stopScroll || getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the animation leaves the content where it is, so the drag continues from
			// that point.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// A finger moving left gives a positive dx and scrolls toward higher screens. The
				// clamp keeps the view between the first and last child.
				int dx = (int) (lastX - ev.getX());
				int max = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Velocity is in pixels per second; a positive value means the finger moved right.
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				int which;
				if (vx > SNAP_VELOCITY && currentScreen > 0) {
					which = currentScreen - 1;
				} else if (vx < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					which = currentScreen + 1;
				} else {
					// Otherwise the nearest screen wins. With width 480, a scroll of 700 gives
					// (700 + 240) / 480 = 1, and a scroll of 730 gives 2.
					which = (getScrollX() + getWidth() / 2) / getWidth();
				}
				if (screenDirectListener != null) {
					screenDirectListener.GetScreenDirect(which);
				}
				snapToScreen(which);
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				snapToScreen(currentScreen);
			}
			endDrag();
			return true;
		default:
			return true;
		}
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void snapToScreen(int which) {
		// Clamping makes out-of-range requests land on the first or last screen, and on screen 0
		// when there are no children.
		which = Math.max(0, Math.min(which, getChildCount() - 1));
		boolean changed = which != currentScreen;
		currentScreen = which;
		int dx = which * getWidth() - getScrollX();
		if (dx != 0) {
			// The duration is two milliseconds per pixel, capped at 600. A move of 200 pixels
			// takes 400 ms; a full 480-pixel screen takes 600 ms.
			scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
			invalidate();
		}
		// The change listener fires only when the target differs from the previous screen, and it
		// fires before the animation ends.
		if (changed && screenChangeListener != null) {
			screenChangeListener.onScreenChanged(which);
		}
	}
}
