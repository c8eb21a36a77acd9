/*
 * Asks, before each entry plays, with its playlist index; false makes the player skip it.
 */
package com.torvira.media;

/**
 * 每首歌播放前的授权: 返回false时不播放这一首
 */
public interface PlayerEnginePlayAuthListener {
	boolean onTrackPlayAuth(Integer trackIdx);
}
