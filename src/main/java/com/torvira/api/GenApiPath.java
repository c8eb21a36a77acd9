/*
 * Builds signed request paths from a service, method, parameter text and key. Most builders hash
 * service#method#time#param#key with MD5. They then join the Constants.APIURL base, service,
 * method, hash, shared app id, fm and time with slashes, ending with the parameter. Variants
 * differ in base URL, in a fixed empty-object tail, or in returning only the hash.
 */
package com.torvira.api;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Construct signed API request paths.
 */
public class GenApiPath {

    private static String apiUrl = null;
    /**
     * This app id is shared by every path and is 0 until setAppApiId runs.
     */
    private static int    appApiId;

    public static String getApiUrl() {
        return apiUrl;
    }

    public static void setApiUrl(String apiUrl) {
        GenApiPath.apiUrl = apiUrl;
    }

    public static int getAppApiId() {
        return appApiId;
    }

    /**
     * Though it is an instance method, it writes the static field, so calling it on any instance
     * changes the id for all later paths.
     */
    public void setAppApiId(int appApiId) {
        GenApiPath.appApiId = appApiId;
    }

    public static String GetEncodePath(String service, String method,
                    String key, String param, String fm)
                    throws UnsupportedEncodingException {

        // The time has second precision, and the same string goes into both the hash and the path.
        String time = getNowDate();

        Log.i("Time", "Time------" + time);

        // Example: service "s", method "m", time T, param "{}" and key "k" give "s#m#T#{}#k". The
        // key is hashed but never written to the path.
        String debitystring = service + "#" + method + "#" + time + "#" + param
                        + "#" + key;

        String md5Result = toMd5(debitystring.getBytes("utf-8"));

        Log.i("MD5", "MD5------" + md5Result);

        // The parameter is hashed as raw text but placed in the path URL-encoded as UTF-8.
        String encodeParam = URLEncoder.encode(param, "UTF-8");

        String path = Constants.APIURL(Constants.API) + service + "/" + method + "/"
                        + md5Result + "/" + getAppApiId() + "/" + fm + "/"
                        + time + "/" + encodeParam;

        Log.i("PATH", "PATH------" + path);

        return path;
    }
    /**
     * The passed time is sent as given; the current time is used only when none is passed.
     * debitystring is hashed as given, so any time inside it must match the passed time.
     */
    public static String Get91NoticeEncodePath(String debitystring, String service, String method,
    		String time, String encodeParam, String fm)
    		throws UnsupportedEncodingException {

    	if (time == null) time = getNowDate();

    	Log.i("Time", "Time------" + time);

    	String md5Result = toMd5(debitystring.getBytes("utf-8"));

    	Log.i("MD5", "MD5------" + md5Result);

    	// The hash is appended to the caller's parameter text before encoding, so it appears both
    	// as its own segment and at the end of the last one.
    	encodeParam = URLEncoder.encode(encodeParam + md5Result, "UTF-8");

    	String path = Constants.APIURL(Constants.API) + service + "/" + method + "/"
    			+ md5Result + "/" + getAppApiId() + "/" + fm + "/"
    			+ time + "/" +  encodeParam;

    	Log.i("PATH", "PATH------" + path);

    	return path;
    }
    
    public static String GetEncodePathnotice91(String service, String method,
            String key, String param, String fm)
            throws UnsupportedEncodingException {

        String time = getNowDate();

        Log.i("Time", "Time------" + time);

        String debitystring = service + "#" + method + "#" + time + "#" + param
                        + "#" + key;

        String md5Result = toMd5(debitystring.getBytes("utf-8"));

        Log.i("MD5", "MD5------" + md5Result);

        // "%7B%7D" is the URL-encoded form of "{}", so the path carries an empty object while the
        // hash still covers the param argument.
        String encodeParam = "%7B%7D";

        String path = Constants.APIURL(Constants.API) + service + "/" + method + "/"
                        + md5Result + "/" + getAppApiId() + "/" + fm + "/"
                        + time + "/" + encodeParam;

        Log.i("PATH", "PATH------" + path);

        return path;
    }
    
