/*
 * Groups helpers used across the app: file names for saved songs, MD5 and date text, pinyin
 * initials for Chinese text, package and storage checks, a no-network dialog, XML parsing, and a
 * device id kept in preferences. Several helpers turn a failure into a plain return value (false,
 * null or an empty string) instead of throwing.
 */
package com.torvira.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.torvira.api.GenApiPath;
import com.torvira.comm.bean.Track;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 通用工具
 */
public enum BaseCommon {
	INSTANCE;

	/** 一级汉字各拼音首字母的第一个字, 按GB2312编码排列, 最后一个是一级汉字的结尾 */
	private static final String ALPHA_FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝座";
	/**
	 * There is one letter per interval between neighbouring entries of ALPHA_FIRST_CHARS. This
	 * string holds one fewer item than that one, so bounds[k + 1] never runs past the end.
	 */
	private static final String ALPHA_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/**
	 * 歌曲保存的文件名, type 0 整曲, 1 铃声片段
	 */
	public static String genSaveFileName(Track track, int type) {
		// Type 1 gives the track12530 value followed by _ring.mp3; any other type gives the value
		// followed by .mp3.
		return track.getTrack12530() + (type == 1 ? "_ring" : "") + ".mp3";
	}

	/**
	 * MD5, 小写16进制
	 */
	public static String toMd5(byte[] source) {
		return GenApiPath.toMd5(source);
	}

	/**
	 * 微博时间显示
	 */
	public static String DateTimeToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * 取字符串的拼音首字母(大写); 英文字母和数字保留, 其余跳过
	 */
	public String String2Alpha(String s) {
		// The boundary codes are recomputed on every call.
		Charset gb = Charset.forName("GB2312");
		int[] bounds = new int[ALPHA_FIRST_CHARS.length()];
		for (int i = 0; i < bounds.length; i++) {
			bounds[i] = gbValue(ALPHA_FIRST_CHARS.substring(i, i + 1), gb);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// ASCII is kept only for letters and digits, upper-cased, so "ab-1" becomes "AB1".
			if (c < 128) {
				if (Character.isLetterOrDigit(c)) {
					sb.append(Character.toUpperCase(c));
				}
				continue;
			}
			// A Chinese character maps to the letter whose interval holds its two-byte GB2312
			// code. A character outside every interval, such as one GB2312 cannot encode in two
			// bytes, adds nothing.
			int v = gbValue(String.valueOf(c), gb);
			for (int k = 0; k < ALPHA_LETTERS.length(); k++) {
				if (v >= bounds[k] && v < bounds[k + 1]) {
					sb.append(ALPHA_LETTERS.charAt(k));
					break;
				}
			}
		}
		return sb.toString();
	}

	private static int gbValue(String ch, Charset gb) {
		byte[] b = ch.getBytes(gb);
		if (b.length < 2) {
			return 0;
		}
		// Both bytes are read unsigned and joined high byte first, so the codes compare in GB2312
		// order.
		return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
	}

	/**
	 * 是否安装了指定包名的应用
	 */
	public boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// Throws NameNotFoundException when the package is not installed, which becomes false.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 存储卡路径是否可用, needWrite 时还须可写
	 */
	public boolean checkExternalStorage(String path, boolean needWrite) {
		File dir = new File(path);
		// A missing path or a plain file gives false.
		return dir.isDirectory() && (!needWrite || dir.canWrite());
	}

	/**
	 * 没有网络时弹出提示框并返回true
	 */
	public boolean checkNetworkDialog(final Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network is checked. When it is connected, no dialog appears.
		if (info != null && info.isConnected()) {
			return false;
		}
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("网络不可用, 请检查网络设置")
				.setPositiveButton("设置", (d, w) -> activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
				.setNegativeButton("取消", null).show();
		return true;
	}

	/**
	 * 解析XML文本, 返回根元素, 失败为null
	 */
	public Element getDocumentElement(String xml) {
		// Any failure, including a null or malformed string, returns null.
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 设备唯一编码: ANDROID_ID, 没有时生成一个并保存
	 */
	public String getPhoneUniqueId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		id = sp.getString("uid", null);
		// The generated id is 32 hex characters, stored under uid and written by commit before
		// returning. Later calls without an ANDROID_ID return the same value.
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("uid", id).commit();
		}
		return id;
	}

	/**
	 * 应用版本名
	 */
	public String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
