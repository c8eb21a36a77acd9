/*
 * Wraps a ListView child and draws a pull-to-refresh header (background, rotating arrow, logo and
 * prompt text) in the strip just above the list. Touches on the list go to touchListener, which
 * passes them to a GestureDetector only while the list sits at its top. The detector's listener
 * turns drag distance into scrollY and half of it into mTrackY, and dispatchDraw shifts the canvas
 * down by mTrackY so the header comes into view. On release past mLoglTop, an
 * InformationWbActivity context runs its load task and saves the refresh time. The startAnimation
 * runnable then clears the offset and plays an elastic TranslateAnimation back to rest.
 */
package com.torvira.artist.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvira.artist.activity.InformationWbActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.jinsha1.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @文件名：HaulView.java
 * @描述：自定义下拉刷新里面的拉索控件
 */
public class HaulView extends LinearLayout {

	/**
	 * Starts as READY; initChange moves READY to ABOUT_TO_ANIMATE, onScroll sets TRACKING, onFling
	 * sets FLYING, and startAnimation returns to READY only when it computes a zero duration.
	 */
	private enum State {
		ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING,
	}

	/**
	 * The list child located by mHandleId in onFinishInflate; its height, refreshed on every
	 * layout, is the divisor for the return animation's duration.
	 */
	private ListView mHandle;
	private int mHandleHeight;
	private int mHandleId;
	/**
	 * Maximum value of scrollY, set to three times mLoglTop in initContentLayout.
	 */
	private int mContentHeight;
	/**
	 * List top captured at inflate time; every header element is drawn at a negative offset from
	 * it, so it stays hidden until the canvas is translated.
	 */
	private int mHandleTop;

	private int mDisWidth;

	/**
	 * Half the view width, used as the x position for centred text.
	 */
	private float mX;

	private State mState;

	/**
	 * Current downward canvas offset, always half of the clamped scrollY while dragging, reset to
	 * 0 when the return animation starts.
	 */
	private float mTrackY;

	// 拉长的图片
	private Bitmap mLogoBitmap;
	// 箭头旋转的图片
	private Bitmap mArrowDownBitmap;
	// logo的距离顶端的距离
	private int mLoglTop;
	// 箭头的位置
	private int mArrowTop;
	// 上次刷新的时间
	private String mLastRefurbish;

	// 刷新手势控制
	private PanelOnGestureListener mGestureListener;

	// 手势控制
	private GestureDetector mGestureDetector;

