package com.zentezo.vending.copyright;

/**
 * Holds the two signature blocks parsed from one declaration. Either block stays null if its
 * element never appears.
 */
public final class CopyrightDeclaration {
	private ContentSignature contentSignature;
	private CopyrightSignature copyrightSignature;

	public final ContentSignature getContentSignature() {
		return contentSignature;
	}

	public final void setContentSignature(ContentSignature contentSignature) {
		this.contentSignature = contentSignature;
	}

	public final void setCopyrightSignature(CopyrightSignature copyrightSignature) {
		this.copyrightSignature = copyrightSignature;
	}

	public final CopyrightSignature getCopyrightSignature() {
		return copyrightSignature;
	}
}
