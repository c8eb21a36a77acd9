/*
 * Reads code, PUID and msg into a UserLogin, defaulting absent or null values to 0 or an empty
 * string.
 */
package com.torvira.api;

import com.torvira.api.bean.UserLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBuilder extends JSONBuilder
{
    @Override
    public UserLogin build(JSONObject object) throws JSONException
    {
        UserLogin user = new UserLogin();
        // Code is read as text and parsed; non-numeric text throws NumberFormatException.
        user.setCode(object.isNull("code") ? 0 : Integer.parseInt(object
                .getString("code")));
        user.setPuid(object.isNull("PUID") ? "" : object.getString("PUID"));
        user.setMsg(object.isNull("msg") ? "" : object.getString("msg"));
        return user;
    }
}
