/*
 * Authenticates a license request by trying each LicenseSource in list order, local AuthDatabase
 * first, then AuthClient, and returning the first AuthInfo that passes. For a source reporting
 * SUCCEED, decodeAuth Base64-decodes and decrypts the content with a key from the app id and
 * subscriber id. It then parses the XML and checks pay code, app id, IMSI and signature. A remote
 * license that fails these checks removes the local copy. A remote one with a window over ten
 * seconds is saved locally when AppConfig2.isLogEnabled() is true.
 */
package com.zentezo.vending.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import ccit.security.bssp.CAUtility;
import ccit.security.bssp.base.Base64;
import ccit.security.bssp.ex.CrypException;

import com.zentezo.vending.util.AppConfig2;
import com.zentezo.vending.util.Encrypt;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mm.vending.OnLicenseListener.StatusCode;

/**
 * 根据AuthRequest完成授权认证
 */
public final class AuthFactory {

	private Context context;

	// 可用的全部计费请求来源
	private List authSources;
	/**
	 * Held apart from the list so decodeAuth can tell local results by identity and delete or save
	 * local copies.
	 */
	private AuthDatabase localSource;
	
	/**
	 * Server reply parsed when a source returns content with a non-SUCCEED status.
	 */
	private AuthInfo2 result;
	
	// 认证返回信息
	private StatusCode status;

	/**
	 * Only the constructor sets this false; decodeAuth sets it true on a reply token of "2".
	 */
	private boolean checkRequired;// 是否需要进一步校验

	/**
	 * 创建本地和服务器两种认证方式
	 * 
	 * @param context
	 *            当前上下文
	 */
	public AuthFactory(Context context) {
		this.authSources = new LinkedList();
		this.status = StatusCode.SUCCEED;
		this.checkRequired = false;
		this.context = context;

		this.localSource = new AuthDatabase(context);
		// Adding the local source before the client makes authenticate try the cached license
		// before asking the server.
		this.authSources.add(this.localSource);

		AuthClient client = new AuthClient(context);
		this.authSources.add(client);
	}

