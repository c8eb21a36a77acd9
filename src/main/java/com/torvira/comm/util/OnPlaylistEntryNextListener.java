/*
 * Callback that supplies the next entry once the playlist is used up.
 */
package com.torvira.comm.util;

import com.torvira.comm.bean.PlaylistEntry;

/**
 * 播放列表已到末尾时取下一首; 返回null表示稍后再加入
 */
public interface OnPlaylistEntryNextListener {
	PlaylistEntry OnPlaylistEntryNext();
}
