/*
 * Bundles RSA key material: key size, public exponent, public key, certificate and private key.
 * setPrivatekey decrypts the private key with Encrypt when a password is given. setCert fills the
 * public key from the certificate only when none was set yet, so calling setPublickey first keeps
 * that value. changePWD re-encrypts a private key file on disk.
 */
package ccit.security.key;

import ccit.security.Encrypt;
import ccit.security.MiscTools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.util.encoders.Base64;

/**
 * RSA加密算法的密钥数据
 * <br><p>除了密钥数据外，还包括其它属性，如密钥的长度等
 * 
 */	
public class RSAKey	implements KeyData
{
	/** 密钥的长度 */
	private int keySizeInBits;
	/** 公钥 */
	private byte[] publickey=null;	
	
	public int getKeySizeInBits()
	{
		return keySizeInBits;
	}
	public void setKeySizeInBits(int keySizeInBits)
    {
		this.keySizeInBits = keySizeInBits;
	}
	
	
	public byte[] getPublickey()
	{
		return publickey;
	}
	public void setPublickey(byte[] publickey)
    {
		this.publickey = publickey;
	}
	
	/** 私钥 */
	private byte[] privatekey = null;
	public byte[] getPrivatekey()
	{
		return privatekey;
	}
	/**
	 * A null password stores the bytes as given; otherwise Encrypt.decrypt returning null is
	 * reported as a wrong password.
	 */
	public void setPrivatekey(byte[] privatekey, String pwd) throws Exception
    {
		if (pwd == null)
		    this.privatekey = privatekey;
		else
		{
		   Encrypt enc = new Encrypt();
		   this.privatekey = enc.decrypt(pwd, privatekey);
		   if (this.privatekey == null)
		   {
			   throw new Exception("wrong password!");
		   }
		}
	}
	
	private byte[] cert = null;
	
	/** 证书 */
	public byte[] getCert()
	{
		return cert;
	}
	public void setCert(byte[] cert)
    {
		new Base64();
		byte[] signaturepem = MiscTools.checkPEM(cert);
		if(signaturepem != null)
		{
			cert = Base64.decode(signaturepem);
		}
		this.cert = cert;
		//从证书中提取公钥
		if (publickey == null)
		{
			
			// On a parse failure cert is still stored and publickey stays null.
			try
	        {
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
				// Wrapping the key object in a bit string makes getBytes return its DER encoding,
				// which becomes the stored public key.
				DERBitString certder = new DERBitString(certobj);

				setPublickey(certder.getBytes());
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		}
	}
	
	private int publicExponent;
	/** Return public exponent */
	public int getPublicExponent()
	{
		return publicExponent;
	}
	/** set public exponent */
	public void setPublicExponent(int publicExponent)
    {
		this.publicExponent = publicExponent;
	}
	/**
	 * Reads the whole file, decrypts with oldpwd and encrypts with newpwd when each is non-null,
	 * then overwrites the same file. Returns false on any exception; failures before the write
	 * leave the file untouched.
	 */
	public boolean changePWD(String prikeypath, String oldpwd, String newpwd)
	{
		if (prikeypath == null)
			return false;
		try
		{
			Encrypt enc = new Encrypt();
			File prikeyf = new File(prikeypath);
			FileInputStream prikeys = new FileInputStream(prikeyf);
			byte[] prikey = new byte[(int) prikeyf.length()];
			prikeys.read(prikey);
			prikeys.close();
			
			if (oldpwd != null)
			{
			    prikey = enc.decrypt(oldpwd, prikey);
			}
			// Encrypt.decrypt signals a wrong password by returning null, turned here into the
			// exception caught below.
			if (prikey == null)
			{
				throw new Exception("wrong old password!");
			}
			if (newpwd != null)
			{
			    prikey = enc.encrypt(newpwd, prikey);
			}
			
			FileOutputStream outprikeys = new FileOutputStream(prikeyf);
			outprikeys.write(prikey);
			outprikeys.close();
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

}