	/**
	 * Accumulated drag distance, clamped to [0, mContentHeight] and reset to 0 on ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private float scrollY;

	private Context mContext;

	// 定义时长
	private int mDuration;

	// 定义加速器对象
	private Interpolator mInterpolator;

	// 加上本地刷新显示
	private RectF mRectFBackground;
	private Paint mBackgroudPaint;

	private Paint mTextPaint;

	// 释放刷新和拉长刷新
	private String mReleaseRefurbish;
	private String mHaulRefurbish;

	// 箭盾所转的角度
	private float mArrowAngle = 0;

	// 当前触摸序列是否处理下拉
	private boolean isStartAnimation = false;

	// 180度角
	private static final float ANGLE_180 = 180;

	// 上次刷新所需要的时间
	private static final String LAST_TIME = "last_time";
	private static final String REFURBISH_LAST_TIME = "refurbish_last_time";

	/**
	 * Attribute index 0 is the duration (default 750 ms) and index 1 is the required list id; the
	 * exception is held until after recycle so the TypedArray is released even when the id is
	 * missing.
	 */
	public HaulView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Haul);
		mDuration = a.getInteger(0, 750);
		IllegalArgumentException e = null;
		mHandleId = a.getResourceId(1, 0);
		if (mHandleId == 0) {
			e = new IllegalArgumentException(
					a.getPositionDescription() + ": The content attribute is required and must refer to a valid child.");
		}
		a.recycle();
		if (e != null) {
			throw e;
		}

		setOrientation(VERTICAL);
		mState = State.READY;

		mGestureListener = new PanelOnGestureListener();
		mGestureDetector = new GestureDetector(mGestureListener);
		// With long press off, a drag that pauses is still reported to onScroll instead of being
		// swallowed as a long press.
		mGestureDetector.setIsLongpressEnabled(false);

		mInterpolator = new ElasticInterpolator();
		setBaselineAligned(false);

		initContentLayout();
	}

	/**
	 * Runs on every draw and invalidates while turning, so the arrow moves 20 degrees per frame:
	 * from 0 to 180 takes 9 frames once mTrackY passes mLoglTop, and it turns back the same way
	 * when mTrackY drops below it; at exactly mLoglTop it holds.
	 */
	private void changeArrowAngle() {
		if (mTrackY > mLoglTop) {
			if (mArrowAngle < ANGLE_180) {
				mArrowAngle += 20;
				invalidate();
			}
		} else if (mTrackY < mLoglTop) {
			if (mArrowAngle > 0) {
				mArrowAngle -= 20;
				invalidate();
			}
		}
	}

	/**
	 * Returns false and changes nothing unless the view is idle in READY.
	 */
	public boolean initChange() {
		if (mState != State.READY) {
			return false;
		}
		mState = State.ABOUT_TO_ANIMATE;
		return true;
	}

	class PanelOnGestureListener implements GestureDetector.OnGestureListener {

		public boolean onDown(MotionEvent e) {
			initChange();
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mState = State.FLYING;
			post(startAnimation);
			return true;
		}

		public void onLongPress(MotionEvent e) {

		}

		/**
		 * distanceY is the previous y minus the current y, so a downward drag is negative and
		 * subtracting it grows scrollY. Example with mLoglTop 100 (mContentHeight 300): a 250 px
		 * drag gives scrollY 250 and mTrackY 125, which is past the release threshold.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			mState = State.TRACKING;
			scrollY -= distanceY;
			if (scrollY > mContentHeight) {
				scrollY = mContentHeight;
			} else if (scrollY < 0) {
				scrollY = 0;
			}
			// 确定y的范围
			float y = ensureRange(scrollY, 0, mContentHeight);
			if (y != mTrackY) {
				mTrackY = y / 2;
				invalidate();
			}

			return true;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

	/**
	 * 确定范围
	 */
	private float ensureRange(float y, int topMargin, int i) {
		// Clamps y into [topMargin, i].
		return Math.min(Math.max(y, topMargin), i);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child must be a ListView; a missing id fails immediately with the resource entry
		// name in the message.
		mHandle = (ListView) findViewById(mHandleId);
		if (mHandle == null) {
			throw new RuntimeException("Your haul must have a child View whose id attribute is 'R.id." + getResources().getResourceEntryName(mHandleId) + "'");
		}
		mHandle.setOnTouchListener(touchListener);
		mHandleTop = mHandle.getTop();

	}

	/**
	 * Decides on ACTION_DOWN whether this touch sequence drives the pull: yes for an empty list,
	 * or when position 0 is the first visible item and its top is exactly 0.
	 */
	OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mHandle.getCount() != 0) {
					if (mHandle.getChildAt(0) != null && mHandle.getChildAt(0).getTop() == 0) {
						if (mHandle.getFirstVisiblePosition() == 0) {
							isStartAnimation = true;
						} else {
							isStartAnimation = false;
						}
					} else {
						isStartAnimation = false;
					}
				} else {
					isStartAnimation = true;
				}
			}
			// Drops the pull mid-gesture if the first visible child has scrolled away from the
			// top.
			if (isStartAnimation && mHandle.getChildAt(0) != null && mHandle.getChildAt(0).getTop() != 0) {
				isStartAnimation = false;
			}
			if (isStartAnimation) {
				mGestureDetector.onTouchEvent(event);
				// 当移动的时候，listview不可点击
				if (event.getAction() == MotionEvent.ACTION_MOVE && mHandle.isClickable() && scrollY > 10) {
					mHandle.setClickable(false);
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Only an ACTION_UP past mLoglTop triggers a refresh; a cancel or a short pull
					// just springs back.
					if (event.getAction() == MotionEvent.ACTION_UP && mTrackY > mLoglTop) {
						if (mContext instanceof InformationWbActivity) {
							long currentTime = System.currentTimeMillis();
							((InformationWbActivity) mContext).executeLoadTask();
							((InformationWbActivity) mContext).getSharedPreferences(REFURBISH_LAST_TIME, Context.MODE_PRIVATE)
									.edit().putLong(LAST_TIME, currentTime).commit();
							setLastRefurbish(currentTime);
						}
					}
					// scrollY is cleared before posting, so the next gesture starts from zero
					// while the animation starts from the old mTrackY.
					scrollY = 0;
					post(startAnimation);
					// 抬起的时候，listview重新变为可点击
					if (!mHandle.isClickable()) {
						mHandle.setClickable(true);
						// Consumes the ACTION_UP that re-enables clicking, so the list does not
						// treat it as a tap.
						return true;
					}
				}
				// While the header is pulled out, events are consumed so the list does not scroll
				// itself, except ACTION_POINTER_UP, which is passed on.
				if (scrollY > 0) {
					return event.getAction() != MotionEvent.ACTION_POINTER_UP;
				}
			}

			return false;
		}
	};

	/**
	 * Animates from the current offset back to 0. Duration is mDuration times the offset divided
	 * by the list height: offset 125, list height 500 and mDuration 750 give 187 ms, and the
	 * animation then runs 1687 ms. mTrackY is zeroed first so the TranslateAnimation alone
	 * supplies the visual offset.
	 */
	Runnable startAnimation = new Runnable() {

		public void run() {
			// 如果处于FLYING或TRACKING状态
			int position;
			if (mState == State.TRACKING) {
				float flyRemaining = Math.abs(mTrackY - 0);
				float remaining = Math.abs(mTrackY - 0);
				if (flyRemaining < remaining) {
					position = (int) (mTrackY);
				} else {
					position = (int) (mTrackY);
				}
			} else if (mState == State.FLYING) {
				position = (int) (mTrackY);
			} else {
				position = 0;
			}
			// 所需要的时间
			int duration = mDuration * Math.abs(0 - position) / mHandleHeight;

			mTrackY = 0;

			// A zero offset, or one small enough that integer division yields 0, skips the
			// animation and returns straight to READY.
			if (duration == 0) {
				mState = State.READY;
			} else {
				TranslateAnimation animation = new TranslateAnimation(0, 0, position, 0);
				animation.setDuration(duration + 1500);
				animation.setInterpolator(mInterpolator);
				startAnimation(animation);
			}

		}
	};

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mHandleHeight = mHandle.getHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps mX at the horizontal centre for drawText with CENTER alignment.
		mX = w * 0.5f;
	}

	// 初始化content的布局
	private void initContentLayout() {
		// 获取屏幕的大小
		WindowManager wm = ((Activity) mContext).getWindowManager();
		// 获取屏幕的宽度
		mDisWidth = wm.getDefaultDisplay().getWidth();
		// 释放刷新和拉长刷新
		mHaulRefurbish = mContext.getString(R.string.wblog_haul_refurbish);
		mReleaseRefurbish = mContext.getString(R.string.wblog_release_refurbish);

		// 上次刷新时间
		SharedPreferences preferences = ((InformationWbActivity) mContext).getSharedPreferences(REFURBISH_LAST_TIME, Context.MODE_PRIVATE);
		// A stored value of 0 (the default when nothing was saved) makes setLastRefurbish show the
		// no-previous-refresh text.
		long time = preferences.getLong(LAST_TIME, 0);
		setLastRefurbish(time);
		// 取得箭头的图片
		mArrowDownBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weibo_refurbish_down);
		// 得到logo的图片
		mLogoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weibo_refurbish_logo);

		// 拉关的距离顶部的高度
		mLoglTop = mLogoBitmap.getHeight() + 44;
		// 箭头的位置
		mArrowTop = mArrowDownBitmap.getHeight() + (mLoglTop / 2 - mArrowDownBitmap.getHeight() / 2);
		// 拉关的总高度
		mContentHeight = mLoglTop * 3;

		// 背景框
		mBackgroudPaint = new Paint();
		mBackgroudPaint.setAntiAlias(true);
		mBackgroudPaint.setColor(Color.parseColor(FontColor.WEIBO_DOWN_BACKGROUNDCOLOR));
		mBackgroudPaint.setStyle(Paint.Style.FILL);
		mBackgroudPaint.setStrokeWidth(2);
		mRectFBackground = new RectF();
		// 文字设置
		mTextPaint = new Paint();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(12);
		mTextPaint.setColor(Color.parseColor(FontColor.WEIBO_DOWN_FONTCOLOR));


	}

	// 设置layout的布局
	private void setContentLayout(Canvas canvas) {
		// 先画背景
		mRectFBackground.set(0, mHandleTop - mContentHeight, mDisWidth, mHandleTop);
		canvas.drawRect(mRectFBackground, mBackgroudPaint);
		// 画logo和箭头
		// 画箭头(根据箭头的高低，判断画何种文字)
		String content = null;
		if (mTrackY > mLoglTop) {
			// 释放刷新
			content = mReleaseRefurbish;
			// 画上次刷新的时间
			canvas.drawText(mLastRefurbish, mX, mHandleTop - 47, mTextPaint);

		} else {
			content = mHaulRefurbish;
		}
		// 旋转箭头
		canvas.save();
		changeArrowAngle();

		// Rotates about the arrow bitmap's centre; the arrow sits at x 73 and 30 px above its
		// computed top, matching the drawBitmap call below.
		canvas.rotate(mArrowAngle, 73 + (mArrowDownBitmap.getWidth() / 2), (mHandleTop - mArrowTop + mArrowDownBitmap.getHeight() / 2) - 30);
		canvas.drawBitmap(mArrowDownBitmap, 73, mHandleTop - mArrowTop - 30, new Paint());
		canvas.restore();
		// 再画logo，水平居中
		canvas.drawBitmap(mLogoBitmap, mDisWidth / 2 - mLogoBitmap.getWidth() / 2, mHandleTop - mLoglTop - 30, new Paint());

		// 最后画"释放刷新"或者"拉长刷新"
		canvas.drawText(content, mX, mHandleTop - 24, mTextPaint);
	}

	// 设置上次刷新的时间
	private void setLastRefurbish(long time) {
		// A time of 0 means no refresh was recorded; any other value is formatted as local date
		// and time after the last-refresh label.
		if (time == 0) {
			mLastRefurbish = mContext.getString(R.string.wblog_no_last_refurbish);
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentTime = format.format(new Date(time));
			mLastRefurbish = mContext.getString(R.string.wblog_last_refurbish) + currentTime;
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header lies at negative y, so it is visible only while TRACKING or FLYING shifts the
		// canvas down; in other states only the running TranslateAnimation moves the content.
		if (mState == State.TRACKING || mState == State.FLYING) {
			canvas.translate(0, mTrackY);
		}

		// 设置显示的布局
		setContentLayout(canvas);

		// Draws only mHandle after the header; no other child is drawn here.
		drawChild(canvas, mHandle, getDrawingTime());
	}

	/**
	 * Elastic ease-out, amp·2^(−10t)·sin((t−s)·2π/per)+1. It returns exactly 0 at t=0 and 1 for
	 * t≥1, and overshoots past 1 in between before settling.
	 */
	class ElasticInterpolator implements Interpolator {
		private float amplitude = 1;
		private float period = 1;

		private float out(float time, float amp, float per) {
			float s;
			if (time == 0) {
				return 0;
			} else if (time >= 1) {
				return 1;
			} else {
				if (per == 0) {
					per = 0.3f;
				}
				// With amp 1 this takes the else branch, where s = 1/(2π)·asin(1) = 0.25. That
				// gives 1.0 at t=0.25 and about 1.031 at t=0.5 (2^−5 times sin(π/2), plus 1).
				if (amp == 0 || amp < 1) {
					amp = 1;
					s = per / 4;
				} else {
					s = (float) (per / (Math.PI * 2) * Math.asin(1 / amp));
				}
				return (float) (amp * Math.pow(2, -10 * time) * (Math.sin((time - s) * (Math.PI * 2) / per)) + 1);
			}
		}

		public ElasticInterpolator() {

		}

		@Override
		public float getInterpolation(float input) {
			return out(input, amplitude, period);
		}

	}

}
