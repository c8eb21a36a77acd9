/*
 * Holds one RSA key's material as raw bytes: size, exponent, public key, private key and
 * certificate. setPrivatekey can decrypt a password-protected blob through Encrypt. setCert
 * accepts PEM or DER and fills in the public key from the certificate only while none is set, so
 * calling setPublickey first keeps the caller's key.
 */
package ccit.security.bssp.key;

import ccit.security.bssp.util.Encrypt;
import ccit.security.bssp.util.MiscTools;

import java.io.ByteArrayInputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.util.encoders.Base64;

public class RSAKey implements KeyData {

	// 密钥大小
	private int keySizeInBits;

	// 公钥
	private byte[] publickey = null;

	// 私钥
	private byte[] privatekey = null;

	// 证书
	private byte[] cert = null;

	// 指数
	private int publicExponent;

	public int getKeySizeInBits() {
		return keySizeInBits;
	}

	public void setKeySizeInBits(int keySizeInBits) {
		this.keySizeInBits = keySizeInBits;
	}

	public byte[] getPublickey() {
		return publickey;
	}

	public void setPublickey(byte[] publickey) {
		this.publickey = publickey;
	}

	public byte[] getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(byte[] privatekey, String pwd) throws Exception {
		if (pwd == null) {
			this.privatekey = privatekey;
		} else {
			// With a password, the field takes whatever Encrypt.decrypt returns, and a null result
			// counts as a wrong password; the old value is already overwritten with null when the
			// exception is thrown.
			Encrypt enc = new Encrypt();
			this.privatekey = enc.decrypt(pwd, privatekey);
			if (this.privatekey == null) {
				throw new Exception("wrong password!");
			}
		}
	}

	public byte[] getCert() {
		return cert;
	}

	public void setCert(byte[] cert) {
		// A non-null checkPEM result is decoded from Base64 and replaces the input; a null result
		// leaves the input treated as DER.
		byte[] signaturepem = MiscTools.checkPEM(cert);
		if (signaturepem != null) {
			cert = Base64.decode(signaturepem);
		}
		this.cert = cert;
		// Only while no public key exists is one derived, so a later certificate never replaces a
		// key taken from an earlier one.
		if (publickey == null) {
			// Any parse failure is printed and swallowed, leaving the certificate stored but
			// publickey still null.
			try {
				ByteArrayInputStream bIn = new ByteArrayInputStream(cert);
				ASN1InputStream ais = new ASN1InputStream(bIn);
				DERObject dobj = ais.readObject();
				ASN1Sequence ass = (ASN1Sequence) dobj;
				ais.close();
				bIn.close();
				X509CertificateStructure certstruc = new X509CertificateStructure(
						ass);
				DERObject certobj = certstruc.getSubjectPublicKeyInfo()
						.getPublicKey();
				// Re-encoding the parsed subjectPublicKey yields its DER bytes; for an RSA
				// certificate that is the modulus-and-exponent sequence
				// DERToObj.getPublicKeyFromDer reads.
				DERBitString certder = new DERBitString(certobj);
				setPublickey(certder.getBytes());

			} catch (Exception e) {
				// 转换错误
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return 指数
	 */
	public int getPublicExponent() {
		return publicExponent;
	}

	/**
	 * 设置指数
	 * 
	 * @param publicExponent
	 */
	public void setPublicExponent(int publicExponent) {
		this.publicExponent = publicExponent;
	}

}
