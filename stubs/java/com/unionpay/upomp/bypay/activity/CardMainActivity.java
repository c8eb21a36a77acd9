package com.unionpay.upomp.bypay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.bypay.other.BaseActivity;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Stand-in for the UnionPay plugin's card list screen (outside code that can't be had): its title
 * and a button back. CardMainClickListener opens it.
 */
public class CardMainActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_card_main"));
		findViewById(Utils.getResourceId(this, "id", "upomp_bypay_card_main_return")).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
