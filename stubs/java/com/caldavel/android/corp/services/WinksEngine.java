/*
 * Stand-in for the caldavel "Winks" call-show SDK's WinksEngine (outside code that can't be had): the
 * SDK's local store of company cards: the data file cards.txt in the store folder (stubs/winks, or
 * the folder that the system property winks.store names), one card a line: number, name, info, icon
 * file, background file, separated by tabs. The image files lie beside it, stored as CCShowService
 * reads them (the first two bytes masked).
 */
package com.caldavel.android.corp.services;

import com.caldavel.android.corp.bean.CompanyItemBean;
import com.caldavel.android.corp.util.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class WinksEngine {

	private static final String TAG = "WinksEngine";

	private static WinksEngine instance = null;

	private final Map<String, CompanyItemBean> cards = new HashMap<String, CompanyItemBean>();
	private final Map<String, String> bgImages = new HashMap<String, String>();

	public static synchronized WinksEngine getInstance() {
		if (instance == null) {
			instance = new WinksEngine(new File(System.getProperty("winks.store", "stubs/winks")));
		}
		return instance;
	}

	private WinksEngine(File store) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(new File(store, "cards.txt")), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t", -1);
					CompanyItemBean item = new CompanyItemBean();
					item.name = f[1];
					item.info = f[2];
					item.iconid = f[3].length() == 0 ? "" : new File(store, f[3]).getPath();
					cards.put(f[0], item);
					bgImages.put(f[0], f[4].length() == 0 ? "" : new File(store, f[4]).getPath());
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LOG.debug(TAG, "no store in " + store + ": " + e);
		}
		LOG.debug(TAG, "cards: " + cards.size());
	}

	/** the card of a number, or null when the store has none */
	public CompanyItemBean getCompanyItem(String number) {
		return number == null ? null : cards.get(number);
	}

	/** path of the card's background image; empty when it has none */
	public String getBgImage(String number) {
		String bg = number == null ? null : bgImages.get(number);
		return bg == null ? "" : bg;
	}
}
