/*
 * Stand-in for the caldavel "Winks" call-show SDK's CompanyItemBean (outside code that can't be had):
 * one company card of the SDK's local store (WinksEngine), with the fields CCShowService reads.
 */
package com.caldavel.android.corp.bean;

public class CompanyItemBean {

	public String name = "";
	public String info = "";
	/** path of the company's icon file, stored as CCShowService reads it; empty for none */
	public String iconid = "";
}
