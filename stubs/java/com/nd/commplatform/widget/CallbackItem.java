package com.nd.commplatform.widget;

import com.nd.commplatform.NdCallbackListener;

/**
 * Stand-in for the 91 platform SDK's CallbackItem (outside code that can't be had): one entry of
 * NdFrameInnerContent's callback registry, a listener under its id.
 */
class CallbackItem {

	final int mId;
	final NdCallbackListener<?> mListener;

	CallbackItem(int id, NdCallbackListener<?> listener) {
		mId = id;
		mListener = listener;
	}
}
