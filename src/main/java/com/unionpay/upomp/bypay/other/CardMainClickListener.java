/*
 * Dismisses the dialog, then opens CardMainActivity from the activity held in PluginConfig and
 * finishes that activity, using PluginConfig.appContext as the intent's context.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;
import android.content.Intent;

import com.unionpay.upomp.bypay.activity.CardMainActivity;

class CardMainClickListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	
	CardMainClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(PluginConfig.appContext, CardMainActivity.class);
		PluginConfig.activity.startActivity(intent);
		PluginConfig.activity.finish();
	}
}
