/*
 * Maps one post object and its reposted content into a WBlog. Missing text fields become "" and a
 * missing id becomes 0. Both timestamps are parsed with the date format given to the constructor.
 */
package com.torvira.api;

import com.torvira.comm.bean.WBlog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboBuilder extends JSONBuilder {
	
	/**
	 * The same format both renders the current time as a fallback and parses the incoming
	 * timestamps, so its pattern must match the server's.
	 */
	private SimpleDateFormat dateFormat = null; 
	
	public WeiboBuilder(SimpleDateFormat dateFormat) {
			super();
			this.dateFormat = dateFormat;
	}
	
	@Override
	public WBlog build(JSONObject jsonObject) throws JSONException {
		WBlog b = new WBlog();
		try {
			b.setPic_url(jsonObject.isNull("headpicpath") ? "" : jsonObject.getString("headpicpath"));
				
			b.setSource(jsonObject.isNull("source") ? "" : jsonObject.getString("source"));
			
			b.setContent(jsonObject.isNull("text") ? "" : jsonObject.getString("text"));
			
			b.setTblogid(jsonObject.isNull("id") ? 0 : jsonObject.getLong("id"));
				
			b.setCommentNum(jsonObject.isNull("commentnum") ? "" : jsonObject.getString("commentnum"));
			
			b.setNickname(jsonObject.isNull("username") ? "" : jsonObject.getString("username"));
			
			b.setThumbnail_pic(jsonObject.isNull("spicpath") ? "" : jsonObject.getString("spicpath"));
			
			// A missing sendtime is replaced by the current time, formatted and parsed back, so it
			// keeps only the pattern's precision.
			String date = jsonObject.isNull("sendtime") ? dateFormat.format(new Date()) : jsonObject.getString("sendtime");
			b.setTime(dateFormat.parse(date));
			
			String retext = jsonObject.isNull("retext") ? "" : jsonObject.getString("retext");
			b.getRetweeted().setContent(retext);
				
			String pic = jsonObject.isNull("respicpath") ? "" : jsonObject.getString("respicpath");
			b.getRetweeted().setThumbnail_pic(pic);
			
			date = jsonObject.isNull("resendtime") ? dateFormat.format(new Date()) : jsonObject.getString("resendtime");
			b.getRetweeted().setTime(dateFormat.parse(date));
			
			// The repost count is stored as text, with "" when absent.
			retext = jsonObject.isNull("resendnum") ? "" : jsonObject.getString("resendnum");
			b.getRetweeted().setForwardNum(retext);
			
		} catch (ParseException e) {
			// Wrapping the ParseException, with it kept as the cause, lets callers handle a bad
			// timestamp through the same JSONException path as other parse errors.
			JSONException je = new JSONException("Unparseable time: " + e.getMessage());
			je.initCause(e);
			throw je;
		}
		
		return b;
	}

}
