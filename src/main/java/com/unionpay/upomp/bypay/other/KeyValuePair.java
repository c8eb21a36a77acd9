/*
 * Holds one string key and one string value, each with a getter and setter; both stay null until
 * set.
 */
package com.unionpay.upomp.bypay.other;

/**
 * This class represents a key-value pair.
 */
public class KeyValuePair {

	private String key;
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	private String value;
	
}
