package com.unionpay.upomp.bypay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.BaseActivity;
import com.unionpay.upomp.bypay.other.CardTypeMenuListener;
import com.unionpay.upomp.bypay.other.MonthMenuListener;
import com.unionpay.upomp.bypay.other.PluginConfig;
import com.unionpay.upomp.bypay.other.YearMenuListener;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Stand-in for the UnionPay plugin's card screen (outside code that can't be had), here the credit
 * card's expiry: a month button and a year button, each with its context menu (MonthMenuListener,
 * YearMenuListener). The month goes to PluginConfig.tapCount, the year to PluginConfig.baseYear,
 * which PayAsyncTask joins to MMYY.
 */
public class AddCardActivity extends BaseActivity
{
	public MenuItem.OnMenuItemClickListener monthClickListener;
	public MenuItem.OnMenuItemClickListener yearClickListener;

	private static TextView cardType;

	public static TextView getCardTypeView()
	{
		return cardType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_add_card"));
		cardType = (TextView)findViewById(Utils.getResourceId(this, "id", "upomp_bypay_add_card_month"));
		final Button year = (Button)findViewById(Utils.getResourceId(this, "id", "upomp_bypay_add_card_year"));
		year.setText(PluginConfig.baseYear);
		monthClickListener = new CardTypeMenuListener(this);
		yearClickListener = new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				PluginConfig.baseYear = item.getTitle().toString();
				year.setText(PluginConfig.baseYear);
				return false;
			}
		};
		cardType.setOnCreateContextMenuListener(new MonthMenuListener(this));
		year.setOnCreateContextMenuListener(new YearMenuListener(this));
		OnClickListener menu = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.showContextMenu();
			}
		};
		cardType.setOnClickListener(menu);
		year.setOnClickListener(menu);
		findViewById(Utils.getResourceId(this, "id", "upomp_bypay_add_card_ok")).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
