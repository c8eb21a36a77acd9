/*
 * One row of a message record: once the row is inflated from XML, onFinishInflate finds the time,
 * sent and received text views by resource id. setTime, setSendContent and setReceiveContent write
 * straight into them, so they need the row to have been inflated from a layout containing those
 * ids first.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commplatform.res.ResourceIds;

public class NdMessageRecordListItem extends RelativeLayout {
	
	public TextView mTime;
		
	public TextView mSend;
	
	public TextView mReceive;
	
	
	public NdMessageRecordListItem(Context context) {
		super(context);
	}
	
	public NdMessageRecordListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NdMessageRecordListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		mTime = (TextView) findViewById(ResourceIds.ViewIds.recordTime);
		mSend = (TextView) findViewById(ResourceIds.ViewIds.sendContent);
		mReceive = (TextView) findViewById(ResourceIds.ViewIds.receiveContent);
	}

	/**
	 * Writes straight to the looked-up view with no null check, so calling it on a row built in
	 * code and not inflated fails.
	 */
	public void setTime(String timeStr) {
		mTime.setText(timeStr);
	}

	public void setSendContent(String sendStr) {
		mSend.setText(sendStr);
	}

	public void setReceiveContent(String receiveStr) {
		mReceive.setText(receiveStr);
	}

	
	
	
}
