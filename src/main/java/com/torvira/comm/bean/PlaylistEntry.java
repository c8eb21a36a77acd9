package com.torvira.comm.bean;

/**
 * 播放列表中的一项: 一首歌曲
 */
public class PlaylistEntry {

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
