/*
 * Gathers the text fields of a payment record, such as order, payer, bank, channel, terminal and
 * trace values, together with a certificate holder reference. Each value is written by its own
 * one-line setter, which stores the argument unchanged, and the class declares no getters. Every
 * field starts as null, so any value whose setter was never called stays null.
 */
package com.unionpay.upomp.bypay.other;

public class PaymentFields {

	/**
	 * Certificate holder for this record; setHandler assigns it, and it is null until then.
	 */
	private CertificateHolder handler;

	/**
	 * Replaces any earlier holder; passing null clears the reference again.
	 */
	public void setHandler(CertificateHolder handler) {
		
		this.handler = handler;
	}
	
	/**支付流水号*/
	private String token = null;

	/**商户订单号*/
	private String orderId = null;

	/**交易金额*/
	private String amount = null;
	
	/**货币代码*/
	private String currency = null;
	
	/**商户名称*/
	private String merchantName = null;
	
	/**后台通知URL*/
	private String notifyUrl = null;
	
	/**验签串(签名)*/
	private String signature = null;
	
	/**时间戳*/
	private String timestamp = null;
	
	/**版本号*/
	private String version = null;
	
	/**保留域*/
	private String reserved = null;
	
	/**用户名*/
	private String payerName = null;
	/**手机号*/
	private String payerPhone = null;;
	/**邮箱*/
	private String payerEmail = null;;
	/**银行卡编码*/
	private String bankCode = null;;
	/**开户支行*/
	private String bankBranch = null;;
	/**账号类型*/
	private String accountType = null;
	/**备注*/
	private String remarks = null;;
	/**渠道编码*/
	private String channelCode = null;;
	/**设备号*/
	private String terminalId = null;;;
	
	/**商户编号*/
	private String merchantId = null;;
	
	/**流水号*/
	private String batchSeq = null;;

	/**交易凭证号*/
	private String traceSeq = null;;
	
	/**附言*/
	private String memoText = null;;
	
	/**
	 * Like every setter here, this stores the argument with no trimming, format check or null
	 * guard, so an empty string and null remain distinct values.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * The amount is kept as text exactly as given, so its unit, scale and decimal format are
	 * whatever the caller supplies; nothing here parses or validates it.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	
	/**
	 * The signature is stored as supplied and is never computed or checked against the other
	 * fields here, so setting it before or after them makes no difference to this object.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public void setPayerEmail(String payerEmail) {
		this.payerEmail = payerEmail;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankBranch(String bankBranch) {
		this.bankBranch = bankBranch;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setBatchSeq(String batchSeq) {
		this.batchSeq = batchSeq;
	}

	public void setTraceSeq(String traceSeq) {
		this.traceSeq = traceSeq;
	}

	public void setMemoText(String memoText) {
		this.memoText = memoText;
	}
	
	
}
