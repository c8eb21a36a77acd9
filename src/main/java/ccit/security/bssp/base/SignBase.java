/*
 * Creates and checks RSA signatures over byte arrays through the JCA Signature class, with
 * Algorithms naming the signature scheme. sign parses a DER private key with
 * PrivateKeyFromDER.getRPKS, and verify parses a DER public key with getPublicKey. verifyWithCert
 * takes the public key out of a certificate through CERT_INFO and then calls verify.
 */
package ccit.security.bssp.base;

import ccit.security.bssp.bean.CERT_INFO;
import ccit.security.bssp.ex.CrypException;
import ccit.security.bssp.util.PrivateKeyFromDER;

import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.util.encoders.Base64;

public class SignBase

{

	//+++++++++++++++++++++++++++++++++++++
	// 签名
	//++++++++++++++++++++++++++++++++++++
	public static byte[] sign(String Algorithms,byte[] keyDERString,byte[] indata)throws CrypException{

		RSAPrivateKey dpk;
		try{
			// Key parse failures and signing failures share error code -2147450878 and differ only
			// in their message.
			dpk=PrivateKeyFromDER.getRPKS(keyDERString);
		}catch (Exception e) {
			throw new CrypException(-2147450878,"A error input key! "+e.getMessage());
		}
		PrivateKey privatekey=dpk;
		byte[] signed;
		try{

			Signature signet = Signature.getInstance(Algorithms);
			signet.initSign(privatekey);

			// All of indata is fed in one update, so the signature covers exactly these bytes.
			signet.update(indata);

			signed=signet.sign();
		}catch(Exception exc){
			throw new CrypException(-2147450878,"Sign failed! "+exc.getMessage());
		}
		return signed;
	}

	//+++++++++++++++++++++++++++++++++++++
	// 验签
	//++++++++++++++++++++++++++++++++++++

	public static int verify(String Algorithms,byte[] keyDERString,byte[] indata,byte[] sd) throws CrypException{

		RSAPublicKey dpk;
		try{
			dpk=PrivateKeyFromDER.getPublicKey(keyDERString);
		}catch(Exception e)
		{
			throw new CrypException(-2147483641,"A error input key! "+e.getMessage());
		}
		java.security.PublicKey publickey=dpk;

		boolean verify;//接收验签后的结果
		int nFlag;

		try{

			//获得签名对象
			Signature signer=Signature.getInstance(Algorithms);
			//验签初始化
			signer.initVerify(publickey);
			//传食要签名的数据明文字节数组
			signer.update(indata);

			//验签signature字节数组
			verify=signer.verify(sd);
		}catch(Exception exc){
			throw new CrypException(-2147483641,"Verify failed! "+exc.getMessage()
			);
		}
		//根据验签结果给返回值得flag标识赋值
		if(verify)
			nFlag=0;
		else
			nFlag=-2147483647;
		// A signature that does not match returns -2147483647 instead of throwing. Exceptions are
		// kept for bad keys, unknown algorithms or malformed signature bytes, so callers must
		// check for 0.
		return nFlag;

	}

	//+++++++++++++++++++++++++++++++++++++
	// 证书验签
	//++++++++++++++++++++++++++++++++++++

	public static int verifyWithCert(String Algorithms,byte[] certDERString,byte[] indata,byte[] sd) throws CrypException{

		CERT_INFO certinfo;
		certinfo=new CERT_INFO(certDERString);
		// The extracted key bytes go to verify, which parses them with
		// PrivateKeyFromDER.getPublicKey.
		byte[] publickey=certinfo.getPublicKey();

		System.out.println(new String(Base64.encode(publickey)));
		int nFlag;
		nFlag=verify(Algorithms,publickey,indata,sd);

		return nFlag;
	}
}
