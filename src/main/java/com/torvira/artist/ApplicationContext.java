/*
 * Acts as the process-wide Application. onCreate stores the singleton, wires the config and
 * request cache into Caller, and hooks the channel playlist's next-entry listener. Each service
 * (API, cache, config, database, download, pay, player engine, playlist, weibo) is created lazily
 * on its first getter call and then reused; the getters have no synchronization, so first calls
 * are expected on one thread. The player engine's auth listener switches a track to an already
 * saved local file. The download listener finishes each job on an AsyncTask that marks the track
 * downloaded, shows a tip and refreshes the matching screen.
 */
package com.torvira.artist;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.caldavel.android.corp.util.WinksApplication;
import com.torvira.api.Get2Api;
import com.torvira.api.Get2ApiImpl;
import com.torvira.artist.activity.PlayerActivity;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.MakeRing;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.Caller;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WSError;
import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.cache.DataCacheManager;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.config.ConfigManager;
import com.torvira.comm.pay.PayInterface;
import com.torvira.comm.pay.PayManager;
import com.torvira.comm.util.OnPlaylistEntryNextListener;
import com.torvira.comm.weibo.WeiboInterface;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.control.LoadingDialog;
import com.torvira.db.Database;
import com.torvira.db.DatabaseImpl;
import com.torvira.download.DownloadInterface;
import com.torvira.download.DownloadJob;
import com.torvira.download.DownloadJobListener;
import com.torvira.download.DownloadManager;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineManager;
import com.torvira.media.PlayerEnginePlayAuthListener;
import com.torvira.playlist.PlaylistManager;
import com.torvira.playlist.PlaylistManagerImple;

import java.io.File;

public class ApplicationContext extends Application {

	public static String TAG="MusicPlayer";
	/**
	 * Read once in onCreate; when false, Caller gets null instead of the cache manager.
	 */
	public static boolean NeedRequestCache = true;
	
	/**
	 * Set in onCreate; getInstance returns null until that has run.
	 */
	private static ApplicationContext instance;
	
	private Get2Api mApiInterface=null;
	private DownloadInterface mDownloadInterface=null;
	private PlayerEngine mIntentPlayerEngine = null;
	private PayInterface mPayPayInterface = null;
	private WeiboInterface mWeiboInterface = null;
	private CacheInterface mCacheInterface=null;
	private ConfigInterface mConfigInterface=null;
	private Database mDatabaseEngine=null;
	private PlaylistManager playlistManager = null;
	
	
	public static ApplicationContext getInstance(){
		return instance;
	}
	
	public Get2Api getApiManager() {
		if (mApiInterface == null) {
			mApiInterface = new Get2ApiImpl();
			// The app id string from UiCommon must parse as an integer, or Integer.valueOf throws
			// NumberFormatException on this first call.
			mApiInterface.ApiInitialization(Integer.valueOf(UiCommon.INSTANCE.getAppid()), "YOUR_API_KEY", "YOUR_PARTNER_ID",0,"http://api.example:8808/appclient/");
		}
		return mApiInterface;
	}
	
	public CacheInterface getCacheManager()
	{
		if(mCacheInterface==null)
		{
			mCacheInterface=new DataCacheManager();
			mCacheInterface.CacheInitialization(UiCommon.INSTANCE.DEFAULT_DATA_IMAGEPATH);
		}
		return mCacheInterface;
	}
	
	public ConfigInterface getConfigManager()
	{
		if(mConfigInterface==null)
		{
			mConfigInterface=new ConfigManager();
			// Uses the same DEFAULT_DATA_DBPATH as the database engine below.
			mConfigInterface.ConfigInitialization(getInstance().getApplicationContext(),UiCommon.INSTANCE.DEFAULT_DATA_DBPATH);
		}
		return mConfigInterface;
	}
	
	public Database getDBEngineManager()
	{
		if(mDatabaseEngine==null)
		{
			mDatabaseEngine=new DatabaseImpl(getApplicationContext(), UiCommon.INSTANCE.DEFAULT_DATA_DBPATH);
		}
		return mDatabaseEngine;
	}
	
	public DownloadInterface getDownloadManager() {
		if (mDownloadInterface == null) {
			mDownloadInterface = new DownloadManager();
			mDownloadInterface.downloadInitialization(getInstance().getApplicationContext(), UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH);
			// The listener is attached only when the manager is first built, so each finished job
			// reaches downloadEndTask through downloadEnded.
			mDownloadInterface.setListener(downloadJobListener);
		}
		return mDownloadInterface;
	}
	
	public PayInterface getPayManager() {
		if (mPayPayInterface == null) {
			mPayPayInterface = new PayManager();
		}
		return mPayPayInterface;
	}

