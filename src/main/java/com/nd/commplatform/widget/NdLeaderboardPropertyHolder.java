/*
 * Leaderboard form of NdAppPropertyHolder: it supplies the leaderboard icon and label resource
 * ids, and switchDetail opens a user detail page only when mUin is non-null.
 */
package com.nd.commplatform.widget;

import com.nd.commplatform.SessionManager;
import com.nd.commplatform.res.ResourceIds;
import com.nd.commplatform.ui.detail.UserDetailNavigator;

public class NdLeaderboardPropertyHolder extends NdAppPropertyHolder{
	
	protected int getImageId() {
		return ResourceIds.DrawableIds.leaderboardIcon;
	}
	
	protected int getLabelId() {
		return ResourceIds.StringIds.leaderboardLabel;
	}
	
	protected void switchDetail() {
		if (mUin != null) {
			// Passes mUin together with the logged-in user id from SessionManager.
			UserDetailNavigator
					.showDetail(mUin, SessionManager.getInstance().getUserId());
		}
	}
}
