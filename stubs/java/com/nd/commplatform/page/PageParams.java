package com.nd.commplatform.page;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Stand-in for the 91 platform SDK's PageParams (outside code that can't be had), also reached as
 * navigation.PageParams: extras for the next page, merged into the router's params when pushed.
 */
public class PageParams {

	private final int mRequestId;
	private final Bundle mExtras = new Bundle();

	public PageParams(int requestId) {
		mRequestId = requestId;
	}

	public PageParams putExtra(String key, Parcelable value) {
		mExtras.putParcelable(key, value);
		return this;
	}

	public PageParams put(String key, Parcelable value) {
		return putExtra(key, value);
	}

	public Bundle getExtras() {
		return mExtras;
	}
}
