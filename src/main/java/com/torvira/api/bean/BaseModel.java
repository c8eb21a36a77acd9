/*
 * A common response base holding a status code and a message. Callers compare code with
 * CODE_SUCCESS (1) or CODE_FAIL (0).
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private int code; // 状态码
	private String msg; // 返回提示语
	public static int CODE_SUCCESS = 1;// 成功请求
	public static int CODE_FAIL = 0;// 请求错误

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
