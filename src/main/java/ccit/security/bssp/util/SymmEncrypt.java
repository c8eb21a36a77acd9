/*
 * Holds one DES or triple-DES cipher in CBC mode with PKCS5 padding, fixed at construction to
 * either encrypt or decrypt with a key built from a string's bytes. Callers pass data through
 * update, which may return partial output, and then call doFinal to flush the last padded block.
 * The result is all the returned arrays joined in order. The cipher field is the only state, so
 * one instance serves one stream at a time.
 */
package ccit.security.bssp.util;

import ccit.security.bssp.ex.CCITSecurityException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.util.encoders.Base64;

/**
 * 
 *         SymmetricCipher Tools,encryption or decryption
 */
public class SymmEncrypt
{
  private Cipher cipher = null;

  /**
   * init the symm encrypt with algrithmType and key
   * <p>
   * </p>
   * 
   * @param algrithmType
   *          symmetric algrithm type(1298--DES/1314--DESede)
   * @param encOrDec
   *          true--encryption,false--decryption
   * @param key
   *          the encryption or decryption key
   * @throws CCITSecurityException
   */
  public SymmEncrypt(int algrithmType, boolean encOrDec, String key) throws CCITSecurityException
  {
    String algrithm;
    SecretKeyFactory skf;
    SecretKey sk;

    if (algrithmType == 1298)
    {
      algrithm = "DES/CBC/PKCS5Padding";
      try
      {
        String keyFactoryAlg = "DES";
        // DESKeySpec uses the first 8 bytes of the key string in the platform default charset and
        // throws InvalidKeyException if there are fewer. A null key throws NullPointerException,
        // which is not wrapped.
        DESKeySpec deskey = new DESKeySpec(key.getBytes());
        skf = SecretKeyFactory.getInstance(keyFactoryAlg);
        sk = skf.generateSecret(deskey);
      }
      catch (InvalidKeyException e)
      {
        throw new CCITSecurityException("Invalid Key error! ", e);
      }
      catch (NoSuchAlgorithmException e)
      {
        throw new CCITSecurityException("Invalid Key error! ", e);
      }
      catch (InvalidKeySpecException e)
      {
        throw new CCITSecurityException("Invalid Key error! ", e);
      }
    }
    else if (algrithmType == 1314)
    {
      algrithm = "DESede/CBC/PKCS5Padding";
      try
      {
        String keyFactoryAlg = "DESede";
        // DESedeKeySpec needs at least 24 bytes and uses the first 24, so a 16-character ASCII key
        // is rejected.
        DESedeKeySpec deskey = new DESedeKeySpec(key.getBytes());
        skf = SecretKeyFactory.getInstance(keyFactoryAlg);
        sk = skf.generateSecret(deskey);
      }
      catch (InvalidKeyException e)
      {
        throw new CCITSecurityException("Invalid Key error! ", e);
      }
      catch (NoSuchAlgorithmException e)
      {
        throw new CCITSecurityException("Invalid Key error! ", e);
      }
      catch (InvalidKeySpecException e)
      {
        throw new CCITSecurityException("Invalid Key error! ", e);
      }
    }
    else
      throw new CCITSecurityException("Not surpported algorithm type error! ");

    try
    {
      cipher = Cipher.getInstance(algrithm);
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new CCITSecurityException("SymmEncrypt init error! ", e);
    }
    catch (NoSuchPaddingException e)
    {
      throw new CCITSecurityException("SymmEncrypt init error! ", e);
    }

    try
    {
      byte[] iv = Base64.decode("".getBytes());
      IvParameterSpec ips = new IvParameterSpec(iv);
      // The mode chosen here cannot change later; a second instance is needed to reverse the
      // operation.
      if (encOrDec)
        cipher.init(Cipher.ENCRYPT_MODE, sk, ips);
      else
        cipher.init(Cipher.DECRYPT_MODE, sk, ips);

    }
    catch (InvalidKeyException e)
    {
      throw new CCITSecurityException("SymmEncrypt init error! ", e);
    }
    catch (InvalidAlgorithmParameterException e)
    {
      throw new CCITSecurityException("SymmEncrypt init error! ", e);
    }
  }

  public byte[] update(byte[] inData) throws CCITSecurityException
  {
    try
    {
      // Output is produced only for whole 8-byte blocks, and Cipher.update returns null when too
      // little input has built up to finish one, so callers must allow for null.
      return cipher.update(inData);
    }
    catch (IllegalStateException e)
    {
      throw new CCITSecurityException("SymmEncrypt do not correct init error! ", e);
    }
  }

  public byte[] doFinal() throws CCITSecurityException
  {
    try
    {
      // Pads and emits the last block, after which the Cipher returns to its initialized state and
      // can take another message. Example: encrypting 10 bytes gives 8 bytes from update and 8
      // here, 16 in all. When decrypting, a total that is not a multiple of 8 gives the block size
      // error, and a wrong key usually gives the padding error.
      return cipher.doFinal();
    }
    catch (IllegalStateException e)
    {
      throw new CCITSecurityException("SymmEncrypt do not correct init error! ", e);
    }
    catch (IllegalBlockSizeException e)
    {
      throw new CCITSecurityException("SymmEncrypt doFinal error! ", e);
    }
    catch (BadPaddingException e)
    {
      throw new CCITSecurityException("SymmEncrypt doFinal error! ", e);
    }

  }
}
