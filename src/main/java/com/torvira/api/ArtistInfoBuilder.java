/*
 * Builds the detailed ArtistEx from an artist-info data object. Profile keys such as artname,
 * area, birthday, infor and intro are read under the inherited root prefix, with "null" mapped to
 * an empty string. The final picture URL and the tblog pair are read without the prefix.
 */
package com.torvira.api;

import com.torvira.api.bean.ArtistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistInfoBuilder extends JSONBuilder {

    @Override
    public ArtistEx build(JSONObject json) throws JSONException{
        ArtistEx ex = new ArtistEx();
        
        try{
        	String temp = json.getString( root + "artid" );
        	
        		//keep at most the first 9 characters of the id
        		if(temp.length()>9){
        			temp = temp.substring(0,9);
        			
        		}
        	
        	// A nine-digit string such as "123456789" parses directly, the text "null" gives 0,
        	// and other non-numeric text throws NumberFormatException.
        	ex.setArtid(  "null".equals( temp )?0:Integer.parseInt(temp)  );
        	 temp = json.getString( root + "artname" );
             ex.setArtname("null".equals(temp)?"":temp);
            
             temp =  json.getString( root +"artename" );
             ex.setArtename( "null".equals(temp)?"":temp );
             
           
             
             ex.setPic_url(  json.getString(  root + "pic_url" ) );
             
             ex.setSex( json.getString( root +  "sex" ) );
             
             temp =  json.getString( root +"area" );
             ex.setArea( "null".equals(temp)?"":temp );
             
             
             temp =  json.getString( root +"birthday" );
             ex.setBirthday( "null".equals(temp)?"":temp );
             
             temp = json.getString( root +"infor" ) ;
             ex.setInfo( "null".equals(temp)?"":temp );
          
             temp =  json.getString( root + "intro" );
             ex.setIntro( "null".equals(temp)?"":temp );
           
        	// This unprefixed read replaces the prefixed pic_url set above.
        	ex.setPic_url( json.getString( "pic_url" ) );
        	
          temp =  json.getString( "tblog" );
          // A JSON null tblog becomes the text "0" rather than an empty string.
          ex.setWeiboId("null".equals(temp)?"0":temp);

        	
           // getInt throws JSONException for a missing or non-numeric tblog_type, and the catch
           // below handles it.
           int temp2 = json.getInt( "tblog_type" ); 
         
           ex.setWeiboType("null".equals(temp2+"")?0:temp2);
       
        } catch(JSONException e){
            if (root.length() != 0)
                return ex;
            else
                throw e;
        }
        
        return ex;
    }
}
