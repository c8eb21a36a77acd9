/*
 * Public return code and message pair, defaulting to zero and null.
 */
package ccit.security.bssp.bean;

public class Result {
	/**
	 * 返回错误码
	 */
	public int returnCode;

	/**
	 * 返回错误内容
	 */
	public String content;
}
