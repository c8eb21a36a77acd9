/*
 * Lists the user's messages from MessageManager and opens the content each message points to.
 * LoadMsgTask fetches messages of type UiCommon.MEG_TYPE off the UI thread and rewrites their time
 * to a year-month-day form. It also runs the pending app initialisation when that is flagged, then
 * installs a MyMessageAdapter. A row click marks the message read and routes on its type, mostly
 * by parsing the address as an id, where 0 opens a list screen and a positive id opens one item.
 * Every pause resets firstLoad, so each resume reloads the list, and an UPDATE_MYMESSAGE message
 * reloads it as well.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.MessageInfo;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.MyMessageAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WSError;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的消息
 */
public class MyMessageActivity extends ExActivity{
	
	private TextView myMessage_title;
	private ImageView myMessage_back;// 后退
	
	private ListView myMessageList;
	/**
	 * onPause sets this true every time, so each onResume starts a new load.
	 */
	private boolean firstLoad=true; 
	private AsyncTask<Void, WSError, ArrayList<MessageInfo>> loadTask = null;
	private AsyncTask<Void, WSError, Track> loadTrackTask = null;

	
	/**
	 * 添加消息事件
	 */
	private void addMsgEvent(){
		// ReceiverBroadcast sends UPDATE_MYMESSAGE when new messages arrive: reload the list.
		iHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case UiCommon.UPDATE_MYMESSAGE:
						// The new task replaces loadTask, so onPause cancels it if it is still
						// running.
						loadTask = new LoadMsgTask(MyMessageActivity.this, R.string.get_data_loading,
								R.string.get_data_fail).execute();
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	
	/**
	 * 
	 * 初始化页面控件
	 */
	@SuppressWarnings("static-access")
	public void addControlEvent(){
		myMessage_title = (TextView)this.findViewById(R.id.myMessage_title);
		myMessage_title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		myMessageList = (ListView)this.findViewById(R.id.myMessageList);
		myMessageList.setDividerHeight(0);
		myMessage_back = (ImageView)findViewById(R.id.myMessage_back);
		
		myMessage_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDontNewMore(true);
				finish();
			}
		});
		
		myMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyMessageAdapter adapter = (MyMessageAdapter) parent.getAdapter();
				// The message is marked read both on the list item and in MessageManager before
				// routing, so the notifyDataSetChanged at the end redraws it as read even when its
				// type matches no case.
				MessageInfo msgInfo = (MessageInfo) parent.getItemAtPosition(position);
				msgInfo.setRead(1);
				MessageManager.INSTANCE.setReadedMsg(msgInfo.getId(),UiCommon.MEG_TYPE);
				Get2Api apiManager = ApplicationContext.getInstance().getApiManager(); 
				switch(msgInfo.getType())
				{
					//图片，地址为图集ID
					case 2:
					{	
						// Same parsing as parseCid: a non-numeric address gives 0 and opens the
						// user's own gallery, while a negative number does nothing.
						String address = msgInfo.getAddress();
						int cid = 0;
						try{
							cid = Integer.parseInt(address);
						}catch(Exception ex){}
						
						if(cid == 0){//我的图集
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PHONTZS, null);
						}else if(cid > 0){//查看图集
							Bundle bd = new Bundle();
							bd.putInt("photoid", cid);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PHOTO, bd);
						}
						break;
					}case 3://铃声
					{						
						// A running track task is cancelled before the track named by the address
						// is queried.
						if(loadTrackTask!=null&&loadTrackTask.getStatus()==AsyncTask.Status.RUNNING){
							loadTrackTask.cancel(true);
						}
						String trackId = msgInfo.getAddress();
						SCommon.INSTANCE.queryTrackInfo(trackId,MyMessageActivity.this);
						break;
					}case 4://彩铃
					{			
						Bundle bd = new Bundle();
						//进入彩铃
						int cid = parseCid(msgInfo.getAddress());//（0-彩铃列表，>0–播放）
						if(cid == 0){//彩铃列表
							bd.putInt("currIndex", 2);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_MAIN, bd);
						}else if(cid > 0){//播放
							bd.putString("playUrl", apiManager.down1(
									BaseCommon.INSTANCE.getPhoneUniqueId(MyMessageActivity.this), String.valueOf(cid), 1, UiCommon.INSTANCE.getPuid()));
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_VIDEOPLAYER, bd);
						}
						break;
					}case 5://下载音频
					{	
						//铃声
						String trackId = msgInfo.getAddress();
						// Builds a minimal Track of type 1 from the message, with the address as
						// both trackid and track12530 and the title as the track name, and hands
						// it to ringOp.
						Track track = new Track();
						track.setTrackType(1);
						track.setTrackid(trackId);
						track.setTrack12530(trackId);
						track.setTrack(msgInfo.getTitle());
						SCommon.INSTANCE.ringOp(track);
						break;
					}case 6://资讯
					{
						Bundle bd = new Bundle();
						int cid = parseCid(msgInfo.getAddress());//（0-热点新闻列表，>0–热点新闻某一条）
						if(cid == 0){//热点新闻列表
							bd.putInt("currenttype", 2);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION, bd);
						}else if(cid > 0){//热点新闻某一条
							bd.putInt("newsid", cid);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION_NEWS, bd);
						}
						break;
					}case 7:{
						// The address is used as a package name: an installed app is launched if
						// it has a launch intent. Otherwise the same text is opened as a URI with
						// ACTION_VIEW, and any exception there is swallowed, so an unusable
						// address does nothing.
						String packName = msgInfo.getAddress();
						if(packName != null){
							if(BaseCommon.INSTANCE.checkApkExist(MyMessageActivity.this, packName)){
								Intent intent = 
									getPackageManager().getLaunchIntentForPackage(packName);
								if(intent != null){
									startActivity(intent);  
								}
							}else{
								try{
									Uri uri = Uri.parse(packName.trim());     
									Intent it = new Intent(Intent.ACTION_VIEW,  uri);     
									startActivity(it);
								}catch(Exception ex){
								}
							}
						}
						break;
					}case 10:{
						//进入专辑
						Bundle bd = new Bundle(); 
						int cid = parseCid(msgInfo.getAddress());//（0-专辑列表，>0–去某一个）
						if(cid == 0){//专辑列表
							bd.putInt("currIndex", 4);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_MAIN, bd);
						}else if(cid > 0){//专辑某一条
							bd.putInt("albumId", cid);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_INFO, bd);
						}
						break;
					}
					case 12:{//视频
						Bundle bd = new Bundle();
						int cid = parseCid(msgInfo.getAddress());//（0-视频列表，>0–视频某一条）
						if(cid == 0){//视频列表
							bd.putInt("currenttype", 1);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION, bd);
						}else if(cid > 0){//视频某一条
							bd.putInt("newsid", cid);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION_TRAVEL, bd);
						}
						break;
					}
					default:
						break;
					}
				
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 this.setContentView(R.layout.my_message_act);

		 ConfigInterface configManager = 
			 ApplicationContext.getInstance().getConfigManager();
		 AppConfig cfg = configManager.getConfig();
		 
		 // The show-brief flag is cleared and the config saved only when the flag was set, so the
		 // save happens once.
		 if(cfg.isShowBrief()){
			 cfg.setShowBrief(false);
			 configManager.SaveConfig();
		 }
		 addMsgEvent();
		 addControlEvent();
	}
	
	/**
	 * Returns 0 for null or non-numeric text, which each caller treats as "open the list"; for
	 * example, "42" gives 42 and opens item 42, while "x" gives 0.
	 */
	private int parseCid(String address){
		try{
			return Integer.parseInt(address);
		}catch(Exception ex){
			return 0;
		}
	}
	
	@Override
	protected void onPause() {
		// Unlike the download screen, firstLoad is reset even when no load was running, so coming
		// back to this screen always reloads.
		if(loadTask!=null&&loadTask.getStatus()==AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
		firstLoad = true; 
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(firstLoad){
			loadTask = new LoadMsgTask(this, R.string.get_data_loading,
					R.string.get_data_fail).execute();
			firstLoad = false;
		}

	}
	
	/**
	 * 异步获取消息
	 */
	private class LoadMsgTask extends LoadingDialog<Void, ArrayList<MessageInfo>>
	{
		public LoadMsgTask(Activity act, int loadingMsg, int failMsg) {
			super(act, loadingMsg, failMsg);
		}
		
		@Override
		public ArrayList<MessageInfo> doInBackground(Void... params)
		{
			ArrayList<MessageInfo> messageList = null;
			com.torvira.api.bean.Message msg = MessageManager.INSTANCE.getCurrAllmsg(UiCommon.MEG_TYPE);
			if(msg != null){
				messageList = msg.getMessageList();
				if(messageList != null)
				{
					int listSize = messageList.size();
					//格式化时间格式
					try
					{
						//时间格式
						SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
						for(int i=0;i<listSize;i++)
						{
							MessageInfo addition = messageList.get(i);
							try
							{
								// Parsing then formatting normalises the leading year-month-day
								// part; parse reads only as much text as the pattern needs, so a
								// trailing time of day is dropped.
								String date = formate.format(formate.parse(addition.getTime()));
								addition.setTime(date);
							}catch(Exception pe){
								// An unparseable time is replaced by the current date. A null time
								// stays null, which the adapter shows as empty.
								if(addition.getTime()!=null)
									addition.setTime(formate.format(new Date()));
							}
							addition.setType(addition.getType()); 
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
			// Runs on the background thread; the flag is cleared only after both init calls
			// return, and failMsg or onCancelled set it again so the next load retries.
			if(UiCommon.INSTANCE.isNeedInitApp()){
				UiCommon.INSTANCE.initApp(MyMessageActivity.this);
				UiCommon.INSTANCE.initArtistInfo();
				UiCommon.INSTANCE.setNeedInitApp(false);
			}
			return messageList;
		}	
		
		@Override
		public void doStuffWithResult(ArrayList<MessageInfo> result){
			// A null result leaves any previous adapter in place, while an empty list still
			// installs an empty adapter.
			if(result!=null){
				MyMessageAdapter messageAdapter = new MyMessageAdapter(MyMessageActivity.this);
				messageAdapter.setList(result);
				myMessageList.setAdapter(messageAdapter);
			}
		}
		@Override
		protected void failMsg(){
			UiCommon.INSTANCE.setNeedInitApp(true);
			super.failMsg();
		}
		@Override
		public void onCancelled(){
			//如果取消，则默认失败
			UiCommon.INSTANCE.setNeedInitApp(true);
			super.onCancelled();
		}
	}
}
