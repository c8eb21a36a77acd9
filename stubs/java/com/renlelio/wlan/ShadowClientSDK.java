package com.renlelio.wlan;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library libmmsdkjni (the natives that ClientSDK declares and that
 * MMClientSDK calls) under Robolectric, the app's host: the device key pair, the device certificate
 * saved beside it in the data folder, session ids, their signatures and MD5, done in Java.
 * Registered in src/test/resources/robolectric.properties. 0 is success for the int natives.
 */
@Implements(ClientSDK.class)
public class ShadowClientSDK {

	private static final String STORE = "mmsdk_cert";

	private DeviceInfo device;
	/** made by genPKIKeyNative, kept until a certificate for it is saved */
	private KeyPair pending;

	@Implementation
	protected int transmitInfoNative(DeviceInfo deviceInfo) {
		if (deviceInfo.dataDir == null) {
			return 1;
		}
		device = deviceInfo;
		return 0;
	}

	@Implementation
	protected int genPKIKeyNative() throws ClientSDKException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			pending = generator.generateKeyPair();
			return 0;
		} catch (Exception e) {
			throw new ClientSDKException(e.toString());
		}
	}

	/** Base64 DER SubjectPublicKeyInfo of the key from genPKIKeyNative */
	@Implementation
	protected String getPubKey() throws ClientSDKException {
		if (pending == null) {
			throw new ClientSDKException("no key");
		}
		return Base64.getEncoder().encodeToString(pending.getPublic().getEncoded());
	}

	/** saves a certificate only when it is for the key from genPKIKeyNative */
	@Implementation
	protected int saveSecCertNative(String strCert, String passWord) throws ClientSDKException {
		try {
			X509Certificate cert = certificate(strCert);
			if (pending == null || !cert.getPublicKey().equals(pending.getPublic())) {
				return 1;
			}
			String store = strCert.trim() + "\n" + Base64.getEncoder().encodeToString(pending.getPrivate().getEncoded()) + "\n"
					+ digest(String.valueOf(passWord));
			Files.write(store().toPath(), store.getBytes(StandardCharsets.UTF_8));
			pending = null;
			return 0;
		} catch (Exception e) {
			throw new ClientSDKException(e.toString());
		}
	}

	@Implementation
	protected int checkSecCertNative() {
		try {
			List<String> store = readStore();
			if (store == null) {
				return 1;
			}
			certificate(store.get(0)).checkValidity();
			return 0;
		} catch (Exception e) {
			return 2;
		}
	}

	@Implementation
	protected String genSIDNative() {
		byte[] sid = new byte[16];
		new SecureRandom().nextBytes(sid);
		StringBuilder hex = new StringBuilder();
		for (byte b : sid) {
			hex.append(String.format("%02X", b & 0xFF));
		}
		return hex.toString();
	}

	@Implementation
	protected String getMD5DigestNative(String tempPubkey) throws ClientSDKException {
		try {
			return digest(tempPubkey);
		} catch (Exception e) {
			throw new ClientSDKException(e.toString());
		}
	}

	/** "sid&Base64(SHA1withRSA(sid&signKey))" with the saved device key; the password must be the one it was saved with */
	@Implementation
	protected String SIDSignNative(String sid, String signKey, String password) throws ClientSDKException {
		try {
			List<String> store = readStore();
			if (store == null || !store.get(2).equals(digest(String.valueOf(password)))) {
				throw new ClientSDKException("no device certificate");
			}
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(store.get(1))));
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(key);
			signer.update((sid + "&" + signKey).getBytes(StandardCharsets.UTF_8));
			return sid + "&" + Base64.getEncoder().encodeToString(signer.sign());
		} catch (ClientSDKException e) {
			throw e;
		} catch (Exception e) {
			throw new ClientSDKException(e.toString());
		}
	}

	private File store() throws ClientSDKException {
		if (device == null) {
			throw new ClientSDKException("no device info");
		}
		return new File(device.dataDir, STORE);
	}

	private List<String> readStore() throws Exception {
		File file = store();
		if (!file.exists()) {
			return null;
		}
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		return lines.size() == 3 ? lines : null;
	}

	private static X509Certificate certificate(String base64) throws Exception {
		byte[] der = Base64.getMimeDecoder().decode(base64.trim());
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	private static String digest(String text) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
