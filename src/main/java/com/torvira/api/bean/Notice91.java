package com.torvira.api.bean;

/**
 * Carries an error code and a description, both strings, on BaseModel. Neither is parsed or
 * checked, so a numeric code stays text.
 */
public class Notice91 extends BaseModel {

	private String errorCode;
	private String errorDesc;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

}
