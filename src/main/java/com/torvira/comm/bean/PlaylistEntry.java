/*
 * Serializable list item pairing a Track with a play-permission flag that is only written here,
 * through setCanPlay.
 */
package com.torvira.comm.bean;

import java.io.Serializable;

/**
 * 播放列表中的一项: 一首歌曲
 */
public class PlaylistEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private Track track;
	/** 播放授权的结果 */
	private boolean canPlay;

	public Track getTrack() {
		return track;
	}
	public void setTrack(Track track) {
		this.track = track;
	}
	public void setCanPlay(boolean canPlay) {
		this.canPlay = canPlay;
	}
}
