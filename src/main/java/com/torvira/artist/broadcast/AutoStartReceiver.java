/*
 * On any broadcast it receives, this receiver logs a line and initializes the MessageManager
 * singleton. It passes the app id, client credentials, the phone's unique id, the parsed puid, an
 * icon, RootActivity as the target class, the message type and the package name.
 */
package com.torvira.artist.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvira.artist.activity.RootActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.jinsha1.R;

/**
 * 开机启动监听广播 
 * */
public class AutoStartReceiver extends BroadcastReceiver {

	 
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AutoStartReceiver", "AutoStartReceiver start");
		// Integer.parseInt throws NumberFormatException when getPuid returns null or non-numeric
		// text, and that ends onReceive before MessageManager is initialized.
		MessageManager.INSTANCE.initialize(context,
				UiCommon.INSTANCE.getAppid(), "YOUR_CLIENT_ID", "YOUR_CLIENT_KEY",
				BaseCommon.INSTANCE.getPhoneUniqueId(context), Integer
						.parseInt(UiCommon.INSTANCE.getPuid()), 30, 0,
				R.drawable.icon_25, RootActivity.class, UiCommon.MEG_TYPE,
				context.getPackageName());
	}

}
