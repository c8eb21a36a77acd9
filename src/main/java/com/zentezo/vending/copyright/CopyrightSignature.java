package com.zentezo.vending.copyright;

/**
 * The field is package-private so the parser can fill it directly.
 */
public final class CopyrightSignature {
	/**
	 * 值
	 */
	String signature;
}
