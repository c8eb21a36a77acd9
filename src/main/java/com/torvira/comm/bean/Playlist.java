/*
 * Ordered list of PlaylistEntry items with one selected position, a play mode and an optional
 * listener that can supply more entries. Callers add tracks with addTrack or selectOrAdd, move the
 * selection with selectNext, selectPrev or select, and read it through getSelectedTrack. Entries
 * are matched by trackid. The selection is -1 when nothing is chosen, and clear and removebyid
 * keep it inside the list. Random picks come from one shared Random instance.
 */
package com.torvira.comm.bean;

import com.torvira.comm.util.OnPlaylistEntryNextListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * 播放列表: 有名称、选中项和播放模式的有序歌曲列表
 */
public class Playlist {

	/** 播放模式: 顺序播放 */
	public static final int PLAYMODE_ORDER = 1;
	/** 播放模式: 随机播放 */
	public static final int PLAYMODE_RANDOM = 2;
	/** 播放模式: 单曲循环 */
	public static final int PLAYMODE_SINGLE = 3;

	private final ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
	/**
	 * Stays -1 until something is selected, and returns to -1 on clear or when removal empties the
	 * list.
	 */
	private int selected = -1;
	/** 列表的内部名称 */
	private String listName = "";
	/** 显示名称 */
	private String showName = "";
	private int playmode = PLAYMODE_ORDER;
	private OnPlaylistEntryNextListener nextListener;
	private final Random random = new Random();

	public int size() {
		return entries.size();
	}

	public void clear() {
		entries.clear();
		selected = -1;
	}

	/**
	 * 加到列表末尾
	 */
	public void addTrack(Track track) {
		PlaylistEntry entry = new PlaylistEntry();
		entry.setTrack(track);
		entries.add(entry);
	}

	/**
	 * 选中同一trackid的歌曲, 没有时加到末尾再选中
	 * 
	 * @return 选中的序号
	 */
	public int selectOrAdd(Track track) {
		// Matches on trackid only, so another Track object with the same id selects the existing
		// entry instead of adding a duplicate; a null id never matches in indexOf, so such a track
		// is always appended.
		int index = indexOf(track.getTrackid());
		if (index == -1) {
			addTrack(track);
			index = entries.size() - 1;
		}
		selected = index;
		return index;
	}

	public void select(int index) {
		if (index >= 0 && index < entries.size()) {
			selected = index;
		}
	}

	public int getSelectedIndex() {
		return selected;
	}

	/**
	 * 选中的项, 没有时为null
	 */
	public PlaylistEntry getSelectedTrack() {
		return getTrack(selected);
	}

	/**
	 * 第index项, 越界为null
	 */
	public PlaylistEntry getTrack(int index) {
		if (index < 0 || index >= entries.size()) {
			return null;
		}
		return entries.get(index);
	}

	public boolean isInPlayList(Track track) {
		return indexOf(track.getTrackid()) != -1;
	}

	/**
	 * 删除该trackid的歌曲, 选中项随之移动
	 */
	public void removebyid(String trackid) {
		int index;
		// Repeats the search from the start until no entry has the id, so every duplicate is
		// removed.
		while ((index = indexOf(trackid)) != -1) {
			entries.remove(index);
			// Removing an entry before the selection shifts it down by one. Removing the selected
			// entry keeps the index, so the following entry becomes selected, unless the removed
			// entry was last. Example: with A,B,C and B selected (1), removing A gives 0 (still
			// B); removing B instead leaves 1, now C.
			if (index < selected || selected >= entries.size()) {
				selected--;
			}
		}
	}

	private int indexOf(String trackid) {
		for (int i = 0; i < entries.size(); i++) {
			Track t = entries.get(i).getTrack();
			if (t != null && t.getTrackid() != null && t.getTrackid().equals(trackid)) {
				return i;
			}
		}
		return -1;
	}

	public String getListName() {
		return listName;
	}
	public void setListName(String listName) {
		this.listName = listName;
	}
	public String getPlayListShowName() {
		return showName;
	}
	public void setPlayListShowName(String showName) {
		this.showName = showName;
	}
	public int getPlaymode() {
		return playmode;
	}
	public void setPlaymode(int playmode) {
		this.playmode = playmode;
	}
	public void setOnPlaylistEntryNextListener(OnPlaylistEntryNextListener listener) {
		this.nextListener = listener;
	}

	/**
	 * 按播放模式选中下一首. 播放完自动换曲时(byUser为false)单曲循环留在本曲, 顺序播放到末尾即停;
	 * 用户换曲时顺序播放从末尾回到第一首. 到末尾时先向OnPlaylistEntryNextListener要下一首.
	 * 
	 * @return 是否选中了要播放的一首
	 */
	public boolean selectNext(boolean byUser) {
		int size = entries.size();
		if (size == 0) {
			return false;
		}
		// Automatic advance in single mode repeats the current entry; a user skip, or no selection
		// yet, falls through and moves on in order.
		if (playmode == PLAYMODE_SINGLE && !byUser && selected != -1) {
			return true;
		}
		// Random mode never reaches the end, so it never asks the listener and never stops by
		// itself.
		if (playmode == PLAYMODE_RANDOM) {
			selected = randomIndex();
			return true;
		}
		if (selected + 1 < size) {
			selected++;
			return true;
		}
		// Once a listener is set, the end never wraps: its entry is appended and selected, or a
		// null answer stops playback even for a user skip.
		if (nextListener != null) {
			PlaylistEntry next = nextListener.OnPlaylistEntryNext();
			if (next != null) {
				entries.add(next);
				selected = entries.size() - 1;
				return true;
			}
			return false;
		}
		// Only a user skip wraps to the first entry; automatic advance at the end returns false
		// and leaves the last entry selected.
		if (byUser) {
			selected = 0;
			return true;
		}
		return false;
	}

	/**
	 * 选中上一首, 第一首之前回到最后一首; 随机播放时随机选
	 */
	public boolean selectPrev() {
		int size = entries.size();
		if (size == 0) {
			return false;
		}
		if (playmode == PLAYMODE_RANDOM) {
			selected = randomIndex();
		} else {
			// From -1 or 0 this goes to the last entry (size 4 gives 3); single mode also steps
			// back here.
			selected = selected > 0 ? selected - 1 : size - 1;
		}
		return true;
	}

	/** 随机的另一首(列表只有一首时就是它) */
	private int randomIndex() {
		int size = entries.size();
		// With no selection or a single entry, any index can come back, including the current one.
		if (selected < 0 || size == 1) {
			return random.nextInt(size);
		}
		// Draws from size-1 slots and shifts draws at or above selected up by one, so the current
		// entry is skipped and the rest have equal odds: size 5, selected 2 maps draws 0,1,2,3 to
		// 0,1,3,4.
		int i = random.nextInt(size - 1);
		return i >= selected ? i + 1 : i;
	}
}
