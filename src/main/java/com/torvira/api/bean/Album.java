/*
 * A serializable bean for one album. It holds ids and display names for the artist, genre, label
 * and language, plus the launch time, picture path, track count and intro. Every member is a
 * direct getter or setter, with no validation or conversion.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class Album implements Serializable {

	private static final long serialVersionUID = 8517633545835124349L;
	private int id;// 专辑ID
	private int type;// 专辑类型
	private String album;// 专辑名称
	/**
	 * Held separately from artid. The two singer ids are set and read through their own accessors,
	 * and nothing here keeps them equal.
	 */
	private int artistid;// 歌手id
	private String artname;// 歌手
	private int genreid;// 风格id
	private String genre;// 风格名称
	private int corpid;// 唱片id
	private String corp;// 唱片名称
	private int languageid;// 语言id
	private String language;// 语言名称
	/**
	 * Kept as the raw string; no date parsing is done here.
	 */
	private String launchtime;// 发布时间
	/**
	 * Read and written through getPic_url and setPic_url.
	 */
	private String picUrl;// 图片路径
	private int artid;// 歌手id
	/**
	 * Stored as given, not derived from any track list.
	 */
	private int count;//单曲数量
	private String intro;// 简介

	public String getAlbum() {
		return album;
	}

	public int getArtid() {
		return artid;
	}

	public int getArtistid() {
		return artistid;
	}

	public String getArtname() {
		return artname;
	}

	public String getCorp() {
		return corp;
	}

	public int getCorpid() {
		return corpid;
	}

	public int getCount() {
		return count;
	}

	public String getGenre() {
		return genre;
	}

	public int getGenreid() {
		return genreid;
	}

	public int getId() {
		return id;
	}

	public String getIntro() {
		return intro;
	}

	public String getLanguage() {
		return language;
	}

	public int getLanguageid() {
		return languageid;
	}

	public String getLaunchtime() {
		return launchtime;
	}

	public String getPic_url() {
		return picUrl;
	}

	public int getType() {
		return type;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setArtid(int artid) {
		this.artid = artid;
	}

	public void setArtistid(int artistid) {
		this.artistid = artistid;
	}

	public void setArtname(String artname) {
		this.artname = artname;
	}

	public void setCorp(String corp) {
		this.corp = corp;
	}

	public void setCorpid(int corpid) {
		this.corpid = corpid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setGenreid(int genreid) {
		this.genreid = genreid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLanguageid(int languageid) {
		this.languageid = languageid;
	}

	public void setLaunchtime(String launchtime) {
		this.launchtime = launchtime;
	}

	public void setPic_url(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

}
