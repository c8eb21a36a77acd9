package com.nd.commplatform.util;

/**
 * Stand-in for the 91 platform SDK's InputValidator (outside code that can't be had): a recharge
 * card code is 10 to 19 digits; a pay password is 6 to 12 letters or digits.
 */
public class InputValidator {

	public static boolean isValidCardCode(String cardCode) {
		return cardCode != null && cardCode.matches("[0-9]{10,19}");
	}

	public static boolean isValidPayPassword(String password) {
		return password != null && password.matches("[0-9A-Za-z]{6,12}");
	}
}
