/*
 * Builds a bottom menu by inflating more_buttom_act and adding it as this layout's only child;
 * both constructors go through init. Visibility of the more91 image and the choice of icon for
 * about_icon depend on UiCommon state read once, at construction. Each image button calls
 * UiCommon.showActivity with a screen index and null, except two that both call finishApp.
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
import com.torvira.artist.util.UiCommon;
import com.torvira.jinsha1.R;

public class MoreButtomView extends LinearLayout {
    private Context context;
    public MoreButtomView(Context context) {
        super(context);
        init(context);
    }
    public  MoreButtomView(Context context, AttributeSet attr){
        super(context,attr);
        init(context);
    }
    private void init(Context context){
        this.context = context;
        // Inflated with a null parent, so the root's XML layout params are not applied; addView at
        // the end attaches it with this layout's defaults.
        View view = LayoutInflater.from(this.context).inflate(R.layout.more_buttom_act,null);
        ImageView ic91 = (ImageView)view.findViewById(R.id.more91);
        if(UiCommon.INSTANCE.isIs91())
        	ic91.setVisibility(View.VISIBLE);
        else
        	ic91.setVisibility(View.GONE);
        ImageView set = (ImageView)view.findViewById(R.id.moreSet);
        ImageView hp = (ImageView)view.findViewById(R.id.moreHp);
        ImageView about = (ImageView)view.findViewById(R.id.moreAbout);
        ImageView ic = (ImageView)view.findViewById(R.id.about_icon);
        // The alternate icon needs a non-null checkin, isIs91 true and getPaytypes() containing
        // "2" (indexOf not -1); every other case, including a null checkin, falls back to
        // more_icon_9sky.
        if(UiCommon.INSTANCE.getCheckin()!=null){
			if(UiCommon.INSTANCE.isIs91()&&UiCommon.INSTANCE.getCheckin().getPaytypes().indexOf("2")!=-1)
				ic.setImageResource(R.drawable.more_icon_91);
			else
				ic.setImageResource(R.drawable.more_icon_9sky);
		}else
			ic.setImageResource(R.drawable.more_icon_9sky);
        ImageView feed = (ImageView)view.findViewById(R.id.moreFeed);
        ImageView exit = (ImageView)view.findViewById(R.id.moreClose);
        ImageView cl = (ImageView)view.findViewById(R.id.moreCl);

        TextView title_other=(TextView) view.findViewById(R.id.more_title_other);
        title_other.setTextColor(Color.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));
        TextView title_exit=(TextView) view.findViewById(R.id.more_title_exit);
        title_exit.setTextColor(Color.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));

        set.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SETTINGS,null);
            }
        });
        hp.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP,null);
            }
        });
        about.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ABOUT,null);
            }
        });
        feed.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_FEEDBACK,null);
            }
        });
        // moreCl and moreClose behave the same: both end the app through UiCommon.
        cl.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.finishApp();
            }
        });
        exit.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.finishApp();

            }
        });
        addView(view);
    }
}
