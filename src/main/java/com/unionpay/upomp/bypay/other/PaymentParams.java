/*
 * Holds the request side of a payment as strings: token, order number, amount, currency, merchant
 * name, notify URL, signature, timestamp, version and a reserved value, plus a certificate holder
 * reference. Each field has only a setter that stores its argument unchanged, and every field is
 * null until its setter runs.
 */
package com.unionpay.upomp.bypay.other;

/**
 * This class represents the payment parameters.
 */
public class PaymentParams {
	
	/**
	 * Certificate holder attached to the request; null by default because it has no initializer.
	 */
	private CertificateHolder handler;
	public void setHandler(CertificateHolder handler) {
		this.handler = handler;
	}
	
	/**
	 * 支付流水号
	 */
	private String token;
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
	/**
	 * The amount is kept as plain text, so no numeric check or rounding happens here.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	/**
	 * 货币代码
	 */
	private String currency;
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * 商户名称
	 */
	private String merchantName;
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
	/**
	 * Stored as given; nothing here builds or verifies the signature.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	/**
	 * 时间戳
	 */
	private String timestamp;
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * 版本
	 */
	private String version;
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * 保留字
	 */
	private String reserved;	
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}	
}
