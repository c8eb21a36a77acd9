/*
 * Serializable, cloneable record of one song as it is passed between screens, player and playlist:
 * ids, title, artist, album, play address, size, lyrics, picture URLs, availability flags,
 * download state and price code. Values are stored and returned through plain accessors with no
 * checks or conversion; Playlist tells tracks apart by trackid alone. clone returns a shallow
 * copy, which suffices because every field is a primitive or an immutable String.
 */
package com.torvira.comm.bean;

import java.io.Serializable;

/**
 * 歌曲model类
 */
public class Track implements Serializable, Cloneable {

	/**
	 * Kept fixed so that serialized tracks keep loading after compatible edits to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String trackid;
	/** 内容服务器上的歌曲编码 */
	private String track12530;
	/**
	 * Song title, held in a field named like the class; getTrack returns this String, not a Track.
	 */
	private String track;
	private String artname;
	private int artid;
	private String album;
	private String topic;
	/** 播放地址, 或下载后的本地路径 */
	private String playurl;
	/**
	 * Held as a String, so no unit or numeric form is enforced here.
	 */
	private String filesize;
	/**
	 * Only written here; no getter returns it.
	 */
	private int len;
	private String timelrc;
	private String pic_url;
	private String albPicUrl_Small;
	private String albPicUrl_Normal;
	private String albPicUrl_Big;
	/**
	 * Int flags stored exactly as given; this class applies no meaning or range to them.
	 */
	private int has_mp3;
	private int has_ring;
	private int has_mp3seg;
	/** 0 整曲, 1 铃声(高潮)片段 */
	private int trackType;
	/** 1 已下载 */
	private int downloaded;
	/** 商品编码, "0" 为免费 */
	private String pid;

	public String getTrackid() {
		return trackid;
	}
	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}
	public String getTrack12530() {
		return track12530;
	}
	public void setTrack12530(String track12530) {
		this.track12530 = track12530;
	}
	public String getTrack() {
		return track;
	}
	public void setTrack(String track) {
		this.track = track;
	}
	public String getArtname() {
		return artname;
	}
	public void setArtname(String artname) {
		this.artname = artname;
	}
	public void setArtid(int artid) {
		this.artid = artid;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getPlayurl() {
		return playurl;
	}
	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}
	public String getFilesize() {
		return filesize;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public void setLen(int len) {
		this.len = len;
	}
	public String getTimelrc() {
		return timelrc;
	}
	public void setTimelrc(String timelrc) {
		this.timelrc = timelrc;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getAlbPicUrl_Small() {
		return albPicUrl_Small;
	}
	public void setAlbPicUrl_Small(String albPicUrl_Small) {
		this.albPicUrl_Small = albPicUrl_Small;
	}
	public String getAlbPicUrl_Normal() {
		return albPicUrl_Normal;
	}
	public void setAlbPicUrl_Normal(String albPicUrl_Normal) {
		this.albPicUrl_Normal = albPicUrl_Normal;
	}
	public void setAlbPicUrl_Big(String albPicUrl_Big) {
		this.albPicUrl_Big = albPicUrl_Big;
	}
	public int getHas_mp3() {
		return has_mp3;
	}
	public void setHas_mp3(int has_mp3) {
		this.has_mp3 = has_mp3;
	}
	public int getHas_ring() {
		return has_ring;
	}
	public void setHas_ring(int has_ring) {
		this.has_ring = has_ring;
	}
	public void setHas_mp3seg(int has_mp3seg) {
		this.has_mp3seg = has_mp3seg;
	}
	public int getTrackType() {
		return trackType;
	}
	public void setTrackType(int trackType) {
		this.trackType = trackType;
	}
	public int getDownloaded() {
		return downloaded;
	}
	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * 复制一份同一运行时类的对象
	 */
	@Override
	public Track clone() {
		// super.clone copies every field value; because the class implements Cloneable the checked
		// exception cannot occur, and the AssertionError marks that path as impossible.
		try {
			return (Track) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
