package com.zentezo.vending.copyright;

import android.content.Context;

import ccit.security.bssp.CAUtility;
import ccit.security.bssp.ex.CrypException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.zentezo.vending.util.AppConfig2;

import mm.vending.OnLicenseListener;

/**
 * 
 * 获取版权信息
 */
public final class CopyrightFactory {
	/**
	 * Order matters: the cache is added before the network source, so the network is only
	 * contacted when the cache yields no verified declaration.
	 */
	private List sources;
	private CopyrightCache cache;
	/**
	 * 最后的状态
	 */
	private static OnLicenseListener.StatusCode lastStatus = OnLicenseListener.StatusCode.SUCCEED;

	/**
	 * 构造版权工厂对象<br/>
	 * 默认尝试从本地取版权信息，如果本地没有 再上网取
	 * 
	 * @param applicationContext
	 */
	public CopyrightFactory(Context applicationContext) {
		sources = new LinkedList();
		cache = new CopyrightCache(applicationContext);
		sources.add(cache);
		sources.add(new CopyrightNetworkSource(applicationContext));
	}

	/**
	 * 获取应用版权信息
	 */
	private CopyrightDeclaration resolveCopyright(CopyrightSource source, String appID, String imsi, String certificate) {
		String content = source.getCopyright(appID, imsi);
		
		// A null result means the source itself failed, so its own status is copied.
		if (content == null) {
			lastStatus = source.getStatus();
			return null;
		}
		CopyrightDeclaration result = null;
		try {
			result = CopyrightParser.parse(content.getBytes(), "utf-8");
		} catch (Exception e) {
			AppConfig2.logError("CopyrightFactory", "", e);
			lastStatus = OnLicenseListener.StatusCode.COPYRIGHT_PARSE_FAIL;
			return null;
		}
		// The parser returns null when the text has no MM_Application_Copyright_Declaration root
		// tag.
		if (result == null) {
			lastStatus = OnLicenseListener.StatusCode.COPYRIGHT_NOT_FOUND;
			return null;
		}
		
		if (!verifySignature(content, result, certificate)) {
			lastStatus = OnLicenseListener.StatusCode.COPYRIGHT_VALIDATE_FAIL;
			AppConfig2.log(2, "CopyrightFactory", "VALIDATE FAIL, signature verify failure");
			return null;
		}
		
		// Only text fetched from the network is written back, and only after it has been verified.
		if (source != cache) {
			cache.saveCopyright(appID, content);
		}
		return result;
	}

	/**
	 * 获取最后的 状态
	 */
	public final static OnLicenseListener.StatusCode getStatus() {
		return lastStatus;
	}

	/**
	 * 先校验开发者签名，再校验版权签名
	 */
	private static boolean verifySignature(String xml, CopyrightDeclaration copyright, String certificate) {
		// ret starts at 1 before each check, so a CrypException counts as a failed check; only a
		// return of 0 means success.
		boolean ok = false;
		String cidcContent = null;
		int cstart = xml.indexOf("<programdata>");
		int cend = xml.indexOf("</developerSignature>") + "</developerSignature>".length();
		
		// The first span runs from "<programdata>" through the end of "</developerSignature>". If
		// the closing tag is missing, indexOf gives -1 and cend becomes 20, below the tag length
		// of 21, so the check rejects it.
		if (cstart < 0 || cend < 0 + "</developerSignature>".length()) {
			return false;
		}
		cidcContent = xml.substring(cstart, cend);
		AppConfig2.log(0, "CopyrightFactory", "CIDC content is: " + cidcContent);
		int ret = 1;
		try {
			// The developer span is checked with the certificate and signature embedded in the
			// declaration's content signature.
			ret = CAUtility.verifyWithCert(
					259, 
					copyright.getContentSignature().getCertificate().getBytes(), 
					cidcContent.getBytes(), 
					copyright.getContentSignature().getSignature().getBytes());
		} catch (CrypException e) {
			AppConfig2.log(0, "CopyrightFactory", e.getMessage());
		}
		AppConfig2.log(0, "CopyrightFactory", "CIDC verifyWithCert result is: " + ret);
		if (ret != 0) {
			return false;
		}
		

		String taacContent = null;
		cstart = xml.indexOf("<programdata>");
		// The second span starts at the same place and ends after "</contentSignature>".
		cend = xml.indexOf("</contentSignature>") + "</contentSignature>".length();
		
		taacContent = xml.substring(cstart, cend);
		AppConfig2.log(0, "CopyrightFactory", "TAAC content is: " + taacContent);
		ret = 1;
		try {
			ret = CAUtility.verifyWithCert(
					259, 
					certificate.getBytes(), 
					taacContent.getBytes(), 
					copyright.getCopyrightSignature().signature.getBytes());
		} catch (CrypException e) {
			AppConfig2.log(2, "CopyrightFactory", e.getMessage());
		}
		AppConfig2.log(0, "CopyrightFactory", "TAAC verifyWithCert result is: " + ret);
		if (ret == 0) {
			ok = true;
		}
		
		return ok;
	}

	/**
	 * Returns null when every source fails; getStatus then gives the reason from the last failed
	 * attempt.
	 */
	public final CopyrightDeclaration getCopyright(String appID, String imsi) {
		CopyrightDeclaration declaration = null;
		String certificate = AppConfig2.getCertificate();
		for (Iterator iter = sources.iterator(); iter.hasNext();) {
			declaration = resolveCopyright((CopyrightSource)iter.next(), appID, imsi, certificate);
			if (declaration != null)
				break;
		}
		return declaration;
	}
}
