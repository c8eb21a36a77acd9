/*
 * Shows the registration agreement text with a close icon and an agree button. Both close the
 * screen and record the choice through UiCommon.INSTANCE.setCheck: false for close and true for
 * agree.
 */
package com.torvira.artist.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

public class RegDealActivity extends ExActivity {
	private TextView  txt_content;
	private ImageView img_close;
	private TextImageView btn_agree;
	
	public void addContralEvent() {
		txt_content = (TextView) findViewById(R.id.txt_content);
		img_close = (ImageView)findViewById(R.id.img_close);
		btn_agree = (TextImageView)findViewById(R.id.btn_agree);	
		btn_agree.setTextSize(12.0F);
		txt_content.setText(R.string.str_reg_info);
		txt_content.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
		// Must run after setContentView, because the views looked up above come from that layout;
		// onCreate calls it in that order.
		img_close.setOnClickListener(new CloseListener());
		btn_agree.setOnClickListener(new BtnAgreeListener());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_deal_act);
		addContralEvent();
	}
	
	class CloseListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			RegDealActivity.this.finish();
			// finish only schedules the close, so setting the flag after it still takes effect
			// before this screen is destroyed.
			UiCommon.INSTANCE.setCheck(false);
		}
		
	}
	
	class BtnAgreeListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			RegDealActivity.this.finish();
			UiCommon.INSTANCE.setCheck(true);
		}
		
	}

}
