/*
 * Stand-in for the caldavel "Winks" call-show SDK's GifView (outside code that can't be had): an
 * ImageView that plays a GIF's frames through android.graphics.Movie, or shows the image itself when
 * it has no frames to play.
 */
package com.caldavel.android.corp.util.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caldavel.android.corp.util.LOG;
import com.caldavel.android.corp.util.WinksTools;

import java.io.InputStream;

public class GifView extends ImageView {

	private static final String TAG = "GifView";

	private Movie movie = null;
	private long movieStart = 0;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(InputStream in) {
		try {
			byte[] data = WinksTools.readInputStream(in);
			movie = Movie.decodeByteArray(data, 0, data.length);
			if (movie == null || movie.duration() == 0) {
				movie = null;
				setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
			} else {
				// Movie draws on a software canvas only
				setLayerType(LAYER_TYPE_SOFTWARE, null);
				movieStart = 0;
				setImageDrawable(null);
				invalidate();
			}
		} catch (Exception e) {
			LOG.debug(TAG, "ex: " + e);
		}
	}

	public void stopDraw() {
		movie = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Movie m = movie;
		if (m == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		m.setTime((int) ((now - movieStart) % m.duration()));
		canvas.save();
		canvas.scale((float) getWidth() / m.width(), (float) getHeight() / m.height());
		m.draw(canvas, 0, 0);
		canvas.restore();
		invalidate();
	}
}
