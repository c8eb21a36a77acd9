package ccit.security.bssp.bean;

/**
 * Stands in for the crypto library's KeyPairInfo (not shipped): RSAKeyPair under that name, with the
 * two setters that RSAEncrypt.genRSAKey calls.
 */
public class KeyPairInfo extends RSAKeyPair {

	public void setPrikey(byte[] prikey) {
		setPrikeyDERString(prikey);
	}

	public void setPubkey(byte[] pubkey) {
		setPubkeyDERString(pubkey);
	}
}