	/**
	 * 验证授权信息，证书签名，有效期等.
	 * 
	 * 本地和服务器两种认证方式
	 * 
	 * @param source
	 *            认证来源
	 * @param request
	 *            授权请求
	 * @param certificate
	 *            签名公钥
	 * @return 授权认证信息
	 */
	private AuthInfo decodeAuth(LicenseSource source,
			AuthRequest request, String certificate) {

		// Null or empty content copies the source's status and stops here.
		String authstr = source.queryContent(request);//授权文件内容
		if ((authstr == null) || (authstr.length() == 0)) {
			this.status = source.getStatus();
			return null;
		}

		// Keeps the encoded text as received, since authstr is replaced by decrypted XML and this
		// original is what gets saved locally.
		String authstrBak = new String(authstr);

		//业务处理
		if (source.getStatus().equals(StatusCode.SUCCEED)) {//调用本地和服务器认证方式返回成功的时候
		
			//组装密钥
			TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
			// For app id "app1" and subscriber id "imsi1" the key is "app1&imsi1".
			String key = request.getAppId() + "&" + tm.getSubscriberId();
			AppConfig2.log(0, "AuthFactory", "before decode: authstr = " + authstr);

			//解密
			try {
				byte[] authByte = Base64.decode(authstr.getBytes("utf-8"));

				authByte = Encrypt.decrypt(authByte, new String(key));
				if (authByte == null) {
					AppConfig2.log(1, "AuthFactory", "decrypt license file failure");
					this.status = StatusCode.AUTH_PARSE_FAIL;
					return null;
				}
				// The wrapper supplies the MM_User_Authorization start tag that readAuthorization
				// needs before any field tag; new String uses the platform default charset.
				authstr = "<MM_User_Authorization>" + new String(authByte) + "</MM_User_Authorization>";

				AppConfig2.log(0, "AuthFactory", "after ndk decode: " + authstr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				this.status = StatusCode.AUTH_PARSE_FAIL;
				return null;
			}
			
			//解析鉴权信息
			AuthInfo mAuthInfo;
			try {
				AppConfig2.log(0, "AuthFactory", authstr);
				// On failure only a remote source deletes the local row; a failing local row is
				// left in place.
				mAuthInfo = AuthXmlParser.parseAuthorization(authstr.getBytes(), "utf-8");
			} catch (Exception e) {
				AppConfig2.logError("AuthFactory", "", e);
				this.status = StatusCode.AUTH_PARSE_FAIL;
				if (source != this.localSource) {
					this.localSource.deleteAuth(request.getAppId(), request.getPayCode());
				}
				return null;
			}

			// A null result means APPUID was missing.
			if (mAuthInfo == null) {
				this.status = StatusCode.AUTH_PARSE_FAIL;
				return null;
			}

			//校验计费代码、应用ID和IMSI
			boolean matched = request.getPayCode().equals(mAuthInfo.payCode)
					&& request.getAppId().equals(mAuthInfo.appId)
					&& request.getImsi().equals(mAuthInfo.imsi);

			// All three must equal the request exactly; a missing field in the license makes
			// equals false.
			if (!matched) {
				this.status = StatusCode.AUTH_VALIDATE_FAIL;
				if (source != this.localSource) {
					this.localSource.deleteAuth(request.getAppId(), request.getPayCode());
				}
				return null;
			}

			//验证签名
			if (!verifySignature(authstr, certificate)) {
				this.status = StatusCode.AUTH_VALIDATE_FAIL;
				if (source != this.localSource) {
					this.localSource.deleteAuth(request.getAppId(), request.getPayCode());
				}
				return null;
			}

			//有效期
			long current = Calendar.getInstance().getTimeInMillis();
			// While notAfter is still ahead, a remote result removes the local row, which the save
			// below may write again.
			if (current < mAuthInfo.notAfter) {//notAfter
				if (source != this.localSource) {
					this.localSource.deleteAuth(request.getAppId(), request.getPayCode());
				}
			}

			/**
			 * 授权文件存储在本地需要同时满足以下条件：
			 * 1、授权文件不是来自本地。
			 * 2、授权文件有效期大于10秒（notAfter-notBefore>10000毫秒）。
			 * 3、AppConfig2.isLogEnabled()返回true。
			 */
			boolean valid = (mAuthInfo.notAfter
					- mAuthInfo.notBefore > 10000L);//授权文件效期
			// A window of exactly 10000 ms, such as notBefore 0 and notAfter 10000, is not saved;
			// 10001 ms is.
			if ((source != this.localSource) && AppConfig2.isLogEnabled() && valid) {
				this.localSource.saveAuth(request.getAppId(),
						request.getPayCode(), authstrBak, mAuthInfo.notBefore,
						mAuthInfo.notAfter);
			}
			

			return mAuthInfo;	
		} else {
			try {
				// Content from a non-SUCCEED source is read as a server reply, not a license.
				this.result = AuthXmlParser.parseResult(authstr.getBytes(),
						"utf-8");
			} catch (Exception e) {
				AppConfig2.logError("AuthFactory", "", e);
				this.status = StatusCode.AUTH_PARSE_FAIL;
				return null;
			}

			// Token "2" leaves status SUCCEED, so authenticate then copies the source's status;
			// other tokens copy it right here.
			if (this.result.getToken().equals("2"))//返回码为"2"时标记需要进一步校验
				this.checkRequired = true;
			else {
				this.status = source.getStatus();
			}
			return null;
		}	
	}

	/**
	 * 验证签名
	 * 
	 * @param authstr
	 *            认证信息
	 * @param certificate
	 *            签名公钥
	 * @return true if verify successful
	 */
	private static boolean verifySignature(String authstr, String certificate) {

		AppConfig2.log(0, "AuthFactory",
				"verificationAuthSign certificate is: " + certificate);

		// For "<a><Signature_content>x</Signature_content>" pos1 is 3 and pos2 becomes 23 + 20 =
		// 43, so the signed text spans both tags inclusive.
		int pos1 = authstr.indexOf("<Signature_content>");
		int pos2 = authstr.indexOf("</Signature_content>");
		if (pos1 < 0)
			return false;
		pos2 += "</Signature_content>".length();
		String signContent = authstr.substring(pos1, pos2);

		AppConfig2.log(0, "AuthFactory",
				"verificationAuthSign signContent is: " + signContent);

		pos1 = authstr.indexOf("<SignatureValue>");
		if (pos1 < 0)
			return false;
		pos2 = authstr.indexOf("</SignatureValue>");
		// The signature value is only the text between the SignatureValue tags.
		String signValue = authstr.substring("<SignatureValue>".length() + pos1, pos2);

		AppConfig2.log(0, "AuthFactory",
				"verificationAuthSign signValue is: " + signValue);
		try {
			int verifyResult = CAUtility.verifyWithCert(259,
					certificate.getBytes(), signContent.getBytes(),
					signValue.getBytes());

			AppConfig2.log(0, "AuthFactory",
					"verificationAuthSign verifyWithCert result is: "
							+ verifyResult);

			// verifyWithCert reports success as 0; any other code or a CrypException gives false.
			return verifyResult == 0;
		} catch (CrypException e) {
			AppConfig2.logError("AuthFactory", "verify failed", e);
		}
		return false;
	}

	/**
	 * 鉴权
	 * @param request			  授权请求
	 * @param certificate	  签名公钥
	 * @return	AuthInfo	授权认证信息
	 */
	public final AuthInfo authenticate(AuthRequest request, String certificate) {
		
		//分别通过本地和服务器方式验证，只要其中一种验证成功即可
		for (Iterator it = this.authSources.iterator(); it.hasNext();) {
			AuthInfo auth;// 验证返回信息
			LicenseSource source = (LicenseSource) it.next();//遍历之前已添加的本地和服务器两种认证方式

			// The status is reset for each source. After a failed source it takes that source's
			// status, unless decoding set its own failure, so when all sources fail it reports the
			// last one.
			this.status = StatusCode.SUCCEED;
			// The first source yielding an AuthInfo ends the loop, so the server is not asked when
			// a local license validates.
			auth = decodeAuth(source, request, certificate);
			if (auth != null) {
				return auth;
			}
			if (this.status == StatusCode.SUCCEED)
				this.status = source.getStatus();
		}
		// Null means every source failed; getStatus, getResult and isCheckRequired tell why.
		return null;
	}
	
	public final StatusCode getStatus() {
		return this.status;
	}

	public final AuthInfo2 getResult() {
		return this.result;
	}
	
	public final boolean isCheckRequired() {
		return this.checkRequired;
	}
}
