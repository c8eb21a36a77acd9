package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's NdCallbackListener (outside code that can't be had): the
 * answer of one server call. A destroyed listener is told nothing more.
 */
public abstract class NdCallbackListener<T> {

	private volatile boolean mDestroyed = false;

	public NdCallbackListener() {
	}

	public abstract void callback(int responseCode, T result);

	public void destroy() {
		mDestroyed = true;
	}

	public boolean isDestroyed() {
		return mDestroyed;
	}
}
