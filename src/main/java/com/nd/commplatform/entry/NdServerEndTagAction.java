/*
 * Carries out a server-side tag command: doAction acts only on command id 101, sending the command
 * id and its parameters joined by "|" through TagRequestSender. When a reply arrives, an accepted
 * first parameter "1" with errorCode "0" adds the friend named by the third parameter to the local
 * friend list. A toast then shows the server's text, and the optional listener learns whether the
 * agree or reject action succeeded, was refused or failed.
 */
package com.nd.commplatform.entry;

import android.content.Context;
import android.widget.Toast;

import com.nd.commplatform.friend.FriendBgManager;
import com.nd.commplatform.message.tag.TagRequestSender;
import com.nd.commplatform.NdCallbackListener;

import java.util.List;

public class NdServerEndTagAction {
	private OnServerEndResultListener mListener;
	private NdTag tag;
	private Context ctx;

	public NdServerEndTagAction(NdTag tag, Context ctx) {
		this.tag = tag;
		this.ctx = ctx;
	}

	public void setOnUpdateTextListener(OnServerEndResultListener listener) {
		this.mListener = listener;
	}

	public void doAction() {
		// Any other command id does nothing: no request is sent and the listener is never called.
		if (tag.getCmdId() == 101) {
			NdCallbackListener<NdMsgTagResp> callback = new NdCallbackListener<NdMsgTagResp>() {
				@Override
				public void callback(int responseCode, NdMsgTagResp response) {
					// A null response skips both steps, so the listener hears nothing, even for a
					// non-zero response code.
					if (response != null) {
						syncFriendList(responseCode, response);
						updateRetText(responseCode, response);
					}
				}
			};
			TagRequestSender tagAct = new TagRequestSender();
			tagAct.send(getReplyText(), ctx, callback);
		}
	}

	/**
	 * Builds "cmdId|p1|p2|..."; for example, id 101 with params ["1","a","b"] gives "101|1|a|b",
	 * and an empty list gives just "101".
	 */
	private String getReplyText() {
		StringBuilder builder = new StringBuilder();
		builder.append(String.valueOf(tag.getCmdId()));
		List<String> params = tag.getParams();
		for (String param : params) {
			builder.append("|");
			builder.append(param);
		}
		return builder.toString();
	}

	private void syncFriendList(int responseCode, NdMsgTagResp response) {
		List<String> params = tag.getParams();
		// Needs at least three parameters and a first parameter of "1"; trim() accepts " 1 " here,
		// while updateRetText compares the flag without trimming.
		if (params.size() >= 3 && params.get(0).trim().equals("1")) {
			String friendUin = params.get(2);
			String errorCode = response.getErrorCode();
			if (errorCode != null && errorCode.equals("0")) {
				FriendBgManager.getInstance().addFriend(ctx, friendUin);
			}
		}
	}

	/**
	 * responseCode 0 shows the server text and, with at least three parameters, maps errorCode "0"
	 * to SUCCESS and anything else, including null, to REJECT. Any other responseCode maps to
	 * ERROR. The first parameter picks the action type: "1" is agreement, "2" is reject, and other
	 * values notify no one.
	 */
	private void updateRetText(int responseCode, NdMsgTagResp response) {
		// Read before the switch, so the parameter list needs at least one entry.
		String flag = tag.getParams().get(0);
		switch (responseCode) {
		case 0:
			if (response != null) {
				Toast.makeText(ctx, response.getErrorText(),
						Toast.LENGTH_LONG).show();
				if (tag.getCmdId() == 101) {
					List<String> params = tag.getParams();
					// With fewer than three parameters the toast is still shown, but the listener
					// is not called.
					if (params.size() >= 3) {
						String errorCode = response.getErrorCode();
						if ("0".equals(errorCode)) { // 成功
							
							if (mListener != null && "1".equals(flag)) {
								mListener.onServerEndResult(OnServerEndResultListener.ACTION_TYPE_AGREEMENT, OnServerEndResultListener.ACTION_RESULT_SUCCESS);
							} else if (mListener != null && "2".equals(flag)) {
								mListener.onServerEndResult(OnServerEndResultListener.ACTION_TYPE_REJECT, OnServerEndResultListener.ACTION_RESULT_SUCCESS);
							}
							
						} else {
							
							if (mListener != null && "1".equals(flag)) {
								mListener.onServerEndResult(OnServerEndResultListener.ACTION_TYPE_AGREEMENT, OnServerEndResultListener.ACTION_RESULT_REJECT);
							} else if (mListener != null && "2".equals(flag)) {
								mListener.onServerEndResult(OnServerEndResultListener.ACTION_TYPE_REJECT, OnServerEndResultListener.ACTION_RESULT_REJECT);
							}
							
						}
					}
				}
			}
			break;
		default:
			
			if (mListener != null && "1".equals(flag)) {
				mListener.onServerEndResult(OnServerEndResultListener.ACTION_TYPE_AGREEMENT, OnServerEndResultListener.ACTION_RESULT_ERROR);
			} else if (mListener != null && "2".equals(flag)) {
				mListener.onServerEndResult(OnServerEndResultListener.ACTION_TYPE_REJECT, OnServerEndResultListener.ACTION_RESULT_ERROR);
			}
				
			break;
		}
	}
	
	/**
	 * Results arrive as (actionType, action); for example, a reject the server accepted arrives as
	 * (ACTION_TYPE_REJECT, ACTION_RESULT_SUCCESS), that is (0x20, 0x0).
	 */
	public interface OnServerEndResultListener {
		
		int ACTION_TYPE_AGREEMENT = 0x10; // 同意动作
		int ACTION_TYPE_REJECT = 0x20; // 拒绝
		
		int ACTION_RESULT_SUCCESS = 0x0; // 操作成功
		int ACTION_RESULT_REJECT = 0x01; // 操作被拒绝
		int ACTION_RESULT_ERROR = 0x02; // 网络出错或错误
		
		void onServerEndResult(int actionType, int action);
	}
}
