/*
 * A serializable pairing of one Artist with an array of Photo objects, passed through plain
 * getters and setters.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Artist;

import java.io.Serializable;

public class ArtistPhoto implements Serializable {
	private static final long serialVersionUID = 1L;
	private Artist artist;
	private Photo[] photos;

	public Artist getArtist() {
		return artist;
	}

	public Photo[] getPhotos() {
		return photos;
	}

	public void setArtist(Artist artist) {
		this.artist = artist;
	}

	public void setPhotos(Photo[] photos) {
		this.photos = photos;
	}

}
