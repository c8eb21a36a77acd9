/*
 * Shows the tracks saved under one favourites tag, fetches them in the background with a play URL
 * for each, and lets the user either play them or switch into an edit mode to select, delete or
 * move tracks. onCreate must run first: it reads the TagsItem and wires the views, and later steps
 * read that tag. onResume starts a load whenever firstLoad is set and registers the player
 * listener. The canPlay flag, set by the edit buttons, decides whether a row tap plays or toggles
 * selection. The player callbacks and the handler message COLLECTION_LiST_UPDATE keep the play
 * animation and the list in step with outside changes.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Collect;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CollectTrack;
import com.torvira.api.bean.TagsItem;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.CollectionListAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;

import java.util.ArrayList;

public class CollectionListActivity extends ExActivity {
	private ListView collectionList;
	private ImageView coll_list_back;
	private TagsItem tagsitem;
	private TextImageView compile;
	private TextImageView complete;
	private TextImageView delLay;
	private TextImageView move;
	private RelativeLayout afterCompile;
	private TextView title;
	private Get2Api server;
	/**
	 * When true, the next onResume starts a load. It is cleared once a load starts and set again
	 * if onPause cancels a running load.
	 */
	private boolean firstLoad = true;
	/**
	 * True in normal mode, where a row tap plays. False in edit mode, where a row tap toggles that
	 * track's isEdit flag.
	 */
	private boolean canPlay = true;
	private ImageView collectlist_play;
	private AnimationDrawable ani;
	/**
	 * Set on each track change so that only the first progress callback after it refreshes the
	 * animation and the list.
	 */
	private boolean firstIn = true;
	/**
	 * Kept so onPause can cancel a load that is still running.
	 */
	private AsyncTask<Void, WSError, ArrayList<CollectTrack>> loadTask = null;
	private PlayerEngineListener mPlayingEngineListener = new PlayerEngineListener() {

		@Override
		public void onTrackBuffering(int percent) {
		}

		@Override
		public void onTrackChanged(PlaylistEntry currentTrack, boolean local) {
			// Only marks the change; the redraw waits for the next onTrackProgress, after which
			// the engine state is read.
			firstIn = true;
		}

		@Override
		public void onTrackPause() {
			judgePlay();
		}

		@Override
		public void onTrackProgress(int progress) {
			// Progress arrives many times per track, so the list is redrawn once per track change
			// rather than on every tick.
			if (firstIn) {
				judgePlay();
				if (collectionList != null) {
					CollectionListAdapter adapter = (CollectionListAdapter) collectionList
							.getAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				firstIn = false;
			}
		}

		@Override
		public boolean onTrackStart() {
			return true;
		}

		@Override
		public void onTrackStop(boolean playlistCompleted) {
			judgePlay();
		}

		@Override
		public void onTrackStreamError() {
			judgePlay();
			// Any 3G or Wi-Fi connection means the stream itself failed, so play_failed is shown;
			// with neither, the network message is shown.
			if (APNMgr.INSTANCE.is3GNetwork(CollectionListActivity.this) || APNMgr.INSTANCE.isWifiAvailable(CollectionListActivity.this))
				UiCommon.INSTANCE.showTip(R.string.play_failed);
			else
				UiCommon.INSTANCE.showTip(R.string.play_net_failed);
		}

	};
	/**
	 * Fetches every favourites collection, keeps the one whose id matches the tag, and fills in a
	 * play URL for each of its tracks. doStuffWithResult then shows the result.
	 */
	private class LoadChapterTask extends
			LoadingDialog<Void, ArrayList<CollectTrack>> {

		public LoadChapterTask(Activity con, int pmsgResId, int pfailedMsgResId) {
			super(con, pmsgResId, pfailedMsgResId);
		}

		@Override
		public ArrayList<CollectTrack> doInBackground(Void... arg0) {
			// The API manager is fetched lazily and shared with getList.
			if (server == null)
				server = ApplicationContext.getInstance()
						.getApiManager();
			ArrayList<CollectTrack> ct = null;
			try {
				CollectItem result = server.getFavList(false,
						UiCommon.INSTANCE.getPuid(), tagsitem.getId());
				if (result != null) {
					// A response code other than 1 gives an empty list, so the screen shows no
					// rows instead of the failure tip.
					if (result.getCode() != 1) {
						return new ArrayList<CollectTrack>(0);
					}

					ArrayList<Collect> optList = result.getColl_list();
					if (optList != null) {
						int size = optList.size();
						if (size <= 0)
							return new ArrayList<CollectTrack>(0);
						boolean flag = false;
						// The tag id string is parsed on every pass. A non-numeric id throws
						// before any match, and the catch below makes the method return null.
						for (int j = 0; j < size; j++) {
							if (optList.get(j).getId() == Integer
									.parseInt(tagsitem.getId())) {
								ct = optList.get(j).getTracks();
								// 通过接口获取每首歌的播放地址
								int trackSize = ct.size();
								// One listen1 request per track, so load time grows with the track
								// count. If a request throws, the catch returns the list with the
								// later tracks lacking a play URL.
								for (int i = 0; i < trackSize; i++) {
									CollectTrack track = ct.get(i);
									String trackurl = server.listen1(track
											.getTrack12530(), 0, UiCommon.INSTANCE
											.getPuid(), ApplicationContext
											.getInstance().getApplicationContext());
									track.setPlayurl(trackurl);
								}
								// Shifts the global count by the difference. For example, a count
								// of 30 with a tag recorded at 10 tracks and 12 returned becomes
								// 30 - 10 + 12 = 32.
								if(tagsitem.getTrkNum() != ct.size()){
									UiCommon.INSTANCE.setCollNum(UiCommon.INSTANCE.getCollNum()-tagsitem.getTrkNum()+ct.size());
								}
								flag = true;
								break;
							}
						}
						// No collection matched the tag, so null is returned and the failure path
						// runs.
						if (!flag)
							return null;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Still null here when the response or its collection list was null, or when an
			// exception came before a match.
			return ct;
		}

		@Override
		public void doStuffWithResult(ArrayList<CollectTrack> result) {
			// Any non-null result, even an empty one, replaces the adapter and puts the buttons
			// back in normal mode. canPlay is not touched here.
			if (result != null) {
				CollectionListAdapter adapter = new CollectionListAdapter(
						CollectionListActivity.this);
				adapter.setList(result);
				CollectionListActivity.this.collectionList.setAdapter(adapter);
				afterCompile.setVisibility(View.GONE);
				complete.setVisibility(View.GONE);
				compile.setVisibility(View.VISIBLE);
			} else {
				// The tip is shown only when checkNetworkDialog returns false.
				if (!BaseCommon.INSTANCE
						.checkNetworkDialog(CollectionListActivity.this))
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
			}

		}
	}

	/**
	 * Reads tagsitem for the title, so it must run after onCreate has set the tag.
	 */
	private void addControlEvent() {
		collectlist_play = (ImageView) findViewById(R.id.collectlist_play);
		collectlist_play.setBackgroundDrawable(getResources().getDrawable(
				R.anim.music_btn_playnow));
		// This cast holds only because the drawable set above is an animation resource.
		ani = (AnimationDrawable) collectlist_play.getBackground();
		collectlist_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 // Stops the animation before opening the player screen; judgePlay restarts it
				 // from the real state on later callbacks.
				 if(ani != null)
					 ani.stop();
				
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
			}
		});
		title = (TextView) findViewById(R.id.coll_btn_title);
		title.setText(tagsitem.getName());
		title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		collectionList = (ListView) findViewById(R.id.collection_list_lv);
		collectionList.setOnItemClickListener(new collectionListClickListenner());
		collectionList.setDividerHeight(0);
		compile = (TextImageView) findViewById(R.id.coll_btn_compile);
		compile.setTextSize(13);
		compile.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		complete = (TextImageView) findViewById(R.id.coll_btn_complete);
		complete.setTextSize(13);
		complete.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		afterCompile = (RelativeLayout) findViewById(R.id.after_compile);
		delLay = (TextImageView) findViewById(R.id.coll_btn_del_lay);
		delLay.setTextSize(13);
		delLay.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		delLay.setOnClickListener(new btnDelListener());
		move = (TextImageView) findViewById(R.id.coll_list_move);
		move.setTextSize(13);
		move.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		move.setOnClickListener(new btnAddLableListener());
		coll_list_back = (ImageView) findViewById(R.id.coll_list_back);
		coll_list_back.setOnClickListener(new btnBackcollectionListener());
		compile.setOnClickListener(new btnCompileListener());
		complete.setOnClickListener(new btnCompleteListener());
		collectionList
				.setOnItemLongClickListener(new collectionListLongClickListener());
	}

	/**
	 * Leaves edit mode, clears every track's isEdit selection and turns off the adapter's
	 * selection layout.
	 */
	private class btnCompleteListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			canPlay = true;
			complete.setVisibility(View.GONE);
			compile.setVisibility(View.VISIBLE);
			collectlist_play.setVisibility(View.VISIBLE);
			afterCompile.setVisibility(View.GONE);
			ListAdapter la = collectionList.getAdapter();
			if (la == null)
				return;
			CollectionListAdapter adapter = (CollectionListAdapter) la;
			if (adapter != null) {
				ArrayList<CollectTrack> cas = adapter.getList();
				int size = cas.size();
				CollectTrack ca = null;
				for (int i = 0; i < size; i++) {
					ca = cas.get(i);
					ca.setIsEdit(0);
				}

				adapter.setListSelLay_online(false);
				adapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Enters edit mode. Existing isEdit values are kept, and taps now change selection instead of
	 * playing.
	 */
	private class btnCompileListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			canPlay = false;
			compile.setVisibility(View.GONE);
			complete.setVisibility(View.VISIBLE);
			collectlist_play.setVisibility(View.VISIBLE);
			afterCompile.setVisibility(View.VISIBLE);
			ListAdapter la = collectionList.getAdapter();
			if (la == null)
				return;
			CollectionListAdapter adapter = (CollectionListAdapter) la;
			if (adapter != null) {
				adapter.setListSelLay_online(true);
				adapter.notifyDataSetChanged();
			}
		}

	}

	private class collectionListClickListenner implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			CollectionListAdapter adapter = (CollectionListAdapter) parent
					.getAdapter();

			if (canPlay) {
				ArrayList<CollectTrack> content = adapter.getList();
				CollectTrack selectedTrack = content.get(position);
				String playurl = selectedTrack.getTrack12530();
				// The track12530 value is checked here; a track that fails isOnlineSong is never
				// played.
				if (!(UiCommon.INSTANCE.isOnlineSong(playurl))) {
					UiCommon.INSTANCE.showTip("此歌已下线，不能播放!");
					return;
				}
				boolean listNameEqual = false;
				if (getPlayerEngine().getPlaylist() != null && getPlayerEngine().getPlaylist().getSelectedTrack() != null) {
					if (getPlayerEngine().getPlaylist().getSelectedTrack()
							.getTrack() != null) {
						if (getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getTrack12530() != null) {
							// True only when the engine's list is this tag's list, its selected
							// track is the tapped one and that track has a non-empty play URL.
							// Only then does the tap toggle play/pause instead of rebuilding the
							// playlist.
							listNameEqual = UiCommon.INSTANCE.GenPlayListName(20,tagsitem.getId()).equals(getPlayerEngine().getPlaylist().getListName())&& getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getTrack12530().equals(selectedTrack.getTrack12530())&& getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getPlayurl() != null&& !"".equals(getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getPlayurl())	;
						}
					}
				}
		
				if (!listNameEqual) {
					getList(content, position);
				} else {
					UiCommon.INSTANCE.controlPlayOrPause(getPlayerEngine());
				}
				adapter.notifyDataSetChanged();
				judgePlay();
			} else {
				// Flips isEdit between 0 and 1. Any other value is left unchanged.
				CollectTrack rw = adapter.getList().get(position);
				if (rw.getIsEdit() == 1) {
					rw.setIsEdit(0);
				} else if (rw.getIsEdit() == 0) {
					rw.setIsEdit(1);
				}
				adapter.notifyDataSetChanged();

			}

		}
	}

	// 根据播放状态控制播放动画
	public void judgePlay() {
		// The animation runs while the engine is playing or prepared and stops otherwise. Without
		// the ani check, it would fail if called before addControlEvent.
		if (ani != null) {
			if(getPlayEngin().isPlaying() || getPlayEngin().isPrepared()){
				ani.start();
			}else{
				ani.stop();
			}
					
		}
	}

	/**
	 * Returns the same engine manager as getPlayerEngine below.
	 */
	public PlayerEngine getPlayEngin() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	// 播发列表
	public void getList(ArrayList<CollectTrack> list, int position) {

		if (server == null)
			server = ApplicationContext.getInstance()
					.getApiManager();
		Playlist currentPlaylist = ApplicationContext.getInstance()
				.getPlaylistManager().getMyPlaylist();
		if (currentPlaylist == null)
			return;
		// Whatever the shared playlist held before is discarded.
		currentPlaylist.clear();
		currentPlaylist.setListName(UiCommon.INSTANCE.GenPlayListName(20,tagsitem.getId()));
		try {
			for (CollectTrack tf : list) {
				// This filter checks getTrackid, while the tap handler checks getTrack12530.
				if (UiCommon.INSTANCE.isOnlineSong(tf.getTrackid()))//只添加可播放的歌曲
					currentPlaylist.selectOrAdd(tf);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		ApplicationContext.getInstance().getPlayerEngineManager()
				.openPlaylist(currentPlaylist);
		final int psize = currentPlaylist.size();
		// When no track passed the filter, nothing is selected or played.
		if (psize > 0) {
			// selectOrAdd returns the tapped track's index in the engine's list, and skipTo moves
			// playback there.
			int index = ApplicationContext.getInstance()
					.getPlayerEngineManager().getPlaylist()
					.selectOrAdd(list.get(position));
			ApplicationContext.getInstance()
					.getPlayerEngineManager().skipTo(index);

			ApplicationContext.getInstance().getPlayerEngineManager().play();
		}

	}

	private class btnBackcollectionListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Empties the adapter's list in place before closing; the adapter is not notified.
			clear();
			finish();

		}

	}

	private class collectionListLongClickListener implements
			OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int pos, long id) {
			CollectionListAdapter adapter = (CollectionListAdapter) parent
					.getAdapter();
			if (adapter != null) {
				Track rw = (Track) adapter.getList().get(pos);
				SCommon.INSTANCE.moreDialog(rw, CollectionListActivity.this,UiCommon.ACTIVITY_IDX_COLLECTION_LIST);
			}
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_list_act);
		// The handler resets this flag to false when arg1 is 1.
		UiCommon.INSTANCE.setDontNewMore(true);
		// Comes from the intent extras on a fresh start and from saved state after recreation.
		// Both use the "TagsItem" key that onSaveInstanceState writes.
		if (savedInstanceState == null)
			tagsitem = (TagsItem) getIntent().getExtras().getSerializable("TagsItem");
		else
			tagsitem = (TagsItem) savedInstanceState.getSerializable("TagsItem");

		addMsgInfo();
		addControlEvent();

	}

	protected void onPause() {
		// A load cancelled here is restarted by onResume, because firstLoad is set again.
		if (loadTask != null && loadTask.getStatus() == Status.RUNNING) {
			loadTask.cancel(true);
			firstLoad = true;
		}
		super.onPause();

	}

	protected void onResume() {
		super.onResume();
		if (firstLoad) {
			// Sets the tag's playlist name before loading, using the same name getList gives the
			// playlist.
			UiCommon.INSTANCE.setListName(UiCommon.INSTANCE.GenPlayListName(20,tagsitem.getId()));
			loadTask = new LoadChapterTask(this, R.string.get_data_loading,
					R.string.get_data_fail).execute((Void) null);
			firstLoad = false;
		}
		ApplicationContext.getInstance().getPlayerEngineManager().setListener(
				mPlayingEngineListener);
		// Reuses the track-change callback so the next progress tick redraws the list and
		// animation for the track already playing.
		if (getPlayerEngine().getPlaylist() != null && getPlayerEngine().getPlaylist().size() > 0) {
		mPlayingEngineListener.onTrackChanged(getPlayerEngine().getPlaylist().getSelectedTrack(), true);
		}
	}

	private PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	/**
	 * Passes the adapter's whole list, not only the selected tracks, to delCollectTrack.
	 */
	private class btnDelListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (collectionList != null) {
				ListAdapter la = collectionList.getAdapter();
				if (la == null)
					return;

				CollectionListAdapter adapter = ((CollectionListAdapter) la);
				if (adapter != null) {
					ArrayList<CollectTrack> list = adapter.getList();
					SCommon.INSTANCE.delCollectTrack(
							CollectionListActivity.this, list);
				}
			}
		}

	}

	private class btnAddLableListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			ListAdapter la = collectionList.getAdapter();
			if (la == null)
				return;

			CollectionListAdapter adapter = ((CollectionListAdapter) la);
			if (adapter != null) {
				ArrayList<TagsItem> list = UiCommon.INSTANCE.getTagsItems();
				ArrayList<Track> delList = new ArrayList<Track>();
				ArrayList<CollectTrack> rw = adapter.getList();
				ArrayList<String> comStr = new ArrayList<String>();
				// Gathers the tracks marked with isEdit 1 as the ones to move.
				for (CollectTrack track : rw) {
					if (track.getIsEdit() == 1) {
						delList.add(track);
					}
				}
				// Lists every other tag as "name@id", for example "Rock@5", skipping the tag whose
				// name matches the title.
				for (TagsItem item : list) {

					if (!item.getName().equals(title.getText().toString())) {
						comStr.add(item.getName()+"@"+item.getId());
					}
				}
				if (delList.size() == 0) {
					UiCommon.INSTANCE.showTip("请选择歌曲……");
				} else {

					// True when every track in the list is selected.
					boolean isCheckAll = (rw.size() == delList.size()) ? true
							: false;
					SCommon.INSTANCE.moveToCollet(isCheckAll, delList, comStr,
							tagsitem, CollectionListActivity.this);
				}
			}
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(outState != null){
			outState.putSerializable("TagsItem", tagsitem);
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Empties the list in place; a later redraw of the adapter would show no rows.
	 */
	public void clear() {
		if (collectionList != null) {
			CollectionListAdapter adapter = (CollectionListAdapter) collectionList.getAdapter();
			if (adapter != null) {
				ArrayList<CollectTrack> rw_list = adapter.getList();
				if (rw_list != null) {
					rw_list.clear();
				}
			}
		}
	}
	
	private void addMsgInfo() {
		iHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UiCommon.COLLECTION_LiST_UPDATE:
					// For COLLECTION_LiST_UPDATE, arg1 1 closes the screen and resets the flag set
					// in onCreate, and arg1 0 reloads the list. Other arg1 values do nothing.
					boolean isDel = msg.arg1 == 1? true : false;
					
					if(isDel)
					{
						UiCommon.INSTANCE.setDontNewMore(false);
						CollectionListActivity.this.finish();
					}
					else
					{
						if(msg.arg1 == 0){
							canPlay = true;
							// The loading dialog is attached to the activity UiCommon reports as
							// current, not necessarily this one.
							loadTask = new LoadChapterTask(
									UiCommon.INSTANCE.getCurrActivity(),
									R.string.get_data_loading,
									R.string.get_data_fail).execute((Void) null);
						}

					}
					
					
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
}