	public PlayerEngine getPlayerEngineManager() {
		if(mIntentPlayerEngine == null){
			mIntentPlayerEngine = new PlayerEngineManager();
			// Notifications use stat_notify and open PlayerActivity; setPlayAndSave gets the same
			// music folder that the auth listener and the download task build file paths in.
			mIntentPlayerEngine.PlayerEngineInit(getInstance().getApplicationContext(), R.drawable.stat_notify, PlayerActivity.class, UiCommon.INSTANCE.getResStr(R.string.app_name));
			mIntentPlayerEngine.setPlayAndSave(true, UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH);
			mIntentPlayerEngine.setAuthListener(AuthListener);
		}
		return mIntentPlayerEngine;
	}
	
	public PlaylistManager getPlaylistManager() {
		if (playlistManager == null) {
			playlistManager = new PlaylistManagerImple();
		}
		return playlistManager;
	}
	
	public WeiboInterface getWeiboManager()
	{
		if(mWeiboInterface==null)
		{
			mWeiboInterface=new WeiboManager();
			mWeiboInterface.WeiboInitialization(getInstance().getApplicationContext());
		}
		return mWeiboInterface;
	}
	
	/**
	 * Fired when the channel playlist needs its next entry. It starts a background reload and
	 * returns null, so the new entries arrive later through openPlaylist and skipTo, not as the
	 * return value.
	 */
	private OnPlaylistEntryNextListener NextPlayEntryListener = new OnPlaylistEntryNextListener() {

		@Override
		public PlaylistEntry OnPlaylistEntryNext() {
			getNextTrackTask task = new getNextTrackTask(UiCommon.INSTANCE.getPlayerActivity(),  R.string.get_data_loading,
					R.string.get_data_fail);
			task.execute((Void) null);
			return null;
		}
	};
	private PlayerEnginePlayAuthListener AuthListener = new PlayerEnginePlayAuthListener() {

		@Override
		public boolean onTrackPlayAuth(Integer trackIdx) {
			Track track = getInstance().getPlayerEngineManager().getPlaylist().getTrack(trackIdx).getTrack();
			Log.d("ApplicationContext", "next() true "+(track != null ? track.getTrack() : null));
			File file=null;
			if (track != null && track.getPlayurl() != null) {
				// play the local copy instead of streaming when it was already downloaded
				switch (track.getTrackType()) {
				// Types 0 and 1 differ only in the flag passed to genSaveFileName; any other type
				// keeps its play URL unchanged.
				case 0:
					{
						// The path is DEFAULT_DATA_MUSICPATH, a slash and the generated name, the
						// same layout downloadEndTask uses for type 1 files.
						String tmppath = UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH + "/" + BaseCommon.genSaveFileName(track,0);
						file = new File(tmppath);
						if(file.exists())
						{
							
							track.setPlayurl(tmppath);
						}
						break;
					}
				case 1:
					{
						String tmppath = UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH + "/" + BaseCommon.genSaveFileName(track,1);
						file = new File(tmppath);
						if(file.exists())	
						{
							
							track.setPlayurl(tmppath);
						}
						break;
					}
				}
				// Playback is allowed in every case; the listener only rewrites the URL and never
				// refuses a track.
				return true;
				
			}
			return true;
		}
	};
	
	private DownloadJobListener downloadJobListener = new DownloadJobListener() {

		// Only downloadEnded does any work; the start, pause and error callbacks are ignored.
		@Override
		public void downloadStarted() {
			
		}

		@Override
		public void downloadPause(DownloadJob job) {
			
		}
		
		@Override
		public void downloadError(DownloadJob job) {
			
		}

		@Override
		public void downloadEnded(DownloadJob job) {
			// Hands the job to an AsyncTask so the UI updates in onPostExecute run on the main
			// thread.
			downloadEndTask task = new downloadEndTask(job);
			task.execute((Void) null);
		}

	};
	
	/**
	 * 加载获取下一首播放列表数据
	 * 
	 */
	private class getNextTrackTask extends LoadingDialog<Void, Playlist> {
		/**
		 * Nothing in the class assigns this field, so skipTo always receives -1.
		 */
		int index = -1;

		public getNextTrackTask(Activity activity, int titleresId, int messageresId) {
			super(activity, titleresId, messageresId, false);
		}

		@Override
		public Playlist doInBackground(Void... params) {
			// Runs off the main thread and fetches the same channel list that onCreate registered
			// the next-entry listener on.
			return  getInstance().getPlaylistManager().getChannelList();
		}

