package ccit.security.bssp.util;

import ccit.security.bssp.ex.CCITSecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * 
 *         Sign Tools,sign data or verify sign
 */
public class Sign
{
  /**
   * generate signature with the signature algrithm selected by type and
   * private key
   * <p>
   * </p>
   * 
   * @param algorithmType
   *          258 | 259
   * @param prikey
   *          private key
   * @param inData
   *          input data to be signed
   * @return signature
   * @throws CCITSecurityException
   */
  public static byte[] sign(int algorithmType, PrivateKey prikey, byte[] inData) throws CCITSecurityException
  {
    Signature signet;
    String algrithm;

    if (algorithmType == 258)
      algrithm = "";
    else if (algorithmType == 259)
      algrithm = "";
    else
      throw new CCITSecurityException("Not surpported algorithm type error! ");

    try
    {
      signet = Signature.getInstance(algrithm);
      signet.initSign(prikey);
      signet.update(inData);
      return signet.sign();
    }
    catch (InvalidKeyException e)
    {
      throw new CCITSecurityException("Sign failed! ", e);
    }
    catch (SignatureException e)
    {
      throw new CCITSecurityException("Sign failed! ", e);
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new CCITSecurityException("Sign failed! ", e);
    }
  }

  /**
   * verify signature with the signature algrithm selected by type,public
   * key and signature
   * <p>
   * </p>
   * 
   * @param algorithmType
   *          258 | 259
   * @param inData
   *          signed-data
   * @param pubkey
   *          public key
   * @param signData
   *          the signature to be verified
   * @return true--verified success,false--verified failure
   */
  public static boolean verifySign(int algorithmType, byte[] inData, PublicKey pubkey, byte[] signData) throws CCITSecurityException
  {

    Signature signet;
    boolean ret;
    String algrithm;

    if (algorithmType == 258)
      algrithm = "";
    else if (algorithmType == 259)
      algrithm = "";
    else
      throw new CCITSecurityException("Not surpported algorithm type error! ");

    try
    {
      signet = Signature.getInstance(algrithm);
      signet.initVerify(pubkey);
      signet.update(inData);
      ret = signet.verify(signData);
      return ret;
    }
    catch (InvalidKeyException e)
    {
      throw new CCITSecurityException("Sign verify failed! ", e);
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new CCITSecurityException("Sign verify failed! ", e);
    }
    catch (SignatureException e)
    {
      throw new CCITSecurityException("Sign verify failed! ", e);
    }
  }
}
