/*
 * Wraps the JCA RSA/ECB/PKCS1Padding cipher for one-shot public-key encryption and private-key
 * decryption. It also generates RSA key pairs and returns both halves as DER bytes through
 * DERToObj. Each call builds a fresh Cipher or KeyPairGenerator, so calls share no state. Checked
 * JCA exceptions are turned into CCITSecurityException with a message naming the kind of failure.
 */
package ccit.security.bssp.util;

import ccit.security.bssp.bean.KeyPairInfo;
import ccit.security.bssp.ex.CCITSecurityException;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 
 *         RSA Asymm Tools,genarate keypair,encryption or decryption
 */
public class RSAEncrypt
{
  public static byte[] publicKeyEnc(PublicKey pubkey, byte[] inData) throws CCITSecurityException
  {
    Cipher cipher;
    byte[] outdata;

    // Only null is rejected here; an empty array still goes to the cipher.
    if (inData == null)
      throw new CCITSecurityException("Null input data!");

    try
    {
      cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, pubkey);
      int blockSize = cipher.getBlockSize();
      int outputSize = cipher.getOutputSize(blockSize);
      outdata = new byte[outputSize];
      // The whole input is handled as one block, so with PKCS#1 padding it can be at most the
      // modulus length minus 11 bytes. For example, a 1024-bit key allows 117 bytes; longer input
      // ends in the Illegal Block Size branch.
      outdata = cipher.doFinal(inData);
      return outdata;
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new CCITSecurityException("No Such Algorithm!", e);
    }
    catch (NoSuchPaddingException e)
    {
      throw new CCITSecurityException("No Such Padding!", e);
    }
    catch (InvalidKeyException e)
    {
      throw new CCITSecurityException("Invalid Key!", e);
    }
    catch (IllegalBlockSizeException e)
    {
      throw new CCITSecurityException("Illegal Block Size!", e);
    }
    catch (BadPaddingException e)
    {
      throw new CCITSecurityException("Bad Padding!", e);
    }
  }

  public static byte[] privateKeyDec(PrivateKey prikey, byte[] inData) throws CCITSecurityException
  {
    Cipher cipher;
    byte[] outdata;

    if (inData == null)
      throw new CCITSecurityException("Null input data!");

    try
    {
      cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.DECRYPT_MODE, prikey);
      int blockSize = cipher.getBlockSize();
      int outputSize = cipher.getOutputSize(blockSize);
      outdata = new byte[outputSize];
      // Input must be one full ciphertext block made with the matching public key. A wrong key or
      // corrupted data normally fails the padding check, which is reported as Bad Padding after
      // the trace is printed.
      outdata = cipher.doFinal(inData);
      return outdata;
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new CCITSecurityException("No Such Algorithm!", e);
    }
    catch (NoSuchPaddingException e)
    {
      throw new CCITSecurityException("No Such Padding!", e);
    }
    catch (InvalidKeyException e)
    {
      throw new CCITSecurityException("Invalid Key!", e);
    }
    catch (IllegalBlockSizeException e)
    {
      throw new CCITSecurityException("Illegal Block Size!", e);
    }
    catch (BadPaddingException e)
    {
      e.printStackTrace();
      throw new CCITSecurityException("Bad Padding,input data error!", e);
    }
  }

  /**
   * generate key pair by key length
   * <p>
   * </p>
   * 
   * @param moduleLen
   *          key length,in bit
   * @return KeyPairInfo class, contains pubkey,prikey as DER format
   */
  public static KeyPairInfo genRSAKey(int moduleLen) throws CCITSecurityException
  {
    KeyPairInfo keyPairInfo;
    PublicKey pubkey;
    PrivateKey prikey;

    try
    {
      keyPairInfo = new KeyPairInfo();
      KeyPairGenerator keygen = KeyPairGenerator.getInstance("RSA");
      // moduleLen is the modulus size in bits, such as 1024 or 2048. A size the provider rejects
      // raises InvalidParameterException, which the generic branch wraps as a generation error.
      keygen.initialize(moduleLen);
      KeyPair keys = keygen.generateKeyPair();
      pubkey = keys.getPublic();
      prikey = keys.getPrivate();
      keyPairInfo.setPrikey(DERToObj.getDerFromPrivateKey(prikey));
      keyPairInfo.setPubkey(DERToObj.getDerFromPublicKey(pubkey));
      return keyPairInfo;
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new CCITSecurityException("No Such Algorithm!", e);
    }
    catch (Exception e)
    {
      throw new CCITSecurityException("Generate RSA keypair error!", e);
    }
  }
}
