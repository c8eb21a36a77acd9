/*
 * Holds one parsed payment reply, which PayAsyncTask obtains from ResponseParser. Only the four
 * cups values, respCode and respDesc can be read back; every other field is filled through a
 * setter and has no getter.
 */
package com.unionpay.upomp.bypay.other;

public class PayResponse
{
	private String signType;
	private String charset;
	private String token;
	private String header;
	private String body;
	private String orderId;
	private String orderTime;
	private String amount;
	private String currency;
	private String appId;
	private String version;
	private String sign;

	/**
	 * On success, showResult copies these four into the result XML, and also copies cupsQid and
	 * cupsTraceNum into PluginConfig.
	 */
	private String cupsQid;
	private String cupsTraceNum;
	private String cupsTraceTime;
	private String cupsRespCode;

	/**
	 * showResult branches on this code: "0000" is success, "5309" with sdkMode "2" reloads the pay
	 * page, and anything else is a failure.
	 */
	private String respCode;
	/**
	 * Shown in the 5309 dialog; on failure it is stored in PluginConfig.memo as
	 * "description|code".
	 */
	private String respDesc;

	private CertificateHolder certificate;
	private String dataKey;
	
	public String getCupsQid()
	{
		return cupsQid;
	}
	public void setCertificate(CertificateHolder certificate)
	{
		this.certificate = certificate;
	}
	public void setDataKey(String dataKey)
	{
		this.dataKey = dataKey;
	}
	public String getCupsTraceNum()
	{
		return cupsTraceNum;
	}
	public void setToken(String token)
	{
		this.token = token;
	}
	public String getCupsTraceTime()
	{
		return cupsTraceTime;
	}
	public void setHeader(String header)
	{
		this.header = header;
	}
	public String getCupsRespCode()
	{
		return cupsRespCode;
	}
	public void setBody(String body)
	{
		this.body = body;
	}
	public String getRespCode()
	{
		return respCode;
	}
	public void setVersion(String version)
	{
		this.version = version;
	}
	public String getRespDesc()
	{
		return respDesc;
	}
	public void setSign(String sign)
	{
		this.sign = sign;
	}
	public void setSignType(String signType)
	{
		this.signType = signType;
	}
	public void setCharset(String charset)
	{
		this.charset = charset;
	}
	public void setAppId(String appId)
	{
		this.appId = appId;
	}
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}
	public void setOrderTime(String orderTime)
	{
		this.orderTime = orderTime;
	}
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	public void setCurrency(String currency)
	{
		this.currency = currency;
	}
	public void setCupsQid(String cupsQid)
	{
		this.cupsQid = cupsQid;
	}
	public void setCupsTraceNum(String cupsTraceNum)
	{
		this.cupsTraceNum = cupsTraceNum;
	}
	public void setCupsTraceTime(String cupsTraceTime)
	{
		this.cupsTraceTime = cupsTraceTime;
	}
	public void setCupsRespCode(String cupsRespCode)
	{
		this.cupsRespCode = cupsRespCode;
	}
	public void setRespCode(String respCode)
	{
		this.respCode = respCode;
	}
	public void setRespDesc(String respDesc)
	{
		this.respDesc = respDesc;
	}
}
