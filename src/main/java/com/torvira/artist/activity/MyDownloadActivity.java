/*
 * Shows the downloaded tracks of type 0 in a list, lets the user pause or resume the whole
 * download queue, and plays a tapped track through the shared player engine. On resume a
 * LoadRingTask reads every download job off the UI thread and installs a MyDownAdapter, while the
 * runnable r reposts itself on handler every second to redraw progress until onPause removes it.
 * Playing a track moves the player onto the download playlist, after saving any other list as the
 * temporary list. clearPlayList runs when the screen is left: it stops and empties that playlist
 * and reopens the saved one.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.MyDownAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.download.DownloadInterface;
import com.torvira.download.DownloadJob;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;

import java.util.ArrayList;

/**
 * 我的下载
 * 显示我下载的所有铃音
 */
public class MyDownloadActivity  extends ExActivity{
	private TextView down_txt;
	private ImageView img_back; // 后退
	private ImageView down_btn_statue;//开始暂停
	private TextView down_txt_statue; //开始暂停

	/**
	 * Flips on every tap of the start/pause button and, together with downloadPaused, picks the
	 * action: the queue is resumed when both flags are equal and stopped when they differ.
	 */
	private boolean mStatue = true;
	/**
	 * Set in onCreate from the status of the queued type-0 jobs and not changed afterwards, so
	 * later taps are steered by mStatue alone.
	 */
	private boolean downloadPaused = false;
	
	private ListView myDownloadList;
	/**
	 * True until a load has been started; onPause sets it back only when it cancels a running
	 * load, so the next onResume starts a fresh one.
	 */
	private boolean firstLoad=true; 
	private MyDownAdapter myDownAdapter;
	/**
	 * Kept so that onPause can cancel a load that is still running.
	 */
	private AsyncTask<Void, WSError, ArrayList<Track>> load = null;


	/**
	 * 添加消息事件
	 */
	private void addMsgEvent(){
		// Messages sent to iHandler: code 6294 redraws the list and hides the start/pause button
		// and its label, code 6295 only redraws the list, and other codes are passed on unhandled.
		iHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 6294:
						if(myDownAdapter!= null){
							myDownAdapter.notifyDataSetChanged();
						}
						down_btn_statue.setVisibility(View.GONE);
						down_txt_statue.setVisibility(View.GONE);
						break;
					case 6295:
						if(myDownAdapter!= null){
							myDownAdapter.notifyDataSetChanged();
						}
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
		// Must run after setContentView and before onCreate sets the label text, since both the
		// label and the listeners use the views looked up here.
		down_txt = (TextView)this.findViewById(R.id.down_txt);
		down_txt.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		myDownloadList = (ListView)this.findViewById(R.id.myDownloadList);
		myDownloadList.setDividerHeight(0);
		myDownloadList.setOnItemClickListener(new MyDownlvListener());
		img_back = (ImageView)findViewById(R.id.down_img_back);
		down_btn_statue = (ImageView) findViewById(R.id.down_btn_statue);
		down_txt_statue = (TextView) findViewById(R.id.down_txt_statue);
		down_txt_statue.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		down_txt_statue.setVisibility(View.VISIBLE);
		
		img_back.setOnClickListener(new BackListener());
		// StatueListener reads the download manager once, at the moment it is created here.
		down_btn_statue.setOnClickListener(new StatueListener());
	}
	
