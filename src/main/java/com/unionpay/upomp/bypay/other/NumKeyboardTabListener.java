/*
 * Switches the keyboard to its symbol panel as keyboard type 3. It hides the number and letter
 * panels and highlights the symbol tab, with a key sound before and feedback after.
 */
package com.unionpay.upomp.bypay.other;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.upomp.bypay.util.Utils;

public class NumKeyboardTabListener implements View.OnClickListener
{
	private final RelativeLayout numPanel;
	private final RelativeLayout letterPanel;
	private final RelativeLayout symbolPanel;
	private final Button numButton;
	private final Button letterButton;
	private final Button symbolButton;
	
	public NumKeyboardTabListener(RelativeLayout numPanel, RelativeLayout letterPanel, RelativeLayout symbolPanel, Button numButton, Button letterButton, Button symbolButton)
	{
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
		
		// Unlike the number tab, this ignores the return value of setKeyboardType and never hides
		// the keyboard.
		Utils.setKeyboardType(3);
		numPanel.setVisibility(View.GONE);
		letterPanel.setVisibility(View.GONE);
		symbolPanel.setVisibility(View.VISIBLE);
		
		// Background color 0 is transparent, so this removes the highlight from the number and
		// letter tabs.
		numButton.setBackgroundColor(0);
		letterButton.setBackgroundColor(0);
		symbolButton.setBackgroundResource(Utils.getResourceId(Utils.context, "drawable", "upomp_bypay_keyboard_btn1_on"));
		
		Utils.playFeedback(1, 0);
	}
}
