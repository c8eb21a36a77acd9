package com.nd.commplatform.entry;

/**
 * Stand-in for the 91 platform SDK's NdMsgTagResp (outside code that can't be had): the server's
 * answer to a tag command.
 */
public class NdMsgTagResp {

	private String errorCode;
	private String errorText;

	public NdMsgTagResp(String errorCode, String errorText) {
		this.errorCode = errorCode;
		this.errorText = errorText;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorText() {
		return errorText;
	}
}
