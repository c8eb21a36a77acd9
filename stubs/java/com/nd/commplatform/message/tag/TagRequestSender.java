package com.nd.commplatform.message.tag;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdPlatformServer;
import com.nd.commplatform.SessionManager;
import com.nd.commplatform.entry.NdMsgTagResp;

/**
 * Stand-in for the 91 platform SDK's TagRequestSender (outside code that can't be had): sends the
 * reply of a message's command tag ("cmd|param|param...") to the platform stand-in. Command 101
 * answers a friend request: flag 1 agrees (the platform makes the two users friends), 2 rejects.
 */
public class TagRequestSender {

	public void send(String replyText, Context context, NdCallbackListener<NdMsgTagResp> listener) {
		String[] parts = replyText.split("\\|", -1);
		SessionManager sm = SessionManager.getInstance();
		int code = NdPlatformServer.CODE_OK;
		NdMsgTagResp resp;
		if (!sm.isLoggedIn()) {
			code = NdPlatformServer.CODE_NOT_LOGGED_IN;
			resp = new NdMsgTagResp(String.valueOf(code), "尚未登录");
		} else if (!"101".equals(parts[0]) || parts.length < 4) {
			resp = new NdMsgTagResp("-1", "无效的命令");
		} else if ("1".equals(parts[1].trim())) {
			NdPlatformServer.addFriends(sm.getUserId(), parts[3]);
			resp = new NdMsgTagResp("0", "已添加好友");
		} else if ("2".equals(parts[1].trim())) {
			resp = new NdMsgTagResp("0", "已拒绝好友请求");
		} else {
			resp = new NdMsgTagResp("-1", "无效的命令");
		}
		NdPlatformServer.answer(listener, code, resp);
	}
}
