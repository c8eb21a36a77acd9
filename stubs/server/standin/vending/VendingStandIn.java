package standin.vending;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the MM vending server (a billing and licence service that is not rebuilt here). It
 * answers on 127.0.0.1 for api.vending.example (stubs/hosts) at port 8089, path /abi, where
 * AppConfig2 sends every request; the XML root tells the messages apart:
 * <ul>
 * <li>&lt;request&gt; (MMClientSDK.applySecCert): a device certificate for the sent public key,
 * signed by this stand-in's platform key;</li>
 * <li>AppDeclarationReq: the copyright declaration of the app, its content block signed with the
 * content key (whose certificate it carries) and the whole signed with the platform key;</li>
 * <li>Trusted2AuthReq (a licence request, from checkAndOrder and checkLicense): always ReturnCode 2,
 * not ordered, with a session and a check picture. It grants no licence, ever;</li>
 * <li>Trusted2SubscribeReq (the order): a wrong check answer gets ReturnCode 1 and a new picture; an
 * order that no test's own call set paid ({@link #setPaid}) is refused as not authorised (36);
 * a paid one gets ReturnCode 0 with the licence of this one purchase (valid 10 s, so the SDK
 * never keeps it), encrypted as ShadowEncrypt decrypts and signed with the content key;</li>
 * <li>Trusted2UnSubsReq: 0 for a paid order (which is then unpaid), else 2, no order.</li>
 * </ul>
 * Keys are made at start. The app checks the declaration against the platform certificate fixed in
 * AppConfig2, which this stand-in's key cannot sign for, so the copyright check refuses its
 * declarations (COPYRIGHT_VALIDATE_FAIL) and no order of the app's gets past it to a licence.
 * Passwords and session signatures are not checked: it has no accounts.
 *
 * Run on its own: java stubs/server/standin/vending/VendingStandIn.java [port, 8089]
 */
public class VendingStandIn {

	public static final int PORT = 8089;

