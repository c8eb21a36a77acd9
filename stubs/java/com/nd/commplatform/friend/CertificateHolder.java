package com.nd.commplatform.friend;

import com.nd.commplatform.SessionManager;

/**
 * Stand-in for the 91 platform SDK's CertificateHolder (outside code that can't be had): the session that the friend sync
 * fetches the friend list with, taken when the sync starts and dropped when it stops.
 */
public class CertificateHolder {

	private static CertificateHolder sInstance;

	private String mCertificate;

	public static synchronized CertificateHolder instance() {
		if (sInstance == null) {
			sInstance = new CertificateHolder();
		}
		return sInstance;
	}

	public synchronized void refresh() {
		mCertificate = SessionManager.getInstance().getSessionId();
	}

	public synchronized void clear() {
		mCertificate = null;
	}

	public synchronized String getCertificate() {
		return mCertificate;
	}
}
