/*
 * Converts between DER byte strings and JCA objects for X.509 certificates, CRLs and RSA keys.
 * Every method rejects null input with CCITSecurityException and rewraps most parse failures the
 * same way. The byte-array key methods go through getASN1Sequence, which reads one ASN.1 object
 * and casts it to a sequence. The key helpers pair up: getDerFromPrivateKey strips PKCS#8 down to
 * the PKCS#1 key that getPrivateKeyFromDer rebuilds, and getDerFromPublicKey extracts the PKCS#1
 * public key that getPublicKeyFromDer reads back.
 */
package ccit.security.bssp.util;

import ccit.security.bssp.ex.CCITSecurityException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

/**
 * DER还原工具</br>
 * 对密钥、证书结构
 * 
 */
public class DERToObj {

	/**
	 * 将Cert的DER串还原成X509Certificate</br>
	 * 
	 * @param cert
	 *            Cert的DER串(byte[])
	 * @return X509Certificate的类对象实例
	 * @throws CCITSecurityException
	 */
	public static X509Certificate getX509CertificateFromDer(byte[] cert)
			throws CCITSecurityException {
		X509Certificate x509cert = null;
		if (cert == null) {
			throw new CCITSecurityException("DER certificate can not be null!");
		}
		ByteArrayInputStream bIn = new ByteArrayInputStream(cert);
		try {
			// The JCA X.509 factory does the parsing. Only CertificateException is translated, so
			// other runtime errors from this block propagate unwrapped.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate ccert = cf.generateCertificate(bIn);
			x509cert = (X509Certificate) ccert;
		} catch (CertificateException e) {
			throw new CCITSecurityException("Parse certificate failed!", e);
		}
		return x509cert;
	}

	/**
	 * 将Cert的DER串还原成X509CertificateStructure</br>
	 * 
	 * @param cert
	 *            Cert的DER串(byte[])
	 * @return X509CertificateStructure的类对象实例
	 * @throws CCITSecurityException
	 */
	public static X509CertificateStructure getX509CertStructureFromDer(
			byte[] cert) throws CCITSecurityException {
		X509CertificateStructure x509cert = null;
		if (cert == null) {
			throw new CCITSecurityException("DER certificate can not be null!");
		}
		try {
			// This builds Bouncy Castle's structure straight from the sequence with no JCA
			// provider. A failure inside getASN1Sequence ends up wrapped twice, once there and
			// once here.
			ASN1Sequence ass = getASN1Sequence(cert);
			x509cert = new X509CertificateStructure(ass);
		} catch (CCITSecurityException e) {
			throw new CCITSecurityException("Parse certificate failed!", e);
		} catch (Exception e) {
			throw new CCITSecurityException("Parse certificate failed!", e);
		}
		return x509cert;
	}

	/**
	 * 将CRL的DER串还原成X509CRL
	 * 
	 * @param crl
	 *            CRL的DER串(byte[])
	 * @return X509CRL的类对象实例
	 * @throws CCITSecurityException
	 */
	public static X509CRL getX509CrlFromDer(byte[] crl)
			throws CCITSecurityException {
		X509CRL x509crl = null;
		if (crl == null) {
			throw new CCITSecurityException("DER crl can not be null!");
		}
		ByteArrayInputStream bIn = new ByteArrayInputStream(crl);
		try {
			// This uses the same factory as for certificates, but here every exception type,
			// unchecked ones included, is rewrapped under one message.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			CRL ccrl = cf.generateCRL(bIn);
			x509crl = (X509CRL) ccrl;
		} catch (CertificateException e) {
			throw new CCITSecurityException("Parse crl failed!", e);
		} catch (CRLException e) {
			throw new CCITSecurityException("Parse crl failed!", e);
		} catch (Exception e) {
			throw new CCITSecurityException("Parse crl failed!", e);
		}
		return x509crl;
	}

	/**
	 * 将PrivateKey中的DER串截出
	 * 
	 * @param privatekey
	 *            PrivateKey类的对象实例
	 * @return PrivateKey中的DER串(byte[])
	 * @throws CCITSecurityException
	 */
	public static byte[] getDerFromPrivateKey(PrivateKey privatekey)
			throws CCITSecurityException {
		byte[] prikey = null;
		if (privatekey == null) {
			throw new CCITSecurityException("PrivateKey can not be null!");
		}
		try {
			// getEncoded gives a PKCS#8 PrivateKeyInfo sequence of version, algorithm identifier
			// and key octet string. Index 2 is that octet string, and its contents, the PKCS#1
			// RSAPrivateKey, are what is returned.
			byte[] prikeybyte = privatekey.getEncoded();
			ASN1OctetString priOct = DEROctetString
					.getInstance(getASN1Sequence(prikeybyte).getObjectAt(2));
			prikey = priOct.getOctets();
		} catch (CCITSecurityException e) {
			throw new CCITSecurityException("Parse key failed!", e);
		} catch (Exception e) {
			throw new CCITSecurityException("Parse key failed!", e);
		}
		return prikey;
	}

