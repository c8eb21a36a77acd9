package com.nd.commplatform.entry;

import android.content.Context;

/**
 * Stand-in for the 91 platform SDK's NdAppInfo (outside code that can't be had): what
 * NdCommplatform.initial is given.
 */
public class NdAppInfo {

	private Context ctx;

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
}
