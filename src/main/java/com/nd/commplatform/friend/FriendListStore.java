/*
 * Holds one owner's in-memory friend entries and merges them with server snapshots and per-user
 * profile lookups. Each entry carries a numeric state that lookups and merges set to 0, 1, 2 or 3,
 * and getProfiles exposes only state-0 entries, as cloned profiles. Lookups are EntryLoadTask
 * callbacks kept in pendingLoads. Each success copies user info into the matching entry, and when
 * no lookups remain the owning FriendLoader gets notifyChange(1). Remark edits and removals report
 * to the loader with codes 3 and 2.
 */
package com.nd.commplatform.friend;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdUserInfo;
import com.nd.commplatform.request.user.UserInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class FriendListStore {

	private String ownerUin;
	private List<FriendEntry> entries = new ArrayList<FriendEntry>();
	private FriendLoader loader;
	private List<EntryLoadTask> pendingLoads = new ArrayList<EntryLoadTask>();
	
	public FriendListStore(FriendLoader loader) {
		this.loader = loader;
	}

	private void clearEntries() {
		entries.clear();
	}
	
	/**
	 * Copies the user-info fields one by one into the existing profile; the profile's remark is
	 * not touched here.
	 */
	private static void copyUserInfo(FriendProfile profile, NdUserInfo info) {
		profile.setUin(info.getUin());
		profile.setBornDay(info.getBornDay());
		profile.setBornMonth(info.getBornMonth());
		profile.setBornYear(info.getBornYear());
		profile.setCheckSum(info.getCheckSum());
		profile.setCity(info.getCity());
		profile.setEmotion(info.getEmotion());
		profile.setNickName(info.getNickName());
		profile.setPoint(info.getPoint());
		profile.setProvince(info.getProvince());
		profile.setSex(info.getSex());
		profile.setTrueName(info.getTrueName());
	}
	
	/**
	 * Only the first entry whose uin equals the info's uin is updated, and info for an unknown uin
	 * is ignored. A missing profile is created first. The entry then moves to state 0, which makes
	 * it visible to getProfiles.
	 */
	private void applyUserInfo(NdUserInfo userInfo) {
		List<FriendEntry> entryList = this.entries;
		int count = entryList.size();
		
		String uin = userInfo.getUin();
		for (int i = 0; i < count; ++i) {
			FriendEntry entry = entryList.get(i);
			if ( !uin.equals(entry.getUin())) continue;
			FriendProfile friendProfile = entry.getProfile();
			if (friendProfile == null) {
				friendProfile = new FriendProfile();
				entry.setProfile(friendProfile);
			}
			
			copyUserInfo(friendProfile, userInfo);
			entry.setState(0);
			break;
		}
	}	
	
	/**
	 * Calls startLoad on every pending task. Tasks already loading or loaded return at once, so
	 * repeated calls only re-request idle ones. The result is true whenever the list is non-empty,
	 * not whether any request was sent.
	 */
	private boolean startPendingLoads() {
		List<EntryLoadTask> loadTasks = this.pendingLoads;
		int count = loadTasks.size();
		if (count == 0) {
			return false;
		}
		
		for (int i = 0; i < count; ++i) {
			loadTasks.get(i).startLoad(); 
		}
		return true;
	}
	
	public void resetForOwner(String ownerUin) {
		cancelPendingLoads();
		clearEntries();
		this.ownerUin = ownerUin;
	}
	
	/**
	 * The new entry starts in state 1 with no remark or profile. getProfiles skips it until its
	 * lookup succeeds and applyUserInfo sets state 0.
	 */
	public void addEntryAndLoad(String entryUin, Context context) {
		FriendEntry entry = new FriendEntry();
		entry.setRemark(null);
		entry.setProfile(null);
		
		entry.setUin(entryUin);
		entry.setState(1);
		
		if (entries == null) {
			entries = new ArrayList<FriendEntry>();
		}
		entries.add(entry);
		pendingLoads.add(new EntryLoadTask(entryUin, context));
		startPendingLoads();
	}
	
	/**
	 * The remark goes onto the entry's profile, not the entry itself. An entry without a profile
	 * is left unchanged, but the loader is still notified with code 3; nothing is sent when no uin
	 * matches.
	 */
	public void updateEntryRemark(String entryUin, String remark) {
		List<FriendEntry> entryList = this.entries;
		int count = entryList.size();
		
		for (int i = 0; i < count; ++i) {
			FriendEntry entry = entryList.get(i);
			if ( !entry.getUin().equals(entryUin) ) continue;
			
			FriendProfile profile = entry.getProfile();
			if (profile != null) {
				profile.setRemark(remark);
			}
			
			loader.notifyChange(3);
			break;
		}		
	}	
	
	/**
	 * Loads one user's info; loadState stops a second request while one is in flight or after
	 * success.
	 */
	private class EntryLoadTask extends NdCallbackListener<NdUserInfo> {
		
		private int loadState = STATE_IDLE;
		private String uin;
		private Context context;
		
		private static final int STATE_IDLE = 0;		
		private static final int STATE_LOADING = 1;
		private static final int STATE_LOADED = 2;
		
		public EntryLoadTask(String uin, Context context) {
			this.uin = uin;
			this.context = context;
		}
		
		public void cancel() {
			destroy();
		}
		
		public boolean startLoad() {
			if (STATE_LOADED == loadState
					|| STATE_LOADING == loadState) {
				return false;
			}
			
			if (loadState == STATE_IDLE) {
				loadState = STATE_LOADING;
			}
			
			new UserInfoRequest().request(uin, "1", "1", "1",
					context, this);
			return true;
		}
		
		/**
		 * A failed or empty response puts the task back to idle. Since it stays in pendingLoads,
		 * the startPendingLoads call that follows sends its request again. On success the task
		 * leaves the list, and notifyChange(1) fires only if that emptied the list.
		 */
		@Override
		public void callback(int responseCode, NdUserInfo res) {
			if (responseCode != 0) {
				loadState = STATE_IDLE;
				startPendingLoads();
				return;
			}
			
			if (res == null) {
				loadState = STATE_IDLE;
				startPendingLoads();
				return;
			}
			
			applyUserInfo(res);
			
			loadState = STATE_LOADED;
			pendingLoads.remove(this);
			if ( !startPendingLoads() ) {
				loader.notifyChange(1);
			}
		}
	}
	
	public void applyUserInfos(List<NdUserInfo> userInfoList) {
		int count = userInfoList.size();
		for (int i = 0; i < count; ++i) {
			applyUserInfo(userInfoList.get(i));
		}
	}
	
	/**
	 * Entries missing from the snapshot get state 2 and are removed. Entries whose remark changed
	 * get state 3 and their uin is added to managedUinList. An existing entry without a profile
	 * gets a new one. The method returns true only if something was removed.
	 */
	public boolean mergeSnapshot(FriendSnapshot snapshot, List<String> managedUinList) {
		// Removals and additions are collected and applied after the scan, because changing
		// entries while indexing through it would skip or repeat items.
		List<FriendEntry> destroyedEntries = new ArrayList<FriendEntry>();
		List<FriendEntry> addedEntries = new ArrayList<FriendEntry>();
		
		List<FriendEntry> originEntries = entries;
		int count = originEntries.size();
		for (int i = 0; i < count; ++i) {
			FriendEntry entry = originEntries.get(i);
			String entryUin = entry.getUin();
			RemoteFriend f = snapshot.findByUin(entryUin);
			if (f == null) {
				destroyedEntries.add(entry);
				entry.setState(2);
				
			} else {
				FriendProfile existingProfile = entry.getProfile();
				if (existingProfile == null) {
					existingProfile = new FriendProfile();
					existingProfile.setUin(entryUin);
					entry.setProfile(existingProfile);
				}
				// The profile's remark is taken from the snapshot's nickname, while the entry's
				// own remark is compared with the snapshot's remark below.
				existingProfile.setRemark( f.getNickname() );
				
				String oldRemark = entry.getRemark();
				String newRemark = f.getRemark();
				// Null-safe comparison: null against null counts as unchanged; null against a
				// non-null remark, or two different strings, counts as a change.
				if ( oldRemark == null ? newRemark != null : ! oldRemark.equals(newRemark) ) {
					entry.setRemark(newRemark);
					entry.setState(3);
					managedUinList.add(entryUin);
				}
				
				snapshot.markHandled(entryUin);
			}
		}
		
		// Whatever the snapshot still holds was not known before.
		for (RemoteFriend f : snapshot.getFriends()) {
			if (f == null) {
				continue;
			}
				
			FriendProfile profile = new FriendProfile();
			profile.setUin(f.getUin());
			profile.setRemark( f.getNickname() );
			
			FriendEntry entry = new FriendEntry();
			entry.setUin(f.getUin());
			entry.setRemark(f.getRemark());
			// New entries start in state 1 with a profile already set, so they stay out of
			// getProfiles until user info is applied to them.
			entry.setState(1);
			entry.setProfile(profile);
			
			addedEntries.add(entry);
			managedUinList.add( f.getUin() );
		}
		
		entries.removeAll(destroyedEntries);
		entries.addAll(addedEntries);
		

		return destroyedEntries.size() > 0;
	}
	
	/**
	 * Profiles are cloned rather than shared with the stored entries; a null entries list yields
	 * an empty result.
	 */
	public List<FriendProfile> getProfiles() {
		List<FriendProfile> profiles = new ArrayList<FriendProfile>();
		if (entries == null) {
			return profiles;
		}

		int count = entries.size();
		for (int i = 0; i < count; ++i) {
			FriendEntry entry = entries.get(i);
			if (entry.getState() == 0) {
				FriendProfile profile = entry.getProfile();
				if (profile != null) {
					profiles.add((FriendProfile) profile.clone());
				}
			}
		}

		return profiles;
	}	
	
	/**
	 * Removes only the first matching entry, and notifies the loader with code 2 even when nothing
	 * matched.
	 */
	public void removeEntry(String entryUin) {
		
		List<FriendEntry> originEntries = entries;
		int count = originEntries.size();
		
		for (int i = 0; i < count; ++i) {
			if (originEntries.get(i).getUin().equals(entryUin)) {
				originEntries.remove(i);
				break;
			}
		}
		
		loader.notifyChange(2);
	}
	

	
	/**
	 * Unlike addEntryAndLoad, no entry is created here, so the fetched info only lands if an entry
	 * with this uin already exists.
	 */
	public void loadEntry(String uin, Context context) {
		if (entries != null) {
			pendingLoads.add(new EntryLoadTask(uin, context));
			startPendingLoads();
		}
	}	

	/**
	 * A null list is replaced with an empty one so other methods can call size() without checks;
	 * the given list is stored as the live list.
	 */
	public void setEntries(List<FriendEntry> entries) {
		if (entries == null) {
			entries = new ArrayList<FriendEntry>();
		}
		
		this.entries = entries;
	}
	
	public void cancelPendingLoads() {
		int count = pendingLoads.size();
		for (int i = 0; i < count; ++i) {
			pendingLoads.get(i).cancel();
		}
		pendingLoads.clear();
	}

	public List<FriendEntry> getEntries() {
		return entries;
	}

	public String getOwnerUin() {
		return ownerUin;
	}
}
