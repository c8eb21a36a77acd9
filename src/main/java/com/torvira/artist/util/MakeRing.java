/*
 * Static helpers that register an audio file in the media store as a ringtone, look it up, remove
 * it, or make it the phone's default ringtone. Each method finds a row by an exact match between
 * its DATA column and the given file path. Lookups scan every row of the content URI chosen for
 * the path instead of filtering in the query. Insert methods report success by a non-null returned
 * row URI, and lookups close their cursor on normal return.
 */
package com.torvira.artist.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.torvira.comm.bean.Track;

/**
 * 系统铃声设置处理 
 * 
 */
public class MakeRing {
	/**
	 * 将铃声加入媒体库 
	 * 
	 * @param context
	 * @param path
	 * @param track
	 * @return
	 */
	public static boolean addRingRongtone(Context context, String path,
			Track track) {
		// Builds a row flagged as ringtone only, with duration 0 and a missing size stored as "0",
		// and inserts it. Unlike insertRing, it does not make the row the default; any exception
		// is logged and gives false.
		boolean changeRingtone = false;

		try {
			// 生成铃铛对象
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, path);
			values.put(MediaStore.MediaColumns.TITLE,
					track.getTrack() != null ? track.getTrack() : "");
			values.put(MediaStore.MediaColumns.SIZE,
					track.getFilesize() != null ? track.getFilesize() : "0");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST,
					track.getArtname() != null ? track.getArtname() : "");
			values.put(MediaStore.Audio.Media.DURATION, 0);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			// Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
			// A null context returns false before the resolver is used.
			if (context == null) {
				return false;
			}
			uri = context.getContentResolver().insert(uri, values);
			changeRingtone = uri != null;
		} catch (Exception e) {
			Log.d("", e.toString());
		}

		return changeRingtone;
	}

	/**
	 * 判断铃声是不是默认铃声
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static boolean defaultRingByUri(Context context, String path) {
		// uri stays null unless a row with this exact path exists, and a null uri never equals the
		// default.
		Uri uri = null;
		boolean result = false;
		if (context != null) {
			Uri defaultRingUri = RingtoneManager.getActualDefaultRingtoneUri(
					context, RingtoneManager.TYPE_RINGTONE);
			Uri contentUri = MediaStore.Audio.Media
					.getContentUriForPath(path);
			Cursor ringCursor = context.getContentResolver().query(
					contentUri,
					new String[] { android.provider.MediaStore.Audio.Media.DATA,
							android.provider.MediaStore.Audio.Media._ID }, null,
					null, null);
			if (ringCursor != null) {
				if (ringCursor.moveToFirst()) {
					// Stops at the first DATA match and appends its _ID to the content URI to
					// rebuild the row URI, e.g. id 42 gives the content URI ending in /42.
					do {
						String currentPath = ringCursor.getString(ringCursor
								.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
						if (currentPath.equals(path)) {
							String ringId = ringCursor
									.getString(ringCursor
											.getColumnIndex(android.provider.MediaStore.Audio.Media._ID));
							uri = ContentUris.withAppendedId(contentUri,
									Long.valueOf(ringId));
							break;
						}

					} while (ringCursor.moveToNext());
				}
				// With no default ringtone set, result stays false.
				if (defaultRingUri != null) {
					result = defaultRingUri.equals(uri);
				}
				ringCursor.close();
			}
		}
		return result;
	}

	/**
	 * 根据铃声数据删除数据库中相应铃声记录
	 * 
	 * @param path
	 */
	public static int delRingByData(Context context, String path) {
		// Returns the number of rows deleted, 0 when the path is not registered; a null context
		// throws.
		Uri ringtoneUri = MediaStore.Audio.Media
				.getContentUriForPath(path);// 设定插入的表格
		return context.getContentResolver().delete(
				ringtoneUri,
				android.provider.MediaStore.Audio.Media.DATA + "=?",
				new String[] { path });
	}

	/**
	 * 插入铃声到系统铃声数据库，设置到默认铃声 
	 * 
	 * @param context
	 * @param path
	 * @param track
	 * @return
	 */
	public static boolean insertRing(Context context, String path, Track track) {
		// Inserts the same row as addRingRongtone and, only after a successful insert, sets the
		// new row URI as the default ringtone. A null context or any logged exception gives false.
		boolean result = false;
		try {
			// 生成铃铛对象
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, path);
			values.put(MediaStore.MediaColumns.TITLE,
					track.getTrack() != null ? track.getTrack() : "");
			values.put(MediaStore.MediaColumns.SIZE,
					track.getFilesize() != null ? track.getFilesize() : "0");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST,
					track.getArtname() != null ? track.getArtname() : "");
			values.put(MediaStore.Audio.Media.DURATION, 0);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			// Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
			if (context != null) {
				uri = context.getContentResolver().insert(uri, values);
				result = uri != null;
				if (result) {
					RingtoneManager.setActualDefaultRingtoneUri(context,
							RingtoneManager.TYPE_RINGTONE, uri); // 设置为默认铃声
				}
			}

		} catch (Exception e) {
			Log.d("", e.toString());
		}
		return result;
	}

	/**
	 * 根据铃声数据 查询系统数据库中是否存在该铃声
	 * 
	 * @param path
	 * @return
	 */
	public static boolean queryRingByData(Context context, String path) {
		// Returns true at the first row whose DATA equals path. It returns false when no row
		// matches, the cursor is null, or an exception is logged.
		try {
			Uri ringToneUri = MediaStore.Audio.Media
					.getContentUriForPath(path);
			Cursor query = context.getContentResolver().query(ringToneUri,
					new String[] { android.provider.MediaStore.Audio.Media.DATA },
					null, null, null);
			if (query != null && query.moveToFirst()) {
				do {
					String currentPath = query.getString(query
							.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
					if (currentPath.equals(path)) {
						// Closed here because the early return skips the close below.
						query.close();
						return true;
					}
				} while (query.moveToNext());
			}
			if (query != null) {
				query.close();
			}
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		return false;
	}

	/**
	 * 用户选择该铃声作为默认铃声
	 * 
	 * @param context
	 * @param path
	 */
	public static boolean settingRingRongTone(Context context, String path) {
		// Needs the file already in the media store: it finds that row by path and sets its row
		// URI as the default ringtone. It returns false when no row matches.
		boolean result = false;
		Uri ringToneUri = MediaStore.Audio.Media
				.getContentUriForPath(path);
		Cursor ringCursor = context.getContentResolver().query(
				ringToneUri,
				new String[] { android.provider.MediaStore.Audio.Media.DATA,
						android.provider.MediaStore.Audio.Media._ID }, null,
				null, null);
		if (ringCursor != null) {
			if (ringCursor.moveToFirst()) {
				do {
					String currentPath = ringCursor.getString(ringCursor
							.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
					if (currentPath.equals(path)) {
						String ringId = ringCursor
								.getString(ringCursor
										.getColumnIndex(android.provider.MediaStore.Audio.Media._ID));// 获取该铃声行的_ID
						Uri insertDefaultUri = ContentUris
								.withAppendedId(ringToneUri,
										Long.valueOf(ringId));// 获得铃声表格中该行的Uri地址
						RingtoneManager.setActualDefaultRingtoneUri(context,
								RingtoneManager.TYPE_RINGTONE, insertDefaultUri);// 设置为默认铃声
						result = true;
						break;
					}

				} while (ringCursor.moveToNext());
			}
			ringCursor.close();
		}

		return result;
	}
}
