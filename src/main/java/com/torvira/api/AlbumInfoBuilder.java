/*
 * Builds the detailed Album from an album-info data object, reading each key under the inherited
 * root prefix in a fixed order. Text fields are normalised so that absent values become empty
 * strings, and the catch block decides whether a partly filled album is kept.
 */
package com.torvira.api;

import com.torvira.api.bean.Album;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumInfoBuilder extends JSONBuilder {

    @Override
    public Album build(JSONObject json) throws JSONException{
        Album album = new Album();
        try{
        	// artid is read with the root prefix. getString returns JSON null as the text
        	// "null", which the checks below map to 0 or "".
        	String temp = json.getString( root + "artid" ); 

        	// An empty or non-numeric artid becomes 0 too.
        	album.setArtid( temp.matches("\\d+")?Integer.parseInt(temp):0 );
        	
        	// A key that is missing entirely, unlike one holding JSON null, makes getString throw
        	// and skips every later field.
        	temp = json.getString( root + "album" );
        	album.setAlbum("null".equals(temp)?"":temp);
        	temp =  json.getString( root +"artname" ) ;
            album.setArtname("null".equals(temp)?"":temp);
            temp =  json.getString( root +"language" );
            album.setLanguage("null".equals(temp)?"":temp);
            temp =  json.getString( root +"genre" );
            album.setGenre("null".equals(temp)?"":temp);
            temp =  json.getString( root +"corp" );
            album.setCorp("null".equals(temp)?"":temp);
            temp =  json.getString( root +"launchtime" );
           
            album.setLaunchtime("null".equals(temp)?"":temp);
            temp =   json.getString( root +"intro" ) ;
            album.setIntro("null".equals(temp)?"":temp);
            // pic_url is stored without the "null" check, so a JSON null picture arrives as the
            // text "null".
            album.setPic_url( json.getString( root + "pic_url" ) );
            // type alone uses isNull, so both a missing key and JSON null give 0 here.
            album.setType( json.isNull( root + "type" )?0:json.getInt( root + "type" ) );
           
        } catch(JSONException e){
            if (root.length() != 0)
                return album;
            else
                throw e;
        }
        
        return album;
    }
}
