package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.artist.activity.UserLoginActivity;
import com.torvira.jinsha1.R;


/** Steps the song jobs' tests share: a fresh start to the music tab, signing in on the way. */
class AppJobSteps {

	/** the app's start to MainActivity, then the music tab with its first list loaded */
	static Activity startToMusic() throws Exception {
		Activity main = AppScreens.start();
		main.findViewById(R.id.BtnNavAlbum).performClick();
		Activity music = AppScreens.next(main, 20000);
		final ListView list = (ListView) music.findViewById(R.id.exclusiveSingList);
		assertTrue(AppScreens.settle(() -> list.getChildCount() == 2, 20000));
		return music;
	}

	/** the shown row of the list whose text view `nameId` reads `name` */
	static View row(ListView list, int nameId, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** signs the data file's user in on the login screen that `from` opened, and returns to `from` */
	static void login(Activity from) throws Exception {
		final Activity login = AppScreens.next(from, 5000);
		assertEquals(UserLoginActivity.class, login.getClass());
		((EditText) login.findViewById(R.id.login_account)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.lgOk).performClick();
		assertTrue(AppScreens.settle(() -> login.isFinishing(), 10000));
		AppScreens.comeBack(from);
	}
}
