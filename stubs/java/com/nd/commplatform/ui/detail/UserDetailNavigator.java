package com.nd.commplatform.ui.detail;

import com.nd.commplatform.controlcenter.ControlCenter;
import com.nd.commplatform.controlcenter.ControlCenterRouter;

/**
 * Stand-in for the 91 platform SDK's UserDetailNavigator (outside code that can't be had): opens a user's detail page in the
 * platform panel in front, the user's uin in the router's params. The tree holds no detail page,
 * so the panel says it is not present.
 */
public class UserDetailNavigator {

	public static void showDetail(String uin, String currentUserId) {
		ControlCenterRouter.getParams().putExtra("uin", uin);
		ControlCenterRouter.openPage(ControlCenter.PAGE_USER_DETAIL, null);
	}
}
