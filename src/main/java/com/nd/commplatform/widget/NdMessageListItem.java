/*
 * One row of a message list: once the row is inflated from XML, onFinishInflate looks up the name,
 * time, header image, message content and new-message flag views by resource id and stores them in
 * public fields for callers to fill. The content view is also set to hide carriage returns when
 * displayed. The fields stay null until inflation finishes.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commplatform.res.ResourceIds;

public class NdMessageListItem extends RelativeLayout {
	
	public TextView mName;
	
	public TextView mTime;
	
	public ImageView mHeader;
	
	public TextView mContent;
	
	public ImageView mNewMessageFlag;
	
	public NdMessageListItem(Context context) {
		super(context);
	}
	
	public NdMessageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NdMessageListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		mName = (TextView) findViewById(ResourceIds.ViewIds.name);
		mTime = (TextView) findViewById(ResourceIds.ViewIds.messageTime);
		mHeader = (ImageView) findViewById(ResourceIds.ViewIds.header);
		mContent = (TextView) findViewById(ResourceIds.ViewIds.messageContent);
		// HideReturnsTransformationMethod changes only how carriage-return characters are
		// displayed, not the stored text; this call fails if the layout lacks the content id,
		// since the lookup then returns null.
		mContent.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());

		mNewMessageFlag = (ImageView) findViewById(ResourceIds.ViewIds.newMessageFlag);
	}
	
	
}
