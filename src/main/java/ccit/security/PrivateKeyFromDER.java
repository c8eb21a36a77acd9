/*
 * Rebuilds JCA RSA key objects from DER-encoded ASN.1: a PKCS#1 RSAPrivateKey sequence for the
 * private key, and either a bare modulus/exponent sequence or an X.509 SubjectPublicKeyInfo for
 * the public key. Each method parses with BouncyCastle's ASN1InputStream, pulls the integers out
 * by position, builds a key spec and lets the default "RSA" KeyFactory create the key. Parse, cast
 * and key-factory failures inside each try are printed and become a null return, so callers must
 * check for null.
 */
package ccit.security;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class PrivateKeyFromDER
{

	//获取私钥
	public static RSAPrivateKey getRPKS(byte[] keyder) {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(keyder);
			ASN1InputStream asn1In = new ASN1InputStream(in);
			DERObject topObj = (DERObject) asn1In.readObject();
			ASN1Sequence seq = (ASN1Sequence) topObj;
			// Positions follow the PKCS#1 layout: index 0 (the version) is skipped, then come
			// modulus, public exponent, private exponent, p, q, d mod (p-1), d mod (q-1) and the
			// CRT coefficient at index 8.
			DERInteger modInt = DERInteger.getInstance(seq.getObjectAt(1));
			BigInteger mod = modInt.getValue();
			DERInteger pubExpInt = DERInteger.getInstance(seq.getObjectAt(2));
			BigInteger pubexp = pubExpInt.getValue();
			DERInteger priExpInt = DERInteger.getInstance(seq.getObjectAt(3));
			BigInteger priexp = priExpInt.getValue();
			
			DERInteger primeP = DERInteger.getInstance(seq.getObjectAt(4));
			BigInteger p = primeP.getValue();
			
			DERInteger primeQ = DERInteger.getInstance(seq.getObjectAt(5));
			BigInteger q = primeQ.getValue();
			
			DERInteger primeDP = DERInteger.getInstance(seq.getObjectAt(6));
			BigInteger DP = primeDP.getValue();
			
			DERInteger primeDQ = DERInteger.getInstance(seq.getObjectAt(7));
			BigInteger DQ = primeDQ.getValue();
			
			DERInteger QmodP = DERInteger.getInstance(seq.getObjectAt(8));
			BigInteger qInvp = QmodP.getValue();
			
			asn1In.close();
			in.close();
			
			// 私钥指数由公钥指数和 (p-1)(q-1) 重新计算
			BigInteger onepar = new BigInteger("1", 16);
			// The private exponent read from index 3 is overwritten here; for example with p=5,
			// q=11 and e=3 the result is 3^-1 mod 40 = 27. If e has no inverse, modInverse throws
			// and the method returns null.
			priexp = pubexp.modInverse(p.subtract(onepar).multiply(q.subtract(onepar)));
			
			KeySpec prikeyspec = new RSAPrivateCrtKeySpec(mod, pubexp, priexp, p, q, DP, DQ, qInvp);
			KeyFactory prikeyfact = KeyFactory.getInstance("RSA");
			PrivateKey prikey = prikeyfact.generatePrivate(prikeyspec);
			RSAPrivateKey key=(RSAPrivateKey) prikey;
			
			return key;
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 从证书公钥block生成公钥
	 */
	public static RSAPublicKey getPublicKeyFormSPK(byte[] keyder) {
		ByteArrayInputStream in = new ByteArrayInputStream(keyder);
		try {
			ASN1InputStream asn1In = new ASN1InputStream(in);
			// Closing a ByteArrayInputStream has no effect, so the read that follows still sees
			// all the bytes.
			in.close();
			DERObject inObj = (DERObject) asn1In.readObject();
			asn1In.close();
			
			ASN1Sequence inSeq=(ASN1Sequence) inObj;
			SubjectPublicKeyInfo info=SubjectPublicKeyInfo.getInstance(inSeq);
			// BouncyCastle parses the subjectPublicKey bit string as ASN.1, which for RSA is the
			// modulus/exponent sequence read below.
			DERObject keyObj = (DERObject)info.getPublicKey();
			ASN1Sequence seq = (ASN1Sequence) keyObj;

			DERInteger modInt = DERInteger.getInstance(seq.getObjectAt(0));
			BigInteger mod = modInt.getValue();
			DERInteger expInt = DERInteger.getInstance(seq.getObjectAt(1));
			BigInteger exp = expInt.getValue();
			KeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
			KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
			PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);
			RSAPublicKey key=(RSAPublicKey) publickey;
			
			return key;
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same extraction as the byte-array overload, for a caller that already holds a parsed
	 * SubjectPublicKeyInfo.
	 */
	public static RSAPublicKey getPublicKeyFormSPK(SubjectPublicKeyInfo info) {
		try {
			DERObject keyObj = (DERObject)info.getPublicKey();
			ASN1Sequence seq = (ASN1Sequence) keyObj;

			DERInteger modInt = DERInteger.getInstance(seq.getObjectAt(0));
			BigInteger mod = modInt.getValue();
			DERInteger expInt = DERInteger.getInstance(seq.getObjectAt(1));
			BigInteger exp = expInt.getValue();
			KeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
			KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
			PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);
			RSAPublicKey key=(RSAPublicKey) publickey;
			
			return key;
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	//获取公钥
	public static RSAPublicKey getPublicKey(byte[] pubkeybyte) {
		try {
			ByteArrayInputStream ain = new ByteArrayInputStream(pubkeybyte);
			ASN1InputStream ais = new ASN1InputStream(ain);
			// Expects the bare PKCS#1 RSAPublicKey sequence (modulus, then exponent), not the
			// SubjectPublicKeyInfo wrapper the two overloads above take; the public-key DER string
			// that CAUtility.generateRSAKeyPair stores has this shape.
			DERObject obj = (DERObject) ais.readObject();
			ASN1Sequence seq = (ASN1Sequence) obj;
			
			ais.close();
			ain.close();
			
			DERInteger modInt = DERInteger.getInstance(seq.getObjectAt(0));
			BigInteger mod = modInt.getValue();
			DERInteger expInt = DERInteger.getInstance(seq.getObjectAt(1));
			BigInteger exp = expInt.getValue();
			KeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
			KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
			PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);
			RSAPublicKey key=(RSAPublicKey) publickey ;
			
			return key;
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
}
