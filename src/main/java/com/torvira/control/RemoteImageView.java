/*
 * Shows a network image in an ImageView: a default picture appears at once, then the bitmap is
 * fetched from a cache or the network on a shared background pool and set on the main thread. In
 * zoom mode the image is fitted to the view, doubled around the view centre and panned through
 * panBy, which ZoomGallery calls while scrolling. Horizontal drag that the image edge cannot
 * absorb builds up in overDrag, and past a quarter of the view width it becomes a page-change
 * callback. Call setZoomMode only after the view has a size and a drawable, or the zoom matrix
 * stays the identity.
 */
package com.torvira.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvira.comm.APNMgr;
import com.torvira.comm.Caller;
import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.config.ConfigInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 显示网络图片: 先显示默认图, 图片从缓存或网络取到后显示; 放大模式下可拖动, 拖过左右边缘时通知翻页
 */
public class RemoteImageView extends ImageView {

	private static final String TAG = "RemoteImageView";
	/**
	 * Extra scale applied on top of the fit-to-view scale when zoom mode starts.
	 */
	private static final float ZOOM = 2f;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * One pool of three threads serves every instance, so at most three images decode at once. The
	 * threads are daemons, so loads still queued do not keep the process alive.
	 */
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Last URL requested; the main-thread callback compares against it and drops results for older
	 * requests.
	 */
	private String mUrl;
	private boolean zoomMode;
	private ScaleType normalScaleType;
	private final Matrix zoomMatrix = new Matrix();
	/**
	 * Horizontal drag in pixels that the image edge blocked. It resets to 0 when a pan moves
	 * fully, on a mode change and after each page notification.
	 */
	private float overDrag;
	private OnPageChangeingListener pageListener;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param defaultResId 取到图片前显示的图, 0为不显示
	 * @param size 图片解码后的最大边长(像素)
	 */
	public void setImageUrl(String url, int defaultResId, int size, CacheInterface cache) {
		load(url, defaultResId, size, cache, true, null);
	}

	/**
	 * 设置不允许在当前网络下联网时只从缓存取
	 */
	public void setImageUrl(String url, int defaultResId, int size, CacheInterface cache, ConfigInterface config) {
		// A null config means no network check, so the network may be used.
		load(url, defaultResId, size, cache, config == null || APNMgr.INSTANCE.isNetAllowed(getContext(), config), null);
	}

	/**
	 * @param showProgress 取图片时显示progress
	 */
	public void setImageUrl(String url, int defaultResId, int size, CacheInterface cache, boolean showProgress,
			ProgressBar progress) {
		load(url, defaultResId, size, cache, true, showProgress ? progress : null);
	}

	private void load(final String url, int defaultResId, final int size, final CacheInterface cache,
			final boolean useNet, final ProgressBar progress) {
		mUrl = url;
		// The default or empty image is set before loading so a bitmap from an earlier URL does
		// not stay visible.
		if (defaultResId != 0) {
			setImageResource(defaultResId);
		} else {
			setImageDrawable(null);
		}
		// A null or empty URL leaves only the default image and starts no task.
		if (url == null || url.length() == 0) {
			return;
		}
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, size, cache, useNet);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (progress != null) {
							progress.setVisibility(View.GONE);
						}
						// the view may have been given another url meanwhile (a reused list row)
						if (bitmap != null && url.equals(mUrl)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url, int size, CacheInterface cache, boolean useNet) {
		// The cache is tried first; the network is used only on a cache miss when useNet is true.
		byte[] data = cache == null ? null : cache.getCacheData(url);
		boolean cached = data != null;
		if (data == null && useNet) {
			data = Caller.getBytes(url);
		}
		if (data == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		// Halves until one more halving would drop the longer side below size. For a 1000x800
		// image with size 200: 1000/2=500 gives 2, 1000/4=250 gives 4, 1000/8=125 stops, so the
		// decode is about 250x200. A size of 0 or less keeps sample 1.
		while (size > 0 && Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		// Only bytes that came from the network and decoded into a bitmap are written to the
		// cache.
		if (bitmap != null && !cached && cache != null) {
			cache.saveCacheData(url, data);
		}
		return bitmap;
	}

	/**
	 * 放大模式: 图片放大两倍, 可拖动
	 */
	public void setZoomMode(boolean zoom) {
		if (zoom == zoomMode) {
			return;
		}
		zoomMode = zoom;
		if (zoom) {
			// The current scale type is kept so that leaving zoom mode can restore it.
			normalScaleType = getScaleType();
			Drawable d = getDrawable();
			zoomMatrix.reset();
			// For a 100x50 drawable in a 400x400 view, CENTER fitting gives scale 4 (400x200,
			// centred vertically), and postScale doubles that to 800x400 about the point
			// (200,200).
			if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
				RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				zoomMatrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
				zoomMatrix.postScale(ZOOM, ZOOM, getWidth() / 2f, getHeight() / 2f);
			}
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(zoomMatrix);
		} else {
			setScaleType(normalScaleType);
		}
		overDrag = 0;
	}

	public void setOnPageChangeingListener(OnPageChangeingListener listener) {
		pageListener = listener;
	}

	boolean isZoomMode() {
		return zoomMode;
	}

	/**
	 * 放大模式下拖动图片; 在左右边缘继续拖过四分之一宽度时通知翻页
	 */
	void panBy(float dx, float dy) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// The drawable bounds mapped through the current matrix give the on-screen edges that the
		// clamp limits are measured against.
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		zoomMatrix.mapRect(r);
		float tx = clamp(dx, r.left, r.right, getWidth());
		float ty = clamp(dy, r.top, r.bottom, getHeight());
		zoomMatrix.postTranslate(tx, ty);
		setImageMatrix(zoomMatrix);
		// A pan that moves fully clears the excess; otherwise the blocked part is added. With the
		// left edge at 0, a drag of 50 moves 0 and adds 50, and in a 400-wide view two more such
		// drags pass 100 and fire.
		overDrag = tx == dx ? 0 : overDrag + dx - tx;
		if (Math.abs(overDrag) > getWidth() / 4f && pageListener != null) {
			// Positive excess means dragging right with the left edge already showing, which asks
			// for the previous page.
			boolean previous = overDrag > 0;
			overDrag = 0;
			pageListener.OnPageChangeing(previous);
		}
	}

	/** 移动d后图片[lo, hi]仍盖住[0, size]时的移动量 */
	private static float clamp(float d, float lo, float hi, float size) {
		if (hi - lo <= size) {
			return 0;
		}
		// The move is kept within [size-hi, -lo]. Left -200, right 600 in a 400 view gives [-200,
		// 200], so a drag of 50 passes unchanged and a drag of 300 becomes 200. An image no wider
		// than the view never moves.
		return Math.max(size - hi, Math.min(-lo, d));
	}
}
