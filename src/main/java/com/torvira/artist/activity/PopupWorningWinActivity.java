/*
 * Hosts a single warning dialog over a transparent-themed activity. Confirming or cancelling the
 * dialog dismisses it and finishes the activity, so the screen lasts only as long as the dialog.
 */
package com.torvira.artist.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torvira.artist.util.ExActivity;
import com.torvira.jinsha1.R;

public class PopupWorningWinActivity extends ExActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_worning);
		this.setTheme(R.style.Transparent);
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.win_worning)
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						finish();
					}
				})
				.show();
	}

}
