package com.nd.commplatform.stats.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdPlatformServer;

/**
 * Stand-in for the 91 platform SDK's DeliverRuleRequest (outside code that can't be had): asks the platform stand-in for the
 * statistics delivery rule, answered as its text.
 */
public class DeliverRuleRequest {

	public void fetchDeliverRule(Context context, NdCallbackListener<String> listener) {
		NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK, NdPlatformServer.deliverRule());
	}
}
