package com.unionpay.upomp.bypay.util;

/**
 * Stand-in for the UnionPay card payment plugin's entry class (outside code that can't be had):
 * only the result flag. PayAsyncTask sets it true when the server answers the payment with 0000;
 * the host reads it once the plugin's screens have closed.
 */
public class UPOMP
{
	public static boolean payResult = false;
}
