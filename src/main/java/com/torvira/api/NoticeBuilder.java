/*
 * Reads an ErrorCode and ErrorDesc pair into a BaseModel's code and msg. The code is parsed from
 * text, and 0 or an empty string is used when a key is absent or null.
 */
package com.torvira.api;

import com.torvira.api.bean.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBuilder extends JSONBuilder
{

    @Override
    public BaseModel build(JSONObject object) throws JSONException
    {
        BaseModel model = new BaseModel();
        model.setCode(object.isNull("ErrorCode") ? 0 : Integer
                .parseInt(object.getString(root + "ErrorCode")));
        model.setMsg(object.isNull("ErrorDesc") ? "" : object
                .getString(root + "ErrorDesc"));
        return model;
    }

}
