/*
 * Parses a certificate given as DER or PEM bytes into a BouncyCastle X509CertificateStructure
 * once, in the constructor. The getters then read single fields from that structure on demand:
 * common names, validity times, key bytes, serial and extension octets.
 */
package ccit.security.cert;

import ccit.security.MiscTools;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.util.encoders.Base64;

/**
 * 
 * <pre>
 *     Certificate ::= SEQUENCE {
 *          version          [0]  Version DEFAULT v3,
 *          serialNumber         CertificateSerialNumber,
 *          signature            AlgorithmIdentifier,
 *          issuer               Name,
 *          validity             Validity,
 *          subject              Name,
 *          subjectPublicKeyInfo SubjectPublicKeyInfo,
 *          extensions		[3]  EXPLICIT Extensions OPTIONAL
 *          }
 * </pre>
 * 
 *
 */
public class CertificateStructure {
	X509CertificateStructure x509cert;
	/**
	 * Each of these fields is written only by its getter, which recomputes it from x509cert on
	 * every call.
	 */
	private String Issure;
	private String CommonName;
	private String notbeforetime;
	private String notaftertime;
	private byte[] Publickey;
	private int SeriaNumber;
	private byte[] OidObject;
	
	
	public CertificateStructure(byte[] cert)
	{
		// A non-null checkPEM result is taken as the Base64 body of a PEM block and decoded to
		// DER; otherwise the input is parsed as DER directly.
		byte[] signaturepem = MiscTools.checkPEM(cert);
		if(signaturepem != null)
			cert = Base64.decode(signaturepem);
		try
        {
			ByteArrayInputStream bIn = new ByteArrayInputStream(cert);
            ASN1InputStream ais = new ASN1InputStream(bIn);
            DERObject dobj = ais.readObject();
            // A top-level object that is not a SEQUENCE throws ClassCastException, handled by the
            // catch below.
            ASN1Sequence ass = (ASN1Sequence) dobj;
            ais.close();
            bIn.close();
			x509cert = new X509CertificateStructure(ass);
		}
		catch(Exception e)
		{
			// After any parse failure x509cert stays null, and every getter then throws
			// NullPointerException.
			e.printStackTrace();
		}
	}
	
	public String getIssure()
	{
		Vector IssureValue=x509cert.getIssuer().getValues();
        Vector Type=x509cert.getIssuer().getOIDs();
        DERObjectIdentifier cn = x509cert.getIssuer().CN;
        // The CN is found by the position of the CN OID in the OID list; with no CN, indexOf gives
        // -1 and Vector.get throws.
        Issure=IssureValue.get(Type.indexOf(cn)).toString();
		return Issure;
	}
	public String getCommonName()
	{
		Vector CommNameValue=x509cert.getSubject().getValues();
        Vector Type=x509cert.getSubject().getOIDs();
        DERObjectIdentifier cn = x509cert.getSubject().CN;
        CommonName=CommNameValue.get(Type.indexOf(cn)).toString();
        return CommonName;
	}
	public String getNotBefore()
	{
		notbeforetime = x509cert.getStartDate().getTime();
		return notbeforetime;
	}
	public String getNotAfter()
	{
		notaftertime = x509cert.getEndDate().getTime();
		return notaftertime;
	}
	public byte[] getPubilckey()
	{
		// Contents of the subjectPublicKey BIT STRING, without the algorithm identifier.
		Publickey = x509cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
		return Publickey;
	}
	public int getSeriaNumber()
	{
		// intValue keeps only the low 32 bits, so a wider serial comes back wrapped.
		SeriaNumber = x509cert.getSerialNumber().getValue().intValue();
		return SeriaNumber;
	}
	public byte[] getOIDExtension(String OID)
	{
		DERObjectIdentifier oid=new DERObjectIdentifier(OID);
		// OID is dotted-decimal text; a certificate without extensions or without this OID throws
		// NullPointerException here.
		ASN1OctetString exten=x509cert.getTBSCertificate().getExtensions().getExtension(oid).getValue();
		OidObject = ((ASN1OctetString)exten).getOctets();
		return OidObject;
		
	}

}
