/*
 * Builds the top section of a "more" screen from more_top_act and adds it as this layout's child;
 * both constructors run init. An unread-message badge shows only when the config flag isShowBrief
 * is on and the unread count is non-zero, and its middle part is sized by the count's digit count.
 * Logged-out users see only the login layout; logged-in users see the personal and account layouts
 * with their name and counts. Those counts come from the download manager's jobs, split by track
 * type. All text and counts are read once in init and not refreshed afterwards.
 */
package com.torvira.artist.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.bean.Track;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.download.DownloadJob;
import com.torvira.jinsha1.R;

import java.util.ArrayList;

public class MoreHeadView extends LinearLayout {
    private Context mcontext;
    public MoreHeadView(Context context) {
        super(context);
        init(context);
    }
    public  MoreHeadView(Context context, AttributeSet attr){
        super(context,attr);
        init(context);
    }
    /**
     * Scratch lists used only to count downloads by type; they are cleared right after counting,
     * and ringSize and downSize keep the results.
     */
    ArrayList<Track> tList = null;
    ArrayList<Track> tList1 = null;
    int ringSize = 0;
    int downSize = 0 ;
    private void init(Context context){
        this.mcontext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.more_top_act,null);
        ImageView login =  (ImageView)view.findViewById(R.id.moreLogin);
        RelativeLayout loginLay = (RelativeLayout)view.findViewById(R.id.moreLoginLay);
        LinearLayout perLay = (LinearLayout)view.findViewById(R.id.morePerLay);
        LinearLayout accountLay = (LinearLayout)view.findViewById(R.id.moreAccountLay);
        ImageView moreHide = (ImageView)view.findViewById(R.id.moreHide);
        RelativeLayout moreMsg = (RelativeLayout)view.findViewById(R.id.moreMsg);
        RelativeLayout moreMsgMid = (RelativeLayout)view.findViewById(R.id.moreMsgMiddle);
        ImageView moreMessage = (ImageView)view.findViewById(R.id.moremyMessage);
        ImageView moreExitPer = (ImageView)view.findViewById(R.id.moreExitPer);
        ImageView myfavo = (ImageView)view.findViewById(R.id.myfavo);
        ImageView myring = (ImageView)view.findViewById(R.id.myring);
        ImageView mydownload = (ImageView)view.findViewById(R.id.mydownload);

        TextView title_message=(TextView) view.findViewById(R.id.more_title_message);
        title_message.setTextColor(Color.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));
        TextView title_account=(TextView) view.findViewById(R.id.more_title_account);
        title_account.setTextColor(Color.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));
        TextView title_mymusic=(TextView) view.findViewById(R.id.more_title_mymusic);
        title_mymusic.setTextColor(Color.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));
        TextView recPrompt = (TextView)view.findViewById(R.id.recPrompt);
        recPrompt.setTextColor(Color.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));
        TextView moreCount =  (TextView) view.findViewById(R.id.message_count);
        if(ApplicationContext.getInstance().getConfigManager().getConfig().isShowBrief()){
	        int mesCount = MessageManager.INSTANCE.getNoneReadedMsgNum(UiCommon.MEG_TYPE);
	        if(mesCount==0) moreMsg.setVisibility(View.GONE);
	        else{
	        	moreMsg.setVisibility(View.VISIBLE);
	        	String countStr = String.valueOf(mesCount);
	        	moreCount.setText(countStr);
	        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreMsgMid.getLayoutParams();
	        	
	        	// Badge middle width in dip is twice the length for one digit and six times it for
	        	// more: "7" gives 2 dp, "12" gives 12 dp, "123" gives 18 dp.
	        	if(countStr.length()==1) params.width = UiCommon.INSTANCE.dip2px(context, countStr.length()*2) ; 
	        	else if(countStr.length()>1) params.width = UiCommon.INSTANCE.dip2px(context, countStr.length()*6) ;
	        	moreMsgMid.setLayoutParams(params);
	        }
        }else 
			moreMsg.setVisibility(View.GONE);
        TextView username =  (TextView) view.findViewById(R.id.username);
        TextView tx2 = (TextView)view.findViewById(R.id.myFavoTx);
        TextView tx3 = (TextView)view.findViewById(R.id.myRingTx);
        TextView tx4 = (TextView)view.findViewById(R.id.myDownTx);
        if(!UiCommon.INSTANCE.isLogin()){
            perLay.setVisibility(View.GONE);
            accountLay.setVisibility(View.GONE);
            loginLay.setVisibility(View.VISIBLE);
        }else{
            perLay.setVisibility(View.VISIBLE);
            accountLay.setVisibility(View.VISIBLE);
            loginLay.setVisibility(View.GONE);
            username.setText(UiCommon.INSTANCE.getUsername());
            // Appends "(n)" to whatever label text the layout supplies, e.g. label "(5)"; init
            // runs once per view, so the suffix is added once.
            tx2.setText(tx2.getText().toString()+"("+ UiCommon.INSTANCE.getCollNum()+")");
            
            ArrayList<DownloadJob> alllist =UiCommon.INSTANCE.getDownloadManager().getAllDownloads();
            int len = 0 ;
            // A null download list is treated as empty, giving both counts 0.
            if(alllist!=null)
            	len = alllist.size();
            tList = new ArrayList<Track>(len);
            tList1 = new ArrayList<Track>(len);
            Track track;
            for(int i=0;i<len;i++){
            	DownloadJob job = alllist.get(i);
                track = job.getPlaylistEntry().getTrack();
                // Track type 1 counts toward ringSize and type 0 toward downSize; any other type
                // is counted in neither.
                if(track.getTrackType()==1)
                	tList.add(track);
                else if(track.getTrackType()==0)
                	tList1.add(track);
            }
            ringSize = tList.size();
            tList.clear();
            downSize = tList1.size();
            tList1.clear();
            tx3.setText(tx3.getText().toString()+"("+ringSize+")");
            tx4.setText(tx4.getText().toString()+"("+downSize+")");
        }
        login.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOGIN,null);
            }
        });
        moreHide.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PERSONALINFO,null);
            }
        });
        moreMessage.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Clears this message type's notification, and if isUseGuide is still set,
				// switches it off and saves the config, before opening the message screen.
				MessageManager.INSTANCE.cancelCurrNotif(UiCommon.MEG_TYPE);
				ConfigInterface configInterface = ApplicationContext.getInstance().getConfigManager(); // 获取系统设置
				AppConfig appConfig = configInterface.getConfig();
				if(appConfig.isUseGuide()){
					appConfig.setUseGuide(false);
					configInterface.SaveConfig();
				}
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MYMESSAGE,null);
			}
        });
        moreExitPer.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                // The shared dialog-click flag is set before isLogout runs, so repeated taps open
                // no second logout prompt; nothing in this class clears it.
                if(!UiCommon.INSTANCE.isDialogIsClick()) {
                    UiCommon.INSTANCE.setDialogIsClick(true);
                    SCommon.INSTANCE.isLogout(mcontext);
                }
            }
        });
        myfavo.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_COLLECTION,null);
            }
        });
        myring.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MOVERING,null);
            }
        });
        mydownload.setOnClickListener( new OnClickListener(){
            public void onClick(View v) {
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MYDOWNLOAD,null);
            }
        });
        addView(view);
    }
}
