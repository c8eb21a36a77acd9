/*
 * Static entry points that turn a response object into album or track beans. Each list method
 * descends data, then list, then item, and converts every array element with a newly created
 * builder, so the result array matches the item array in length and order. A missing data, list or
 * item key throws JSONException from the org.json getters rather than returning null.
 */
package com.torvira.api;

import com.torvira.api.bean.Album;
import com.torvira.api.bean.TrackEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumFunctions {

    /**
     * The whole data object, not a list, goes to AlbumInfoBuilder, which yields a single detailed
     * album.
     */
    static public Album getAlbumInfo( JSONObject json ) throws JSONException{
        Album album = new Album();

        AlbumInfoBuilder albumBuilder = new AlbumInfoBuilder();

        return albumBuilder.build(json.getJSONObject("data"));
    }

    static public Album[] getAlbums( JSONObject json ) throws JSONException{
        Album[] albs = null;

        AlbumBuilder albBuilder = new AlbumBuilder();

        JSONObject jsonObj = json.getJSONObject("data");
        if( jsonObj != null ){
            JSONArray jsonArr = jsonObj.getJSONObject("list").getJSONArray("item");

            int albCount = jsonArr.length();
            albs = new Album[ albCount ];
            for( int i=0; i<albCount;i++ ){
            	albs[i] = albBuilder.build( jsonArr.getJSONObject(i) );
            }
        }
        return albs;
    }
    
    /**
     * Parses the same data.list.item shape as getAlbums with AlbumBuilder; an empty item array
     * gives a zero-length array.
     */
    static public Album[] getHotArtistList(JSONObject json)throws JSONException{
          Album[] albs = null;
          JSONObject jsonObj = json.getJSONObject("data");
          if(jsonObj != null){
              JSONArray jsonArr = jsonObj.getJSONObject("list").getJSONArray("item");
              int count = jsonArr.length();
              
              albs = new Album[count];
              AlbumBuilder builder = new AlbumBuilder();
              for(int i=0;i<count;i++){
                  albs[i] = builder.build(jsonArr.getJSONObject(i));
              }
          }
          return albs;
    }

    /**
     * Parses the tracks in data.list.item.
     * @param json response object
     * @throws JSONException
     * @return com.torvira.api.bean.TrackEx[]
     */
    static public TrackEx[] getTracklist(JSONObject json) throws JSONException
    {
        TrackEx[] arts = null;
        JSONObject jsonObj = json.getJSONObject("data");
        if( jsonObj != null )
        {
            JSONArray jsonArr = jsonObj.getJSONObject("list").getJSONArray("item");
            int ArtCount = jsonArr.length();
            arts = new TrackEx[ ArtCount ];

            TrackBuilder atb = new TrackBuilder();
            for( int i=0;i < ArtCount;i++ )
            {
                // Each element goes through TrackBuilder, with one instance reused across the
                // loop.
                arts[i] = atb.build( jsonArr.getJSONObject(i) );
            }
        }

        return arts;
    }

}
