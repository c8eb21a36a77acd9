/*
 * Contract for a key-to-bytes disk cache: initialize it with a directory first, then read, write,
 * measure or empty it.
 */
package com.torvira.comm.cache;

/**
 * 磁盘缓存: 接口返回内容和网络图片
 */
public interface CacheInterface {

	/**
	 * 缓存放在目录path下
	 */
	void CacheInitialization(String path);

	/**
	 * 缓存占用的字节数
	 */
	long getCacheSize();

	void clearCache();

	/**
	 * 取key对应的缓存内容, 没有时为null
	 */
	byte[] getCacheData(String key);

	void saveCacheData(String key, byte[] data);
}
