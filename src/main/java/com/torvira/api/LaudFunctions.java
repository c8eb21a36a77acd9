/*
 * Extracts results from a response's "data" object into a Laud bean: either the state, or the laud
 * and comment counts.
 */
package com.torvira.api;

import com.torvira.api.bean.Laud;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论点赞接口类(功能类)
 * */
public class LaudFunctions {
    /**
     * 点赞
     * */
    public static Laud doLaud(JSONObject jsonObj) throws JSONException{
        // Stays null when "data" is absent or JSON null, so callers must check for null before
        // use.
        Laud laud = null;
        if(!jsonObj.isNull("data")){
            laud = new Laud();
            JSONObject dataObj = jsonObj.getJSONObject("data");
            if(!dataObj.isNull("state")){
                laud.setState(dataObj.getInt("state"));
            }
        }
        return laud;
    }
    /**
     * 获取点赞数量和评论数量接口
     * */
    public static Laud getLaudNumAndCommentNum(JSONObject jsonObj) throws JSONException{
        Laud laud = null;
        if(!jsonObj.isNull("data")){
            laud = new Laud();
            JSONObject dataObj = jsonObj.getJSONObject("data");
            // Each count is set only when present; an absent one keeps the bean's default.
            if(!dataObj.isNull("laudnum")){
                laud.setLaudnum(dataObj.getInt("laudnum"));
            }
            if(!dataObj.isNull("commentnum")){
                laud.setCommentnum(dataObj.getInt("commentnum"));
            }
        }
        return laud;
    }
}
