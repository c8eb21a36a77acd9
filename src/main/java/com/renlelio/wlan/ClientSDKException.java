package com.renlelio.wlan;

/**
 * Checked exception that every native ClientSDK method may throw.
 */
public final class ClientSDKException extends Exception
{
	/**
	 * 创建一个 ClientSDKException 的新实例
	 */
	public ClientSDKException()
	{
		// 空构造函数
	}

	/**
	 * 创建一个 ClientSDKException 的新实例; 由 errMsg 构造
	 * @param errMsg - String 表示错误消息
	 */
	public ClientSDKException(String errMsg)
	{
		// 将父类 Exception 的实例化交给父类完成
		super(errMsg);
	}
}
