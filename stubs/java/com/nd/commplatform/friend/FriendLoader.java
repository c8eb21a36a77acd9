package com.nd.commplatform.friend;

import android.content.Context;

import com.nd.commplatform.NdPlatformServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 91 platform SDK's FriendLoader (outside code that can't be had): loads the owner's friend list from the
 * platform stand-in into a FriendListStore, keeps it as friends are added, attached, removed or
 * remarked, and tells its listener the loaded profiles after each change. FriendBgManager runs it on
 * its own thread.
 */
public class FriendLoader {

	public interface FriendLoadListener {
		public void onLoaded(List<FriendProfile> profiles);
	}

	private final FriendListStore store = new FriendListStore(this);
	private FriendLoadListener listener;
	private String ownerUin;

	public void setListener(FriendLoadListener listener) {
		this.listener = listener;
	}

	public void setOwnerUin(String ownerUin) {
		this.ownerUin = ownerUin;
	}

	/** Without a session (CertificateHolder) the platform gives no list, and the store stays empty. */
	public void start(Context context) {
		store.resetForOwner(ownerUin);
		FriendSnapshot snapshot = new FriendSnapshot();
		if (CertificateHolder.instance().getCertificate() != null) {
			for (String uin : NdPlatformServer.friendsOf(ownerUin)) {
				snapshot.add(new RemoteFriend(uin, NdPlatformServer.nickNameOf(uin), ""));
			}
		}
		List<String> loading = new ArrayList<String>();
		store.mergeSnapshot(snapshot, loading);
		if (loading.isEmpty()) {
			notifyChange(1);
		}
		for (String uin : loading) {
			store.loadEntry(uin, context);
		}
	}

	public void stop() {
		store.cancelPendingLoads();
	}

	public void addFriend(String uin, Context context) {
		store.addEntryAndLoad(uin, context);
	}

	public void attachFriend(String uin, Context context) {
		store.loadEntry(uin, context);
	}

	public void removeFriend(String uin) {
		store.removeEntry(uin);
	}

	public void updateRemark(String uin, String remark) {
		store.updateEntryRemark(uin, remark);
	}

	/** 1 loaded, 2 removed, 3 remark changed: each hands the listener the loaded profiles. */
	public void notifyChange(int change) {
		if (listener != null) {
			listener.onLoaded(store.getProfiles());
		}
	}
}
