/*
 * Switches the keyboard to its letter panel as keyboard type 2. It clears PluginConfig.loggedIn,
 * puts the shift key back to its base drawable and refreshes the keyboard view under rootView. It
 * then shows only the letter panel and highlights the letter tab, with a key sound before and
 * feedback after.
 */
package com.unionpay.upomp.bypay.other;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.upomp.bypay.util.Utils;

public class LetterKeyboardTabListener implements View.OnClickListener
{
	private final Button shiftButton;
	private final View rootView;
	private final RelativeLayout numPanel;
	private final RelativeLayout letterPanel;
	private final RelativeLayout symbolPanel;
	private final Button numButton;
	private final Button letterButton;
	private final Button symbolButton;
	
	public LetterKeyboardTabListener(Button shiftButton, View rootView, RelativeLayout numPanel, RelativeLayout letterPanel, RelativeLayout symbolPanel, Button numButton, Button letterButton, Button symbolButton)
	{
		this.shiftButton = shiftButton;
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
		
		PluginConfig.loggedIn = false;
		// The shift image is reset on every click, so the letter panel opens with the base shift
		// drawable each time.
		shiftButton.setBackgroundResource(Utils.getResourceId(Utils.context, "drawable", "upomp_bypay_keyboard_letter_a1"));
		Utils.setKeyboardType(2);
		// The refresh is called only after the type is set to 2, so the new type is already
		// recorded when it runs.
		Utils.updateKeyboardView(rootView);
		numPanel.setVisibility(View.GONE);
		letterPanel.setVisibility(View.VISIBLE);
		symbolPanel.setVisibility(View.GONE);
		
		numButton.setBackgroundColor(0);
		letterButton.setBackgroundResource(Utils.getResourceId(Utils.context, "drawable", "upomp_bypay_keyboard_btn1_on"));
		symbolButton.setBackgroundColor(0);
		
		Utils.playFeedback(1, 0);
	}
}
