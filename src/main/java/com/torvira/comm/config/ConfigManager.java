/*
 * Keeps one AppConfig in memory, read by Java deserialization from config.dat under the given
 * directory and written back the same way. A missing or unreadable file leaves the default new
 * AppConfig in place, with the error only logged. ConfigUnInitialization stamps the session start
 * and end times and then saves.
 */
package com.torvira.comm.config;

import android.content.Context;
import android.util.Log;

import com.torvira.comm.bean.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * 设置保存在目录下的一个文件中
 */
public class ConfigManager implements ConfigInterface {

	private static final String TAG = "ConfigManager";
	private static final String FILE_NAME = "config.dat";

	private File configFile;
	private AppConfig config = new AppConfig();
	/** 本次使用的开始时间, 退出时存为startTime */
	private Date sessionStart;

	@Override
	public void ConfigInitialization(Context context, String path) {
		configFile = new File(path, FILE_NAME);
		// Taken when settings are loaded, so the saved start time marks the load, not the
		// construction of this object.
		sessionStart = new Date();
		if (!configFile.exists()) {
			return;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(configFile))) {
			config = (AppConfig) in.readObject();
		} catch (Exception e) {
			Log.d(TAG, "config not read: " + configFile, e);
		}
	}

	@Override
	public void ConfigUnInitialization() {
		config.setStartTime(sessionStart);
		config.setEndTime(new Date());
		SaveConfig();
	}

	@Override
	public AppConfig getConfig() {
		return config;
	}

	@Override
	public synchronized void SaveConfig() {
		// Before ConfigInitialization there is no file to write, so saving is skipped.
		if (configFile == null) {
			return;
		}
		// Creates the target directory if needed, so saving works even when the directory does not
		// exist yet.
		configFile.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(configFile))) {
			out.writeObject(config);
		} catch (IOException e) {
			Log.d(TAG, "config not saved: " + configFile, e);
		}
	}
}