	/**
	 * 后退按钮监听
	 */
	class BackListener implements android.view.View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// Stops the download playlist and reopens the previously saved one before the screen
			// closes.
			clearPlayList();
			UiCommon.INSTANCE.setDontNewMore(true);
			finish();
		}
	}
	
	
	/**
	 * 开始暂停
	 */
	class StatueListener implements android.view.View.OnClickListener{
		/**
		 * Fetched once when the listener is built, so every later tap uses that same manager.
		 */
		DownloadInterface downloadManager = UiCommon.INSTANCE.getDownloadManager();
		@Override
		public void onClick(View v) {
				// Example: onCreate finds a paused type-0 job, so downloadPaused and mStatue are
				// both true; the first tap resumes all downloads and shows the pause label,
				// mStatue becomes false, and the second tap stops them again.
				if(downloadPaused){//开始
						if(mStatue ){
							down_txt_statue.setText(R.string.str_pasue);
							// With an empty queue the button is disabled, yet the label still
							// changes and mStatue still flips below.
							if(downloadManager.getQueuedDownloads().size()>0){
								downloadManager.resumeDownloadAll();
								if(myDownAdapter!=null) myDownAdapter.notifyDataSetChanged();
							}else{//没有下载列表使其不可点击
								down_btn_statue.setEnabled(false);
							}
							
						}else{
							down_txt_statue.setText(R.string.str_start);
							if(downloadManager.getQueuedDownloads().size()>0){
								downloadManager.stopDownloadAll();
								if(myDownAdapter!=null) myDownAdapter.notifyDataSetChanged();
							}else{ //没有下载列表使其不可点击
								down_btn_statue.setEnabled(false);
							}
						}
						mStatue = !mStatue;	
				}else{
					if(mStatue ){
						down_txt_statue.setText(R.string.str_start);
						if(downloadManager.getQueuedDownloads().size()>0){
							downloadManager.stopDownloadAll();
							if(myDownAdapter!=null) myDownAdapter.notifyDataSetChanged();
						}else{//没有下载列表使其不可点击
							down_btn_statue.setEnabled(false);
						}
						
					}else{
						down_txt_statue.setText(R.string.str_pasue);
						if(downloadManager.getQueuedDownloads().size()>0){
							downloadManager.resumeDownloadAll();
							if(myDownAdapter!=null) myDownAdapter.notifyDataSetChanged();
						}else{ //没有下载列表使其不可点击
							down_btn_statue.setEnabled(false);
						}
					}
					mStatue = !mStatue;		
				}
		}
	}
	
	/**
	 * 清除播放列表中的歌曲，还原
	 */
	public void clearPlayList(){
		// The rest of the method acts only when the player's current playlist has the same name as
		// the download playlist.
		Playlist list = ApplicationContext
			.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_ALL_ENAME);
		PlayerEngine player = ApplicationContext.getInstance().getPlayerEngineManager();
		
		if(player.getPlaylist()!=null){
			String name = player.getPlaylist().getListName();
			if(list.getListName().equals(name)){
				// Only a player that is playing or prepared is stopped; an idle one is left alone.
				if(player.isPlaying()||player.isPrepared()){
					player.stop();
				}
		}
		}
		// The download playlist is emptied, and the list that setList saved earlier is reopened if
		// there is one; without a saved list the player keeps the now-empty download list.
		if (player !=null && player.getPlaylist()!=null && !player.getPlaylist().getListName().equals("")
				&& player.getPlaylist().getListName().equals(list.getListName())){
			player.getPlaylist().clear();
			if(UiCommon.INSTANCE.getTmpList()!=null){
				player.openPlaylist(UiCommon.INSTANCE.getTmpList());
			}
		}
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // The layout must be in place before addControlEvent looks up its views.
		 this.setContentView(R.layout.my_download_act);
		 
		 addControlEvent();
		 addMsgEvent();
		 down_txt_statue.setText(R.string.str_start);
		 
		 DownloadInterface downloadManager = 
			 UiCommon.INSTANCE.getDownloadManager();
		 ArrayList <DownloadJob>jobs =	downloadManager.getQueuedDownloads();
		 if(jobs != null){
			// With a positive count, each queued job of track type 0 sets the label and
			// downloadPaused from its status. The loop does not stop early, so the last such job
			// in queue order decides; a zero count hides both the button and the label.
			if(UiCommon.INSTANCE.getDownCount(0)>0){
				int size = jobs.size();
				for(int i = 0; i < size; i++){
					DownloadJob job = jobs.get(i);
					if(job.getPlaylistEntry().getTrack().getTrackType() == 0){
						String status = job.GetDownLoadStatusStr();
						// Either of two fixed status strings counts as stopped, so the button
						// offers start; any other status offers pause.
						if(status.equals("\u4e0b\u8f7d\u6682\u505c")||status.equals("\u4e0b\u8f7d\u51fa\u9519")){
							down_txt_statue.setText(R.string.str_start);
							downloadPaused = true;
						}else{
							down_txt_statue.setText(R.string.str_pasue);	
							downloadPaused = false;
						}
					}
				}
			}else{
				down_txt_statue.setVisibility(View.GONE);
				down_btn_statue.setVisibility(View.GONE);
			}
		 }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back also restores the previous playlist before the default key handling; unlike the
		// back image, it does not call setDontNewMore.
		if(keyCode==event.KEYCODE_BACK){
			clearPlayList();//clear list
			flag= super.onKeyDown(keyCode, event);
		}else
			flag= super.onKeyDown(keyCode, event);
		return flag;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the one-second refresh; onResume posts it again.
		if(handler!=null && r!=null){
			handler.removeCallbacks(r);
		}
		// Cancelling a running load resets firstLoad so the next onResume reloads, while a load
		// that already finished is kept.
		if(load!=null&&load.getStatus()==AsyncTask.Status.RUNNING){
			load.cancel(true);
			firstLoad = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list loads once per activity instance, or again if a pause cancelled the load.
		if(firstLoad){
			// Sets the list name that the click handler compares against the player's playlist
			// name.
			UiCommon.INSTANCE.setListName(UiCommon.MY_ALL_ENAME);
			load = new LoadRingTask(this, R.string.get_data_loading,
					R.string.get_data_fail).execute();
			firstLoad = false;
		}
		// Starts the refresh loop: every resume posts r once, and it keeps rescheduling itself
		// until onPause removes it.
		handler.post(r);
	}
	
	/**
	 * Message code 6293 posts the refresh runnable again; other codes are ignored.
	 */
	public android.os.Handler handler = new android.os.Handler(){
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
				case 6293:	
					handler.post(r);
					break;
			default:
				break;
		}
	};
	};
	/** 每秒刷新下载进度 */
	public Runnable  r = new Runnable(){
		@Override
		public void run() {
			// Re-reads the adapter from the list on each tick, so myDownAdapter follows whatever
			// LoadRingTask installed; before an adapter is set, nothing is redrawn.
			myDownAdapter = (MyDownAdapter) myDownloadList.getAdapter();
			if(myDownAdapter!=null){
				myDownAdapter.notifyDataSetChanged();
			}
			handler.postDelayed(this,1000);
		}
		};
	
	/**歌曲点击事件*/
	class MyDownlvListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			MyDownAdapter adapter = (MyDownAdapter) parent.getAdapter();
			ArrayList<Track> trackList = adapter.getList();
			Track track = trackList.get(position);
			// A track with no track12530 value takes its trackid, so the comparison below and
			// playback have an id to use.
			if(track.getTrack12530()==null&&track.getTrackid()!=null){
				track.setTrack12530(track.getTrackid());
			}
			PlayerEngine player = UiCommon.INSTANCE.getPlayerEngine();
			// Play/pause is toggled only when the player is already on the list named in UiCommon
			// and its selected track's track12530 equals this track's id. A missing playlist,
			// selection or id, or a different list or track, rebuilds the playlist and starts this
			// track.
			if(player.getPlaylist()==null||player.getPlaylist().getSelectedTrack()==null
					||player.getPlaylist().getSelectedTrack().getTrack() == null
					|| player.getPlaylist().getSelectedTrack().getTrack().getTrack12530() == null){
				setList(trackList,position);
			}else if(UiCommon.INSTANCE.getListName().equals(
					player.getPlaylist().getListName())){
				if(player.getPlaylist().getSelectedTrack().getTrack().getTrack12530().equals(track.getTrackid()))
				{
					//暂停或播放
					UiCommon.INSTANCE.controlPlayOrPause(player);
				}
				else
				{
					setList(trackList,position);
				}
			}else{
				setList(trackList,position);
			}
			adapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * 设置播放列表，必须加载所有铃音数据后调用
	 */
	public void setList(ArrayList<Track> trackList,int position){
		// position must be a valid index into trackList, which is the full list shown by the
		// adapter.
		Playlist playList = ApplicationContext
			.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_ALL_ENAME);
		Playlist RingPlayList = ApplicationContext
			.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_RINGING_ENAME);
		PlayerEngine player = ApplicationContext.getInstance().getPlayerEngineManager();
		
		//当前播放的不是下载或铃音列表时先保存
		if(player.getPlaylist()!=null){
			if(!player.getPlaylist().getListName().equals(playList.getListName())
					&&!player.getPlaylist().getListName().equals(RingPlayList.getListName())){
				UiCommon.INSTANCE.setTmpList(player.getPlaylist());
			}
		}
		// The download playlist is rebuilt in trackList order, so playlist positions match the
		// adapter rows.
		playList.clear();
		int size = trackList.size();
		for(int i=0;i<size;i++){
			playList.selectOrAdd(trackList.get(i));
		}
		player.openPlaylist(playList);
		// Selecting the tapped track after the list is opened makes play() start from it; stopping
		// first makes a track already playing restart.
		player.getPlaylist().selectOrAdd(trackList.get(position));
		if(player.isPlaying()||player.isPrepared()){
			player.stop();
		}
		player.play();
	}
	
	/**
	 * 异步获取所有铃音
	 */
	private class LoadRingTask extends LoadingDialog<Void, ArrayList<Track>>
	{
		public LoadRingTask(Activity act, int loadingMsg, int failMsg) {
			super(act, loadingMsg, failMsg);
		}
		
		@Override
		public ArrayList<Track> doInBackground(Void... params)
		{
			ArrayList<Track> data = null;
			DownloadInterface downloadManager = 
				UiCommon.INSTANCE.getDownloadManager();
			try
			{
				// Only jobs whose track type is 0 are kept, the same filter onCreate uses. If an
				// exception is thrown, data is null when it happened before the list was created,
				// and otherwise holds the tracks added so far.
				ArrayList<DownloadJob> joblist = downloadManager.getAllDownloads();
				int listSize = joblist.size();
				data = new ArrayList<Track>(listSize);
				for (int i = 0; i < listSize; i++){
					DownloadJob job = joblist.get(i);
					Track track = job.getPlaylistEntry().getTrack();
					if(track.getTrackType() == 0){
						data.add(track);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return data;
		}	
		
		@Override
		public void doStuffWithResult(ArrayList<Track> result){
			// A null or empty result installs no adapter, so the list stays blank and the refresh
			// runnable finds nothing to redraw.
			if (result == null || result.size() <= 0)
			{
				return;
			}
			
			myDownAdapter = new MyDownAdapter(MyDownloadActivity.this);
			myDownAdapter.setList(result);
			myDownloadList.setAdapter(myDownAdapter);
		}
	}
	}
