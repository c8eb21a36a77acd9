/*
 * Static configuration and helpers for the vending client. It provides Android logging by level, a
 * certificate-valid flag cached in memory and stored in the iap shared preferences, a fixed server
 * host, ports and codes, and network helpers. getApiUrl and createHttpClient both check for an
 * active network first and return null when there is none. createHttpClient adds a proxy chosen by
 * getProxyHost from the APN name and, only for an https API URL, an https scheme backed by a
 * keystore in the app's files directory.
 */
package com.zentezo.vending.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 *	创建基于证书认证的HttpClient
 */
public final class AppConfig2 {
	/**
	 * Neither log nor logError checks this flag; only the two accessors below use it.
	 */
	private static boolean logEnabled = true;
	/**
	 * certValid and certChecked cache the CertValid preference, and certChecked becomes true after
	 * the first read in isCertValid.
	 */
	private static boolean certValid = true;
	private static boolean certChecked = false;
	
	// level: 0 debug, 1 warn, 2 error, other info; only levels above 0 are written
	public static void log(int level, String tag, String txt) {
		if (level <= 0) {
			return;
		}
		
		switch (level) {
		case 0:
			Log.d(tag, txt);
			break;
		case 1:
			Log.w(tag, txt);
			break;
		case 2:
			Log.e(tag, txt);
			break;
		default:
			Log.i(tag, txt);
		}
	}
	
	public static void logError(String tag, String txt, Exception e) {
		Log.e(tag, txt, e);
	}
	public static boolean isLogEnabled() {
		return logEnabled;
	}

	public static void setLogEnabled(boolean logEnabled) {
		AppConfig2.logEnabled = logEnabled;
	}

	/**
	 * Updates the in-memory flag and persists it with a synchronous commit, so a later process
	 * reads the same value in isCertValid.
	 */
	public static void setCertValid(Context context, boolean valid) {
		certValid = valid;
		SharedPreferences preference = context.getSharedPreferences("iap",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("CertValid", valid);
		editor.commit();
	}

	public static boolean isCertValid(Context context) {
		// The preference is read only once per process, and a missing key counts as valid. Later
		// calls to setCertValid update the in-memory copy directly.
		if (!certChecked) {
			SharedPreferences preference = context.getSharedPreferences("iap",
					Context.MODE_PRIVATE);
			certValid = preference.getBoolean("CertValid", true);
			certChecked = true;
		}
		return certValid;
	}
	


  
	
	public static String getServerHost(){
		return "api.vending.example";
	}
	
	public static String getServerDomain(){
		return getServerHost();
	}
	
	public static String getPort2(){
		return "8089";
	}
	/**
	 * Picks a proxy from the APN name given by NetworkInfo.getExtraInfo. A name starting with
	 * cmwap or cmmm gets a fixed address, and any other or absent name returns null, meaning no
	 * proxy.
	 */
	public static String getProxyHost(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService("connectivity");
		NetworkInfo info = conn.getActiveNetworkInfo();
		String apn = null;
		if (info == null) {
			log(2, "Config", "network not exists, pls check network");
			return null;
		}
		apn = info.getExtraInfo();
		
		if (apn != null && apn.startsWith("cmwap")) {
			return "10.0.0.172";
		} else if (apn != null && apn.startsWith("cmmm")){
			return "192.168.11.5";
		} else {
			return null;
		}
	}
	
	public static String getSpCode() {
		return "10650000";
	}


     
    public static String getApiUrl(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService("connectivity");
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null) {
			log(2, "Config", "network not exists, pls check network");
			return null;
		}
		info.getExtraInfo();
		return "http://" + getServerHost()
				+ ":" + getPort2()
				+ "/abi";
	}
    
 
    
