/*
 * VideoView whose height can be forced with setVideoViewHeight. A height of zero or less returns
 * it to VideoView's own measuring.
 */
package com.torvira.artist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定高度的视频控件(例如全屏高度), 宽度取父容器给的宽度
 */
public class MyVideoView extends VideoView {

	private int videoViewHeight;

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoViewHeight(int height) {
		videoViewHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (videoViewHeight > 0) {
			// getDefaultSize with 0 takes the parent's width for EXACTLY or AT_MOST specs and 0
			// for UNSPECIFIED. The height spec is ignored.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), videoViewHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
