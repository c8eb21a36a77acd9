/*
 * One row of an invite-friends list: once the row is inflated from XML, onFinishInflate looks up
 * the name, header image, content and invite views by resource id and stores them in public fields
 * for callers to fill. The fields stay null for a row built in code and not inflated.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commplatform.res.ResourceIds;

public class NdInviteFriendListItem extends RelativeLayout {
	
	public TextView mName;
	
	public ImageView mHeader;
	
	public TextView mContent;
	
	public TextView mInvite;
	
	public NdInviteFriendListItem(Context context) {
		super(context);
	}
	
	public NdInviteFriendListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NdInviteFriendListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Each lookup yields null if the inflated layout lacks that id, and callers then get null in
	 * that field.
	 */
	private void init() {
		mName = (TextView) findViewById(ResourceIds.ViewIds.name);
		mHeader = (ImageView) findViewById(ResourceIds.ViewIds.header);
		mContent = (TextView) findViewById(ResourceIds.ViewIds.content);
		mInvite = (TextView) findViewById(ResourceIds.ViewIds.invite);
	}
	
}
