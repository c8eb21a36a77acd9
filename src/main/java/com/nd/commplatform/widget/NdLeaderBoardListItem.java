/*
 * One row of a leaderboard list: once the row is inflated from XML, onFinishInflate looks up the
 * rank, header image, name and content views by resource id and stores them in public fields for
 * callers to fill. The fields stay null until inflation finishes.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commplatform.res.ResourceIds;

public class NdLeaderBoardListItem extends RelativeLayout {
	
	/** 名次  */
	public TextView mRank;
	/** 头像 */
	public ImageView mHeader;
	/** 名字 */
	public TextView mName;
	/** 内容 */
	public TextView mContent;
	
	
	public NdLeaderBoardListItem(Context context) {
		super(context);
	}
	
	public NdLeaderBoardListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NdLeaderBoardListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Each lookup yields null if the inflated layout lacks that id; the order of the lookups does
	 * not matter.
	 */
	private void init() {
		mName = (TextView) findViewById(ResourceIds.ViewIds.name);
		mHeader = (ImageView) findViewById(ResourceIds.ViewIds.header);
		mContent = (TextView) findViewById(ResourceIds.ViewIds.content);
		mRank = (TextView) findViewById(ResourceIds.ViewIds.rank);
	}
	
}
