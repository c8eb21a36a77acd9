/*
 * Holds an RSA public key object next to raw DER bytes for a public and a private key. The setters
 * store what they are given, and nothing keeps the three fields consistent with each other.
 */
package ccit.security.bssp.bean;

import java.security.interfaces.RSAPublicKey;

public class RSAKeyPair {
	private RSAPublicKey pubkey;
	private byte[] pubkeyDERString;
	private byte[] prikeyDERString;

	public void setPrikeyDERString(byte[] prikeyDERString) {
		this.prikeyDERString = prikeyDERString;
	}

	public void setPubkeyDERString(byte[] pubkeyDERString) {
		this.pubkeyDERString = pubkeyDERString;
	}

	public void setPubkey(RSAPublicKey pubkey) {
		this.pubkey = pubkey;
	}

	public byte[] getPrikeyDERString() {
		return prikeyDERString;
	}

	public byte[] getPubkeyDERString() {
		return pubkeyDERString;
	}

	public RSAPublicKey getPubkey() {
		return pubkey;
	}
}
