/*
 * Holds a payment result as strings next to a certificate holder reference. Only token, currency,
 * merchantName, signature, timestamp and version have getters. orderId, amount, notifyUrl,
 * reserved and the handler can be set but cannot be read back through this class. Every field is
 * null until its setter runs.
 */
package com.unionpay.upomp.bypay.other;

/**
 * This class represents the payment result.
 */
public class PaymentResult {
	
	private CertificateHolder handler;
	public void setHandler(CertificateHolder handler) {
		this.handler = handler;
	}
	
	/**
	 * 支付流水号
	 */
	private String token;
	/**
	 * Returns null when setToken has not been called yet.
	 */
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 支付订单号
	 */
	private String orderId;
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	/**
	 * 订单金额
	 */
	private String amount;
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	/**
	 * 货币代码
	 */
	private String currency;
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}


	/**
	 * 商户名称
	 */
	private String merchantName;
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}


	/**
	 * 支付通知url
	 */
	private String notifyUrl;
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	
	/**
	 * 签名
	 */
	private String signature;
	public void setSignature(String signature) {
		this.signature = signature;
	}
	/**
	 * Returns exactly the stored string; nothing here recomputes or verifies it against the other
	 * fields.
	 */
	public String getSignature() {
		return this.signature;
	}
	
	/**
	 * 时间戳
	 */
	private String timestamp;
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * The timestamp stays as text, with no parsing or format check.
	 */
	public String getTimestamp() {
		return this.timestamp;
	}
	
	/**
	 * 版本
	 */
	private String version;
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return this.version;
	}
	
	/**
	 * 保留字
	 */
	private String reserved;	
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}	
}
