/*
 * Placeholder shown for a list with nothing to display, switching between a loading line and a
 * no-data line. onFinishInflate finds both text views, so the setters need an instance inflated
 * from a layout that contains those ids. setNoDataHint shows the given string and hides the
 * loading line. setLoadingDefaultHint shows the default loading string, hides the no-data line and
 * also replaces the background.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commplatform.res.ResourceIds;

public class NdListBlankView extends RelativeLayout {
	
	private TextView mLoadingTxt;
	
	private TextView mNoDataTxt;
	
	public NdListBlankView(Context context) {
		super(context);
	}
	
	public NdListBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NdListBlankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLoadingTxt = (TextView) findViewById(ResourceIds.ViewIds.loadingText);
		mNoDataTxt = (TextView) findViewById(ResourceIds.ViewIds.noDataText);
	}
	
	/**
	 * id is a string resource id, passed to TextView.setText(int); the background is left
	 * unchanged here.
	 */
	public void setNoDataHint(int id) {
		mLoadingTxt.setVisibility(View.GONE);
		mNoDataTxt.setVisibility(View.VISIBLE);
		mNoDataTxt.setText(id);
	}
	
	private void setLoadingHint(int txtId, int bgId) {
		setBackgroundResource(bgId);
		mLoadingTxt.setVisibility(View.VISIBLE);
		mNoDataTxt.setVisibility(View.GONE);
		mLoadingTxt.setText(txtId);
	}
	
	/**
	 * The resource id passed in becomes the whole view's background, and it stays after a later
	 * setNoDataHint.
	 */
	public void setLoadingDefaultHint(int backgroundResourceId) {
		setLoadingHint(ResourceIds.StringIds.loadingHint, backgroundResourceId);
	}
}
