package com.nd.commplatform.stats;

/**
 * Stand-in for the 91 platform SDK's PayRequestData (outside code that can't be had): what DeliverRuleManager tells once a
 * delivery rule is confirmed.
 */
public interface PayRequestData {
	public void onRuleConfirmed();
}
