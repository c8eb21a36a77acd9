/*
 * Plain mutable holder for fields read from an authorization response. AuthClient reads only its
 * token, which carries the server's numeric result code as text. Setters store values without any
 * checks.
 */
package com.zentezo.vending.auth;

/**
 * 授权信息<br/>
 */
public final class AuthInfo2 {

	private String userId;

	private String imsi;

	private String imei;

	private String appId;

	private String payCode;

	private String programId;
	
	/**
	 * Holds the result code as a string, which AuthClient parses with Integer.parseInt.
	 */
	private String token;

	private String feeRemind;
	
	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}
	
	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getProgramId() {
		return programId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getPayCode() {
		return payCode;
	}

	public final void setProgramId(String programId) {
		this.programId = programId;
	}

	public final String getImsi() {
		return imsi;
	}

	public final void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public final String getImei() {
		return imei;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final void setFeeRemind(String feeRemind) {
		this.feeRemind = feeRemind;
	}

}
