package ccit.security.bssp.base;

/**
 * Stands in for the crypto library's own Base64 (ccit.security.bssp.base.Base64, not shipped): the
 * same static encode/decode that BouncyCastle's Base64 gives, which SignBase and the other ccit
 * classes already use.
 */
public class Base64 extends org.bouncycastle.util.encoders.Base64 {
}
