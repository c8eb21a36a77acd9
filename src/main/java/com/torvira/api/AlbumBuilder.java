/*
 * Converts one list item into an Album, reading each key under the inherited root prefix and using
 * 0 or an empty string when isNull reports the key as missing or JSON null.
 */
package com.torvira.api;

import com.torvira.api.bean.Album;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumBuilder extends JSONBuilder {

    @Override
    public Album build(JSONObject json) throws JSONException{
    	Album album = new Album();
        
        try{
        	album.setArtid( json.isNull(root + "albumid")?0:json.getInt( root + "albumid" ) );
        	album.setType( json.isNull(root + "type")?0:json.getInt( root + "type" ) );
        
        	album.setArtname( json.isNull(root + "artname")?"":json.getString( root + "artname" ) );
        	album.setArtistid(json.isNull(root + "artid")?0:json.getInt( root + "artid" ));
            album.setAlbum( json.isNull(root + "album")?"":json.getString( root + "album" ) );
            album.setPic_url( json.isNull(root + "pic_url")?"":json.getString( root + "pic_url" ) );
        } catch(JSONException e){
            // With a non-empty root, a parse failure such as a non-numeric type returns the album
            // holding only the fields set before it; with an empty root the exception is rethrown.
            if (root.length() != 0)
                return album;
            else
                throw e;
        }
        
        return album;
    }
}