    public static HttpClient createHttpClient(Context context) {
    	HttpClient httpClient = null;
    	ConnectivityManager conn = (ConnectivityManager) context.getSystemService("connectivity");
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null) {
			log(2, "Config", "network not exists, pls check network");
			return httpClient;
		}
    	// Timeout
		
		
		HttpParams params = new BasicHttpParams();
		// Only the connect timeout is set, to 60 s; the socket read timeout keeps the library
		// default.
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		
		String proxyHost = null;
		// A proxy is set only when getProxyHost returns an address, and it always uses port 80
		// over http.
		if ((proxyHost = getProxyHost(context)) != null) {
			HttpHost proxy = new HttpHost(proxyHost, 80, "http");
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		// Create HttpClient
		httpClient = new DefaultHttpClient(params);
		final String apiUrl = getApiUrl(context);
		// getApiUrl builds an http URL, so the https block below runs only if that method's scheme
		// is changed to https.
		boolean httpsDeploy = apiUrl.startsWith("https");
		
		try {
			if (httpsDeploy) {
    			// Register https scheme 
	    		log(0, "Config", "keystore.type=" + KeyStore.getDefaultType()); 
	            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType()); 
	
	            PackageManager m = context.getPackageManager();
				String dataDir;
				try {
					dataDir = m.getApplicationInfo(context.getPackageName(), 0).dataDir;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					dataDir = null;
				}
				
				// The keystore is read from files/keystore.bks under the app's data directory. Any
				// failure in this block is logged, and the client is returned without the https
				// scheme.
				File file = new File( dataDir + "/files/keystore.bks");
				InputStream in = new FileInputStream(file);
				
				char[] password = "KEYSTORE_PASSWORD".toCharArray(); 
				trusted.load(in, password); 	
				in.close(); 
				
	            SSLSocketFactory factory = new SSLSocketFactory(trusted); 
	            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				Scheme sch = new Scheme("https", factory, new URI(apiUrl).getPort());
	            httpClient.getConnectionManager().getSchemeRegistry().register(sch);
	    	}
		} catch (Exception e) {
			Log.e("Config", "", e);
		}

		return httpClient;
	}
    
    public static String getSecurePort(){
    	return "8089";
    }
    
    
 // 证书
	public static String getCertificate(){
		return "MIICZzCCAdKgAwIBAgIDNJv2MAsGCSqGSIb3DQEBBTAzMQswCQYDVQQGEwJDTjEkMCIGA1UEAwwbQ01DQSBhcHBsaWNhdGlvbiBzaWduaW5nIENBMB4XDTExMDMyNDAyMjExOFoXDTMxMDMyNDAyMjExOFowXjELMAkGA1UEBhMCQ04xMzAxBgNVBAMMKuS4reWbveenu+WKqOe7iOerr+W6lOeUqOeJiOadg+S/neaKpOWjsOaYjjEaMBgGA1UEBRMRMjAxMTAzMjQxMDI0MjIyMjUwgZ0wCwYJKoZIhvcNAQEBA4GNADCBiQKBgQDb7UlB5k4kdWACNBmHM+Dw9NSD0Q4o7CR3gTaciZQlXeoCCwuYSAWuhoI5ujQsM47eH12OlIn2IwKYObwa6iVY6CLVnEhPkqQfLXPNCoOI+fFdKqLO1YD0+RRj+4oUXi7vAVBEASeyhZesT8P6m2nPpiExlZjDqJYzX/MKYcIkvwIDAQABo2QwYjATBgNVHSUEDDAKBggrBgEFBQcDAzAfBgNVHSMEGDAWgBSXIbIlzOk/0qZTaEGW5ldxZ9uyjTALBgNVHQ8EBAMCB4AwHQYDVR0OBBYEFDTw9zOSP/ZHrahKl9qApKmRNJZiMAsGCSqGSIb3DQEBBQOBgQB6KJgdTQoNXy4xErgbtiRXz7L+J05HM3K6ZFBUE4/cOFcEXiEuu2YekT+pAZcPm2A6iRdYSKo7LCMIDEZUXdMKzTzkxmk39wy05QAyS6QjW8AWp9A9ufvd741IOnjnRGfN4hzuxPjRHEG86T/+nkmYkVgl7gfLJ7mBpyRNKkzIDg==";
	}
}
