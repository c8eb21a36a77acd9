package com.nd.commplatform.friend;

import java.util.Observer;

/**
 * Stand-in for the 91 platform SDK's FriendChangeListener (outside code that can't be had): an observer of FriendBgManager,
 * told the owner's friend profiles (a List of FriendProfile) each time they change.
 */
public interface FriendChangeListener extends Observer {
}
