/*
 * Converts one artist item into an Artist: it parses the id as an int, copies the name, picture
 * URL and art_py text, and derives a key from the name through BaseCommon.
 */
package com.torvira.api;

import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.Artist;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistBuilder extends JSONBuilder {

    @Override
    public Artist build(JSONObject jsonObject) throws JSONException{
        Artist artist = new Artist();
        try{
        	String temp = jsonObject.getString( root + "artid" );
        		 //keep at most the first 9 characters of the id
    			if(temp.length()>9){
    				temp = temp.substring(0,9);	
    			}

        	 // Cutting the id to nine characters keeps parsed ids within int range, since
        	 // 999999999 is below 2147483647; a non-numeric id other than "null" throws
        	 // NumberFormatException, which the JSONException catch does not intercept.
        	 artist.setArtid( "null".equals( temp )?0:Integer.parseInt(temp) );
        	 artist.setArtname( jsonObject.getString(root +"artname") );
             artist.setPic_url( jsonObject.getString( root + "pic_url" ) );

             artist.setArt_py( jsonObject.getString( root + "art_py" ) );
             //create a key from the artist name
			String temppy = new String(artist.getArtname().getBytes());
 			String key = BaseCommon.INSTANCE.String2Alpha(temppy);
 			artist.setKey(key);
        } catch(JSONException e){
            if (root.length() != 0)
                return artist;
            else
                throw e;
        }

        return artist;

    }

}
