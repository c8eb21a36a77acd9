package com.torvira.artist;

import android.app.Activity;

import com.torvira.jinsha1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;

import standin.weibo.WeiboStandIn;
import stubs.appserver.AppServer;

/**
 * Starts the app as its host runs it: Robolectric launches RootActivity with the manifest's application,
 * against the stand-ins of stubs/ (stubs/hosts maps the servers' names here), follows the start into
 * MainActivity and then the bottom bar's tabs, writes a picture of each screen it reaches to
 * target/screens/ and prints what the screen shows. Run: mvn -B -q clean test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppServer.start();
		WeiboStandIn weibo = new WeiboStandIn(WeiboStandIn.PORT, Paths.get("stubs/weibo-data.txt"));
		weibo.start();
		try {
			Activity screen = AppScreens.start();
			AppScreens.settle(() -> false, 3000);
			show(screen, "main");
			// the bottom bar's tabs, one after another
			int[] tabs = { R.id.BtnNavAlbum, R.id.BtnNavPlayer, R.id.BtnNavTravel, R.id.BtnNavPhoto, R.id.BtnNavMore };
			String[] names = { "music", "weibo", "news", "photos", "more" };
			for (int i = 0; i < tabs.length; i++) {
				screen.findViewById(tabs[i]).performClick();
				Activity next = AppScreens.next(screen, 20000);
				if (next == null) {
					System.out.println("[" + names[i] + "] nothing opened");
					continue;
				}
				screen = next;
				AppScreens.settle(() -> false, 3000);
				show(screen, names[i]);
			}
		} finally {
			weibo.stop();
			AppServer.stop();
		}
	}

	private static void show(Activity a, String name) throws Exception {
		System.out.println("[" + name + "] " + a.getClass().getSimpleName() + " -> " + AppScreens.shot(a, name));
		System.out.println("    " + AppScreens.texts(a));
	}
}
