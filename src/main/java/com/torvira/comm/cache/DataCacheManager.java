/*
 * Disk cache that stores each value as its own file under the directory given to
 * CacheInitialization, which must be called before any other method because cacheDir starts null.
 * A write goes to a .tmp file that is then renamed to the final name, so a reader does not pick up
 * a half-written value under the key's file. Read and write failures are logged and become a null
 * result or an unsaved entry rather than an exception.
 */
package com.torvira.comm.cache;

import android.util.Log;

import com.torvira.comm.BaseCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 每个缓存项一个文件, 文件名是key的MD5
 */
public class DataCacheManager implements CacheInterface {

	private static final String TAG = "DataCacheManager";

	private File cacheDir;

	@Override
	public void CacheInitialization(String path) {
		cacheDir = new File(path);
	}

	@Override
	public long getCacheSize() {
		long size = 0;
		// Sums every file in the directory, .tmp leftovers included; a missing directory makes
		// listFiles return null and the size 0.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.length();
			}
		}
		return size;
	}

	@Override
	public void clearCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	@Override
	public byte[] getCacheData(String key) {
		File f = fileOf(key);
		// An absent key, or a directory in its place, reads as a cache miss.
		if (!f.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return buf.toByteArray();
		} catch (IOException e) {
			Log.d(TAG, "cache not read: " + key, e);
			return null;
		} finally {
			close(in);
		}
	}

	@Override
	public void saveCacheData(String key, byte[] data) {
		// Creates the directory on first save, since CacheInitialization only records the path.
		cacheDir.mkdirs();
		File f = fileOf(key);
		File tmp = new File(cacheDir, f.getName() + ".tmp");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(data);
			out.close();
			// Cleared after a successful close so the finally block does not close the stream a
			// second time.
			out = null;
			tmp.renameTo(f);
		} catch (IOException e) {
			Log.d(TAG, "cache not saved: " + key, e);
			// Drops the partial file so it does not linger in the directory.
			tmp.delete();
		} finally {
			close(out);
		}
	}

	private File fileOf(String key) {
		return new File(cacheDir, BaseCommon.toMd5(key.getBytes(StandardCharsets.UTF_8)));
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
