package com.nd.commplatform.entry;

/**
 * Stand-in for the 91 platform SDK's NdVirtualCurrency (outside code that can't be had): the
 * currency of a balance, the platform's 91 beans or an app's own currency with its unit and name.
 */
public class NdVirtualCurrency {

	public enum NdVirtualCurrencyType {
		BEAN91, CUSTOM
	}

	private NdVirtualCurrencyType type;
	private String unit;
	private String name;

	public NdVirtualCurrency(NdVirtualCurrencyType type, String unit, String name) {
		this.type = type;
		this.unit = unit;
		this.name = name;
	}

	public NdVirtualCurrencyType getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public String getName() {
		return name;
	}
}
