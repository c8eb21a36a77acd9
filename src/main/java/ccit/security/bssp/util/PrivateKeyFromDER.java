/*
 * Turns DER-encoded RSA key material into java.security RSA key objects by reading ASN.1 integers
 * at fixed positions and passing them to the JCA RSA KeyFactory. The private-key reader expects
 * the nine-integer two-prime layout. The public-key readers expect either a SubjectPublicKeyInfo
 * wrapper or a bare modulus/exponent sequence. The byte-array methods rethrow failures as
 * CrypException with one shared code, while the overload that takes a parsed SubjectPublicKeyInfo
 * returns null instead.
 */
package ccit.security.bssp.util;

import ccit.security.bssp.ex.CrypException;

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

  /**
   * get RSAPrivateKey object from asn1 encoded byte, the private key must be
   * ASN1 format by the following struture: <br/>
   * <code>
   * (0) Version {0 (two-prime)} TYPE:INTEGER <br/>
   * (1) Modulus n TYPE:INTEGER <br/>
   * (2) Public exponent  TYPE:INTEGER <br/>
   * (3) Private exponent d TYPE:INTEGER <br/>
   * (4) Prime p TYPE:INTEGER <br/>
   * (5) Prime q  TYPE:INTEGER <br/>
   * (6) Prime exponent p TYPE:INTEGER <br/>
   * (7) Prime exponent q TYPE:INTEGER <br/>
   * (8) CRT coefficient q^-1 mod p TYPE:INTEGER <br/>
   * </code>
   * <p>
   * </p>
   * 
   * @param keyder
   *          asn1 format key byte
   * @return Private Key object
   */
  public static RSAPrivateKey getRPKS(byte[] keyder) throws CrypException
  {
    try
    {
      // parse the key sequence
      ByteArrayInputStream bIn = new ByteArrayInputStream(keyder);
      ASN1InputStream encais = new ASN1InputStream(bIn);
      DERObject encdobj = encais.readObject();
      // If the top-level object is not a sequence, this cast throws; if the sequence has fewer
      // than nine elements, getObjectAt throws. Both cases reach the catch below and become
      // CrypException.
      ASN1Sequence encass = (ASN1Sequence) encdobj;
      // Index 0, the version, is skipped; index 1 holds the modulus.
      DERInteger encdermod = DERInteger.getInstance(encass.getObjectAt(1));
      BigInteger mod = encdermod.getValue();
      DERInteger encderexp = DERInteger.getInstance(encass.getObjectAt(2));
      BigInteger pubexp = encderexp.getValue();

      // the stored private exponent is read but recomputed below
      DERInteger.getInstance(encass.getObjectAt(3)).getValue();

      BigInteger primeP = DERInteger.getInstance(encass.getObjectAt(4)).getValue();
      BigInteger primeQ = DERInteger.getInstance(encass.getObjectAt(5)).getValue();
      BigInteger DP = DERInteger.getInstance(encass.getObjectAt(6)).getValue();
      BigInteger DQ = DERInteger.getInstance(encass.getObjectAt(7)).getValue();
      BigInteger QmodP = DERInteger.getInstance(encass.getObjectAt(8)).getValue();

      encais.close();
      bIn.close();

      BigInteger onepar = new BigInteger("1", 16);
      // The private exponent is rebuilt as e^-1 mod (p-1)(q-1) instead of being taken from index
      // 3. Example: p=61, q=53, e=17 gives 60*52=3120, and 17*2753=46801=15*3120+1, so d=2753. If
      // e shares a factor with that product, modInverse throws ArithmeticException, which also
      // lands in the catch.
      BigInteger priexp = pubexp.modInverse(((primeP.subtract(onepar)).multiply(primeQ.subtract(onepar))));
      KeySpec prikeyspec = new RSAPrivateCrtKeySpec(mod, pubexp, priexp, primeP, primeQ, DP, DQ, QmodP);
      KeyFactory prikeyfact = KeyFactory.getInstance("RSA");
      PrivateKey prikey = prikeyfact.generatePrivate(prikeyspec);
      RSAPrivateKey prikey1 = (RSAPrivateKey) prikey;
      return prikey1;

    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Every byte-array parser in this class uses this same code and message, so the printed
      // stack trace is what shows which step failed.
      throw new CrypException(-2147450874, "Parse key failed!");
    }
  }

  /**
   * get java.security RSA public key from DER encoded SubjectPublicKeyInfo
   */
  public static RSAPublicKey getPublicKeyFormSPK(byte[] keyder) throws CrypException
  {
    RSAPublicKey pkey = null;
    SubjectPublicKeyInfo spki;
    ByteArrayInputStream bIn = new ByteArrayInputStream(keyder);
    try
    {
      ASN1InputStream asn1in = new ASN1InputStream(bIn);
      // Closing a ByteArrayInputStream has no effect, so the ASN1InputStream can still read the
      // bytes afterwards.
      bIn.close();
      DERObject inobj = asn1in.readObject();
      asn1in.close();
      ASN1Sequence inSquen = (ASN1Sequence) inobj;
      spki = SubjectPublicKeyInfo.getInstance(inSquen);
      // The bit string contents are decoded as an ASN.1 object; for RSA this is the modulus at
      // index 0 and the public exponent at index 1.
      DERObject dobj = spki.getPublicKey();
      ASN1Sequence ass = (ASN1Sequence) dobj;
      DERInteger dermod = DERInteger.getInstance(ass.getObjectAt(0));
      BigInteger mod = dermod.getValue();
      DERInteger derexp = DERInteger.getInstance(ass.getObjectAt(1));
      BigInteger exp = derexp.getValue();
      RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
      KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
      PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);
      pkey = (RSAPublicKey) publickey;
    }
    catch (Exception e)
    {
      throw new CrypException(-2147450874, "Parse key failed!");
    }
    return pkey;
  }

  /**
   * Same decoding as the byte-array overload, but it starts from a parsed SubjectPublicKeyInfo.
   * Any failure, including a key that is not an RSA sequence, prints the trace and returns null,
   * so callers must check the result.
   */
  public static RSAPublicKey getPublicKeyFormSPK(SubjectPublicKeyInfo info)
  {
    RSAPublicKey pkey = null;
    try
    {
      DERObject dobj = info.getPublicKey();
      ASN1Sequence ass = (ASN1Sequence) dobj;
      DERInteger dermod = DERInteger.getInstance(ass.getObjectAt(0));
      BigInteger mod = dermod.getValue();
      DERInteger derexp = DERInteger.getInstance(ass.getObjectAt(1));
      BigInteger exp = derexp.getValue();
      RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
      KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
      PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);
      pkey = (RSAPublicKey) publickey;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      pkey = null;
    }
    return pkey;
  }

  /*
   * get RSAPublicKey object from asn1 encoded byte
   */
  public static RSAPublicKey getPublicKey(byte pubkeybyte[]) throws CrypException
  {
    // Expects the bare sequence of modulus and then exponent, with no algorithm identifier. Given
    // a SubjectPublicKeyInfo, index 0 is an algorithm sequence, so the integer decode fails and
    // becomes CrypException.
    try
    {
      ByteArrayInputStream bIn = new ByteArrayInputStream(pubkeybyte);
      ASN1InputStream ais = new ASN1InputStream(bIn);
      DERObject dobj = ais.readObject();
      ASN1Sequence ass = (ASN1Sequence) dobj;
      ais.close();
      bIn.close();
      BigInteger mod = DERInteger.getInstance(ass.getObjectAt(0)).getValue();
      BigInteger exp = DERInteger.getInstance(ass.getObjectAt(1)).getValue();
      RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
      KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
      PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);
      return (RSAPublicKey) publickey;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new CrypException(-2147450874, "Parse key failed!");
    }
  }

}
