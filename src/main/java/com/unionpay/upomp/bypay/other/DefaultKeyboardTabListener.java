/*
 * Switches a three-tab keyboard to its number panel. It records keyboard type 1 in Utils, shows
 * the number panel, hides the letter and symbol panels and highlights the number tab. Each click
 * plays a key sound first and feedback last.
 */
package com.unionpay.upomp.bypay.other;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.upomp.bypay.util.Utils;

public class DefaultKeyboardTabListener implements View.OnClickListener
{
	private final View rootView;
	private final RelativeLayout numPanel;
	private final RelativeLayout letterPanel;
	private final RelativeLayout symbolPanel;
	private final Button numButton;
	private final Button letterButton;
	private final Button symbolButton;
	
	public DefaultKeyboardTabListener(View rootView, RelativeLayout numPanel, RelativeLayout letterPanel, RelativeLayout symbolPanel, Button numButton, Button letterButton, Button symbolButton)
	{
		this.rootView = rootView;
		this.numPanel = numPanel;
		this.letterPanel = letterPanel;
		this.symbolPanel = symbolPanel;
		this.numButton = numButton;
		this.letterButton = letterButton;
		this.symbolButton = symbolButton;
	}
	
	@Override
	public void onClick(View v)
	{
		Utils.playKeyClick();
		
		// When setKeyboardType returns false, the keyboard under rootView is hidden; the panel
		// switch below runs either way.
		if(!Utils.setKeyboardType(1))
		{
			Utils.hideKeyboard(rootView);
		}
		
		numPanel.setVisibility(View.VISIBLE);
		letterPanel.setVisibility(View.GONE);
		symbolPanel.setVisibility(View.GONE);
		numButton.setBackgroundResource(Utils.getResourceId(Utils.context, "drawable", "upomp_bypay_keyboard_btn1_on"));
		// A color of 0 is fully transparent, which clears the highlight from the other two tabs.
		letterButton.setBackgroundColor(0);
		symbolButton.setBackgroundColor(0);
		
		Utils.playFeedback(1, 0);
	}
}