	private static final byte[] SHA1_RSA = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 1, 1, 5 };
	private static final byte[] CN = { 0x06, 0x03, 0x55, 0x04, 0x03 };

	private final SecureRandom random = new SecureRandom();
	private final KeyPair platformKey;
	private final KeyPair contentKey;
	private final String contentCert;
	private final Set<String> paid = new HashSet<>(); // appId&payCode
	private final Map<String, Session> sessions = new HashMap<>(); // SessionID ->
	private HttpServer server;
	private String lastAnswer;

	/** a licence request that was answered "not ordered", and its check picture */
	private static class Session {
		String appId, payCode, contentId, checkId, answer;
	}

	public VendingStandIn() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		platformKey = generator.generateKeyPair();
		contentKey = generator.generateKeyPair();
		contentCert = certificate("vending stand-in content", contentKey.getPublic(), 3650);
	}

	public static VendingStandIn start(int port) throws Exception {
		final VendingStandIn standIn = new VendingStandIn();
		standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		standIn.server.createContext("/abi", exchange -> {
			byte[] out;
			int code = 200;
			try (InputStream in = exchange.getRequestBody()) {
				out = standIn.answer(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				code = 400;
				out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(code, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		standIn.server.start();
		return standIn;
	}

	public void stop() {
		server.stop(0);
	}

	/** a test's own call: the next orders of payCode in appId are paid */
	public synchronized void setPaid(String appId, String payCode) {
		paid.add(appId + "&" + payCode);
	}

	/** what the last check picture it sent shows */
	public synchronized String lastAnswer() {
		return lastAnswer;
	}

	/** the answer to one request body */
	public synchronized String answer(String request) throws Exception {
		if (request.contains("<request>")) {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(element(request, "pubkey"))));
			String cert = certificate(element(request, "imsi"), key, 365);
			return "<response><result>0</result><errormsg></errormsg><cert>" + cert + "</cert></response>";
		}
		if (request.contains("<AppDeclarationReq>")) {
			return declaration(element(request, "AppID"));
		}
		if (request.contains("<Trusted2AuthReq>")) {
			Session s = new Session();
			s.appId = element(request, "AppID");
			s.payCode = element(request, "PayCode");
			s.contentId = element(request, "ProgramId");
			String sessionId = hex(8);
			sessions.put(sessionId, s);
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Trusted2AuthResp><MsgType>Trusted2AuthResp</MsgType>"
					+ "<ReturnCode>2</ReturnCode><SessionID>" + sessionId + "</SessionID><FeeRemind></FeeRemind>"
					+ check(s) + "<PayPassStatus>1</PayPassStatus><MultiSubs>0</MultiSubs></Trusted2AuthResp>";
		}
		if (request.contains("<Trusted2SubscribeReq>")) {
			Session s = sessions.get(element(request, "SessionID"));
			if (s == null || !element(request, "CheckID").equals(s.checkId)) {
				return result("Trusted2SubscribeResp", "11", "");
			}
			if (!element(request, "CheckAnswer").equals(s.answer)) {
				return result("Trusted2SubscribeResp", "1", check(s));
			}
			if (!paid.contains(s.appId + "&" + s.payCode)) {
				return result("Trusted2SubscribeResp", "36", "");
			}
			sessions.remove(element(request, "SessionID"));
			String imsi = element(request, "imsi");
			return result("Trusted2SubscribeResp", "0", "<MM_User_Authorization>"
					+ licence(s, imsi, element(request, "imei")) + "</MM_User_Authorization>");
		}
		if (request.contains("<Trusted2UnSubsReq>")) {
			boolean ordered = paid.remove(element(request, "AppID") + "&" + element(request, "PayCode"));
			return result("Trusted2UnSubsResp", ordered ? "0" : "2", "");
		}
		throw new IllegalArgumentException("unknown request");
	}

	private static String result(String root, String code, String more) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + "><MsgType>" + root + "</MsgType><ReturnCode>" + code
				+ "</ReturnCode>" + more + "</" + root + ">";
	}

	/** a new check for the session: CheckID and a picture of four digits */
	private String check(Session s) throws IOException {
		s.checkId = hex(4);
		s.answer = String.valueOf(1000 + random.nextInt(9000));
		lastAnswer = s.answer;
		return "<CheckID>" + s.checkId + "</CheckID><CheckCode>" + Base64.getEncoder().encodeToString(picture(s.answer)) + "</CheckCode>";
	}

	private String declaration(String appId) throws Exception {
		String contentId = "P" + appId;
		String program = "<programdata><APPUID>" + appId + "</APPUID><cotnentID>" + contentId + "</cotnentID></programdata>"
				+ "<developerSignature></developerSignature>";
		String content = program + "<contentSignature><APPUID>" + appId + "</APPUID><cotnentID>" + contentId
				+ "</cotnentID><certificate>" + contentCert + "</certificate><signature>" + sign(contentKey.getPrivate(), program)
				+ "</signature></contentSignature>";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><MM_Application_Copyright_Declaration>" + content
				+ "<copyrightSignature><signature>" + sign(platformKey.getPrivate(), content)
				+ "</signature></copyrightSignature></MM_Application_Copyright_Declaration>";
	}

	/** the licence body (inside MM_User_Authorization), encrypted under appId&imsi, in Base64 */
	private String licence(Session s, String imsi, String imei) throws Exception {
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
		long now = System.currentTimeMillis() / 1000 * 1000;
		String signed = "<Signature_content><IMEI>" + imei + "</IMEI><IMSI>" + imsi + "</IMSI><APPUID>" + s.appId
				+ "</APPUID><cotnentID>" + s.contentId + "</cotnentID><PayCode>" + s.payCode + "</PayCode><order_time>"
				+ time.format(new Date(now)) + "</order_time><notBeforetime>" + time.format(new Date(now))
				+ "</notBeforetime><notAftertime>" + time.format(new Date(now + 10000)) + "</notAftertime></Signature_content>";
		String body = signed + "<digestAlg>SHA1</digestAlg><SignatureValue>" + sign(contentKey.getPrivate(), signed) + "</SignatureValue>";
		byte[] key = MessageDigest.getInstance("MD5").digest((s.appId + "&" + imsi).getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(body.getBytes(StandardCharsets.UTF_8)));
	}

	private static String sign(PrivateKey key, String text) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key);
		signer.update(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signer.sign());
	}

	/** a DER X.509 v3 certificate for key with common name cn, issued by the platform key, in Base64 */
	private String certificate(String cn, PublicKey key, int days) throws Exception {
		SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
		utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		long now = System.currentTimeMillis();
		byte[] algorithm = der(0x30, SHA1_RSA, new byte[] { 0x05, 0x00 });
		byte[] issuer = name("vending stand-in platform");
		byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[] { 2 })), der(0x02, new BigInteger(63, random).toByteArray()), algorithm,
				issuer, der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
						der(0x17, utc.format(new Date(now + days * 86400000L)).getBytes(StandardCharsets.US_ASCII))),
				name(cn), key.getEncoded());
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(platformKey.getPrivate());
		signer.update(tbs);
		byte[] signature = signer.sign();
		byte[] bits = new byte[signature.length + 1];
		System.arraycopy(signature, 0, bits, 1, signature.length);
		return Base64.getEncoder().encodeToString(der(0x30, tbs, algorithm, der(0x03, bits)));
	}

	private static byte[] name(String cn) {
		return der(0x30, der(0x31, der(0x30, CN, der(0x0C, cn.getBytes(StandardCharsets.UTF_8)))));
	}

	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			content.writeBytes(p);
		}
		int n = content.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (n < 128) {
			out.write(n);
		} else if (n < 256) {
			out.write(0x81);
			out.write(n);
		} else {
			out.write(0x82);
			out.write(n >> 8);
			out.write(n & 0xFF);
		}
		out.writeBytes(content.toByteArray());
		return out.toByteArray();
	}

	/** a PNG of the digits, drawn as seven-segment figures */
	private static byte[] picture(String digits) throws IOException {
		int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] bars = { { 2, 0, 8, 2 }, { 10, 2, 2, 8 }, { 10, 12, 2, 8 }, { 2, 20, 8, 2 }, { 0, 12, 2, 8 }, { 0, 2, 2, 8 }, { 2, 10, 8, 2 } };
		BufferedImage image = new BufferedImage(16 * digits.length() + 4, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, 0xFFFFFF);
			}
		}
		for (int i = 0; i < digits.length(); i++) {
			int on = segments[digits.charAt(i) - '0'];
			for (int b = 0; b < 7; b++) {
				if ((on & (1 << b)) == 0) {
					continue;
				}
				for (int x = 0; x < bars[b][2]; x++) {
					for (int y = 0; y < bars[b][3]; y++) {
						image.setRGB(4 + 16 * i + bars[b][0] + x, 4 + bars[b][1] + y, 0x202060);
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return String.format("%0" + (bytes * 2) + "X", new BigInteger(1, b));
	}

	private static String element(String xml, String name) {
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		if (start < 0 || end < start) {
			return "";
		}
		return xml.substring(start + name.length() + 2, end).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("vending stand-in on 127.0.0.1:" + port + "/abi");
	}
}
