/*
 * Exposes a static facade for RSA key generation, digests, RSA signing and verification, RSA and
 * symmetric encryption, and Base64. Each public operation checks its inputs for null, turns an int
 * type code into a JCA-style algorithm name, and hands the work to the digest, sign and encrypt
 * base helpers, reporting problems as CrypException with a numeric code. Keys, signatures and
 * ciphertext may arrive raw or as Base64/PEM text: the checkPEM result decides whether they are
 * decoded first. The block-file methods build on symCrypto to encrypt or decrypt only the head of
 * a buffer and copy the rest through unchanged.
 */
package ccit.security.bssp;

import ccit.security.bssp.base.Base64;
import ccit.security.bssp.base.DigestBase;
import ccit.security.bssp.base.EcryptBase;
import ccit.security.bssp.base.SignBase;
import ccit.security.bssp.bean.RSAKeyPair;
import ccit.security.bssp.ex.CrypException;
import ccit.security.bssp.util.MiscTools;

import java.io.ByteArrayInputStream;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class CAUtility {

	/**
	 * 获取CAUtility实例
	 * @return	返回CAUtility的实例
	 */
	public static CAUtility getInstance() {
		// All operations are static, so the returned instance carries no state; a new one is
		// created on each call.
		CAUtility cautility = new CAUtility();
		return cautility;
	}

	/**
	 * 生成某个模长的RSA密钥对
	 * @param	modulusLen：	Modulus的比特长度
	 * @return	返回生成的RSA密钥对
	 */
	public static RSAKeyPair generateRSAKeyPair(int modulusLen)
			throws CrypException {
		RSAKeyPair keypair = new RSAKeyPair();
		try {
			KeyPairGenerator keygen = KeyPairGenerator.getInstance("RSA");
			keygen.initialize(modulusLen);
			KeyPair keys = keygen.generateKeyPair();

			RSAPublicKey pubkey = (RSAPublicKey) keys.getPublic();
			RSAPrivateKey prikey = (RSAPrivateKey) keys.getPrivate();

			// getEncoded yields an X.509 SubjectPublicKeyInfo for the public key and a PKCS#8
			// PrivateKeyInfo for the private key; the steps below unwrap each one to its inner
			// PKCS#1 structure.
			byte[] pubkeybyte = pubkey.getEncoded();
			byte[] prikeybyte = prikey.getEncoded();

			ByteArrayInputStream in = new ByteArrayInputStream(pubkeybyte);
			ASN1InputStream ais = new ASN1InputStream(in);
			
			DERObject obj = (DERObject) ais.readObject();
			DERSequence seq = (DERSequence) obj;
			in.close();

			// Element 1 of SubjectPublicKeyInfo is the bit string holding the modulus/exponent
			// sequence, which is what PrivateKeyFromDER.getPublicKey parses.
			DERBitString pubOct = DERBitString.getInstance(seq.getObjectAt(1));
			ByteArrayInputStream in1 = new ByteArrayInputStream(prikeybyte);
			ASN1InputStream ais1 = new ASN1InputStream(in1);
			
			DERObject obj1 = (DERObject) ais1.readObject();
			DERSequence seq1 = (DERSequence) obj1;
			in1.close();

			// Element 2 of PrivateKeyInfo, after the version and the algorithm identifier, is the
			// octet string holding the PKCS#1 RSAPrivateKey, the layout that
			// PrivateKeyFromDER.getRPKS reads.
			ASN1OctetString priOct = DEROctetString.getInstance(seq1
					.getObjectAt(2));

			keypair.setPrikeyDERString(priOct.getOctets());
			keypair.setPubkeyDERString(pubOct.getBytes());
			keypair.setPubkey(pubkey);
		} catch (InvalidParameterException e) {
			throw new CrypException(-2147483642, "Don't Support Your Modulus Length!"+ e.getMessage());
		} catch (Exception e) {
			throw new CrypException(-2147483647, "Operation Fail!" + e.getMessage());
		}
		return keypair;
	}

	/**
	 * 数据摘要
	 * @param	src:		原始待摘要数据
	 * @param	algorithm:	摘要使用的算法
	 * @return	摘要之后的数据
	 */
	public static byte[] digest(byte[] src, int algorithm) throws CrypException {
		byte[] digestdata;
		// Only null is rejected here; the algorithm code is passed through unchecked, so
		// DigestBase decides what it supports.
		if (src == null) {
			throw new CrypException(-2147450877,
					"Digest failed! Data to be digested cann't be null!");
		}
		digestdata = DigestBase.digest(src, algorithm);
		return digestdata;
	}

	/**
	 * 签名
	 * @param	type:	签名使用的算法:
	 * 						MD2: 257
	 * 						MD5: 258
	 * 						SHA1: 259
	 * @param	privateKey：	RSA签名的私钥，可以是base64编码的密钥也可以是pem格式的密钥.
	 * @param	indata:		待署名的原始数据
	 * @return	签名之后的数据
	 */
	public static byte[] sign(int type, byte[] privateKey, byte[] indata)
			throws CrypException {
		if (privateKey == null) {
			throw new CrypException(-2147450878, "Sign failed! Key cann't be null!");
		}
		if (indata == null) {
			throw new CrypException(-2147450878, "Sign failed! The data to be signed cann't be null!");
		}

		byte[] signdata;
		// A non-null result means the key was Base64/PEM text and is decoded first; otherwise the
		// bytes are used as given.
		byte[] keyPem = MiscTools.checkPEM((byte[]) privateKey);
		if (keyPem != null) {
			privateKey = Base64.decode(keyPem);
		}
		String alg;
		if (type == 257) {
			alg = "MD2WITHRSA";
		} else if (type == 258) {
			alg = "MD5WITHRSA";
		} else if (type == 259) {
			alg = "SHA1WITHRSA";
		} else {
			throw new CrypException(-2147483643, "Algorithm unsupported!");
		}

		signdata = SignBase.sign(alg, privateKey, indata);
		return signdata;
	}

	/**
	 * 验证使用RSA算法生成的数字签名
	 * @param	type:	签名使用的算法:
	 * 						MD2: 257
	 * 						MD5: 258
	 * 						SHA1: 259
	 * @param	publicKey：	验证签名使用的公钥，可以是base64编码的公钥也可以是pem格式的密钥.
	 * @param	indata:		待验证签名的原始数据
	 * @param	sd:			待验证签名的数据
	 * @return	验证结果
	 */
	public static int verify(int type, byte[] publicKey, byte[] indata, byte[] sd)
			throws CrypException {
		int nFlag;
		if (publicKey == null) {
			throw new CrypException(-2147483641, "Verify failed! Key cann't be null!");
		}
		if (indata == null) {
			throw new CrypException(-2147483641, "Verify failed! The data to be signed cann't be null!");
		}
		if (sd == null) {
			throw new CrypException(-2147483641, "Verify failed! The signed data cann't be null!");
		}

		byte[] keyPem = MiscTools.checkPEM((byte[]) publicKey);
		if (keyPem != null) {
			publicKey = Base64.decode(keyPem);
		}
		// The signature is handled the same way, so it can be passed either raw or Base64 encoded.
		byte[] sdPem = MiscTools.checkPEM((byte[]) sd);
		if (sdPem != null) {
			sd = Base64.decode(sdPem);
		}

		String alg;
		if (type == 257) {
			alg = "MD2WITHRSA";
		} else if (type == 258) {
			alg = "MD5WITHRSA";
		} else if (type == 259) {
			alg = "SHA1WITHRSA";
		} else {
			throw new CrypException(-2147483643, "Don't Support Your Algorithms");
		}

		// The int result comes straight from SignBase.verify and is returned unchanged.
		nFlag = SignBase.verify(alg, publicKey, indata, sd);
		return nFlag;

	}

	/**
	 * 验证使用RSA算法生成的数字签名
	 * @param	type:	签名使用的算法:
	 * 						MD2: 257
	 * 						MD5: 258
	 * 						SHA1: 259
	 * @param	cert：	验证签名使用的公钥证书,可以是PEM格式也可以是Base64编码后的公钥证书.
	 * @param	indata:		待验证签名的原始数据
	 * @param	sd:			待验证签名的数据
	 * @return	验证结果
	 */
	public static int verifyWithCert(int type, byte[] cert, byte[] indata, byte[] sd)
			throws CrypException {
		int nFlag;
		if (cert == null) {
			throw new CrypException(-2147483641, "Verify failed! Key cann't be null!");
		}
		if (indata == null) {
			throw new CrypException(-2147483641, "Verify failed! The data to be signed cann't be null!");
		}
		if (sd == null) {
			throw new CrypException(-2147483641, "Verify failed! The signed data cann't be null!");
		}

		byte[] certPem = MiscTools.checkPEM((byte[])cert);
		if (certPem != null) {
			cert = Base64.decode(certPem);
		}
		byte[] sdPem = MiscTools.checkPEM((byte[]) sd);
		if (sdPem != null) {
			sd = Base64.decode(sdPem);
		}

		String alg;
		if (type == 257) {
			alg = "MD2WITHRSA";
		} else if (type == 258) {
			alg = "MD5WITHRSA";
		} else if (type == 259) {
			alg = "SHA1WITHRSA";
		} else {
			throw new CrypException(-2147483643, "Don't Support Your Algorithms");
		}

		// The decoded certificate bytes go to a separate SignBase entry point rather than to the
		// key-based verify.
		nFlag = SignBase.verifyWithCert(alg, cert, indata, sd);
		return nFlag;

	}

	/**
	 * 使用RSA算法对数据加解密。算法：RSA/ECB/PKCS1Padding(1)或RSA/ECB/NoPadding(2)
	 * @param	type：		加解密使用的算法
	 * @param	key:		加解密使用的密钥
	 * @param	bEncryption:	true为加密,false为解密
	 * @param	inData:		待加解密的数据
	 * @return	加解密之后的数据
	 */
	
	public static byte[] cryption(int type, byte[] key, boolean bEncryption,
			byte[] inData) throws CrypException {
		if (key == null) {
			throw new CrypException(-2147483641, "Operation failed! Key cann't be null!");
		}
		if (inData == null) {
			throw new CrypException(-2147483641, "Operation failed! The data to be encrypted or decrypted cann't be null!");
		}

		byte[] outdata;
		// Only ciphertext that is being decrypted may arrive as Base64 text; plaintext for
		// encryption is passed through untouched.
		if (!bEncryption) {
			byte[] dataPem = MiscTools.checkPEM((byte[]) inData);
			if (dataPem != null) {
				inData = Base64.decode(dataPem);
			}
		}

		byte[] keyPem = MiscTools.checkPEM((byte[]) key);
		if (keyPem != null) {
			key = Base64.decode(keyPem);
		}

		String alg;
		if (type == 1) {
			alg = "RSA/ECB/PKCS1Padding";
		} else if (type == 2) {
			alg = "RSA/ECB/NoPadding";
		} else {
			throw new CrypException(-2147483643, "Don't Support Your Algorithms");
		}

		outdata = EcryptBase.crypto(alg, key, bEncryption, inData);

		return outdata;
	}

	/**
	 * 对数据进行对称加解密。算法：3DES：算法：DESede/ECB/PKCS5Padding或DESede/ECB/NoPadding或DESede/CBC
	 * /PKCS5Padding或DESede/CBC/NoPadding
	 *                                     DES：算法：DES/ECB/PKCS5Padding或DES/ECB/NoPadding或DES/CBC/PKCS5Padding或DES/CBC/NoPadding
	 * @param	type：		加解密使用的算法
	 * @param	key:		加解密使用的密钥
	 * @param	bEncrypto:
	 *            true为加密,false为解密
	 * @param	inData:		待加解密的数据
	 * @param parameter：加解密使用的算法参数
	 *            注意：1、3DES/DES使用ECB模式的不需要传此参数；
	 *            2、IDEA、AES和SDBI没有算法参数，也不需要传此参数
	 * @return	加解密之后的数据
	 */
	public static byte[] symCrypto(int type, byte[] key, boolean bEncrypto,
			byte[] inData, byte[] parameter) throws CrypException {
		if (key == null) {
			throw new CrypException(-2147483641, "Operation failed! Key cann't be null!");
		}
		if (inData == null) {
			throw new CrypException(-2147483641, "Operation failed! The data to be encrypted or decrypted cann't be null!");
		}

		// As in cryption, only input to decryption is checked for Base64 text; the key bytes here
		// are used exactly as passed.
		if (!bEncrypto) {
			byte[] dataPem = MiscTools.checkPEM((byte[]) inData);
			if (dataPem != null) {
				inData = Base64.decode(dataPem);
			}
		}

		byte[] outdata;
		String alg;
		try {
			// ECB types pass null as the parameter and ignore any value supplied; CBC types
			// forward the caller's parameter.
			if (type == 1282) {
				alg = "DESede/ECB/PKCS5Padding";
				outdata = EcryptBase.symCrypto3DES(alg, key, bEncrypto, inData,
						null);
			} else if (type == 1313) {
				alg = "DESede/ECB/NoPadding";
				outdata = EcryptBase.symCrypto3DES(alg, key, bEncrypto, inData,
						null);
			} else if (type == 1314) {
				alg = "DESede/CBC/PKCS5Padding";
				outdata = EcryptBase.symCrypto3DES(alg, key, bEncrypto, inData,
						parameter);
			} else if (type == 1315) {
				alg = "DESede/CBC/NoPadding";
				outdata = EcryptBase.symCrypto3DES(alg, key, bEncrypto, inData,
						parameter);
			} else if (type == 1281) {
				alg = "DES/ECB/PKCS5Padding";
				outdata = EcryptBase.symCryptoDES(alg, key, bEncrypto, inData,
						null);
			} else if (type == 1297) {
				alg = "DES/ECB/NoPadding";
				outdata = EcryptBase.symCryptoDES(alg, key, bEncrypto, inData,
						null);
			} else if (type == 1298) {
				alg = "DES/CBC/PKCS5Padding";
				outdata = EcryptBase.symCryptoDES(alg, key, bEncrypto, inData,
						parameter);
			} else if (type == 1299) {
				alg = "DES/CBC/NoPadding";
				outdata = EcryptBase.symCryptoDES(alg, key, bEncrypto, inData,
						parameter);
			} else if (type == 1283) {
				alg = "SDBI";
				// SDBI takes the key as a String built from the key bytes with the platform
				// default charset.
				outdata = EcryptBase.SymCryptoSDBI(alg, new String(key),
						bEncrypto, inData);
			} else if (type == 1284) {
				outdata = EcryptBase.SymCryptoIDEA("IDEA", key, bEncrypto,
						inData);
			} else if (type == 1285) {
				outdata = EcryptBase.SymCryptoAES("AES", key, bEncrypto, inData);
			} else {
				throw new CrypException(-2147483643, "Don't Support Your Algorithms");
			}
			return outdata;
		} catch (CrypException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CrypException(-2147483640, "Encryption or decryption failed!"+ exc.getMessage());
		}
	}

	/**
	 * 对文件内容进行对称加密，只加密前128字节。
	 * @param	inData：数据
	 * @param	symKey:		加解密使用的密钥
	 * @param	Algorithm:	对称算法
	 * @return	加密之后的数据
	 */
	public static byte[] symEncBlockFile(byte[] inData, String symKey,
			int Algorithm) throws Exception {
		CAUtility caUtility = new CAUtility();
		byte[] newDate;
		byte[] encData;
		// The head is 128 bytes, or the whole input when the input is shorter, in which case the
		// loop that copies the tail runs zero times.
		int encLen = 128;
		if(inData.length < 128){
			encLen = inData.length;
		}
		byte[] cryptArr = new byte[encLen];
		for (int i = 0; i < encLen; i++) {
			cryptArr[i] = inData[i];
		}
		// When the algorithm pads, the encrypted head can be longer than 128 bytes, which is why
		// the output is sized from encData.length.
		encData = caUtility.symCrypto(Algorithm, symKey.getBytes(), true,
				cryptArr, null);
		newDate = new byte[(encData.length + inData.length - encLen)];
		for (int i = 0; i < encData.length; i++) {
			newDate[i] = encData[i];
		}
		for (int i = encData.length; i < encData.length + inData.length
				- encLen; i++) {
			// The source index is shifted by the growth of the head. For a 300-byte input whose
			// 128-byte head encrypts to 136 bytes, output indices 136..307 take input bytes
			// 128..299, giving 308 bytes in all.
			newDate[i] = inData[i - (encData.length - cryptArr.length)];
		}
		return newDate;
	}

	/**
	 * 对文件内容进行对称解密，只解密前128字节原文加密后对应的密文。
	 * @param	fileContent：数据
	 * @param	symKey:		加解密使用的密钥
	 * @param	Algorithm:	对称算法
	 * @return	解密之后的数据
	 */
	public static byte[] symDncBlockFile(byte[] fileContent, String symKey,
			int Algorithm) throws CrypException {
		CAUtility caUtility = new CAUtility();
		byte[] decData;
		byte[] inData;
		// Encrypting 128 zero bytes shows how long a full encrypted head is, so the method knows
		// how many leading bytes to decrypt; that count is capped at the content length below.
		int decLen = caUtility.symCrypto(Algorithm, symKey.getBytes(), true,
				new byte[128], null).length;
		if(fileContent.length < decLen){
			decLen = fileContent.length;
		}
		byte[] cryptArr = new byte[decLen];
		for (int i = 0; i < decLen; i++) {
			cryptArr[i] = fileContent[i];
		}
		decData = caUtility.symCrypto(Algorithm, symKey.getBytes(), false, cryptArr, null);

		inData = new byte[(decData.length + fileContent.length - decLen)];
		for (int i = 0; i < decData.length; i++) {
			inData[i] = decData[i];
		}
		for (int i = decData.length; i < decData.length + fileContent.length
				- decLen; i++) {
			// This mirrors the encrypt offset. With a 136-byte encrypted head that decrypts to 128
			// bytes, a 308-byte input maps output indices 128..299 to input bytes 136..307, and
			// the result is 300 bytes.
			inData[i] = fileContent[i - (decData.length - cryptArr.length)];
		}

		return inData;
	}

	/**
	 * base64编码
	 * @param	inData：待编码的数据
	 * @return	编码之后的数据
	 */
	public static byte[] base64Encode(byte[] inData) throws CrypException {
		return Base64.encode(inData);
	}

	/**
	 * base64解码
	 * @param	inData：待解码的数据
	 * @return	解码之后的数据
	 */
	public static byte[] base64Decode(byte[] inData) throws CrypException {
		return Base64.decode(inData);
	}

	public static void printHexString(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF keeps negative bytes positive: byte -1 becomes 255 and prints as
			// FF, and byte 10 becomes a, padded to 0A; each byte goes on its own line.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			System.out.println(hex.toUpperCase());
		}
	}

	public static void main(String[] agrs) throws CrypException {
		byte[] aa;
		CAUtility caUtility = new CAUtility();
		// Digests the string's default-charset bytes with algorithm code 1026, which is passed
		// unchecked to DigestBase, and prints the result in Base64.
		aa = caUtility.digest(new String("460000000000000").getBytes(), 1026);

		System.out.println(new String(Base64.encode(aa)));
	}
}
