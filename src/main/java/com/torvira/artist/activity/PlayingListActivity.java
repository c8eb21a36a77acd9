/*
 * Shows the player engine's current playlist. onCreate remembers the selected track id, then a
 * loadList task resolves a play URL for every track in the background, hands the playlist to a
 * PlaylistAdapter2 and scrolls to the playing entry. While resumed, the activity registers a
 * PlayerEngineListener with the engine; onPause removes it, together with any running load and any
 * queued refresh. Tapping a row opens the displayed playlist in the engine and skips to that row,
 * unless checkTrackPlay returns true. UPDATE_PLAYLIST_STATE messages to the handler rebind the
 * adapter to the engine's playlist.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.PlaylistAdapter2;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.APNMgr;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;

/**
 * 正在播放。
 *
 */
public class PlayingListActivity extends ExActivity {

	private ListView playingList;
	private TextView tvTitle;
	/**
	 * "-1" means no track was selected when the screen opened; findPos and doStuffWithResult then
	 * leave the list at its default position.
	 */
	private String trackId = "-1";
	// 判断第一次进入，定位选中播放的track
	private boolean firstIn = true;
	/**
	 * Kept so onPause can cancel a running load and onResume can start a new one when the previous
	 * one was cancelled.
	 */
	private AsyncTask<Void, WSError, Playlist> loadTrackTask = null;

	/**
	 * 得到播放引擎
	 */
	private PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	/**
	 * For a favorite list the playlist's own selected index is used without searching. Otherwise
	 * the first entry whose track id equals trackId wins, e.g. ids [a, b, b] with trackId b give
	 * 1. With no match, or with trackId still "-1", defaultPos is returned.
	 */
	private int findPos(Playlist pl, int defaultPos) {
		int pos = defaultPos ;
		if (!trackId.equals("-1")) {
			if(pl.getListName() != null && ApplicationContext.getInstance().getPlaylistManager().isFavoriteList(pl.getListName())){
				return pl.getSelectedIndex();
			}
			int count = pl.size();
			for (int i = 0; i < count; i++) {
				if(pl.getTrack(i).getTrack().getTrackid().equals(trackId)){
					return i;
				}
			}
		}
		return pos;
	}
	/**
	 * 显示刷新我的当前播放列表
	 */
	private void showMy() {
		// 显示界面
		playingList.setVisibility(View.VISIBLE);
		final loadList lt = new loadList(this, R.string.get_data_loading,R.string.get_data_fail);
		loadTrackTask = lt.execute((Void) null);
	}
	
	/**
	 * 添加按键事件
	 */
	public void addBtnEvent() {
		Playlist pl = getPlayerEngine().getPlaylist();
		// The size check ensures getSelectedTrack is only asked for on a non-empty list.
		if (pl!=null && pl.size() >0 ) {
			trackId = pl.getSelectedTrack().getTrack().getTrackid();
		}
		// 当前播放列表-Title
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		// 当前播放List
		playingList = (ListView) findViewById(R.id.lvPingingList);
		playingList.setOnItemClickListener(itemClickListener);
		playingList.setDividerHeight(0);
		ImageView btnBack = (ImageView)findViewById(R.id.btn_playlist_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playing_list);
		// 控件事件处理
		addBtnEvent();
		//显示数据列表
		showMy();
	}
	
	
	@Override
	protected void onPause() {
		// Cancelling marks the task cancelled, which onResume checks before starting a fresh load.
		if (loadTrackTask != null
				&& loadTrackTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTrackTask.cancel(true);
		}
		if(r != null && handler != null){
			handler.removeCallbacks(r);
		}
		// Clearing the listener stops engine callbacks from reaching this activity while it is
		// paused.
		ApplicationContext.getInstance().getPlayerEngineManager().setListener(null);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (loadTrackTask != null && loadTrackTask.isCancelled()) {
			showMy();
		}
		// The listener is attached only while isCanExitApp is false. The immediate onTrackChanged
		// call sets firstIn, so the next progress callback refreshes the adapter.
		if(!UiCommon.INSTANCE.isCanExitApp()){
			ApplicationContext.getInstance().getPlayerEngineManager().setListener(mPlayingEngineListener);
			if (getPlayerEngine().getPlaylist() != null && getPlayerEngine().getPlaylist().size()>0){
				mPlayingEngineListener.onTrackChanged(getPlayerEngine().getPlaylist().getSelectedTrack(), true);
			}
		}
	}

