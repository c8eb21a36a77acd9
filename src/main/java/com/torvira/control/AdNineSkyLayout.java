package com.torvira.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.torvira.control.obj.PlatformInfo;

/**
 * Stand-in for the ad banner: the ad platform it would show is a service that is not rebuilt here.
 * It logs the platform it is given and stays an empty layout.
 */
public class AdNineSkyLayout extends LinearLayout {

	private static final String TAG = "AdNineSkyLayout";

	public AdNineSkyLayout(Context context) {
		super(context);
	}

	public AdNineSkyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(Context context, PlatformInfo info) {
		Log.d(TAG, "ad platform " + info.getPlatform() + " not available");
	}
}