	/**
	 * 将DER串还原成私钥对象
	 * 
	 * @param keyder
	 *            DER串(byte[])
	 * @return 私钥对象
	 * @throws CCITSecurityException
	 */
	public static PrivateKey getPrivateKeyFromDer(byte[] keyder)
			throws CCITSecurityException {
		PrivateKey prikey = null;
		if (keyder == null) {
			throw new CCITSecurityException("DER private key can not be null!");
		}
		try {
			// The input is a PKCS#1 RSAPrivateKey sequence: 0 version, 1 modulus, 2 public
			// exponent, 3 private exponent, 4 and 5 the primes, 6 and 7 the CRT exponents, 8 the
			// CRT coefficient. Index 3 is never read, and a missing element throws an exception
			// that is wrapped below.
			ASN1Sequence encass = getASN1Sequence(keyder);
			DERInteger encdermod = DERInteger.getInstance(encass.getObjectAt(1));
			BigInteger mod = encdermod.getValue();
			DERInteger encderexp = DERInteger.getInstance(encass.getObjectAt(2));
			BigInteger pubexp = encderexp.getValue();
			BigInteger primeP = DERInteger.getInstance(encass.getObjectAt(4))
					.getValue();
			BigInteger primeQ = DERInteger.getInstance(encass.getObjectAt(5))
					.getValue();
			BigInteger DP = DERInteger.getInstance(encass.getObjectAt(6))
					.getValue();
			BigInteger DQ = DERInteger.getInstance(encass.getObjectAt(7))
					.getValue();
			BigInteger QmodP = DERInteger.getInstance(encass.getObjectAt(8))
					.getValue();
			// The private exponent is rebuilt as the inverse of e modulo (p-1)(q-1). For p=5,
			// q=11, e=3: the product is 4·10=40, and 3·27=81=2·40+1, so d=27. If e shares a factor
			// with the product, modInverse throws ArithmeticException, which is reported as a
			// parse failure.
			BigInteger onepar = new BigInteger("1", 16);
			BigInteger priexp = pubexp.modInverse(primeP.subtract(onepar)
					.multiply(primeQ.subtract(onepar)));
			KeySpec prikeyspec = new RSAPrivateCrtKeySpec(mod, pubexp, priexp,
					primeP, primeQ, DP, DQ, QmodP);
			// The default RSA factory turns the CRT spec into a private key carrying the primes
			// and CRT values read above.
			KeyFactory prikeyfact = KeyFactory.getInstance("RSA");
			prikey = prikeyfact.generatePrivate(prikeyspec);
		} catch (CCITSecurityException e) {
			throw new CCITSecurityException("Parse key failed!", e);
		} catch (Exception e) {
			throw new CCITSecurityException("Parse key failed!", e);
		}
		return prikey;
	}

	/**
	 * 将SubjectPublicKeyInfo的DER串还原成PublicKey对象
	 * 
	 * @param keyder
	 *            SubjectPublicKeyInfo的DER串(byte[])
	 * @return PublicKey对象
	 * @throws CCITSecurityException
	 */
	public static PublicKey getPublicKeyFormSPK(byte[] keyder)
			throws CCITSecurityException {
		PublicKey publickey = null;
		if (keyder == null) {
			throw new CCITSecurityException("DER keyder can not be null!");
		}
		try {
			// The input is a full X.509 SubjectPublicKeyInfo, and getPublicKey parses its bit
			// string contents. For RSA those contents are a sequence of modulus then exponent;
			// other key types fail the cast or the integer parse and surface as a parse failure.
			ASN1Sequence inSquen = getASN1Sequence(keyder);
			SubjectPublicKeyInfo info = SubjectPublicKeyInfo
					.getInstance(inSquen);
			DERObject dobj = info.getPublicKey();
			ASN1Sequence ass = (ASN1Sequence) dobj;
			DERInteger dermod = DERInteger.getInstance(ass.getObjectAt(0));
			BigInteger mod = dermod.getValue();
			DERInteger derexp = DERInteger.getInstance(ass.getObjectAt(1));
			BigInteger exp = derexp.getValue();
			RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
			KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
			publickey = pubkeyfact.generatePublic(pubkeyspec);
		} catch (CCITSecurityException e) {
			throw new CCITSecurityException("Parse key failed!", e);
		} catch (Exception e) {
			throw new CCITSecurityException("Parse key failed!", e);
		}
		return publickey;
	}

