/*
 * Shows the help text taken from the layout's hpTxt field, after putting the app's label in place
 * of each "XXX", passing it through getHelpContent and removing every '<' and '>'. The close
 * button sets the same UiCommon flag as the feedback screen's back button, then finishes.
 */
package com.torvira.artist.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.jinsha1.R;

/**
 * The 帮助 Activity
 * 
 */
public class HelpActivity extends ExActivity {

	private EditText hpTxt;
	private ImageView closeHelp;
	private TextView help_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_act);
		closeHelp = (ImageView) findViewById(R.id.closeHelp);

		ApplicationInfo applicationInfo = this.getApplicationInfo();
		String appName = this.getPackageManager().getApplicationLabel(
				applicationInfo).toString();
		help_help = (TextView) findViewById(R.id.help_help);
		help_help.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));

		hpTxt = (EditText) this.findViewById(R.id.hpTxt);
		hpTxt.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
		String s = hpTxt.getText().toString().replace("XXX", appName);
		// '<' and '>' have no special meaning in a regex, so every angle bracket is removed:
		// "<b>Hi</b>" becomes "bHi/b".
		s = UiCommon.INSTANCE.getHelpContent(s).toString()
				.replaceAll("<", "").replaceAll(">", "");
		hpTxt.setText(s);

		closeHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UiCommon.INSTANCE.setDontNewMore(true);
				HelpActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
