/*
 * A Gallery that hands drag gestures to the selected item's RemoteImageView while that image is in
 * zoom mode. In that state scrolls pan the image and flings are consumed, so the gallery does not
 * move to another item. setImageViewResId must name the image view inside each item.
 */
package com.torvira.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 图片画廊: 当前项的图片(setImageViewResId给出的RemoteImageView)在放大模式时, 拖动移动图片而不翻页
 */
public class ZoomGallery extends Gallery {

	/**
	 * Id searched for in the selected item view; without it no image is found and the gallery
	 * behaves normally.
	 */
	private int imageViewResId;

	public ZoomGallery(Context context) {
		super(context);
	}

	public ZoomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageViewResId(int resId) {
		imageViewResId = resId;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		RemoteImageView image = zoomedImage();
		if (image != null) {
			// Gallery distances are the previous position minus the current one, so they are
			// negated to move the image with the finger.
			image.panBy(-distanceX, -distanceY);
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (zoomedImage() != null) {
			// Consumed so a fling cannot switch items while the image is zoomed.
			return true;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	private RemoteImageView zoomedImage() {
		View item = getSelectedView();
		View image = item == null ? null : item.findViewById(imageViewResId);
		if (image instanceof RemoteImageView && ((RemoteImageView) image).isZoomMode()) {
			return (RemoteImageView) image;
		}
		return null;
	}
}
