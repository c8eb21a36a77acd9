/*
 * A plain holder for a transaction reply. Every setter stores its value without checks, so null
 * stays null, and only cupsQid and traceNum have getters to read values back.
 */
package com.unionpay.upomp.bypay.other;

public class TransRecord
{
	private String respCode;
	private String respDesc;
	private String traceNum;
	private String cupsQid;
	private String token;
	private String timestamp;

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
	public String getTraceNum()
	{
		return traceNum;
	}
	public void setRespCode(String respCode)
	{
		this.respCode = respCode;
	}
	public void setRespDesc(String respDesc)
	{
		this.respDesc = respDesc;
	}
	public void setToken(String token)
	{
		this.token = token;
	}
	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}
	public void setCupsQid(String cupsQid)
	{
		this.cupsQid = cupsQid;
	}
	public void setTraceNum(String traceNum)
	{
		this.traceNum = traceNum;
	}
}
