/*
 * Looks only at the active network to tell whether the device is on mobile data or Wi-Fi. It also
 * decides whether the app settings allow going online on that network.
 */
package com.torvira.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.config.ConfigInterface;

/**
 * 网络类型判断: 移动网络(3G)或WIFI
 */
public enum APNMgr {
	INSTANCE;

	/**
	 * 当前连接的是否移动网络
	 */
	public boolean is3GNetwork(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * 当前连接的是否WIFI
	 */
	public boolean isWifiAvailable(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * 设置是否允许在当前网络(WIFI或移动网络)下联网
	 */
	public boolean isNetAllowed(Context context, ConfigInterface config) {
		AppConfig c = config.getConfig();
		if (!c.isUseWifi() && isWifiAvailable(context)) {
			return false;
		}
		// With no connection, or a network of another type, both checks pass and the result is
		// true. For example, useWifi set to false blocks requests only while Wi-Fi is the active
		// network.
		return c.isUse3G() || !is3GNetwork(context);
	}

	private boolean isConnected(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == type;
	}
}
