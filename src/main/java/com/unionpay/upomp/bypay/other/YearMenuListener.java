/*
 * Fills the year context menu on the add-card screen with ten consecutive years starting at the
 * current one, each wired to the activity's yearClickListener.
 */
package com.unionpay.upomp.bypay.other;

import android.view.ContextMenu;
import android.view.View;

import com.unionpay.upomp.bypay.activity.AddCardActivity;
import com.unionpay.upomp.bypay.util.Utils;

import java.util.Date;

public class YearMenuListener implements View.OnCreateContextMenuListener
{
	final AddCardActivity activity;
	
	public YearMenuListener(AddCardActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Date.getYear counts from 1900, so adding 1900 gives the calendar year. Item ids and
		// order equal the offset, 0 to 9.
		int currentYear = new Date().getYear() + 1900;
		for(int i=0;i<10;i++)
		{
			menu.setHeaderTitle(activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_pay_it_selectyy")));
			menu.add(0, i, i, "" + (currentYear + i)).setOnMenuItemClickListener(activity.yearClickListener);
		}
	}
}
