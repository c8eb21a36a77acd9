package com.nd.commplatform.friend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 91 platform SDK's FriendSnapshot (outside code that can't be had): the owner's friend list as fetched
 * from the platform; FriendListStore marks the friends it already holds, the rest are new.
 */
public class FriendSnapshot {

	private final List<RemoteFriend> friends = new ArrayList<RemoteFriend>();

	public void add(RemoteFriend friend) {
		friends.add(friend);
	}

	public RemoteFriend findByUin(String uin) {
		for (RemoteFriend f : friends) {
			if (f != null && f.getUin().equals(uin)) {
				return f;
			}
		}
		return null;
	}

	public void markHandled(String uin) {
		friends.remove(findByUin(uin));
	}

	public Iterable<RemoteFriend> getFriends() {
		return friends;
	}
}
