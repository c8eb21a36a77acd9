package com.zentezo.vending.copyright;

import mm.vending.OnLicenseListener;

/**
 * A place to fetch raw declaration XML. After a null result, getStatus gives the reason.
 */
public interface CopyrightSource {
	/**
	 * 获取版权信息
	 */
	public String getCopyright(String appID, String imsi);

	/**
	 * 获取状态信息
	 */
	public OnLicenseListener.StatusCode getStatus();
}
