/*
 * Fills the month context menu on the add-card screen with twelve items taken from
 * PluginConfig.monthCodes, each wired to the activity's monthClickListener.
 */
package com.unionpay.upomp.bypay.other;

import android.view.ContextMenu;
import android.view.View;

import com.unionpay.upomp.bypay.activity.AddCardActivity;
import com.unionpay.upomp.bypay.util.Utils;

public class MonthMenuListener implements View.OnCreateContextMenuListener
{
	final AddCardActivity activity;
	
	public MonthMenuListener(AddCardActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		for(int i=0;i<12;i++)
		{
			menu.setHeaderTitle(activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_pay_it_selectmm")));
			// Item id and order both equal the index i, from 0 to 11. monthCodes needs at least
			// twelve entries, or this line throws.
			menu.add(0, i, i, PluginConfig.monthCodes[i]).setOnMenuItemClickListener(activity.monthClickListener);
		}
	}
}
