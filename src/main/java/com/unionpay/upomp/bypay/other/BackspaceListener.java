/*
 * Deletes the last character of the shared input text held by Utils and copies the result into the
 * bound EditText, with a key sound before and feedback after.
 */
package com.unionpay.upomp.bypay.other;

import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.bypay.util.Utils;

public class BackspaceListener implements View.OnClickListener
{
	private final EditText inputText;
	
	public BackspaceListener(EditText inputText)
	{
		this.inputText = inputText;
	}
	
	@Override
	public void onClick(View v)
	{
		Utils.playKeyClick();
		
		char[] chars = Utils.getInputText().toCharArray();
		if(chars.length > 0)
		{
			// For example, "123" becomes "12". Empty text is left as it is, but the field is still
			// rewritten.
			Utils.setInputText(Utils.getInputText().substring(0, chars.length - 1));
		}
		inputText.setText(Utils.getInputText());
		
		Utils.playFeedback(1, 0);
	}
}
