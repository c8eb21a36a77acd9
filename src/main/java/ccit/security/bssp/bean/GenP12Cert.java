/*
 * Packs one certificate and its private key into a password-protected PKCS#12 key store.
 * getP12String decodes a Base64 private key and certificate, builds the key with
 * PrivateKeyFromDER.getRPKS and the certificate with an X.509 CertificateFactory, then calls the
 * three-argument genP12Cert. That method returns the store as Base64 text, while the four-argument
 * genP12Cert writes the store to a file instead.
 */
package ccit.security.bssp.bean;

import ccit.security.bssp.CAUtility;
import ccit.security.bssp.util.PrivateKeyFromDER;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;

public class GenP12Cert {
	/**
	 * 
	 * @param cert X509证书
	 * @param priKey 证书私钥
	 * @param keyPass P12文件密码
	 * @param filePath 保存文件路径
	 * @throws Exception
	 */
	public static void genP12Cert(X509Certificate cert, PrivateKey priKey,String keyPass,String filePath)throws Exception{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// load with a null stream creates an empty store; setKeyEntry throws KeyStoreException on
		// a store that was never loaded.
		ks.load(null, keyPass.toCharArray());
		Certificate[] chain = new Certificate[] {cert};
		// The entry alias is keyPass itself and the chain holds only the end certificate; the same
		// password protects both the entry and the file.
		ks.setKeyEntry(keyPass, priKey,keyPass.toCharArray(),chain);

	    // filePath is joined to "Sign.p12" with no separator added, so "out/" writes out/Sign.p12
	    // while "out" writes outSign.p12.
	    FileOutputStream out = new FileOutputStream(filePath + "Sign.p12");
	    ks.store(out, keyPass.toCharArray());
	    out.close();

	}
	
	
	public static String genP12Cert(X509Certificate cert, PrivateKey priKey,String keyPass)throws Exception{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, keyPass.toCharArray());
		Certificate[] chain = new Certificate[] {cert};
		// The alias is the serial number in hexadecimal; for example, serial 255 gives alias "ff".
		ks.setKeyEntry(cert.getSerialNumber().toString(16).replaceAll(" ", ""),priKey,keyPass.toCharArray(),chain);

	    ByteArrayOutputStream out=new ByteArrayOutputStream();
	    ks.store(out, keyPass.toCharArray());
	    out.close();
	    byte[] res= out.toByteArray();	    
	    // The store bytes go through CAUtility.base64Encode and become a String in the platform
	    // default charset.
	    return new String(CAUtility.base64Encode(res));

	}
	
	
	/**
	 * 
	 * @param crts  签名证书字符串
	 * @param pris  签名证书私钥
	 * @param pri_pass  p12文件密码
	 * @return p12文件二进制Base64
	 * @throws Exception
	 */
	public static String getP12String(String crts,String pris,String pri_pass) throws Exception{
		byte[] pri=pris.getBytes();  
		// Both inputs are Base64 text whose bytes are taken with the platform default charset
		// before CAUtility.base64Decode.
		RSAPrivateKey  prk=PrivateKeyFromDER.getRPKS(CAUtility.base64Decode(pri));
		
		PrivateKey priKey =(PrivateKey)  prk;
		byte[] crt=CAUtility.base64Decode(crts.getBytes());

		ByteArrayInputStream b = new ByteArrayInputStream(crt);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// The X.509 factory parses the decoded DER certificate, and a malformed certificate throws
		// CertificateException to the caller.
		X509Certificate cert=(X509Certificate) cf.generateCertificate(b);
		return  genP12Cert(cert, priKey, pri_pass);

	}
	
	/**
	 * Builds a store from literal inputs held in this method and prints the Base64 result.
	 */
	public static void main(String[] args) throws Exception {
		String pri_pass="12345678";                           //p12文件密码
		String pris="MIICXgIBAAKBgQCqOA3xzUDAO/6OHp84WixnhmfHfgGbmClIbhd2YAfyJr9CgcASUe8QZd3hHhMCfffgXi8ojefc+YZGM0GW5+2Wi1CR7ajdZVqk4+El1oHgTvtIPoHWC7kDwk3CWElPCzstxc/dzyIkaE3T7dabr/rxonhCJm1+mOSZavgmQW7iVAWPAXPEIjNBUFdLTLlg7oBGutsnTIglaytsSLfS+KMQu2tAoUtogSiL2uqX882k7xa3rQHaYc/v+gpe7Rb9jMsoeZAPnyuPYa0FctrzGNEBXDhlzGxFMeJ2fn9x0RMnwezi5KOEHPxfBxqws6xjq3S+Fu3HuK94BFOGNUFMDw+Dz8KEq5RLW0nkNaCV0pC1/1Yx7m2LwA8bSumrpP06A0owFiFwqQ5vdz0AcczJu7bZGEvWA8SdDblMRXbjrfmRd8QJsRIcoIUdYLVHUmNHNT9ru37MpLDEoOdQLTVjSGiftvL0nw8XJaEamo7m8Uj7dZ8Kb5enllBEhEL0p5VKK1g4QqtoF3vHeCMHu1bRw27NXCRF54L4ooCtAanIBmXEb7XfvwsfH13ZgAZrpA+jUSYz5yX3dC6kiuRzo7cdCqF8c8Yk9LeN4Ro/oSL4ZPRUN+rxXeUXgdvF8VGcAQVu2E51X0os5OTP3x8ZIhji9W9RFpfiZ1W/VZvPEwtF1PNL8ejyiv0e2W/ilL0YkXsYxPFJzqUzbLGWQYWXa2b1Wrdl7gH9at057J895qjafVvlsmbb/Y+dcMOj0vRj2Zq91nqKFbbu54rbe/gDKwwSBdtDqH5aqhp7Ia==";  //签名证书私钥
		String crts="MIICEjCCAXugAwIBAgIRAILc6gpUpnt6H7AhUSbX0cowDQYJKoZIhvcNAQEFBQAwMzELMAkGA1UEBhMCQ04xEDAOBgNVBAoMB0NDSVQgQ0ExEjAQBgNVBAMMCVNZU1RFTSBDQTAeFw0wOTAzMTYwMDQ1NDZaFw0wOTAzMTYwMDQ1NDZaMD8xCzAJBgNVBAYTAkNOMR4wHAYJKoZIhvcNAQkBFg9jaGluYWV0QDEyNi5jb20xEDAOBgNVBAMMB2NoaW5hZXQwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKo4DfHNQMA7/o4enzhaLGeGZ8d54yKQzIlqVvcgXCMmnYJrNRQSDxBmn2JekhSRyto6LymHGLL5RFkrUNLX7xOzUJDnGKRhWZ/n4l3W1iBWLAhWBMtP3Jai3gQ8BtAaLKSy/+XHFC+QXYzZ551z+OuvG8AnLj6EEtTF+HJgDm8RAgMBAAGjGjAYMAsGA1UdDwQEAwIBBjAJBgNVHRMEAjAAMA0GCSqGSIb3DQEBBQUAA4GBALBxS7sdsllmZ/OorI5K3CLa5j/2CC80qCzm2njkpLq+MpKyQ0K/LFFzjkx9CchJTRuSDqgZnnF42RpWUMHmBBgwbY19LlyFwBEq67k3GLcQKDLxMWKoVjEqpgAcCuscz0bmE+7yrFqzWCk8HjKMnlyMAwrj0/NP4zzyT1Uvrem3";  //签名证书
		String res=getP12String(crts, pris, pri_pass);
		System.out.println(res);

		
	}

}
