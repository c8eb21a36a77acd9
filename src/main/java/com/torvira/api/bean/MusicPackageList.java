package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Describes one track entry in a package: track identifiers, artist, package id and name, picture
 * and play URLs, timed lyrics text, availability ints and a track number. All members are plain
 * accessors with no derived values. Serializable with a fixed serialVersionUID.
 */
public class MusicPackageList implements Serializable {

	private static final long serialVersionUID = -3678874370304687977L;
	/**
	 * trackid is a string while artid and packid are ints, so ids of different kinds are compared
	 * differently. track and track12530 are separate strings that are never derived from each
	 * other.
	 */
	private String trackid ;
	private String track ;
	private String track12530 ;
	private int artid ; 
	private String artname ; 
	private int packid;
	private String packname;
	private String pic_url;
	private String playurl;
	/**
	 * Stored as one string with no parsing into timed lines here.
	 */
	private String timelrc;
	/**
	 * Availability values are plain ints defaulting to 0. Nothing limits them to 0 or 1.
	 */
	private int has_mp3;
	private int has_mp3seg;
	private int has_ring;
	/**
	 * An int defaulting to 0. Nothing checks it against the package's size or keeps it unique.
	 */
	private int trk_num;
	
	
	public int getArtid() {
		return artid;
	}
	public String getArtname() {
		return artname;
	}
	public int getHas_mp3() {
		return has_mp3;
	}
	public int getHas_mp3seg() {
		return has_mp3seg;
	}
	public int getHas_ring() {
		return has_ring;
	}
	public int getPackid() {
		return packid;
	}
	public String getPackname() {
		return packname;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getPlayurl() {
		return playurl;
	}
	public String getTimelrc() {
		return timelrc;
	}
	public String getTrack() {
		return track;
	}
	public String getTrack12530() {
		return track12530;
	}
	public String getTrackid() {
		return trackid;
	}
	public int getTrk_num() {
		return trk_num;
	}
	public void setArtid(int artid) {
		this.artid = artid;
	}
	public void setArtname(String artname) {
		this.artname = artname;
	}
	public void setHas_mp3(int has_mp3) {
		this.has_mp3 = has_mp3;
	}
	public void setHas_mp3seg(int has_mp3seg) {
		this.has_mp3seg = has_mp3seg;
	}
	public void setHas_ring(int has_ring) {
		this.has_ring = has_ring;
	}
	
	public void setPackid(int packid) {
		this.packid = packid;
	}
	public void setPackname(String packname) {
		this.packname = packname;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}
	public void setTimelrc(String timelrc) {
		this.timelrc = timelrc;
	}
	public void setTrack(String track) {
		this.track = track;
	}
	public void setTrack12530(String track12530) {
		this.track12530 = track12530;
	}
	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}
	public void setTrk_num(int trk_num) {
		this.trk_num = trk_num;
	}

	
}
