package com.nd.commplatform.entry;

/**
 * Stand-in for the 91 platform SDK's NdLoginConfig (outside code that can't be had): whether the
 * saved account logs in by itself.
 */
public class NdLoginConfig {

	private boolean autoLogin;

	public NdLoginConfig(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}
}
