/*
 * Verification-code response model that holds the code string, with a nested table of integer
 * result codes.
 */
package com.torvira.api.bean;

public class VCode extends BaseModel {
	private String vcode;
	
	public String getVcode() {
		return vcode;
	}

	public void setVCode(String vcode) {
		this.vcode = vcode;
	}

	/**
	 * Plain int constants compared against a model's code; nothing restricts a code to these
	 * values.
	 */
	public static class Code{
		public static final int ALREADY_HAS = -1;
		public static final int FAILS = 0;
		public static final int SUCCESS = 1;
		public static final int SEND_VCODE = 2;
		public static final int VCODE_FAILS = -2;
		public static final int PHONENUMBER_FAILS = -3;
		public static final int NO_OPENED = -4;
	}
}
