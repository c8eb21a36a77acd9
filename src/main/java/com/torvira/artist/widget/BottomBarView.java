/*
 * Bottom bar that inflates its layout into itself and, once at construction, shows or hides an
 * unread-message badge. The badge appears only when the saved config's brief flag is on and
 * MessageManager reports unread messages of UiCommon.MEG_TYPE. Its count text and width then
 * follow the number of digits.
 */
package com.torvira.artist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.jinsha1.R;

/**
 * 底部栏实现类 
 * 
 */
public class BottomBarView extends LinearLayout{

	/** 上下文附加对象 */		
	private Context context;


	/**
	 * 构造函数 
	 * 
	 * @param context
	 * @param attrs
	 */
	public BottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	/**
	 * 构造函数 
	 * 
	 * @param context
	 */
	public BottomBarView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	private void init(Context context){
		//获取子布局
		View v = LayoutInflater.from(context).inflate(R.layout.bottombar, this);
	    ConfigInterface configManager = ApplicationContext.getInstance()
				.getConfigManager();
    	AppConfig config=configManager.getConfig();
		RelativeLayout layoutMegIcon = ((RelativeLayout) v
				.findViewById(R.id.moreMsgLay));
		if(config.isShowBrief()){
			// 读取底部消息按钮提示 的消息数量
			int n = MessageManager.INSTANCE.getNoneReadedMsgNum(UiCommon.MEG_TYPE);
			if (n == 0) {
				// 如果没有未读短消息,则设置为消息数不可见
				if(layoutMegIcon != null){
					layoutMegIcon.setVisibility(View.GONE);
				}
			}else{
				if(layoutMegIcon != null){
					layoutMegIcon.setVisibility(View.VISIBLE);
				}
				//显示消息未读数量背景
				RelativeLayout ts=((RelativeLayout) v.findViewById(R.id.moreMsgMiddleTs));
				String num=String.valueOf(n);
				TextView textViewMegIcon = (TextView) v.findViewById(R.id.message_count_ts);
				if(textViewMegIcon != null){
					textViewMegIcon.setText(num);
				}
				//动态设置ts的长度
				RelativeLayout.LayoutParams   layoutParams1 = (RelativeLayout.LayoutParams) ts.getLayoutParams();
				// Width grows with digit count: 1 digit gives 2 dip, 2 digits give 12 dip, 3
				// digits give 18 dip, each converted by dip2px.
				if(num.length()==1){
					layoutParams1 .width = UiCommon.INSTANCE.dip2px( context,num.length()*2);
				}else if(num.length()>1){
					layoutParams1 .width = UiCommon.INSTANCE.dip2px( context,num.length()*6);
				}
				ts.setLayoutParams(layoutParams1);
			}
		}else{
			// Hidden whenever the brief flag is off, whatever the unread count.
			layoutMegIcon.setVisibility(View.GONE);
		}
	}

	
}
