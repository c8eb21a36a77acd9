/*
 * Wraps one DER-encoded X.509 certificate, decoded once in the constructor into a Bouncy Castle
 * certificate structure. Its fields come back as strings, timestamps, raw key bytes or DNInfo
 * beans. The issuer and subject getters both go through the shared static helper, which copies
 * selected name attributes into a DNInfo. Every getter reads the same decoded structure, so an
 * instance can be queried in any order and as often as needed.
 */
package ccit.security.bssp.util;

import ccit.security.bssp.bean.DNInfo;
import ccit.security.bssp.ex.CCITSecurityException;

import java.sql.Timestamp;
import java.util.Vector;

import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;

/**
 * 
 *         Parse Certificate Tools,get certificate fields.
 */
public class ParseCertUtil {

    private X509CertificateStructure x509cert = null;

    public ParseCertUtil(byte[] cert) throws CCITSecurityException {
        x509cert = DERToObj.getX509CertStructureFromDer(cert);
    }

    public String getVersion() {
        int version = x509cert.getVersion();
        return String.valueOf(version);
    }

    /**
     * The positive value is printed in base 16 with no padding, so serial 255 becomes "ff" and
     * leading zero bytes do not appear.
     */
    public String getSerialNumber() {
        // get serialnumber from the
        // org.bouncycastle.asn1.x509.X509CertificateStructure and convert to
        // hex format
        String sn = x509cert.getSerialNumber().getPositiveValue().toString(16);
        return sn;
    }

    public DNInfo getIssuerDN() {
        X509Name x509name = x509cert.getIssuer();
        DNInfo dn = getDnFromX509name(x509name);
        return dn;
    }

    /*
     * get DN from X509Name,you can see X509Name.OIDS in
     * org.bouncycastle.asn1.x509 package
     */
    static DNInfo getDnFromX509name(X509Name x509name) {
        DNInfo dn = new DNInfo();

        // The two vectors are parallel: the value for the OID at index i sits at index i of
        // values. indexOf finds only the first match, so a name with two OU entries yields just
        // the first. An attribute that is absent leaves that DNInfo field unset.
        Vector oids = x509name.getOIDs();
        Vector values = x509name.getValues();

        if (oids.indexOf(X509Name.E) != -1)
            dn.setEMail(values.get(oids.indexOf(X509Name.E)).toString());
        if (oids.indexOf(X509Name.CN) != -1)
            dn.setCN(values.get(oids.indexOf(X509Name.CN)).toString());
        if (oids.indexOf(X509Name.O) != -1)
            dn.setO(values.get(oids.indexOf(X509Name.O)).toString());
        if (oids.indexOf(X509Name.OU) != -1)
            dn.setOU(values.get(oids.indexOf(X509Name.OU)).toString());
        if (oids.indexOf(X509Name.L) != -1)
            dn.setL(values.get(oids.indexOf(X509Name.L)).toString());
        if (oids.indexOf(X509Name.ST) != -1)
            dn.setS(values.get(oids.indexOf(X509Name.ST)).toString());
        if (oids.indexOf(X509Name.C) != -1)
            dn.setC(values.get(oids.indexOf(X509Name.C)).toString());

        return dn;
    }

    public Timestamp getNotBefore() {
        // The validity start becomes epoch milliseconds, so the Timestamp keeps the same instant.
        long time = x509cert.getStartDate().getDate().getTime();
        Timestamp notBefore = new Timestamp(time);
        return notBefore;
    }

    public Timestamp getNotAfter() {
        long time = x509cert.getEndDate().getDate().getTime();
        Timestamp notBefore = new Timestamp(time);
        return notBefore;
    }

    public DNInfo getSubjectDN() {
        X509Name x509name = x509cert.getSubject();
        DNInfo dn = getDnFromX509name(x509name);
        return dn;
    }

    /**
     * Returns the contents of the subject public key bit string. For an RSA key these bytes are
     * the modulus/exponent sequence that PrivateKeyFromDER.getPublicKey parses.
     */
    public byte[] getPublicKey() {
        // get the raw subject public key bytes
        byte[] publicKey = x509cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        return publicKey;
    }

    public X509Extensions getExtensions() {
        X509Extensions exts = x509cert.getTBSCertificate().getExtensions();
        return exts;
    }

}
