/*
 * Shows the user's collection tags in a list and adds a footer button for creating a new tag. The
 * tags are fetched in the background on the first resume, and again on the resume after a load
 * that onPause cancelled. Tapping a row opens that tag's track list, tapping the footer opens the
 * add-tag screen, and a long press asks before deleting the tag through SCommon. The loaded tags
 * and their summed track count go into the UiCommon singleton, which clear() empties again. A
 * player listener registered on each resume keeps the play button's animation in step with the
 * player engine.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TagsItem;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.CollectionAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.CollectButtonView;
import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;

import java.util.ArrayList;

public class CollectionActivity extends ExActivity {

	private ImageView btn_backTomore;
	private ImageView collect_play;
	private ListView collectionList;
	private TextView collectionTitle;
	
	/**
	 * True until a load task is started; onPause sets it back when it cancels a running load, so
	 * the next onResume fetches again.
	 */
	private boolean firstLoad = true;
	private CollectionAdapter adapter;
	private Get2Api server;
	/**
	 * Frame animation taken from the play button's background in addControlEvent; judgePlay starts
	 * it while the engine plays or is prepared, and each path that leaves the screen stops it
	 * first.
	 */
	private AnimationDrawable ani;
	/**
	 * Set by each track change so that the next progress callback refreshes the play animation and
	 * the list once, not on every tick.
	 */
	private boolean firstIn = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_act);
		
		UiCommon.INSTANCE.setDontNewMore(true);
		
		addMsgEvent();
		addControlEvent();
	}

	/**
	 * 异步操作对象
	 */
	private AsyncTask<Void, WSError, ArrayList<TagsItem>> loadTask = null;

	@Override
	protected void onPause() {
		// A cancelled load builds no adapter, so firstLoad is reset and the next resume starts a
		// fresh load.
		if (loadTask != null &&
				loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			firstLoad = true;
		}
		if (null != ani) {
			ani.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the app is exiting, nothing is loaded and no listener is registered.
		if(UiCommon.INSTANCE.isCanExitApp()){
			return;
		}
		UiCommon.INSTANCE.setListName(UiCommon.INSTANCE.GenPlayListName(20, ""));
		
		if (firstLoad) {
			loadTask = new LoadChapterTask(this, R.string.get_data_loading,
					R.string.get_data_fail).execute((Void) null);
			firstLoad = false;
		} else {
			// The flag was set true in onCreate. If it is false on a later resume, the cached tags
			// are cleared and showActivity(ACTIVITY_IDX_COLLECTION) replaces a plain refresh.
			if (!UiCommon.INSTANCE.isDontNewMore()) {
				clear();
				if (null != ani) {
					ani.stop();
				}
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_COLLECTION,
						null);
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		// The listener is registered again on each resume so engine callbacks reach this screen
		// while it is in front; with a non-empty playlist onTrackChanged is called by hand, which
		// sets firstIn so the first progress tick syncs the button.
		ApplicationContext.getInstance().getPlayerEngineManager().setListener(mPlayingEngineListener);
		if (getPlayerEngine().getPlaylist()!=null&&getPlayerEngine().getPlaylist().size()>0) {
			mPlayingEngineListener.onTrackChanged(
					getPlayerEngine().getPlaylist().getSelectedTrack(),true);
		}

	}
	
	private void addControlEvent() {
		collectionTitle = (TextView) findViewById(R.id.collectionTitle);
        collectionTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
        
		collectionList = (ListView) findViewById(R.id.collection_lv);
		collectionList.setDividerHeight(0);
		collectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// The footer is the last position, so parent.getCount()-1 separates tag rows from
				// it; with 3 tags the count is 4, rows 0 to 2 are tags and position 3 is the
				// footer.
				if(i>=0 && i<parent.getCount()-1){
					// Row 0 with zero tracks gets a tip instead of ACTIVITY_IDX_COLLECTION_LIST.
					// The footer branches below check the same row 0 count.
					if((i==0) && adapter.getList().get(0).getTrkNum()==0){
						UiCommon.INSTANCE.showTip(R.string.NoneTagIsNull);
					}else{
						// The whole TagsItem travels as a Serializable under the key "TagsItem".
						Bundle bundle=new Bundle();
						bundle.putSerializable("TagsItem", adapter.getList().get(i));
						if (null!=ani) {
							ani.stop();
						}
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_COLLECTION_LIST,bundle);
					}
				}else if(adapter.getList().get(0).getTrkNum()!=0 && (i==parent.getCount()-1)){
					// The footer passes row 0's TagsItem, whose track count the add-tag screen
					// compares with the favourites it loads.
					Bundle bundle=new Bundle();
					bundle.putSerializable("TagsItem", adapter.getList().get(0));
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_COLLECTION_ADD_LABLE,bundle);									
				}else if(adapter.getList().get(0).getTrkNum()==0 && (i==parent.getCount()-1)){
					UiCommon.INSTANCE.showTip(R.string.NoneTagIsNull);
				}

			}
		});
		// Long presses go to delFavListenner, which limits which rows can be deleted.
		collectionList.setOnItemLongClickListener(new delFavListenner());

		btn_backTomore = (ImageView) findViewById(R.id.collectionBack);
		btn_backTomore.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// Empties the cached tags and the adapter's list before the screen closes.
						clear();
						if (null!=ani) {
							ani.stop();
						}
						finish();
					}
				});
		
		//点击播放
		collect_play = (ImageView) findViewById(R.id.collect_play);
		// The background is an animation resource; its AnimationDrawable is kept in ani so
		// judgePlay can start and stop it.
		collect_play.setBackgroundDrawable(getResources().getDrawable(R.anim.music_btn_playnow));
		ani = (AnimationDrawable) collect_play.getBackground();
		collect_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (null!=ani) {
					ani.stop();
				}
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
			}
		});
	}

	private void addMsgEvent() {
		// The handler handles no message itself and only passes each one to the base Handler.
		iHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}
	
	
	/**
	 * 长按删除标签
	 */
	private class delFavListenner implements
			android.widget.AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// A row qualifies only if it is above 0 and below the last visible position; with
			// positions 0 to 4 on screen, rows 1 to 3 can be deleted.
			int c = parent.getLastVisiblePosition();
			if(position > 0 && position < c)
			{
				new AlertDialog.Builder(CollectionActivity.this).setTitle(
						R.string.prompt).setMessage(R.string.DelTagAsk)
						.setNegativeButton(R.string.DoSure,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										ArrayList<TagsItem> list = adapter.getList();
										SCommon.INSTANCE.delTag(list,position);								
										dialog.dismiss();
									}
								})
						.setPositiveButton(R.string.DoCancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).show();
				return true;
			}
			return false;
		}

	}

	/**
	 * 异步加载收藏列表
	 */
	private class LoadChapterTask extends
			LoadingDialog<Void, ArrayList<TagsItem>> {
		public LoadChapterTask(Activity context, int loadResStringId,
				int failResStringId) {
			super(context, loadResStringId, failResStringId);
		}

		@Override
		public ArrayList<TagsItem> doInBackground(Void... result) {
			ArrayList<TagsItem> list = null;
			// The API manager is fetched on the first load and kept in server for later loads.
			if (null == server) {
				server = ApplicationContext.getInstance().getApiManager();
			}
			try {
				Tags items = server.getTagList(UiCommon.INSTANCE.getPuid(),
						"-1");

				if (items != null) {
					// Code 1 means success: the tags are cached and the collection count is the
					// sum of their track counts, so tags of 3, 0 and 5 tracks give 8. Any other
					// code shows the server message and returns null.
					if (items.getCode() == 1) {
						int c = 0;
						list = items.getItemList();
						for (int i = 0; i < list.size(); i++) {
							TagsItem item = list.get(i);
							c = c + item.getTrkNum();
						}
						UiCommon.INSTANCE.setCollNum(c);
						UiCommon.INSTANCE.setTagsItems(list);
					} else {
						UiCommon.INSTANCE.showTip(items.getMsg());
					}
				}
			} catch (Exception ex) {
				// After an exception the method returns list as far as it was set, null if the
				// request failed.
				ex.printStackTrace();
			}
			return list;
		}

		@Override
		public void doStuffWithResult(ArrayList<TagsItem> list) {
			// A null or empty result builds no adapter; the failure tip shows only when
			// checkNetworkDialog returns false.
			if (list != null && list.size() > 0) {
				adapter = new CollectionAdapter(CollectionActivity.this);
				adapter.setList(list);
				
				//添加footer
				CollectButtonView addView = new CollectButtonView(CollectionActivity.this,list.size());
				collectionList.addFooterView(addView);
				
				collectionList.setAdapter(adapter);
			} else {
				if (!BaseCommon.INSTANCE.checkNetworkDialog(CollectionActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}
			}
		}

		@Override
		protected void failMsg() {
			// Failure and cancellation both reset the collection count to 0 before the base
			// handling.
			UiCommon.INSTANCE.setCollNum(0);
			super.failMsg();
		}

		@Override
		public void onCancelled() {
			UiCommon.INSTANCE.setCollNum(0);
			super.onCancelled();
		}
	}
	
	/**
	 * 清列表中的标签，同时清空缓存
	 */
	public void clear(){
		// Both lists are emptied in place rather than replaced, so other holders of the same
		// references see them empty too.
		if(UiCommon.INSTANCE.getTagsItems() != null)
		{
			UiCommon.INSTANCE.getTagsItems().clear();
		}
		
		if(adapter != null)
		{
			ArrayList<TagsItem> list = adapter.getList();
			if(list != null)
			{
				list.clear();
			}
		}
	}
	
	/**
	 * Returns the same engine as getPlayerEngine.
	 */
	public PlayerEngine getPlayEngin(){
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}
	
	public PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	public void judgePlay(){
		// Called from the engine callbacks to match the button animation to the engine's playing
		// or prepared state.
		if (ani!=null) {
			if (getPlayEngin().isPlaying() || getPlayEngin().isPrepared()) {
				ani.start();
			}else{
				ani.stop();
			}
		}
	}
	private PlayerEngineListener mPlayingEngineListener = new PlayerEngineListener() {

		@Override
		public void onTrackChanged(PlaylistEntry prevEntry,
				boolean doPlay) {
			firstIn = true;
		}

		@Override
		public boolean onTrackStart() {
			return true;
		}

		@Override
		public void onTrackStreamError() {
			// The button is synced first; the tip then depends on connectivity: with neither 3G
			// nor Wi-Fi the network failure message shows, otherwise the general play failure.
			judgePlay();
			if (!APNMgr.INSTANCE.is3GNetwork(CollectionActivity.this) && 
					!APNMgr.INSTANCE.isWifiAvailable(CollectionActivity.this)) {
				UiCommon.INSTANCE.showTip(R.string.play_net_failed);
			} else {
				UiCommon.INSTANCE.showTip(R.string.play_failed);
			}
		}

		@Override
		public void onTrackStop(boolean isPaused) {
			judgePlay();
		}

		@Override
		public void onTrackPause() {
			judgePlay();
		}

		@Override
		public void onTrackProgress(int progress) {
			// Only the first progress tick after a track change syncs the button and redraws the
			// list; clearing firstIn makes later ticks do nothing.
			if (firstIn) {
				judgePlay();
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				firstIn = false;
			}
		}

		@Override
		public void onTrackBuffering(int progress) {
		}
	};

}