    public static String GetRingEncodePath(String service, String method,
            String key, String param, String fm)
            throws UnsupportedEncodingException {

        String time = getNowDate();

        Log.i("Time", "Time------" + time);

        String debitystring = service + "#" + method + "#" + time + "#" + param
                        + "#" + key;

        String md5Result = toMd5(debitystring.getBytes("utf-8"));

        Log.i("MD5", "MD5------" + md5Result);

        String encodeParam = URLEncoder.encode(param, "UTF-8");

        // Matches GetEncodePath except that the base comes from the API_RING_KING selector.
        String path = Constants.APIURL(Constants.API_RING_KING) + service + "/" + method + "/"
                        + md5Result + "/" + getAppApiId() + "/" + fm + "/"
                        + time + "/" + encodeParam;

        Log.i("PATH", "PATH------" + path);

        return path;
    }
    
    public static String GetRingEncodePathnotice91(String service, String method,
            String key, String param, String fm)
            throws UnsupportedEncodingException {

        String time = getNowDate();

        Log.i("Time", "Time------" + time);

        String debitystring = service + "#" + method + "#" + time + "#" + param
                        + "#" + key;

        String md5Result = toMd5(debitystring.getBytes("utf-8"));

        Log.i("MD5", "MD5------" + md5Result);

        // This is the ring-base counterpart of GetEncodePathnotice91, with the same fixed tail.
        String encodeParam = "%7B%7D";

        String path = Constants.APIURL(Constants.API_RING_KING) + service + "/" + method + "/"
                        + md5Result + "/" + getAppApiId() + "/" + fm + "/"
                        + time + "/" + encodeParam;

        Log.i("PATH", "PATH------" + path);
        
        return path;
    }
    
    /**
     * Signs the current second exactly as GetEncodePath does, but returns only the hash without a
     * path.
     */
    public static String GetUploadMd5(String service, String method, String key,
    		String param, String fm) throws UnsupportedEncodingException {

    	String time = getNowDate();

    	Log.i("Time", "Time------" + time);

    	String debitystring = service + "#" + method + "#" + time + "#" + param
    			+ "#" + key;

    	String md5Result = toMd5(debitystring.getBytes("utf-8"));

    	Log.i("MD5", "MD5------" + md5Result);

    	return md5Result;
    }

    // 获取系统日期
    public static String getNowDate() {
        // 可根据需要自行截取数据显示
        Date d = new Date();
        // Uses the default time zone and yields 14 digits. For example, a time of 20:05:09 ends in
        // "200509".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(d);

    }

    // 按指定格式获取系统日期
    public static String getNowDate(String pattern) {
        Date d = new Date();
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(d);
    }

    /**
     * MD5加密
     * 
     * @param source 待计算的字节
     */
    public static String toMd5(byte[] source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(source);
            // The 16-byte digest becomes 32 lowercase hex characters with no separator.
            return toHexString(md.digest(), "");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 将字节数组转成16进制字符串，每个字节后追加分隔符
     * 
     * @param conv 字节数组
     * @param sep 分隔符
     * @return 转换后的字符串
     */
    public static String toHexString(byte conv[], String sep) {
        StringBuilder sb = new StringBuilder();
        String h;
        int b;

        for (byte n : conv) {
            // Masking with 255 turns the signed byte into the range 0 to 255, so byte -1 becomes
            // 255 and prints as "ff".
            b = 255 & n;

            h = Integer.toHexString(b);

            // Single-digit values get a leading zero, so byte 10 prints as "0a" and every byte
            // takes two characters.
            if (h.length() == 1) {
                h = "0" + h;
            }

            // The separator follows every byte, the last one included, so {1, 2} with ":" gives
            // "01:02:".
            sb.append(h).append(sep);
        }

        return sb.toString();
    }

}
