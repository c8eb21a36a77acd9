/*
 * Handles a message broadcast only while UiCommon has a current activity. It switches on the brief
 * flag in the saved app config, which BottomBarView reads to decide whether to show the unread
 * badge. Then, if the screen in front is the more screen or the message screen, it sends that
 * screen a refresh message.
 */
package com.torvira.artist.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.config.ConfigInterface;

/**
 * 消息广播监听对象 
 * 
 * 
 */
public class ReceiverBroadcast extends BroadcastReceiver {

	 
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ReceiverBroadcast-----", "ReceiverBroadcast start");
		Activity currActivity = UiCommon.INSTANCE.getCurrActivity();
		if (currActivity != null) {
			ConfigInterface configManager = ApplicationContext.getInstance()
					.getConfigManager();
			if (configManager != null) {
				AppConfig config = configManager.getConfig();
				// Config is saved only when the flag goes from false to true, so repeated
				// broadcasts do not rewrite it.
				if (!config.isShowBrief()) {
					config.setShowBrief(true);
					configManager.SaveConfig();
				}
			}

			// Matching is by simple class name, so a renamed or subclassed activity gets no
			// refresh message.
			String activityName = currActivity.getClass().getSimpleName();
			if (activityName.equals("MoreActivity")) {
				// 如果当前是更多界面, 发送刷新消息
				UiCommon.INSTANCE
						.sendMsg(UiCommon.UPDATE_MORE_MESSAGE);
			} else if (activityName.equals("MyMessageActivity")) {
				// 如果当前是短消息界面, 发送刷新消息
				UiCommon.INSTANCE
						.sendMsg(UiCommon.UPDATE_MYMESSAGE);
			}
		}
	}

}