		@Override
		public void doStuffWithResult(Playlist result) {
			// An empty result leaves the engine's current playlist untouched.
			if (result.size() > 0) {
				getInstance().getPlayerEngineManager().openPlaylist(result);
				getInstance().getPlayerEngineManager().skipTo(index);
			}
		}

	}
	
	private class PlayAuthTask extends LoadingDialog<Void, PlaylistEntry> {
		private PlaylistEntry pe = null;
	
		public PlayAuthTask(PlaylistEntry param,Activity activity, int iProgress,int iError) {
			super(activity, iProgress, iError,false);
			this.pe = param;
		}

		@Override
		public PlaylistEntry doInBackground(Void... params) {
			return pe;
		}

		@Override
		public void doStuffWithResult(PlaylistEntry result) {
			result.setCanPlay(true);
			mIntentPlayerEngine.play();
		}
	}
	private class downloadEndTask extends AsyncTask<Void, WSError, DownloadJob> {
		DownloadJob mJob = null;
		public downloadEndTask(DownloadJob job) {
			mJob = job;
		}
		
		@Override
		protected DownloadJob doInBackground(Void... params) {
			// Marks the track downloaded off the main thread; the job itself is passed on
			// unchanged to onPostExecute.
			PlaylistEntry pe = mJob.getPlaylistEntry();
			pe.getTrack().setDownloaded(1);
			return mJob;
		}

		@Override
		protected void onPostExecute(DownloadJob result) {
			super.onPostExecute(result);
			// The download manager records the job's status before any tip is shown or any count
			// is checked.
			getDownloadManager().setDownloadedStatus(result);
			PlaylistEntry pe = result.getPlaylistEntry();
			Track perTrack = pe.getTrack();
			// A finished type 1 download is added to the ringtone library. The tip reports one of
			// three outcomes: it was added, the path is already in the library, or adding it
			// failed.
			if(perTrack.getTrackType() == 1){
				String tmppath = BaseCommon.genSaveFileName(perTrack,1);
				String ptmppath = UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH + "/" + tmppath;
				if(MakeRing.addRingRongtone(UiCommon.INSTANCE.getCurrActivity(), ptmppath, perTrack))
				{  
					UiCommon.INSTANCE.showTip("【"+perTrack.getTrack() + "】高潮版下载完成", new Object[] {});
				}
				else {
					if(MakeRing.queryRingByData(UiCommon.INSTANCE.getCurrActivity(), ptmppath))
					{
						UiCommon.INSTANCE.showTip("【"+perTrack.getTrack() + "】高潮版已在振铃库", new Object[] {});
					}
					else {
						UiCommon.INSTANCE.showTip("【"+perTrack.getTrack() + "】高潮版添加到振铃库失败", new Object[] {});
					}
				}
				// refresh the current screen once no downloads of this type are left
				if(UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_MOVERING &&
						UiCommon.INSTANCE.getDownCount(1) == 0){
					Message newMsg = new Message();
					newMsg.what = 6294;
					// The current activity is cast to ExActivity; if its handler is still null,
					// the refresh message is dropped.
					ExActivity ea  = (ExActivity)UiCommon.INSTANCE.getCurrActivity();
					if(ea.iHandler != null){
						ea.iHandler.sendMessage(newMsg);
					}
				}
			}else if(perTrack.getTrackType() == 0){
				// For type 0, the tip appears only if the saved file exists, but the screen
				// refresh check below runs either way.
				boolean isdown = UiCommon.TrackFileExists(perTrack,0);
				if(isdown){
					UiCommon.INSTANCE.showTip("【"+perTrack.getTrack() + "】全曲下载完成", new Object[] {});
				}
				if(UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_MYDOWNLOAD &&
						UiCommon.INSTANCE.getDownCount(0) == 0){
					Message newMsg = new Message();
					newMsg.what = 6294;
					ExActivity ea  = (ExActivity)UiCommon.INSTANCE.getCurrActivity();
					if(ea.iHandler != null){
						ea.iHandler.sendMessage(newMsg);
					}
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance must be set first, because getInstance calls in the following lines and in
		// the lazy getters depend on it.
		instance=this;
		WinksApplication.onCreate(this);
		Caller.setAppConfig(getInstance().getConfigManager());
		UiCommon.INSTANCE.setSoftwareMode();
		if(NeedRequestCache)
		{
			Caller.setRequestCache(getInstance().getCacheManager(), getApplicationContext());
		}else {
			Caller.setRequestCache(null, getApplicationContext());
		}
		// Registering here makes NextPlayEntryListener fire when the channel list needs its next
		// entry, and that reloads the list in getNextTrackTask.
		getPlaylistManager().getChannelList().setOnPlaylistEntryNextListener(NextPlayEntryListener);
		UiCommon.INSTANCE.setCanExitApp(false);
	}
	
}
