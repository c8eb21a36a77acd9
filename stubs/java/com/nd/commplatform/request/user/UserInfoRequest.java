package com.nd.commplatform.request.user;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdPlatformServer;
import com.nd.commplatform.entry.NdUserInfo;

/**
 * Stand-in for the 91 platform SDK's UserInfoRequest (outside code that can't be had): asks the platform stand-in for a
 * user's profile, which it knows as the uin and nickname.
 */
public class UserInfoRequest {

	public void request(String uin, String basic, String point, String emotion, Context context,
			NdCallbackListener<NdUserInfo> listener) {
		NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK,
				new NdUserInfo(uin, NdPlatformServer.nickNameOf(uin)));
	}
}
