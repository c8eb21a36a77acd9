/*
 * Lists the ring tracks (track type 1) held by the download manager, plays a tapped one through
 * the shared player engine, and pauses or resumes queued downloads. onResume starts LoadRingTask,
 * which gathers the type-1 tracks from all downloads and installs a MyRingAdapter. The Runnable r
 * then redraws that adapter every second until onPause removes it. Tapping a row either toggles
 * play and pause of the track already selected or rebuilds the ringing playlist through setList.
 * Leaving by the back image or the back key calls clearPlayList. The status button's action
 * depends on both downloadPaused, set in onCreate, and mStatue, which flips on each click.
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
import com.torvira.artist.adapter.MyRingAdapter;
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

public class MyMoveRingActivity extends ExActivity {
	private ListView ringList;
	private MyRingAdapter ringAdapter;
	private ImageView ring_img_back,ring_btn_statue;
	private TextView ring_txt_myRing, ring_txt_statue;
	
	/**
	 * Stays false after the first load starts; onPause sets it back to true only when it cancels a
	 * running load, so the next onResume loads again.
	 */
	private boolean firstLoad = true;
	/**
	 * Flips on every status-button click and, together with downloadPaused, decides whether the
	 * click resumes or stops downloads.
	 */
	private boolean mStatue = true;
	private boolean downloadPaused = false;//下载是停止状态
	/**
	 * Holds the started LoadRingTask so onPause can cancel it while it runs.
	 */
	private AsyncTask<Void, WSError, ArrayList<Track>> load = null;
	/**
	 * Posts r again when it receives message code 6296; the same handler runs the once-a-second
	 * refresh loop.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6296:
				handler.post(r);
				break;
			}
		}
	};
	 // Refreshes the ring list every second
	 public Runnable r = new Runnable() {
		 public void run(){
			 // Reads the adapter from the list on every tick, so it picks up the one installed by
			 // doStuffWithResult; it stays null until a load returns a non-empty result.
			 ringAdapter = (MyRingAdapter)ringList.getAdapter();
			 if(ringAdapter != null){
				 ringAdapter.notifyDataSetChanged();
			 }
			 // Reposts itself, so the loop runs until onPause calls removeCallbacks.
			 handler.postDelayed(this, 1000);	
		 }
	 };
	/**
	 * Builds the ring list; onResume passes the loading and failure string resources.
	 */
	private class LoadRingTask extends LoadingDialog<Void, ArrayList<Track>> {

		public LoadRingTask(Activity activity, int loadingId, int errorTipId) {
			super( activity, loadingId, errorTipId);
		}

		@Override
		public ArrayList<Track> doInBackground(Void... params) {
			DownloadInterface nm = UiCommon.INSTANCE.getDownloadManager();
			ArrayList<Track> mMusiclist=null;
			// Any exception is printed and swallowed: if it occurs before the list is created the
			// result is null, otherwise the partly filled list is returned.
			try {
				ArrayList<DownloadJob> djlist= nm.getAllDownloads();
				int djsize=djlist.size();
				mMusiclist=new ArrayList<Track>(djsize);
				for(int i=0;i<djsize;i++){
					DownloadJob dj=djlist.get(i);
					Track m=dj.getPlaylistEntry().getTrack();
					// Keeps only type 1. For example, downloads of types 1, 2, 1 give a two-entry
					// list in download order.
					if(m.getTrackType()==1){
						mMusiclist.add(m);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mMusiclist;
		}

		@Override
		public void doStuffWithResult(ArrayList<Track> result) {
			// A null or empty result leaves the previous adapter, or none, on the list.
			if (result != null && result.size() > 0 ) {
				ringAdapter = new MyRingAdapter(MyMoveRingActivity.this);
				ringAdapter.setList(result);
				ringList.setAdapter(ringAdapter);
			} 
		}
	}
	
	/**
	 * Installs iHandler: code 6294 redraws the rows and hides the status text and button, code
	 * 6296 only redraws, and other codes are ignored.
	 */
	private void addMsgEvent() {
		iHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 6294:
					if (ringAdapter != null) {
						ringAdapter.notifyDataSetChanged();
					}
					ring_txt_statue.setVisibility(View.GONE);
					ring_btn_statue.setVisibility(View.GONE);
					break;
				case 6296:
					if (ringAdapter != null) {
						ringAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Must run after setContentView, because every other method uses the views found here.
	 */
	public void addControlEvent() {
		ring_txt_myRing = (TextView)findViewById(R.id.ring_txt_myRing);
		ring_txt_myRing.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		
		ringList = (ListView)findViewById(R.id.myRingList);
		ringList.setDividerHeight(0);
		ring_img_back = (ImageView)findViewById(R.id.ring_img_back);
		ring_btn_statue = (ImageView)findViewById(R.id.ring_btn_statue);
		ring_txt_statue = (TextView)findViewById(R.id.ring_txt_statue);
		ring_txt_statue.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		
		ring_txt_statue.setVisibility(View.VISIBLE);
		
		ring_img_back.setOnClickListener(new BackListener());
		ringList.setOnItemClickListener(new RinglvListener());
		ring_btn_statue.setOnClickListener(new RingStatueListener());
		
	}

	// 清除播放鈴聲列表
	public void clearPlayList() {
		Playlist ringlist = ApplicationContext
				.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_RINGING_ENAME);
		PlayerEngine playerEngine = ApplicationContext
				.getInstance().getPlayerEngineManager();
		if (playerEngine.getPlaylist() != null) {
			String listName = playerEngine.getPlaylist().getListName();
			if (ringlist.getListName().equals(listName)) {
				if (playerEngine.isPlaying() || playerEngine.isPrepared()) {
					playerEngine.stop();
				}
			}
		}
		if (playerEngine != null && playerEngine.getPlaylist() != null
				&& !playerEngine.getPlaylist().getListName().equals("")) {
			if (playerEngine.getPlaylist().getListName()
					.equals(ringlist.getListName())) {
				playerEngine.getPlaylist().clear();
				if (UiCommon.INSTANCE.getTmpList() != null) {
					playerEngine.openPlaylist(UiCommon.INSTANCE.getTmpList());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ring_act);
		addControlEvent();
		addMsgEvent();
		
		// Default label; the loop below may override it.
		ring_txt_statue.setText(R.string.str_start);
		ArrayList<DownloadJob> downloadJobs = UiCommon.INSTANCE.getDownloadManager().getQueuedDownloads();
		if(downloadJobs != null){
			
			// When getDownCount(1) is zero, the status text and button are hidden.
			int ringCount = UiCommon.INSTANCE.getDownCount(1);
			if(ringCount > 0){
				for(int i=0;i<downloadJobs.size();i++){
					DownloadJob downloadJob = downloadJobs.get(i);
					Track track = downloadJob.getPlaylistEntry().getTrack();
					// Each queued type-1 job overwrites the label and downloadPaused, so the last
					// one in queue order decides. For example, a running ring job followed by a
					// paused one ends with the start label and downloadPaused true.
					if(track.getTrackType() == 1){
						String str = downloadJob.GetDownLoadStatusStr();
						if(str.equals("下载暂停") || str.equals("下载出错")){
							ring_txt_statue.setText(R.string.str_start);
							downloadPaused = true;
						}else{
							ring_txt_statue.setText(R.string.str_pasue);
							downloadPaused = false;
						}
					}
				}
			}else{
				ring_txt_statue.setVisibility(View.GONE);
				ring_btn_statue.setVisibility(View.GONE);
			}
		}
	}

	class BackListener implements View.OnClickListener {
		public void onClick(View clickView) {
			clearPlayList();
			// The back image also calls setDontNewMore(true); the back key path does not.
			UiCommon.INSTANCE.setDontNewMore(true);
			finish();
		}
	}
	
	class RinglvListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View arg1,
				int position, long arg3) {
			
			MyRingAdapter rAdapter = (MyRingAdapter)parent.getAdapter();
			ArrayList<Track> list = rAdapter.getList();
			Track ts= list.get(position);
			// Copies trackid into the missing track12530, so that the selected-track comparison
			// below can match this row.
			if((ts.getTrack12530() == null)&&(ts.getTrackid()!=null)){
				ts.setTrack12530(ts.getTrackid());
			}
			PlayerEngine playerEngine = UiCommon.INSTANCE.getPlayerEngine();
			// Toggles play and pause only if the engine's selected track is this track and its
			// playlist name equals UiCommon's current list name, which onResume sets to the
			// ringing list. Every other case restarts playback at this row through setList.
			if(playerEngine.getPlaylist() != null && playerEngine.getPlaylist().getSelectedTrack() != null && playerEngine.getPlaylist().getSelectedTrack().getTrack() != null 
					&& playerEngine.getPlaylist().getSelectedTrack().getTrack().getTrack12530() !=null){
				if(UiCommon.INSTANCE.getListName().equals(playerEngine.getPlaylist().getListName())){
					if(playerEngine.getPlaylist().getSelectedTrack().getTrack().getTrack12530().equals(ts.getTrackid())){
						UiCommon.INSTANCE.controlPlayOrPause(playerEngine);
						
					}else{
						setList(list,position);
					}
				}else{
					setList(list,position);
				}
			}else{
				setList(list,position);
			}
			
			// Redraws the rows so they show the new playing state.
			rAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * With downloadPaused true and mStatue true, the first click resumes and shows the pause
	 * label; mStatue becomes false, so the next click stops. With downloadPaused false, the first
	 * click stops instead. When nothing is queued, the label still changes but the button is
	 * disabled.
	 */
	class RingStatueListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			DownloadInterface downloadManager = UiCommon.INSTANCE.getDownloadManager();
			if(downloadPaused){
				if (mStatue) {						
					ring_txt_statue.setText(R.string.str_pasue);
					if (downloadManager.getQueuedDownloads().size() > 0) {
						downloadManager.resumeDownloadAll();
						if (ringAdapter != null) ringAdapter.notifyDataSetChanged();
					} else {
						ring_btn_statue.setEnabled(false);
					}
					
				} else {
					ring_txt_statue.setText(R.string.str_start);
					if (downloadManager.getQueuedDownloads().size() > 0) {
						downloadManager.stopDownloadAll();
						if (ringAdapter != null) ringAdapter.notifyDataSetChanged();
					} else {
						ring_btn_statue.setEnabled(false);
					}
					
				}
				mStatue = !mStatue;
			}else{
				if (mStatue) {
					ring_txt_statue.setText(R.string.str_start);
					if (downloadManager.getQueuedDownloads().size() > 0) {
						downloadManager.stopDownloadAll();
						if (ringAdapter != null) ringAdapter.notifyDataSetChanged();
					} else {
						ring_btn_statue.setEnabled(false);
					}
				} else {
					ring_txt_statue.setText(R.string.str_pasue);
					if (downloadManager.getQueuedDownloads().size() > 0) {
						downloadManager.resumeDownloadAll();
						if (ringAdapter != null) ringAdapter.notifyDataSetChanged();
					} else {
						ring_btn_statue.setEnabled(false);
					}
				}
				mStatue = !mStatue;
			}
		}
		
	}
	
	/**
	 * Expects a non-empty list and a position inside it. Saves the engine's current playlist to
	 * tmpList unless it is the all list or the ringing list, so clearPlayList can reopen it. It
	 * then refills the ringing playlist in list order, opens it, selects the tapped track, stops
	 * any playing or prepared track and plays.
	 */
	public void setList(ArrayList<Track> list, int position) {
		PlayerEngine playerEngine = ApplicationContext
				.getInstance().getPlayerEngineManager();
		Playlist playlist = ApplicationContext
				.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_ALL_ENAME);
		Playlist ringList = ApplicationContext
		.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_RINGING_ENAME);
		if (playerEngine.getPlaylist() != null) {
			if (playerEngine.getPlaylist().getListName().equals(
					playlist.getListName())
					|| playerEngine.getPlaylist().getListName().equals(
							ringList.getListName())) {
			} else {
				UiCommon.INSTANCE.setTmpList(playerEngine.getPlaylist());
			}
		}

		// 播放制定
		ringList.clear();
		int sizes = list.size();
		for (int i = 0; i < sizes; i++) {
			ringList.selectOrAdd(list.get(i));
		}

		playerEngine.openPlaylist(ringList);
		playerEngine.getPlaylist().selectOrAdd(
				list.get(position));
		if (playerEngine.isPlaying() || playerEngine.isPrepared()) {
			playerEngine.stop();
		}
		playerEngine.play();
	}

	/**
	 * The back key stops and restores playback through clearPlayList before the default handling;
	 * other keys go straight to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			clearPlayList();
			isOk = super.onKeyDown(keyCode, event);
			break;

		default:
			isOk = super.onKeyDown(keyCode, event);
			break;
		}
		return isOk;
	}

	protected void onPause() {
		super.onPause();
		// Stops the refresh loop while the screen is not visible; onResume posts r again.
		if (handler != null && r != null) {
			handler.removeCallbacks(r);
		}
		if (load != null && load.getStatus() == AsyncTask.Status.RUNNING) {
			load.cancel(true);
			firstLoad = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list loads once per instance, or again if a pause cancelled the load. Other resumes only restart the refresh loop.
		if (firstLoad) {
			// Marks the ringing list as current, which the row-click check compares with the
			// engine's playlist name.
			UiCommon.INSTANCE.setListName(UiCommon.MY_RINGING_ENAME);
			
			load = new LoadRingTask(this, R.string.get_data_loading,
					R.string.get_data_fail);
			load.execute((Void) null);
			firstLoad = false;
			
		}
		// Restarts the refresh loop on every resume.
		handler.post(r);
	}
	
}
