/*
 * Extracts the inner PKCS#1 key bytes from a JCA private key's PKCS#8 encoding. The result matches
 * DERToObj.getDerFromPrivateKey, but failures are rethrown as they are instead of being wrapped.
 */
package ccit.security.bssp.util;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * 密钥转DER工具</br>
 * 
 */
public class KeyToDERUtil {

	/**
	 * 将RSA私钥的PrivateKey类对象转换成DER串
	 * 
	 * @param privatekey
	 *            私钥的PrivateKey类对象
	 * @return 字节串
	 * @throws Exception
	 */
	public static byte[] getPrivateKeyDER(PrivateKey privatekey)
			throws Exception {
		try {
			// A null key throws NullPointerException here, and the catch below rethrows it
			// unchanged.
			byte[] prikeybyte = privatekey.getEncoded();
			ByteArrayInputStream bIn = new ByteArrayInputStream(prikeybyte);
			ASN1InputStream ais1 = new ASN1InputStream(bIn);
			DERObject dobj1 = ais1.readObject();
			// The cast requires the parser to return a DERSequence; index 2 is then the PKCS#8
			// private key octet string.
			DERSequence ass1 = (DERSequence) dobj1;
			bIn.close();
			ASN1OctetString priOct = DEROctetString.getInstance(ass1
					.getObjectAt(2));
			return priOct.getOctets();
		} catch (Exception ex) {
			throw ex;
		}
	}
}
