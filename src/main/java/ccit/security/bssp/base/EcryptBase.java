/*
 * Runs single-call encryption and decryption for several ciphers, with bEncrypto choosing the
 * direction in each method. The RSA path parses a DER key with PrivateKeyFromDER, using the public
 * key to encrypt and the private key to decrypt. The DES, 3DES and AES paths build a SecretKey
 * from the raw key bytes and pass the JCE transformation in alg to Cipher. The IDEA and SDBI paths
 * hand the key and data to an Encrypt instance. Key parsing runs first, so a bad key reports "A
 * error input key!" and later problems report "failed", all as CrypException -2147483640.
 */
package ccit.security.bssp.base;

import ccit.security.bssp.ex.CrypException;
import ccit.security.bssp.util.Encrypt;
import ccit.security.bssp.util.PrivateKeyFromDER;

import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EcryptBase
{
	/*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	--------在已有PKCS#1标准的公私钥对的基础上完成的一套密钥--------
	--------确定方案并对外提供一致的公私钥对结构----------------------

	+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/



	//+++++++++++++++++
	// <<<<公钥加密/私钥解密>>>>
	//-----------------
	/**
	 * @param alg 加密算法
	 * @param keyDERString 公钥或私钥的DER编码
	 * @param bEncrypto 是否加密
	 * @param inData 输入数据
	 * @return 处理后的数据
	 * @throws CrypException
	 */
	public static byte[] crypto(String alg,byte[] keyDERString,boolean bEncrypto,byte[] inData)throws CrypException
	{

		// Cipher.getInstance runs before the key is parsed, so an unknown alg is reported through
		// the general catch below as an encryption or decryption failure, not as a key error.
		try{
			Cipher cipher =Cipher.getInstance(alg);

			byte[] outdata;

			//EncryptOperation
			if(bEncrypto)
			{

				RSAPublicKey rpk;
				try{
					// Encryption takes the public key out of keyDERString, and any parse failure
					// becomes the key-error CrypException.
					rpk=PrivateKeyFromDER.getPublicKey(keyDERString);
				}catch (Exception e) {
					throw new CrypException(-2147483640,"A error input key! "+e.getMessage());
				}
				java.security.PublicKey publickey=rpk;
				cipher.init(Cipher.ENCRYPT_MODE,publickey);

				int blockSize   = cipher.getBlockSize();
				int outputSize  = cipher.getOutputSize(blockSize);
				byte[] buffer   = new byte[outputSize];
				// All of inData goes through one doFinal call. The JCE RSA cipher handles a single
				// block per call, so inData must fit within the key's modulus less its padding;
				// longer input fails into the general catch.
				outdata=cipher.doFinal(inData);
			}
			else
			{
				RSAPrivateKey rpk;
				try{
					// Decryption reads keyDERString as a private key through getRPKS, mirroring
					// the public-key branch above.
					rpk=PrivateKeyFromDER.getRPKS(keyDERString);
				}catch (Exception e) {
					throw new CrypException(-2147483640,"A error input key! "+e.getMessage());
				}
				java.security.PrivateKey privatekey=rpk;
				cipher.init(Cipher.DECRYPT_MODE,privatekey);

				int blockSize   = cipher.getBlockSize();
				int outputSize  = cipher.getOutputSize(blockSize);
				byte[] buffer   = new byte[outputSize];
				outdata=cipher.doFinal(inData);
			}
			return outdata;
		}catch(CrypException crypt){
			// Key errors are rethrown unchanged; without this catch the general handler below
			// would wrap them again and replace the key-error message.
			throw crypt;
		}
		catch(Exception e){
			throw new CrypException(-2147483640,
			"encryption or decryption failed! "+e.getMessage());
		}
	}

	//+++++++++++++++++++++++++++++++++++++++++++
	// <<<<对称加密算法3des>>>>
	//-------------------------------------------
	/**对称加密算法3des
	 * @param alg 算法名称
	 * @param keyDERString密钥二进制串
	 * @param inData明文二进制串
	 * @return 密文二进制串
	 * @throws CrypException
	*/
	public static byte[] symCrypto3DES(String alg,byte[] keyDERString,
		boolean bEncrypto,byte[] inData,byte[] parameter )throws CrypException
	{
		DESedeKeySpec deskey;
		SecretKeyFactory skf;
		SecretKey sk;
		try{
			// DESedeKeySpec uses the first 24 bytes of keyDERString and rejects shorter arrays, so
			// a 16-byte key ends in the key-error exception.
			deskey = new DESedeKeySpec(keyDERString);
			skf=SecretKeyFactory.getInstance("DESede");
			sk=skf.generateSecret(deskey);
		}catch(Exception e){
			throw new CrypException(-2147483640,"A error input key! "+e.getMessage());
		}

		byte[] enc;
		try{
			Cipher c = Cipher.getInstance(alg);
			// A non-null parameter becomes the IV for both directions, so decryption needs the
			// same IV that encryption used. With null the cipher gets only the key, which suits
			// transformations that need no IV.
			if (parameter!=null)
			{
				java.security.AlgorithmParameters params=
					java.security.AlgorithmParameters.getInstance("DESede");
				params.init(new IvParameterSpec(parameter));
				if(bEncrypto)
					c.init(Cipher.ENCRYPT_MODE,sk,params);
				else
					c.init(Cipher.DECRYPT_MODE,sk,params);
			}
			else
			{
				if(bEncrypto)
					c.init(Cipher.ENCRYPT_MODE,sk);
				else
					c.init(Cipher.DECRYPT_MODE,sk);
			}
			enc=c.doFinal(inData);
		}
		catch(Exception exc){
			throw new CrypException(-2147483640,
				"Encryption or decryption failed!" + exc.getMessage());
		}

		return enc;
	}

	//+++++++++++++++++++++++++++++++++++++++++++
	// <<<<对称加密算法des>>>>
	//-------------------------------------------
	/**对称加密算法 des
	 * @param alg 算法名称
	 * @param keyDERString密钥二进制串
	 * @param inData明文二进制串
	 * @param bEncrypto是否加密
	 * @param parameter IV
	 * @return 密文二进制串
	 * @throws CrypException
	*/
	public static byte[] symCryptoDES(String alg,byte[] keyDERString,
		boolean bEncrypto,byte[] inData,byte[] parameter )throws CrypException
	{

		DESKeySpec deskey;
		SecretKeyFactory skf;
		SecretKey sk;
		try{
			// DESKeySpec reads the first 8 bytes of keyDERString; fewer than 8 gives the key-error
			// exception and any bytes past 8 are ignored.
			deskey = new DESKeySpec(keyDERString);
			skf=SecretKeyFactory.getInstance("DES");
			sk=skf.generateSecret(deskey);
		}catch(Exception e){
			throw new CrypException(-2147483640,"A error input key! "+e.getMessage());
		}

		byte[] enc;
		try{
			Cipher c = Cipher.getInstance(alg);
			// IV handling matches symCrypto3DES. DES blocks are 8 bytes, so an IV for a CBC
			// transformation must be 8 bytes long.
			if (parameter!=null)
			{
				java.security.AlgorithmParameters params=
					java.security.AlgorithmParameters.getInstance("DES");
				params.init(new IvParameterSpec(parameter));
				if(bEncrypto)
					c.init(Cipher.ENCRYPT_MODE,sk,params);
				else
					c.init(Cipher.DECRYPT_MODE,sk,params);
			}
			else
			{
				if(bEncrypto)
					c.init(Cipher.ENCRYPT_MODE,sk);
				else
					c.init(Cipher.DECRYPT_MODE,sk);
			}
			enc=c.doFinal(inData);
		}
		catch(Exception exc){
			exc.printStackTrace();
			throw new CrypException(-2147483640,
				"Encryption or decryption failed!" + exc.getMessage());
		}

		return enc;
	}

	//+++++++++++++++++++++++++++++++++++++++++++
	// <<<<对称加密算法IDEA>>>>
	//-------------------------------------------
	/**对称加密算法
	 * @param alg 算法名称
	 * @param keyDERString密钥二进制串
	 * @param inData明文二进制串
	 * @return 密文二进制串
	 * @throws CrypException
	*/
	public static byte[] SymCryptoIDEA(String alg,byte[] keyDERString,boolean bEncrypto,byte[] inData)throws CrypException
	{

		Encrypt encobj=new Encrypt();
		byte[] encryptdata;
		try{

			// Direction picks Encrypt.encrypt or Encrypt.decrypt on a new Encrypt instance, and
			// any exception from Encrypt is wrapped as the failure CrypException.
			if (bEncrypto) {
				encryptdata=encobj.encrypt(keyDERString,inData);
			} else {
				encryptdata=encobj.decrypt(keyDERString,inData);
			}
		}
		catch(Exception exc){
			throw new CrypException(-2147483640,"Encryption or decryption failed!" + exc.getMessage());
		}

		return encryptdata;
	}

	//+++++++++++++++++++++++++++++++++++++++++++
	// <<<<对称加密算法SDBI>>>>
	//-------------------------------------------
	/**对称加密算法
	 * @param alg 算法名称
	 * @param keyDERString密钥二进制串
	 * @param inData明文二进制串
	 * @return 密文二进制串
	 * @throws CrypException
	*/
	public static byte[] SymCryptoSDBI(String alg,String keyDERString,boolean bEncrypto,byte[] inData)throws CrypException
	{

		Encrypt encobj=new Encrypt();
		byte[] encryptdata;
		try{

			// Same flow as SymCryptoIDEA, but the key reaches Encrypt as a String, so Encrypt's
			// String-key overloads are used.
			if (bEncrypto) {
				encryptdata=encobj.encrypt(keyDERString,inData);
			} else {
				encryptdata=encobj.decrypt(keyDERString,inData);
			}
		}
		catch(Exception exc){
			throw new CrypException(-2147483640,"Encryption or decryption failed!" + exc.getMessage());
		}

		return encryptdata;
	}

	//+++++++++++++++++++++++++++++++++++++++++++
	// <<<<对称加密算法AES>>>>
	//-------------------------------------------
	/**对称加密算法
	 * @param alg 算法名称
	 * @param keyDERString密钥二进制串
	 * @param inData明文二进制串
	 * @return 密文二进制串
	 * @throws CrypException
	*/
	public static byte[] SymCryptoAES(String alg,byte[] keyDERString,boolean bEncrypto,byte[] inData)throws CrypException
	{

		KeyGenerator kgen;
		SecretKey sk;
		byte[] encryptdata;
		try{
			kgen=KeyGenerator.getInstance("AES");
			// 以密钥串为种子，确定地生成同一AES密钥
			SecureRandom random=SecureRandom.getInstance("SHA1PRNG");
			// The seed has to be set before kgen draws from random; drawing first would mix in
			// self-seeding, and the two sides would no longer derive matching keys.
			random.setSeed(keyDERString);
			// The key size is fixed at 128 bits, a 16-byte AES key, whatever the length of
			// keyDERString.
			kgen.init(128,random);
			sk=kgen.generateKey();
		}catch(Exception e){
			throw new CrypException(-2147483640,"A error input key! "+e.getMessage());
		}
		try{
			// No IV is passed to init, so alg must name a transformation that runs with the key
			// alone in both directions.
			Cipher c = Cipher.getInstance(alg);
			if (bEncrypto) {
				c.init(Cipher.ENCRYPT_MODE,sk);
			} else {
				c.init(Cipher.DECRYPT_MODE,sk);
			}
			encryptdata=c.doFinal(inData);
		}
		catch(Exception exc){
			throw new CrypException(-2147483640,"Encryption or decryption failed!" + exc.getMessage());
		}
		return encryptdata;
	}

	public static void main(String[] args) {
	}

}
