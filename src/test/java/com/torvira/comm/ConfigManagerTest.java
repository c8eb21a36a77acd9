/*
 * Writes settings with one ConfigManager, saves and shuts it down, then opens a second manager on
 * the same directory and checks what it reads back. The first manager's defaults are checked
 * before any change: guide on, no boot count and no start time. The second read shows both the
 * saved values and a session time range, with the start time set and the end time not before it.
 */
package com.torvira.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

	@Test
	public void savedSettingsAndLastSessionAreReadBackByANewManager() {
		Application app = RuntimeEnvironment.getApplication();
		String dir = new File(app.getFilesDir(), "SampleArtist/DB").getPath();
		ConfigManager first = new ConfigManager();
		first.ConfigInitialization(app, dir);
		AppConfig c = first.getConfig();
		// nothing in the app turns the message guide on: it starts on
		assertTrue(c.isUseGuide());
		assertNull(c.getNoNetBootCount());
		assertNull(c.getStartTime());
		c.setUserName("13800000000");
		c.setUse3G(false);
		c.setNoNetBootCount(2);
		// SaveConfig and ConfigUnInitialization both run before the second manager opens the same
		// directory, so it reads what was saved.
		first.SaveConfig();
		first.ConfigUnInitialization();

		ConfigManager second = new ConfigManager();
		second.ConfigInitialization(app, dir);
		AppConfig read = second.getConfig();
		assertEquals("13800000000", read.getUserName());
		assertFalse(read.isUse3G());
		// Wi-Fi use was never changed, so this checks that its default comes back as true.
		assertTrue(read.isUseWifi());
		assertEquals(Integer.valueOf(2), read.getNoNetBootCount());
		assertNotNull(read.getStartTime());
		assertFalse(read.getEndTime().before(read.getStartTime()));
	}
}
