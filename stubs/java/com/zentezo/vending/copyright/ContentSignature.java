package com.zentezo.vending.copyright;

/**
 * Stands in for the vending SDK's ContentSignature (not shipped): the contentSignature block of a
 * copyright declaration, filled by CopyrightParser. Its certificate signs the declaration (CIDC)
 * and, covered by the platform's copyright signature, is the certificate that licences are checked
 * with (getProductId); the content id is the program id that licence requests send (getToken).
 */
public final class ContentSignature {
	String appUid;
	String contentId;
	String certificate;
	String signature;

	public final String getCertificate() {
		return certificate;
	}

	public final String getSignature() {
		return signature;
	}

	public final String getToken() {
		return contentId;
	}

	public final String getProductId() {
		return certificate;
	}
}
