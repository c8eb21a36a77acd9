/*
 * Unchecked exception for a failed web-service call, carrying an optional message and nothing
 * else.
 */
package com.torvira.comm.bean;

/**
 * 网络服务调用错误; 也是后台任务的进度类型
 */
public class WSError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WSError() {
		super();
	}

	public WSError(String message) {
		super(message);
	}
}
