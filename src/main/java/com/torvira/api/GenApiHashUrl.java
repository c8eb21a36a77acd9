/*
 * Collects request parameters and renders them as a query string. The GetEncodeUrl variants add
 * fixed fields, sort keys case-insensitively, sign the joined raw values plus a salt with MD5, and
 * append the result as hash. The key list and value table persist across calls, so an instance
 * must go through clearCache before building another request.
 */
package com.torvira.api;

import android.text.TextUtils;

import com.torvira.comm.BaseCommon;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

/*
 * URL Hash参数生成方式
 */
public class GenApiHashUrl {

    // 本类变量集
    private ArrayList<String> keys = null;
    /**
     * keys fixes the output order and may hold a key twice, while values keeps only the latest
     * value per key. Hashtable rejects a null key or value with NullPointerException.
     */
    private Hashtable<String, String> values = null;

    public GenApiHashUrl() {
        keys = new ArrayList<String>();
        values = new Hashtable<String, String>();
    }

    // 插入，传入2个字符串参数
    public void put(String key, String value) {
        // Putting the same key twice lists it twice in the output, both times with the second
        // value.
        keys.add(key);
        values.put(key, value);
    }

    public void put(String key, int value) {
        String svalue = String.valueOf(value);
        put(key, svalue);
    }

    // 获取加密后的url参数部分
    public String GetEncodeUrl(int appid,String usercode,String uid,String cid,String salt) {

        String result = null;
        String sign = null;
        
        // These entries go into the instance's own state, so a second call without clearCache
        // lists them twice.
        put("appid", appid);
        put("usercode", usercode);
        put("uid", uid);
        put("cid", cid);
        //时间戳
        long dateValue = new Date().getTime();
        put("timespan", String.valueOf(dateValue));

        // 按key从小到大排
        Collections.sort(keys, new KeyComparator());
        // 组装url和sign
        int j = keys.size();
        String val = "";
        // With only these five keys, the order is appid, cid, timespan, uid, usercode. Values 5,
        // 7, T, u, c with salt s sign as "57Tucs", and the query starts with "appid=5&cid=7".
        for (int i = 0; i < j; i++) {
            String value = values.get(keys.get(i));
            String key = keys.get(i);
            if (TextUtils.isEmpty(sign)) {
                sign = value;
            } else {
                sign = sign + value;
            }
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into plus signs.
            value = URLEncoder.encode(value);
            key = URLEncoder.encode(key);
            
            if (TextUtils.isEmpty(val))
                val = key + "=" + value;
            else
                val = val + "&" + key + "=" + value;
        }
        
        sign = sign + salt;
        //根据MD5 加密进行hash
        byte[] md5Result = sign.getBytes();
        String strMd5Result = BaseCommon.toMd5(md5Result);
        result = val + "&hash=" + strMd5Result;

        return result;
    }

    // 获取加密后的url参数部分
    public String GetEncodeUrl(String salt,String appId) {

        String result = "";
        String sign = "";
        put("appid", appId);
        put("format", "JSON");
        String  nowdate = getNowDate();
        // This timestamp has the form yyyy-MM-dd HH:mm:ss, so its space and colons are encoded in
        // the query but signed as raw text.
        put("timespan", nowdate);
        
        
        
        // 按key从小到大排
        Collections.sort(keys, new KeyComparator());
        // 组装url和sign
        int j = keys.size();
        for (int i = 0; i < j; i++) {            
            String value = values.get(keys.get(i));
            String key = keys.get(i);
            sign += value;
            value = URLEncoder.encode(value);
            key = URLEncoder.encode(key);
            //全部URL_Encode
            if (result.equals(""))
                result = key + "=" + value;
            else
                result = result + "&" + key + "=" + value;
        }
        
        sign = sign + salt;        
        //根据MD5 加密进行hash
        byte[] md5Result = sign.getBytes();
        String strMd5Result = BaseCommon.toMd5(md5Result);
        
        
        result += "&hash="+strMd5Result;
        return result;
    }
    
    // 获取URL编码后的url参数部分
    public String GetNewEncodeUrl() {

        // Adds no fields and no hash. It only sorts the stored keys and URL-encodes each pair.
        String result = "";
        
        // 按key从小到大排
        Collections.sort(keys, new KeyComparator());
        // 组装url
        int j = keys.size();
        for (int i = 0; i < j; i++) {            
            String value = values.get(keys.get(i));
            String key = keys.get(i);
            value = URLEncoder.encode(value);
            key = URLEncoder.encode(key);
            //全部URL_Encode
            if (result.equals(""))
                result = key + "=" + value;
            else
                result = result + "&" + key + "=" + value;
        }
        return result;
    }
    // 获取未编码的url参数部分（不含时间戳）
    public String GetUrl() {
        
        // Follows the current key order, which is insertion order unless an earlier call sorted
        // the list. Keys and values are left unencoded.
        String result = "";        
     
        // 组装url
        int j = keys.size();
        for (int i = 0; i < j; i++) {            
            String value = values.get(keys.get(i));
            String key = keys.get(i);
            // 跳过时间戳
            if(key.equals("timespan")){
                
            }else{
                if (result.equals(""))
                    result = key + "=" + value;
                else
                    result = result + "&" + key + "=" + value;
            }
        }
        return result;
    }

    public void clearCache() {
        if (keys != null) {
            keys.clear();
        }

        if (values != null) {
            values.clear();
        }
    }

    //排序用
    private final class KeyComparator implements Comparator {

        @Override
        public final int compare(Object o1, Object o2) {
            // Keys that differ only in case compare equal and keep their insertion order, since
            // Collections.sort is stable.
            return ((String) o1).compareToIgnoreCase((String) o2);
        }
    }
    
    //获取系统日期
    public static String getNowDate(){
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
        
    }
    
}
