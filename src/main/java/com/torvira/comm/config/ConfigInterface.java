/*
 * Contract for app settings: load with ConfigInitialization, read and change through getConfig,
 * persist with SaveConfig, and call ConfigUnInitialization on exit.
 */
package com.torvira.comm.config;

import android.content.Context;

import com.torvira.comm.bean.AppConfig;

/**
 * 应用设置的读取和保存
 */
public interface ConfigInterface {

	/**
	 * 从目录path读取设置, 没有时用默认值
	 */
	void ConfigInitialization(Context context, String path);

	/**
	 * 退出时记下本次使用的时间并保存
	 */
	void ConfigUnInitialization();

	/**
	 * 当前设置; 修改后调用SaveConfig保存
	 */
	AppConfig getConfig();

	void SaveConfig();
}
