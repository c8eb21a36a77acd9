/*
 * Maps one works item to an ArtistEx from its top-level picpath, synopsis and name keys, ignoring
 * the root prefix and using an empty string for null or missing values.
 */
package com.torvira.api;

import com.torvira.api.bean.ArtistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistWorkBuilder extends JSONBuilder {

    @Override
    public ArtistEx build(JSONObject json) throws JSONException{
        ArtistEx ex = new ArtistEx();
        
        try{
        	 ex.setPic_url( json.isNull("picpath")?"":json.getString( "picpath" ) );
        	 ex.setSynopsis(json.isNull("synopsis")?"": json.getString("synopsis"));
        	 ex.setName( json.isNull("name")?"": json.getString("name") );
        } catch(JSONException e){
            if (root.length() != 0)
                return ex;
            else
                throw e;
        }
        
        return ex;
    }
}
