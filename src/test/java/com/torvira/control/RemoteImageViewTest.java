/*
 * Serves a 64×32 PNG from a local HttpServer and checks what a RemoteImageView shows as it loads
 * the picture. The placeholder shows at first. The decoded bitmap then appears on the main looper.
 * The picture goes into the DataCacheManager, and a second view gets it from the cache once the
 * server is stopped.
 */
package com.torvira.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torvira.comm.cache.DataCacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteImageViewTest {

	/**
	 * Set inside the test and stopped again in tearDown.
	 */
	private HttpServer server;

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each time so a
	 * posted image update can apply; returns null if no bitmap ever arrives.
	 */
	private static Bitmap await(RemoteImageView view) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Drawable d = view.getDrawable();
			if (d instanceof BitmapDrawable) {
				return ((BitmapDrawable) d).getBitmap();
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void imageFromTheServerIsShownAndThenServedFromTheCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, which is read back for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic/", ex -> {
			ex.sendResponseHeaders(200, png.size());
			OutputStream out = ex.getResponseBody();
			out.write(png.toByteArray());
			out.close();
		});
		server.start();
		String url = "http://api.example:" + server.getAddress().getPort() + "/pic/1.png";
		Application app = RuntimeEnvironment.getApplication();
		DataCacheManager cache = new DataCacheManager();
		// The cache lives in the app's files directory under IMAGE.
		cache.CacheInitialization(new File(app.getFilesDir(), "IMAGE").getPath());

		RemoteImageView view = new RemoteImageView(app);
		// With a requested size of 100, which is more than 64, the picture is expected back at its
		// full 64×32.
		view.setImageUrl(url, android.R.color.darker_gray, 100, cache);
		// the placeholder shows until the picture arrives
		assertTrue(view.getDrawable() instanceof ColorDrawable);
		Bitmap shown = await(view);
		assertEquals(64, shown.getWidth());
		assertEquals(32, shown.getHeight());
		// The download is expected to leave bytes in the cache.
		assertTrue(cache.getCacheSize() > 0);

		// With the server gone, the second view can only get the picture from the cache.
		server.stop(0);
		RemoteImageView again = new RemoteImageView(app);
		again.setImageUrl(url, 0, 20, cache);
		// from the cache; for 20 px the 64 px picture is decoded at half, still at least 20 px
		assertEquals(32, await(again).getWidth());
	}
}
