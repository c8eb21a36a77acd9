package com.nd.commplatform.entry;

/**
 * Stand-in for the 91 platform SDK's NdVirtualCurrencyBalance (outside code that can't be had): an
 * account's balance.
 */
public class NdVirtualCurrencyBalance {

	private double balance;
	private NdVirtualCurrency currency;

	public NdVirtualCurrencyBalance(double balance, NdVirtualCurrency currency) {
		this.balance = balance;
		this.currency = currency;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public NdVirtualCurrency getCurrency() {
		return currency;
	}
}
