/*
 * A serializable pairing of an album with its tracks. The tracks are held both as a TrackEx array
 * and as an untyped ArrayList. The two are set separately and are not kept in step.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumTrack implements Serializable {
	private static final long serialVersionUID = 1L;
	private Album album;
	private TrackEx[] tracks;
	private ArrayList list;

	public Album getAlbum() {
		return album;
	}

	public ArrayList getList() {
		return list;
	}

	public TrackEx[] getTracks() {
		return tracks;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

	public void setTracks(TrackEx[] tracks) {
		this.tracks = tracks;
	}

}
