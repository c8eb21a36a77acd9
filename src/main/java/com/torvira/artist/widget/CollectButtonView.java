/*
 * Tag row that inflates a layout, colors its new-tag label with the list font color, and shows one
 * of two images chosen by the parity of count. Rows built with consecutive counts therefore
 * alternate images.
 */
package com.torvira.artist.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.artist.util.FontColor;
import com.torvira.jinsha1.R;

/**
 * 声音标签部分
 * 
 */
public class CollectButtonView extends LinearLayout {

	// 新建标签 声音标签
	private TextView createNewTagName;

	/** 上下文附加对象 */
	private Context context;


	/** 计数，按奇偶决定显示哪一个图片 */
	private int count;
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public CollectButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// count stays 0 here, so the even-case image is shown.
		init(context);
	}

	/**
	 * 构造函数 
	 * 
	 * @param context
	 * @param count
	 *            计数
	 */
	public CollectButtonView(Context context,int count) {
		super(context);
		this.count=count;
		init(context);
	}

	/**
	 * 初始化本类 
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// 赋值context
		this.context = context;

		// 获取子布局
		View v = LayoutInflater.from(this.context).inflate(
				R.layout.collection_buttom_act, null);
		createNewTagName = (TextView) v.findViewById(R.id.createNewTagName);
		createNewTagName.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
		// 加载两个共用布局资源
		ImageView collectList1 = (ImageView) v.findViewById(R.id.collectList1);
		ImageView collectList2 = (ImageView) v.findViewById(R.id.collectList2);
			
		// Odd shows collectList1 and even shows collectList2, e.g. 3 gives the first and 4 the
		// second; -3 % 2 is -1, so negative odd counts also take the odd branch.
		if(count%2!=0){	//为奇数时 
				collectList2.setVisibility(GONE);
				collectList1.setVisibility(VISIBLE);
		}else{				//为偶数时 
				collectList1.setVisibility(GONE);				
				collectList2.setVisibility(VISIBLE);
		}			
		addView(v);
	}
}
