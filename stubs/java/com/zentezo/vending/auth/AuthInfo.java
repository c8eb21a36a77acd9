package com.zentezo.vending.auth;

/**
 * Stands in for the vending SDK's licence bean (com.zentezo.vending.auth.AuthInfo, not shipped): one
 * decrypted MM_User_Authorization, filled by AuthXmlParser and checked by AuthFactory and
 * BillingThread. Times are epoch milliseconds.
 */
public final class AuthInfo {
	public String imei;
	public String imsi;
	public String mobilePhone;
	public String appId;
	public String contentId;
	public String payCode;
	public String orderTime;
	public long notBefore;
	public long notAfter;
	public String digestAlg;
	public String digest;
	public String timestamp;
	public String signatureValue;
}
