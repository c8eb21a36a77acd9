package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a raw ArrayList of tracks on BaseModel. It stays null until setTracks runs.
 */
public class Lyrics extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList tracks;

	public ArrayList getTracks() {
		return tracks;
	}

	public void setTracks(ArrayList tracks) {
		this.tracks = tracks;
	}
	
}