	/**
	 * 通知adapter数据改变
	 */
	public void updateAdapter(){
		ListAdapter listAdapter = this.playingList.getAdapter();
		if (listAdapter != null)
			((PlaylistAdapter2)listAdapter).notifyDataSetChanged();
	}

	private class loadList extends LoadingDialog<Void, Playlist> {
		/**
		 * Starts at 0, so the list falls back to the first row when findPos finds no match.
		 */
		private int position = 0;

		public loadList(Activity context, int loadingMsg, int loadingErrorMsg) {
			super(context, loadingMsg, loadingErrorMsg);
		}

		@Override
		public Playlist doInBackground(Void... v) {
			Playlist pl = getPlayerEngine().getPlaylist();
			if(pl != null){
				int count = pl.size();
				Get2Api api = ApplicationContext.getInstance().getApiManager();
				// listen1 is called once per entry on the background thread, so load time grows
				// with the playlist length. Each result overwrites that track's play URL in place.
				for (int i = 0; i < count; i++) {
					// 得到listenUrl
					Track currentTrack = pl.getTrack(i).getTrack();
					String playUrl = api.listen1(currentTrack.getTrack12530(), 0,
							UiCommon.INSTANCE.getPuid(), ApplicationContext.getInstance().getApplicationContext());
					currentTrack.setPlayurl(playUrl);
				}
				
				// Computed here rather than in doStuffWithResult, so the search runs off the main
				// thread together with the URL lookups.
				position = findPos(pl,position);
			}

			return pl;
		}

		@Override
		public void doStuffWithResult(Playlist pl) {
			// pl is null when the engine has no playlist, and it is passed to setPlaylist as is.
			PlaylistAdapter2 smp = new PlaylistAdapter2(PlayingListActivity.this);
			smp.setPlaylist(pl);
			playingList.setAdapter(smp);
			
			if (!trackId.equals("-1")) {
				playingList.setSelection(position);
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The playlist is taken from the adapter, so position indexes the same list that is on
			// screen.
			Playlist pl = ((PlaylistAdapter2) parent.getAdapter()).getEntryList();
			Track track = pl.getTrack(position).getTrack();
			boolean bplay = UiCommon.INSTANCE.checkTrackPlay(track, ApplicationContext.getInstance().getPlayerEngineManager());
			if(!bplay){
				getPlayerEngine().openPlaylist(pl);
				getPlayerEngine().skipTo(position);
			}
		}
	};

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Message UPDATE_PLAYLIST_STATE posts r to this handler, so r runs on the thread that
			// created the activity.
			case UiCommon.UPDATE_PLAYLIST_STATE:
				// Posting queues the runnable behind any pending work on this handler; onPause
				// removes it if it is still queued.
				handler.post(r);
				break;
			}
		}
	};

	public Runnable r = new Runnable() {
		@Override
		public void run() {
			ListAdapter adapter = playingList.getAdapter();
			if (adapter != null) {
				PlaylistAdapter2 smpAdapter = (PlaylistAdapter2) adapter;
				// Rebinds to whatever playlist the engine holds now, so changes made elsewhere
				// appear after the next UPDATE_PLAYLIST_STATE.
				smpAdapter.setPlaylist(getPlayerEngine().getPlaylist());
				smpAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 播放监听实现
	 */
	private PlayerEngineListener mPlayingEngineListener = new PlayerEngineListener() {

		@Override
		public boolean onTrackStart() {
			return true;
		}

		@Override
		public void onTrackStop(boolean stopByUser) {
		}

		@Override
		public void onTrackPause() {
		}

		@Override
		public void onTrackProgress(int progress) {
			// Only the first progress tick after a track change refreshes the adapter; later ticks
			// are ignored until onTrackChanged sets firstIn again.
			if(firstIn){
				updateAdapter();
				firstIn = false;
			}
		}

		@Override
		public void onTrackBuffering(int percent) {
		}

		@Override
		public void onTrackChanged(PlaylistEntry entry, boolean playStart) {
			firstIn = true;
		}

		/**
		 * 流媒体播放失败
		 */
		@Override
		public void onTrackStreamError() {
			// If mobile data or Wi-Fi is available, the play-failed tip is shown; with neither,
			// the network-failure tip is shown instead.
			if (APNMgr.INSTANCE.is3GNetwork(PlayingListActivity.this)
					|| APNMgr.INSTANCE.isWifiAvailable(PlayingListActivity.this)){
				UiCommon.INSTANCE.showTip(R.string.play_failed);
			}else{
				UiCommon.INSTANCE.showTip(R.string.play_net_failed);
			}
		}
	};
}
