/*
 * Base type for the response builders: subclasses implement build, and setRoot sets a prefix they
 * put before key names.
 */
package com.torvira.api;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBuilder<T>
{
    public abstract T build(JSONObject object) throws JSONException;

    protected String root = "";

    public void setRoot(String path)
    {
        root = path;
    }
}
