package com.unionpay.upomp.bypay.other;

/**
 * Stand-in for the UnionPay plugin's request object (outside code that can't be had): the target as
 * the plugin gives it (kept as it is, not read) and the request XML that PayRequestSender posts.
 */
public class PayRequestData
{
	final String target;
	final String body;

	public PayRequestData(String target, String body)
	{
		this.target = target;
		this.body = body;
	}
}
