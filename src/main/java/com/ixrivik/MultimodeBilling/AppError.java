/*
 * Fixed Chinese error message strings for network, number parsing, handler, request mode and empty
 * server data failures, plus the integer request-failure code 1024.
 */
package com.ixrivik.MultimodeBilling;

/**
 * 错误代码类型
 */
public class AppError{
	/** 连接网络失败 */
	public static final String NETWORK_ERROR = "连接网络失败";
	public static final String NUMBER_FORMAT_EXCEPTION = "格式化数字失败";
	public static final String NULL_HANDLER = "Handler对象为空";
	public static final String ERROR_REQUEST_MODEL = "求情模式错误";
	public static final String NULL_DATA = "服务器返回数据为空";
	public final static int REQUEST_FAIL = 1024;

}