	/**
	 * 将SubjectPublicKeyInfo对象还原成PublicKey对象
	 * 
	 * @param info
	 *            SubjectPublicKeyInfo对象
	 * @return PublicKeys对象
	 * @throws CCITSecurityException
	 */
	public static PublicKey getPublicKeyFormSPK(SubjectPublicKeyInfo info)
			throws CCITSecurityException {
		PublicKey publickey = null;
		if (info == null) {
			throw new CCITSecurityException(
					"DER SubjectPublicKeyInfo can not be null!");
		}
		try {
			// Decoding is the same as in the byte-array overload, but it starts from an already
			// parsed SubjectPublicKeyInfo, so getASN1Sequence is skipped.
			DERObject dobj = info.getPublicKey();
			ASN1Sequence ass = (ASN1Sequence) dobj;
			DERInteger dermod = DERInteger.getInstance(ass.getObjectAt(0));
			BigInteger mod = dermod.getValue();
			DERInteger derexp = DERInteger.getInstance(ass.getObjectAt(1));
			BigInteger exp = derexp.getValue();
			RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
			KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
			publickey = pubkeyfact.generatePublic(pubkeyspec);
		} catch (Exception e) {
			throw new CCITSecurityException("Parse key failed!", e);
		}
		return publickey;
	}

	/**
	 * 将RSA公钥的PublicKey类对象转换成DER串
	 * 
	 * @param publicKey
	 *            公钥的PublicKey类对象
	 * @return 字节串
	 * @throws CCITSecurityException
	 */
	public static byte[] getDerFromPublicKey(PublicKey publicKey)
			throws CCITSecurityException {
		byte[] ret = null;
		if (publicKey == null) {
			throw new CCITSecurityException("PublicKey can not be null!");
		}
		try {
			// getEncoded gives the X.509 SubjectPublicKeyInfo sequence of algorithm identifier and
			// bit string. Index 1 is the bit string, and its bytes are the PKCS#1
			// modulus-and-exponent sequence, the form getPublicKeyFromDer expects.
			byte[] pubkeybyte = publicKey.getEncoded();
			DERBitString pubOct = DERBitString
					.getInstance(getASN1Sequence(pubkeybyte).getObjectAt(1));
			ret = pubOct.getBytes();
		} catch (Exception e) {
			throw new CCITSecurityException("Parse key failed!", e);
		}
		return ret;
	}

	/**
	 * 将公钥的DER还原成公钥类对象
	 * 
	 * @param pubkeybyte
	 *            公钥的DER串
	 * @return 公钥类对象
	 * @throws CCITSecurityException
	 */
	public static PublicKey getPublicKeyFromDer(byte[] pubkeybyte)
			throws CCITSecurityException {
		PublicKey publickey = null;
		if (pubkeybyte == null) {
			throw new CCITSecurityException("PublicKey can not be null!");
		}
		try {
			// This expects the bare PKCS#1 RSAPublicKey sequence, not a SubjectPublicKeyInfo.
			// Passing the latter puts the algorithm sequence at index 0, which
			// DERInteger.getInstance rejects, and that becomes a parse failure.
			ASN1Sequence ass = getASN1Sequence(pubkeybyte);
			DERInteger dermod = DERInteger.getInstance(ass.getObjectAt(0));
			BigInteger mod = dermod.getValue();
			DERInteger derexp = DERInteger.getInstance(ass.getObjectAt(1));
			BigInteger exp = derexp.getValue();
			RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
			KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
			publickey = pubkeyfact.generatePublic(pubkeyspec);
		} catch (Exception e) {
			throw new CCITSecurityException("Parse key failed!", e);
		}
		return publickey;
	}

	/**
	 * Shared parser: it reads only the first ASN.1 object, so trailing bytes are ignored, and
	 * casts it to a sequence. A non-sequence raises ClassCastException, which is rewrapped with
	 * its own message.
	 */
	public static ASN1Sequence getASN1Sequence(byte[] data)
			throws CCITSecurityException {
		ASN1Sequence encass = null;
		if (data == null) {
			throw new CCITSecurityException("DER data can not be null!");
		}
		try {
			ByteArrayInputStream bIn = new ByteArrayInputStream(data);
			ASN1InputStream encais = new ASN1InputStream(bIn);
			DERObject encdobj = encais.readObject();
			encass = (ASN1Sequence) encdobj;
		} catch (IOException e) {
			// Only the I/O failure path prints a stack trace before rewrapping.
			e.printStackTrace();
			throw new CCITSecurityException(e.getMessage(), e);
		} catch (Exception e) {
			throw new CCITSecurityException(e.getMessage(), e);
		}
		return encass;
	}
}
