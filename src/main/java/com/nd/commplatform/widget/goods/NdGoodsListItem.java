/*
 * A RelativeLayout row that, once its layout is inflated, caches five child views (three text
 * views and two image views) in public fields, so code that fills the row needs no repeated
 * lookups.
 */
package com.nd.commplatform.widget.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commplatform.I.A;

public class NdGoodsListItem extends RelativeLayout {
	
	public TextView mName;
	public TextView mPrice;
	public TextView mContent;
	public ImageView mHead;
	public ImageView mFlag;

	public NdGoodsListItem(Context context) {
		super(context);
	}

	public NdGoodsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NdGoodsListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The lookups run here because child views exist only after inflation; a view built through a
	 * constructor alone keeps all five fields null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	private void init() {
		mName = (TextView)findViewById(A._H.Ĥ);
		mPrice = (TextView)findViewById(A._H.Ŭ);
		mContent = (TextView)findViewById(A._H.Ȉ);
		mHead = (ImageView)findViewById(A._H.Ú);
		mFlag = (ImageView)findViewById(A._H.L);
	
	}
}
