/*
 * Static parsers for artist-related responses. Most methods read data, then its list object, then
 * the item array, and build a result array of the same length: ArtistBuilder handles plain
 * artists, ArtistWorkBuilder handles works and TrackBuilder handles tracks. getArtistInfo instead
 * hands the data object to ArtistInfoBuilder for one detailed record. Missing keys surface as
 * JSONException from the org.json getters.
 */
package com.torvira.api;

import com.torvira.api.bean.Album;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.TrackEx;
import com.torvira.comm.bean.Artist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistFunctions {

    /**
     * Produces one Artist per item, and an empty item array yields a zero-length array; an item
     * that fails inside ArtistBuilder can abort the whole call, depending on the builder's root
     * prefix.
     */
    static public Artist[] getMyArtistList(JSONObject json) throws JSONException{
        Artist[] Artists = null;
        ArtistBuilder artistBuilder = new ArtistBuilder();
        JSONObject jsonObj = json.getJSONObject("data");
        if (jsonObj != null) {
            JSONObject jsonObj1 = jsonObj.getJSONObject("list");
            if (jsonObj1 != null) {
                JSONArray jsonArr = jsonObj1.getJSONArray("item");
                int ArtCount = jsonArr.length();
                Artists = new Artist[ArtCount];

                for (int i = 0; i < ArtCount; i++) {
                    Artists[i] = artistBuilder.build(jsonArr.getJSONObject(i));
                }
            }
        }
        return Artists;
    }
    
    /**
     * Not implemented; always returns null.
     */
    static public Album[] getAlbums(JSONObject json)
    {
        return null;
    }

    /**
     * Unlike the list parsers, this passes data directly, so the response carries one artist
     * record rather than an item array.
     */
    static public ArtistEx getArtistInfo(JSONObject json) throws JSONException{
        ArtistInfoBuilder artistInfoBuilder = new ArtistInfoBuilder();
        return artistInfoBuilder.build(json.getJSONObject("data"));
    }
    
    /**
     * Works items are mapped by ArtistWorkBuilder, which reads the unprefixed picpath, synopsis
     * and name keys.
     */
    static public ArtistEx[] getWorks(JSONObject json) throws JSONException{
        ArtistEx[] artistEx = null;
        ArtistWorkBuilder artistWorkBuilder = new ArtistWorkBuilder();
        JSONObject jsonObj = json.getJSONObject("data");
        if (jsonObj != null) {
            JSONObject jsonObj1 = jsonObj.getJSONObject("list");
            if (jsonObj1 != null) {
                JSONArray jsonArr = jsonObj1.getJSONArray("item");
                int ArtCount = jsonArr.length();
                artistEx = new ArtistEx[ArtCount];

                for (int i = 0; i < ArtCount; i++) {
                    artistEx[i] = artistWorkBuilder.build(jsonArr.getJSONObject(i));
                }
            }
        }
        return artistEx;
    }
    
    /**
     * Parses a hot-list response exactly as getMyArtistList does, producing one Artist per item.
     */
    static public Artist[] getArtistHotlist(JSONObject json) throws JSONException{
    	
		Artist[] _Artists = null;
		
		ArtistBuilder _ArtistBuilder = new ArtistBuilder();
		
		JSONObject jsonObj = json.getJSONObject("data");
		if( jsonObj != null ){
			JSONObject jsonObj1= jsonObj.getJSONObject( "list" );
			if( jsonObj1 !=null){
				
			
			JSONArray jsonArr = jsonObj1.getJSONArray( "item" );
			
			int ArtCount = jsonArr.length();
			_Artists = new Artist[ ArtCount ];
			
			for(int i = 0; i < ArtCount; i++)
			{
				_Artists[i] = _ArtistBuilder.build( jsonArr.getJSONObject(i) );
			}
		}
		}
		
		return _Artists;
		
    }

    /**
     * Search results share the same data.list.item shape and ArtistBuilder mapping as the other
     * artist lists.
     */
    static public Artist[] getArtistSearch(JSONObject json) throws JSONException{
    	
		Artist[] _Artists = null;
		
		ArtistBuilder _ArtistBuilder = new ArtistBuilder();
		
		JSONObject jsonObj = json.getJSONObject("data");
		if( jsonObj != null ){
			JSONObject jsonObj1= jsonObj.getJSONObject( "list" );
			if( jsonObj1 !=null){
				
			
			JSONArray jsonArr = jsonObj1.getJSONArray( "item" );
			
			int ArtCount = jsonArr.length();
			_Artists = new Artist[ ArtCount ];
			
			for(int i = 0; i < ArtCount; i++)
			{
				_Artists[i] = _ArtistBuilder.build( jsonArr.getJSONObject(i) );
			}
		}
		}
		
		return _Artists;
		
    }
    
    /**
     * Returns tracks rather than artists; the TrackBuilder is created only once data.list.item has
     * been found, then reused for every element.
     */
    static public TrackEx[] getArtistTracklist(JSONObject json) throws JSONException{
    	
		TrackEx[] _Tracks = null;
		
		JSONObject jsonObj = json.getJSONObject("data");
		if( jsonObj != null ){
			JSONObject jsonObj1= jsonObj.getJSONObject( "list" );
			if( jsonObj1 !=null){
			
			JSONArray jsonArr = jsonObj1.getJSONArray( "item" );
			
			int ArtCount = jsonArr.length();
			_Tracks = new TrackEx[ ArtCount ];
			
			TrackBuilder  _TrackBuilder = new TrackBuilder();
			for(int i = 0; i < ArtCount; i++)
			{
				_Tracks[i] = _TrackBuilder.build( jsonArr.getJSONObject(i) );
			}
		}}
		
		return _Tracks;
		
    }
}
