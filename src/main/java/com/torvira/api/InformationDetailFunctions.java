/*
 * Reads the "data" object of a response and builds one InformationDetail from it with a fresh
 * InformationDetailBuilder. That builder's root stays empty, so any missing field raises
 * JSONException to the caller.
 */
package com.torvira.api;

import com.torvira.api.bean.InformationDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailFunctions
{
    public static InformationDetail getInformation(JSONObject jsonobj)
            throws JSONException
    {
        InformationDetail data = new InformationDetail();
        InformationDetailBuilder detail_builder = new InformationDetailBuilder();
        JSONObject json_data = jsonobj.getJSONObject("data");
        if (json_data != null)
        {
            data = detail_builder.build(json_data);
        }

        return data;
    }
}
