/*
 * Shows four artist pages (exclusive tracks, an MV list, hot tracks and albums) as screens of a
 * WorkspaceView, with a Gallery above them to pick the page. A page is identified by currIndex, an
 * id from 1 to 4 that maps to workspace screen currIndex - 1. LoadGalData fetches the gallery
 * entries and the data for the starting page. Picking a gallery item goes through setSelectPos,
 * which switches the screen and starts that page's own loading task. onPause cancels running tasks
 * and onResume restarts them, and a PlayerEngineListener keeps the play-button animation and the
 * track rows in step with the player.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Album;
import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.Hot;
import com.torvira.api.bean.MyMusic;
import com.torvira.api.bean.Photo;
import com.torvira.api.bean.TrackEx;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.AlbumGridAdapter;
import com.torvira.artist.adapter.ExcStartListAdapter;
import com.torvira.artist.adapter.HotMusicListAdapter;
import com.torvira.artist.adapter.HotMvListAdapter;
import com.torvira.artist.adapter.MymusicGalAdapter;
import com.torvira.artist.bean.BuyList;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.WorkspaceView;
import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;

import java.util.ArrayList;

public class MyMusicActivity extends ExActivity{
	/**
	 * Created lazily from the ApplicationContext API manager by whichever task runs first, then
	 * shared by every task.
	 */
	private Get2Api server;
	private LayoutInflater inflater;
	
	private TextView mymusic_title;
	private ListView hotSingList;
	
	private LinearLayout hotMusicLayout;
	private LinearLayout hotMvLayout;
	private LinearLayout excStartLayout;
	private LinearLayout album_main_lay;
	
	private Gallery musicGal;
	private WorkspaceView mymusicWork;
	private ImageView music_play;
	
	private RemoteImageView exclusiveAdBg;
	private ListView excStartList;
	
	private ListView hotMvList;
	private ListView albumList;
	
	/**
	 * Each load is kept in a field so onPause can cancel it while running and onResume can start a
	 * new one if it was cancelled.
	 */
	private AsyncTask<Void, WSError, Void> loadGalTask = null;
	private AsyncTask<Void, WSError, TrackEx[]> loadExeTask = null;
	private AsyncTask<Void, WSError, ArtistPhoto> loadHotMvTask = null;
	private AsyncTask<Void, WSError, Album[]> loadAlbumInfoTask = null;
	private AsyncTask<Void, WSError, TrackEx[]> loadHotMusic = null;
	//当前选中的专辑
	Album myAlbum = null;
	/**
	 * Id of the shown page, 1 to 4. The value -1 means none is chosen yet; LoadGalData then takes
	 * the id of the first gallery entry.
	 */
	private int currIndex = -1;
	
	/**
	 * ExcStartTask sets this on any non-null result; the next onResume reloads the current track
	 * page once and clears it.
	 */
	private boolean firstLoad = false;
	/**
	 * Raised by onTrackChanged so that only the first onTrackProgress after a track change
	 * refreshes the animation and list rows.
	 */
	private boolean firstIn = true;
	/**
	 * True when the activity was opened with extras; the first setSelectPos call then also moves
	 * the gallery to the clicked position and clears it.
	 */
	private boolean msgTurn = false;
	/**
	 * The play button's background animation, started and stopped by judgePlay.
	 */
	private AnimationDrawable ani;
	
	/**
	 * Must run after initLayout, because it looks up views inside the four inflated page layouts
	 * and adds those layouts to the workspace.
	 */
	private void addControlEvent(){
		mymusic_title = (TextView) findViewById(R.id.mymusic_title);
		mymusic_title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		musicGal = (Gallery)findViewById(R.id.musicGal);
		musicGal.setSpacing(30); 
		musicGal.setCallbackDuringFling(false);
		musicGal.setLongClickable( true);
		
		albumList = (ListView)album_main_lay.findViewById(R.id.albumList);
		albumList.setDividerHeight(0);
		
		hotSingList = (ListView)hotMusicLayout.findViewById(R.id.hotSingList);
		hotSingList.setDividerHeight(0);
		
		hotMvList = (ListView)hotMvLayout.findViewById(R.id.hotMvList);
		hotMvList.setDividerHeight(0);
		
		exclusiveAdBg = (RemoteImageView)excStartLayout.findViewById(R.id.exclusiveAdBg);
		excStartList = (ListView)excStartLayout.findViewById(R.id.exclusiveSingList);
		excStartList.setDividerHeight(0);
		
		music_play = (ImageView) findViewById(R.id.music_play);
		music_play.setBackgroundDrawable(getResources().getDrawable(R.anim.music_btn_playnow));
		ani = (AnimationDrawable) music_play.getBackground();

		// The order of addView fixes the screen index of each page: 0 exclusive, 1 MV, 2 hot
		// tracks, 3 albums. This matches currIndex - 1 everywhere else.
		mymusicWork = (WorkspaceView)findViewById(R.id.mymusicWork);
		mymusicWork.setTouchSlop(32);
		mymusicWork.addView(excStartLayout);
		mymusicWork.addView(hotMvLayout);
		mymusicWork.addView(hotMusicLayout);
		mymusicWork.addView(album_main_lay);
		mymusicWork.setStopScroll(true);
		
		// A track plays when its pid is "0" or its isorder is 1. Any other track starts the buy
		// flow instead.
		hotSingList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long arg3) {
				Adapter adapter = adapterView.getAdapter();
				if( adapter != null)
				{
						HotMusicListAdapter musicAdapter = (HotMusicListAdapter)adapter;
						ArrayList<TrackEx> musics = musicAdapter.getList();
						TrackEx m = musics.get(pos);
						if(m.getPid().equals("0")){//免费歌曲
							controlHotMusicPlay(musics, pos, musicAdapter);
						}else{
							if(m.getIsorder() == 1){
								controlHotMusicPlay(musics, pos, musicAdapter);
							}else{
								// The UiCommon dialog flag is set before buyOp, so a second tap
								// while the flag is still set does not start another purchase.
								if(!UiCommon.INSTANCE.isDialogIsClick()){
									UiCommon.INSTANCE.setDialogIsClick(true);
									SCommon.INSTANCE.buyOp(m);
								}
							}
						}
				}
			}
		});
		// Same play-or-buy rule as the hot list, applied to the exclusive list's adapter.
		excStartList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				ExcStartListAdapter adapter = (ExcStartListAdapter)arg0.getAdapter();
				ArrayList<TrackEx> musics = adapter.getList();
				TrackEx m = musics.get(pos);
				if(m.getPid().equals("0")){//免费歌曲
					controlExcPlay(musics, pos, adapter);
				}else{
					if(m.getIsorder() == 1){
						controlExcPlay(musics, pos, adapter);
					}else{
						if(!UiCommon.INSTANCE.isDialogIsClick()){
							UiCommon.INSTANCE.setDialogIsClick(true);
							SCommon.INSTANCE.buyOp(m);
						}						
					}
				}
			}
			});
		
		// Stops the animation before the player activity is opened, so it does not keep running
		// behind it.
		music_play.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(ani != null){
					ani.stop();
				}
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
			}});
		hotMvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long arg3) {
				Adapter adapter = adapterView.getAdapter();
				if( adapter != null)
				{
				
					// Builds the MV media URL from the phone id, the item's mv_id and the puid. It
					// also records in UiCommon whether music was playing before the video player
					// opens.
					Photo playSong =  (Photo)adapterView.getItemAtPosition(pos);
					if(playSong != null){
						String mediaUrl = ApplicationContext.getInstance().getApiManager().down1(BaseCommon.INSTANCE.getPhoneUniqueId(MyMusicActivity.this),
								playSong.getMv_id(), 1, UiCommon.INSTANCE.getPuid());
						if(ani != null){
							ani.stop();
						}
						Bundle bundle = new Bundle();
						bundle.putString("playUrl", mediaUrl);
						if(getPlayerEngine().isPlaying()){
							UiCommon.INSTANCE.setMusicPlay(true);
						}else{
							UiCommon.INSTANCE.setMusicPlay(false);
						}
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_VIDEOPLAYER, bundle);
					}}
			}
		});
		
		// Opens the album detail page; the album's artid is passed as "albumId".
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				Album m = (Album)arg0.getItemAtPosition(pos);
				if(ani != null){
					ani.stop();
				}
				Bundle bundle = new Bundle();
				bundle.putInt("albumId", m.getArtid());
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_INFO, bundle);
			}
			});
		// The gallery entry's id string is parsed with Integer.parseInt and passed as the page id;
		// a non-numeric id would throw NumberFormatException here.
		musicGal.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Log.i("MyMusicActivity", "gal position : "+position);
				Adapter adapter = adapterView.getAdapter();
				Object obj = adapterView.getItemAtPosition(position);
				if(obj != null){
					MyMusic m = (MyMusic)obj;
					Log.i("MyMusicActivity", "gal music id : "+m.getId());
					setSelectPos(adapter,
							Integer.parseInt(m.getId()), 
							position);
				}
			}});
    	// Initial load. It runs at the end of onCreate, after every list has its click listener.
    	loadGalTask = new LoadGalData(this, R.string.get_data_loading, R.string.get_data_fail). execute();
	}
	/**
	 * The handler reacts only to UPDATE_MYMUSIC; every other message falls through to the default
	 * Handler behaviour.
	 */
	private void addMsgEvent(){
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case UiCommon.UPDATE_MYMUSIC: {
						// Message UPDATE_MYMUSIC reloads the current tab only when it is one of the
						// two track lists; other tabs ignore it.
						switch(currIndex){
						case 1:{
							loadExeTask = new ExcStartTask(false, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
								execute();
							}break;
						case 3:{
							loadHotMusic = new HotMusicTask(false, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
								execute();
							}break;
							default:
								break;
						}
					}break;

				}
				super.handleMessage(msg);
			}
		};
	}
	
	private PlayerEngine getPlayerEngine(){
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}
	
	/**
	 * Only when checkTrackPlay returns false does this replace the playlist with the whole list,
	 * starting at pos. The adapter is then refreshed so the rows show the new state.
	 */
	public void controlExcPlay(ArrayList<TrackEx> musics,int pos,ExcStartListAdapter adapter){
		Track m = musics.get(pos);
		PlayerEngine playerEngine = ApplicationContext.getInstance()
				.getPlayerEngineManager();
		if (!UiCommon.INSTANCE.checkTrackPlay(m, playerEngine)) {
			UiCommon.INSTANCE.setPlay(musics, pos);
				adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Same as controlExcPlay, but refreshes the hot-track list's adapter.
	 */
	public void controlHotMusicPlay(ArrayList<TrackEx> musics,int pos,HotMusicListAdapter adapter){
		Track m = musics.get(pos);
		PlayerEngine playerEngine = ApplicationContext.getInstance()
				.getPlayerEngineManager();
		if (!UiCommon.INSTANCE.checkTrackPlay(m, playerEngine)) {
			UiCommon.INSTANCE.setPlay(musics, pos);
				adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Makes one list request and then one query_album call per album, so 10 albums cost 11
	 * requests. Language, launch time and genre are copied from the detail onto the list entry,
	 * and become empty strings when a detail comes back null.
	 */
	public Album[] getAlbums(Get2Api server){
		Album[] albums = server.query_artist_albumlist(UiCommon.ARTIST_ID,0, 1, 200, true);
		if(albums != null ){
			for(int i = 0;i<albums.length;i++){
				Album album = server.query_album(albums[i].getArtid(), true);
				albums[i].setLanguage(album == null ? "" : album.getLanguage());
				albums[i].setLaunchtime(album == null ? "" : album.getLaunchtime());
				albums[i].setGenre(album == null? "" : album.getGenre());
			}
		}
		return albums;
	}
	
	/**
	 * One request for the artist's photo list. Its photos feed the MV page.
	 */
	public ArtistPhoto getPhotolist(Get2Api server){
		return server.query_Photolist(UiCommon.ARTIST_ID, 4, 0, 1, -1, true);
	}
	
	/**
	 * Takes the first album of the given list type (1 for exclusive, 2 for hot, as the callers use
	 * it) and loads that album's tracks. Each track gets a play URL from listen1. Returns null
	 * when no album or no track list comes back.
	 */
	public TrackEx[] getTracks(int type,Get2Api server,Activity activity){
		Album[] albums = server.query_artist_albumlist(UiCommon.ARTIST_ID,type, 1, 1, true);
		TrackEx[] tracks = null;
		if(albums!= null && albums.length > 0){
			tracks = server.query_album_by_tracklist(albums[0].getArtid(), true);
			if(tracks != null ){
				int len = tracks.length;
				for(int i =0;i< len;i++){
					TrackEx m = tracks[i];  
					m.setPlayurl(server.listen1(m.getTrack12530(), 0, UiCommon.INSTANCE.getPuid(), this));
				}
				// Logged out, each track is checked against the locally held buy list. Logged in,
				// initTrackOrder runs over the whole array, but only when a buy list exists.
				if(!UiCommon.INSTANCE.isLogin()){
					BuyList blist = UiCommon.INSTANCE.getBuyList();
					if(blist != null){
						ArrayList<TrackEx> list = blist.getList();
						for(int i =0;i< len;i++){
							TrackEx m = tracks[i];
								SCommon.INSTANCE.checkBuy(list, m, server,activity);
						}
					}
				}else{
					 if(UiCommon.INSTANCE.getBuyList() != null)
						 SCommon.INSTANCE.initTrackOrder(activity,tracks);
				}
			}
		}
		return tracks;
	}
	
	/**
	 * The four pages are inflated with no parent so addControlEvent can add them to the workspace
	 * afterwards.
	 */
	public void initLayout(){
		excStartLayout = (LinearLayout) inflater.inflate(R.layout.exclusive_start_act, null);
		hotMvLayout = (LinearLayout) inflater.inflate(R.layout.hot_mv_act, null);
		hotMusicLayout = (LinearLayout) inflater.inflate(R.layout.hot_music_act, null);
		album_main_lay = (LinearLayout) inflater.inflate(R.layout.album_main, null);
	}
	
	/**
	 * The animation runs while the player is playing or prepared, and stops only when it is
	 * neither.
	 */
	public void judgePlay() {
		if(ani != null) {
			if (!this.getPlayerEngine().isPlaying()) {
				if (!this.getPlayerEngine().isPrepared()) {
					// 如果没有填充的数据，播放停止的动画
					ani.stop();
				} else {
					ani.start();
				}
			} else {
				ani.start();
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymusic_act);
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				currIndex = bundle.getInt("currIndex");
				msgTurn = true;
			}
		} else {
			currIndex = savedInstanceState.getInt("currIndex");
		}
        // 绑定导航栏按钮
        UiCommon common = UiCommon.INSTANCE;
        common.bindNaviButtons();
    	inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addMsgEvent();
        initLayout();
        addControlEvent();
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.main_menu, menu);
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.toHelp) {
    		if(ani != null){
    			ani.stop();
    		}
    		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP, null);
    	} else if (item.getItemId() == R.id.toRefresh) {
    		switch(currIndex){
    		case 1:{
    			loadExeTask = new ExcStartTask(false, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
    				execute();
    			}break;
			case 2:{
				loadHotMvTask = new LoadHotMvTask(false, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
					execute();
				}break;
			case 4:{
				loadAlbumInfoTask = new LoadAlbumTask(false, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
					execute();
				}break;
			case 3:{
				loadHotMusic = new HotMusicTask(false, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
					execute();
				}break;
    		default:{
    			loadGalTask = new LoadGalData(this, R.string.get_data_loading, R.string.get_data_fail). execute();
    			}break;
    		}
    	}
    	return true;
    }
    
	
	@Override
	protected void onPause() {
		if(loadGalTask != null && loadGalTask.getStatus() == AsyncTask.Status.RUNNING)
			loadGalTask.cancel(true);
		if(loadExeTask!=null&& loadExeTask.getStatus() == AsyncTask.Status.RUNNING)
			loadExeTask.cancel(true);
		if(loadHotMvTask!=null&& loadHotMvTask.getStatus() == AsyncTask.Status.RUNNING)
			loadHotMvTask.cancel(true);
		if(loadAlbumInfoTask!=null&& loadAlbumInfoTask.getStatus() == AsyncTask.Status.RUNNING)
			loadAlbumInfoTask.cancel(true);
		if(loadHotMusic!=null&& loadHotMusic.getStatus() == AsyncTask.Status.RUNNING)
			loadHotMusic.cancel(true);
		
		if(ani != null){
			ani.stop();
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		UiCommon common = UiCommon.INSTANCE;
        common.hideButton();
		ImageView cl = (ImageView) this.findViewById(R.id.BtnMusicCl);
 		if (cl != null && cl.getVisibility() == View.GONE) {
 			cl.setVisibility(View.VISIBLE);
 		}


		// A refresh requested through UiCommon reloads only the two track pages, and the flag is
		// cleared so it happens once.
		if(UiCommon.INSTANCE.isRefreshMymusic()){
			switch(currIndex){
			case 1:{
				loadExeTask = new ExcStartTask(false, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
					execute();
				}break;
			case 3:{
				loadHotMusic = new HotMusicTask(false, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
					execute();
				}break;
			default:
				break;
			}
			UiCommon.INSTANCE.setRefreshMymusic(false);
		}else{
			// After ExcStartTask has delivered a result, one later resume reloads the current
			// track page again and clears the flag.
			if(firstLoad){
				if(currIndex == 1){
					loadExeTask = new ExcStartTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
						execute();
					}else if(currIndex == 3){
						loadHotMusic = new HotMusicTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
						execute();
					}
				
				firstLoad = false;
			}
		}
		// A load that onPause cancelled is started again, unless the reload above replaced it.
		if(loadGalTask != null && loadGalTask.isCancelled())
			loadGalTask = new LoadGalData(this, R.string.get_data_loading, R.string.get_data_fail). execute();
		// The restarted tasks get the same constructors as their first run.
		if(loadExeTask!=null&& loadExeTask.isCancelled())
			loadExeTask = new ExcStartTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute();
		if(loadHotMvTask!=null&& loadHotMvTask.isCancelled())
			loadHotMvTask = new LoadHotMvTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute();
		if(loadAlbumInfoTask!=null&& loadAlbumInfoTask.isCancelled())
			loadAlbumInfoTask = new LoadAlbumTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute();
		if(loadHotMusic!=null&& loadHotMusic.isCancelled())
			loadHotMusic = new HotMusicTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute();
		
    	// 设置歌曲播放组件事件监听器
    	PlayerEngine pe = ApplicationContext.getInstance().getPlayerEngineManager();
    	pe.setListener(mPlayingEngineListener);
    	
		// Calling onTrackChanged by hand sets firstIn. The next onTrackProgress then syncs the
		// animation and rows with a track that was already playing.
		if(getPlayerEngine().getPlaylist() != null && getPlayerEngine().getPlaylist().size() > 0){
			this.mPlayingEngineListener.onTrackChanged(getPlayerEngine().getPlaylist().getSelectedTrack(),true);
		}
	}
	/**
	 * Loads the MV page. A null result, a null photo array or an empty one all lead to the same
	 * failure tip.
	 */
	private class LoadHotMvTask extends LoadingDialog<Void,ArtistPhoto> {
		public LoadHotMvTask(boolean bShading, Activity activity, int loading, int fail)
		{
			super(activity, loading, fail);
		}
		@Override
		public ArtistPhoto doInBackground(Void... params) { 
			ArtistPhoto photos = null;
			if(server == null){
				server = ApplicationContext.getInstance().getApiManager();
			}
			photos= getPhotolist(server);
			return photos;
		}
		@Override
		public void doStuffWithResult(ArtistPhoto result) {
			if(result != null){
			Photo[] photos= result.getPhotos();
			if(photos != null){
				if (photos!= null && photos.length >0) {
					HotMvListAdapter adapter = new HotMvListAdapter(MyMusicActivity.this);
					adapter.setList(photos);
					hotMvList.setAdapter(adapter);
				}else{
					// The get_data_fail tip appears only when checkNetworkDialog returns false.
					if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
					}	
				}
			}else{
				if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}	
			}
			}else{
				if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}	
			}
		 }
		/**
		 * Both overrides only delegate to LoadingDialog.
		 */
		@Override
		protected void failMsg() {
			super.failMsg();
		}
		@Override
		public void onCancelled() {
			super.onCancelled();
		}

	}
	/**
	 * Loads the album page through getAlbums. A null or empty array leads to the failure tip
	 * instead of an adapter.
	 */
	private class LoadAlbumTask extends LoadingDialog<Void,Album[]> {
		public LoadAlbumTask(boolean bShading, Activity activity, int loading, int fail)
		{
			super(activity, loading, fail);
		}
		@Override
		public Album[] doInBackground(Void... params) { 
			if(server == null){
				server = ApplicationContext.getInstance().getApiManager();
			}
			return getAlbums(server);
		}
		@Override
		public void doStuffWithResult(Album[] result) {
			if(result != null){
				if (result != null && result.length >0) {
					AlbumGridAdapter adapter = new AlbumGridAdapter(MyMusicActivity.this);
					adapter.setList(result);
					albumList.setAdapter(adapter);
				}else{
					if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
					}	
				}
			}else{
				if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}	
			}
		 }
		@Override
		protected void failMsg() {
			super.failMsg();
		}
		@Override
		public void onCancelled() {
			super.onCancelled();
		}

	}
	/**
	 * Loads the hot-track page (list type 2) into hotSingList.
	 */
	private class HotMusicTask extends LoadingDialog<Void,TrackEx[]> {
		public HotMusicTask(boolean bShading, Activity activity, int loading, int fail)
		{
			super(activity, loading, fail);
		}
		@Override
		public TrackEx[] doInBackground(Void... params) { 
			TrackEx[] tracks = null;
			if(server == null){
				server = ApplicationContext.getInstance().getApiManager();
			}
			tracks = getTracks(2,server,MyMusicActivity.this);
			return tracks;

		}
		@Override
		public void doStuffWithResult(TrackEx[] result) {
			if(result != null){
				if ( result != null &&result.length >0) {
					HotMusicListAdapter adapter = new HotMusicListAdapter(MyMusicActivity.this);
					adapter.setList(result);
					hotSingList.setAdapter(adapter);
				}else{
					if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
					}	
				}
			}else{
				if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}	
			}
		 }
		@Override
		protected void failMsg() {
			super.failMsg();
		}
		@Override
		public void onCancelled() {
			super.onCancelled();
		}

	}


	/**
	 * Saves the page id so onCreate can restore the same page after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		if (outState != null) {
			outState.putInt("currIndex", currIndex);
		}

		super.onSaveInstanceState(outState);
	}
    /**
     * Does the first full load. The fields carry what doInBackground fetched over to
     * doStuffWithResult, and only the arrays for the current page are filled.
     */
    private class LoadGalData extends LoadingDialog<Void, Void> {
    	private ArrayList<MyMusic> list;
    	private int pos = 0;
    	private TrackEx[] tracks = null;
    	private ArtistPhoto artistPhoto = null;
    	private Album[] albums = null;
    	private Hot[] hots;
		public LoadGalData(Activity activity, int loading, int fail) {
			super(activity, loading, fail);
		}


		@Override
		public Void doInBackground(Void... params) {
			if(server == null){
				server = ApplicationContext.getInstance().getApiManager();
			}
			
			// An empty or null gallery list skips all page loading; doStuffWithResult then shows
			// the failure tip when list is null.
			list = server.getMusicGal(UiCommon.ARTIST_ID,true);
			if(list != null && list.size() > 0){

				if(server == null){
					server = ApplicationContext.getInstance().getApiManager();
				}
				// Finds the gallery position of the requested page. With ids "1","2","3","4" and
				// currIndex 3, pos becomes 2. If no id matches, pos stays 0.
				if(currIndex != -1){
					for(int i = 0;i<list.size();i++){
						if(list.get(i).getId().equals(String.valueOf(currIndex))){
							pos = i;
							break;
						}
					}
				}else{
					// With no page requested, the first gallery entry's id becomes the current
					// page, so this background step changes currIndex for the whole activity.
					currIndex = Integer.parseInt(list.get(0).getId());
				}
		
				// Fetches only the current page's data, with the same calls its own task would
				// make.
				if(currIndex == 1){
					hots = server.query_Hotlist("6", UiCommon.ARTIST_ID,0, 1, 1);
					tracks = getTracks(1,server,MyMusicActivity.this);
				}else if(currIndex == 2){
					artistPhoto = getPhotolist(server);
				}else if(currIndex == 3){
					tracks = getTracks(2,server,MyMusicActivity.this);
				}else if(currIndex == 4){
					albums = getAlbums(server);
				}
			}else{
				return null;
			}
			return null;
		}

		@Override
		public void doStuffWithResult(Void result) {

			if(list!= null){
				if(currIndex == 1){
					ExcStartListAdapter adapter = new ExcStartListAdapter(MyMusicActivity.this);
					if(tracks != null ){
						if (tracks.length > 0) {
							exclusiveAdBg.setVisibility(View.VISIBLE);
							// An empty URL means no hot entry came back, so the local music_pic
							// drawable is used instead of a remote image.
							String bgUrl = "";
					        if( hots != null && hots.length > 0){
					        	bgUrl = hots[0].getPic_url();
					        }
					    	if(!"".equals(bgUrl)){
							  exclusiveAdBg.setImageUrl(bgUrl, R.drawable.music_pic,320,ApplicationContext.getInstance().getCacheManager());
					    	}else{
					    	  exclusiveAdBg.setBackgroundResource(R.drawable.music_pic);
					    	}
							adapter.setList(tracks);
							excStartList.setAdapter(adapter);
						}else{
							exclusiveAdBg.setVisibility(View.GONE);
							if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
								UiCommon.INSTANCE.showTip(R.string.get_data_fail);
							}	
						}
					}else{
						exclusiveAdBg.setVisibility(View.GONE);
						if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
							UiCommon.INSTANCE.showTip(R.string.get_data_fail);
						}	
					}
				}else if(currIndex == 2){
					HotMvListAdapter adapter = new HotMvListAdapter(MyMusicActivity.this);
					Photo[] photos= artistPhoto != null ? artistPhoto.getPhotos() : null;
					if(photos != null){
						if (photos!= null && photos.length >0) {
							adapter.setList(photos);
							hotMvList.setAdapter(adapter);
						}else{
							if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
								UiCommon.INSTANCE.showTip(R.string.get_data_fail);
							}	
						}
					}else{
						if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
							UiCommon.INSTANCE.showTip(R.string.get_data_fail);
						}	
					}
				}else if(currIndex == 3){
					HotMusicListAdapter adapter = new HotMusicListAdapter(MyMusicActivity.this);
					if(tracks != null){
						if (tracks!= null && tracks.length >0) {
							adapter.setList(tracks);
							hotSingList.setAdapter(adapter);
						}else{
							if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
								UiCommon.INSTANCE.showTip(R.string.get_data_fail);
							}	
						}
					}else{
						if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
							UiCommon.INSTANCE.showTip(R.string.get_data_fail);
						}	
					}
				}else if(currIndex == 4){
					AlbumGridAdapter adapter = new AlbumGridAdapter(MyMusicActivity.this);
					if(albums != null){
						if (albums!= null && albums.length >0) {
							adapter.setList(albums);
							albumList.setAdapter(adapter);
						}else{
							if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
								UiCommon.INSTANCE.showTip(R.string.get_data_fail);
							}	
						}
					}else{
						if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
							UiCommon.INSTANCE.showTip(R.string.get_data_fail);
						}	
					}
				}else{
					excStartList.setVisibility(View.GONE);
				}
				// The gallery is set up after the page content. The workspace shows screen
				// currIndex - 1 (currIndex 3 gives screen 2), the adapter highlights id currIndex,
				// and the gallery scrolls to pos.
				if(list.size() >0){
					MymusicGalAdapter adapter = new MymusicGalAdapter(MyMusicActivity.this);
					adapter.setList(list);
					mymusicWork.setCurrentScreen((currIndex - 1));
					adapter.setPos(currIndex);
					musicGal.setAdapter(adapter);
					musicGal.setSelection(pos);
				}
			}else{
				if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}	
			}
			
			
		}

	}
 
    /**
     * obj is the gallery adapter, pos is the page id parsed from the clicked entry, and viewpos is
     * its gallery position. Ids 1 to 4 each switch to screen id - 1, store currIndex, highlight
     * the entry and start that page's task. Any other id changes nothing.
     */
    public void setSelectPos(Object obj,int pos,int viewpos){
    	if(msgTurn){
    		musicGal.setSelection(viewpos);
    		msgTurn = false;
    	}
		if(obj != null){
			MymusicGalAdapter adapter = (MymusicGalAdapter)obj;
			if(pos == 1){
				mymusicWork.setCurrentScreen((0));
				currIndex = 1;
				adapter.setPos(pos);
				adapter.notifyDataSetChanged();
				loadExeTask = new ExcStartTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
					execute();
			}else if(pos== 2){
				mymusicWork.setCurrentScreen((1));
				currIndex = 2;
				adapter.setPos(pos);
				adapter.notifyDataSetChanged();
				loadHotMvTask = new LoadHotMvTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
				execute();
			}else if(pos == 3){
				mymusicWork.setCurrentScreen((2));
				currIndex = 3;
				adapter.setPos(pos);
				adapter.notifyDataSetChanged();
				loadHotMusic = new HotMusicTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
				execute();
			}else if(pos == 4){
				mymusicWork.setCurrentScreen((3));
				currIndex = 4;
				adapter.setPos(pos);
				adapter.notifyDataSetChanged();
				loadAlbumInfoTask = new LoadAlbumTask(true, MyMusicActivity.this, R.string.get_data_loading, R.string.get_data_fail).
				execute();
			}
		}
	
	}
    /**
     * Loads the exclusive page. The hot list is fetched alongside the type-1 tracks and kept in
     * the hots field, because only its first picture URL is needed later.
     */
    private class ExcStartTask extends LoadingDialog<Void,TrackEx[]> {
    	private Hot[] hots;
 
		public ExcStartTask(boolean bShading, Activity activity, int loading, int fail)
		{
			super(activity, loading, fail);
		}
		@Override
		public TrackEx[] doInBackground(Void... params) { 
			TrackEx[] tracks = null;
			if(server == null){
					server = ApplicationContext.getInstance().getApiManager();
			}
			hots = server.query_Hotlist("6", UiCommon.ARTIST_ID,0, 1, 1);
			tracks = getTracks(1,server,MyMusicActivity.this);
			return tracks;

		}
		@Override
		public void doStuffWithResult(TrackEx[] result) {
			if(result != null){
				// Any non-null result, even an empty one, arms the one-time reload in onResume.
				firstLoad = true;
				if (result.length > 0) {
					exclusiveAdBg.setVisibility(View.VISIBLE);
					String bgUrl = "";
			        if( hots != null && hots.length > 0){
			        	bgUrl = hots[0].getPic_url();
			        }
			    	// Falls back to the local music_pic drawable when the hot list gave no picture
			    	// URL.
			    	if(!"".equals(bgUrl)){
					  exclusiveAdBg.setImageUrl(bgUrl, R.drawable.music_pic,320,ApplicationContext.getInstance().getCacheManager());
			    	}else{
			    	  exclusiveAdBg.setBackgroundResource(R.drawable.music_pic);
			    	}
					ExcStartListAdapter adapter = new ExcStartListAdapter(MyMusicActivity.this);
					adapter.setList(result);
					excStartList.setAdapter(adapter);
				}else{
					exclusiveAdBg.setVisibility(View.GONE);
					if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
					}	
				}
			}else{
				// A null result hides the background image as well as showing the failure tip.
				exclusiveAdBg.setVisibility(View.GONE);
				if (!BaseCommon.INSTANCE.checkNetworkDialog(MyMusicActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}	
			}
		 }
		@Override
		protected void failMsg() {
			super.failMsg();
		}
		@Override
		public void onCancelled() {
			super.onCancelled();
		}

	}
    /**
     * Installed on the shared player engine in onResume. Stop, pause and stream errors refresh the
     * animation right away. Track changes only raise firstIn, and the refresh then happens on the
     * next progress event.
     */
    private PlayerEngineListener mPlayingEngineListener = new PlayerEngineListener() {

		@Override
		public void onTrackBuffering(int arg0) {

		}

		@Override
		public boolean onTrackStart() {
			return true;
		}

		@Override
		public void onTrackChanged(PlaylistEntry pe, boolean statusChange) {
			firstIn = true;
		}

		// The play_failed tip is shown when 3G or Wi-Fi is available, and play_net_failed
		// otherwise.
		@Override
		public void onTrackStreamError() {
			judgePlay();
			// 判断手机网络
			if (APNMgr.INSTANCE.is3GNetwork(MyMusicActivity.this) 
					|| APNMgr.INSTANCE.isWifiAvailable(MyMusicActivity.this)) {
				UiCommon.INSTANCE.showTip(R.string.play_failed);
			} else {
				UiCommon.INSTANCE.showTip(R.string.play_net_failed);
			}
		
		}

		@Override
		public void onTrackStop(boolean arg0) {
			judgePlay();
			
		}

		@Override
		public void onTrackPause() {
			judgePlay();
			
		}

		// Runs the refresh once per track. It calls notifyDataSetChanged on the visible track list
		// (page 1 or 3) when that list has an adapter, and then clears firstIn.
		@Override
		public void onTrackProgress(int pos) {
			if(firstIn){
				judgePlay();
 
				if(currIndex == 1 ){
					if(excStartList != null){
						ExcStartListAdapter adapter = (ExcStartListAdapter)excStartList.getAdapter();
						if(adapter != null){
								adapter.notifyDataSetChanged();
						}
					}
				}else if(currIndex == 3 ){
					if(hotSingList != null){
						HotMusicListAdapter adapter = (HotMusicListAdapter)hotSingList.getAdapter();
						if(adapter != null){
								adapter.notifyDataSetChanged();
						}
					}
				}
			
				firstIn = false;
			}
		}
	};

}
