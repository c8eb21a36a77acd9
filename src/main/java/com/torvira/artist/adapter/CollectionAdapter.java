/*
 * Lists the user's collections, each with its name, track count and a play/pause button. Each
 * collection maps to a playlist name from UiCommon.GenPlayListName(20, id). A row counts as
 * current when that name equals the name of the player's open playlist. Tapping play on a current,
 * non-empty list toggles playback. Otherwise LoadCollTrack fetches the collection's tracks, fills
 * the user's playlist with the online ones, opens it under that name and starts playing, so the
 * row then matches. Both paths end by redrawing and calling UiCommon.sendMsg(100).
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Collect;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CollectTrack;
import com.torvira.api.bean.TagsItem;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.Track;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;

import java.util.ArrayList;

public class CollectionAdapter extends ArrayListAdapter<TagsItem> {

	public CollectionAdapter(Activity context) {
		super(context);
	}

	static class ViewHolder {
		ImageView collectList1;
		ImageView collectList2;
		ImageView collectPlay;
		TextView collectName;
		TextView collectNum;
	}

	/**
	 * Fetches the player manager from ApplicationContext on every call instead of storing it.
	 */
	private PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		ViewHolder holder;
		if (null == cell) {
			LayoutInflater linf = mContext.getLayoutInflater();
			cell = linf.inflate(R.layout.collection_row, null);

			holder = new ViewHolder();

			holder.collectList1 = (ImageView) cell
					.findViewById(R.id.collectList1);
			holder.collectList2 = (ImageView) cell
					.findViewById(R.id.collectList2);
			holder.collectPlay = (ImageView) cell.findViewById(R.id.collect_Play);
			holder.collectName = (TextView) cell.findViewById(R.id.coll_name);
			holder.collectName.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			holder.collectNum = (TextView) cell.findViewById(R.id.coll_num);
			holder.collectNum.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			cell.setTag(holder);
		} else {
			holder = (ViewHolder) cell.getTag();
		}
		// Odd positions show collectList1 and even ones show collectList2. Both views are set
		// because the cell may be recycled.
		if (position % 2 != 0) {
			holder.collectList2.setVisibility(View.GONE);
			holder.collectList1.setVisibility(View.VISIBLE);
		} else {
			holder.collectList1.setVisibility(View.GONE);
			holder.collectList2.setVisibility(View.VISIBLE);
		}
		holder.collectPlay.setVisibility(View.VISIBLE);
		// 每一次列表创建的时候更新收藏列表的数量值
		holder.collectName
				.setText(mList.get(position).getName());
		holder.collectNum
				.setText("共" + mList.get(position).getTrkNum()
						+ "首");
		// A current row shows the pause icon when the player is playing or prepared, so a loaded
		// list that has not started yet already shows pause. Every other case shows the play icon.
		String listName = UiCommon.INSTANCE
				.GenPlayListName(20,mList.get(position).getId());
		if (getPlayerEngine().getPlaylist() != null
				&& listName.equals(getPlayerEngine().getPlaylist()
						.getListName())) {
			if (getPlayerEngine().isPlaying()) {
				holder.collectPlay.setImageResource(R.drawable.fav_btn_pause_stateful);
			} else {
				if (getPlayerEngine().isPrepared()) {
					holder.collectPlay.setImageResource(R.drawable.fav_btn_pause_stateful);
				} else {
					holder.collectPlay.setImageResource(R.drawable.fav_btn_play_stateful);
				}
			}
		} else {
			holder.collectPlay.setImageResource(R.drawable.fav_btn_play_stateful);
		}
		holder.collectPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String listName = UiCommon.INSTANCE.GenPlayListName(20,
						mList.get(position).getId());
				// The size check sends an empty current playlist down the loading path rather than
				// toggling a list with nothing in it.
				if (getPlayerEngine().getPlaylist() != null
						&& listName.equals(getPlayerEngine().getPlaylist()
								.getListName())
						&& getPlayerEngine().getPlaylist().size() > 0) {
					UiCommon.INSTANCE
							.controlPlayOrPause(getPlayerEngine());
					notifyDataSetChanged();
					UiCommon.INSTANCE.sendMsg(100);
				} else {
					// The position is passed so the task can look up the collection id in mList
					// again while it loads.
					new LoadCollTrack(listName, position, mContext,
							R.string.get_data_loading, R.string.get_data_fail)
							.execute((Void) null);
				}
			}
		});
		return cell;
	}

	/**
	 * One-shot loader for a single row. It keeps the playlist name and row position from the tap
	 * and hands the loading and failure strings to LoadingDialog.
	 */
	private class LoadCollTrack extends
			LoadingDialog<Void, CollectItem> {

		/**
		 * Fetched lazily from ApplicationContext and reused by both phases of the task.
		 */
		private Get2Api server;
		private String listName;
		private int position;

		public LoadCollTrack(String listName, int position, Activity a,
				int loadingId, int failureId) {
			super(a, loadingId, failureId);
			this.listName = listName;
			this.position = position;
		}

		@Override
		public CollectItem doInBackground(Void... params) {
			CollectItem colList = null;

			if (server == null) {
				server = ApplicationContext.getInstance().getApiManager();
			}
			
			// Any exception is printed and leaves colList null, which doStuffWithResult then skips
			// like a failed response.
			try {
				colList = server.getFavList(false,
						UiCommon.INSTANCE.getPuid(),
						mList.get(position).getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return colList;
		}

		@Override
		public void doStuffWithResult(CollectItem result) {
			// Only a response with code 1 is used, and only the first entry of its collection
			// list.
			if (result != null && result.getCode() == 1) {
				Collect collect = (Collect) result.getColl_list().get(0);
				ArrayList<CollectTrack> coll = (ArrayList<CollectTrack>) collect
						.getTracks();
				if (coll.size() > 0) {
					Playlist play = ApplicationContext.getInstance()
							.getPlaylistManager().getMyPlaylist();
					// The shared user playlist is cleared first so that it holds only this
					// collection's tracks afterwards.
					if (play != null)
						play.clear();
					try {
						String listenUrl = "";
						CollectTrack first = null;
						int size = coll.size();
						if (server == null) {
							server = ApplicationContext.getInstance()
									.getApiManager();
						}
	
						for (int i = 0; i < size; i++) {
							CollectTrack t = coll.get(i);
							// Only tracks that UiCommon reports as online are added. Each one gets
							// its listen URL from listen1 and takes getTrack12530() as its track
							// id. The variable first keeps the earliest one added, so for tracks
							// [local, online A, online B] first is A.
							if (UiCommon.INSTANCE.isOnlineSong(t.getTrack12530())) {
								listenUrl = server.listen1(t.getTrack12530(), 0,
										UiCommon.INSTANCE.getPuid(),
										ApplicationContext.getInstance()
												.getApplicationContext());
								t.setTrackid(t.getTrack12530());
								t.setPlayurl(listenUrl);
								play.selectOrAdd(t);
								if (first == null)
									first = t;
							}
						}
	
						ApplicationContext.getInstance()
								.getPlayerEngineManager().openPlaylist(play);
						// Naming the opened playlist listName is what makes getView treat this row
						// as current on the next redraw.
						ApplicationContext.getInstance()
								.getPlayerEngineManager().getPlaylist()
								.setListName(listName);
						if (first != null) {
							// Selects the first added entry, then starts playback.
							ApplicationContext.getInstance()
									.getPlayerEngineManager().getPlaylist()
									.selectOrAdd((Track) first);
							ApplicationContext.getInstance()
									.getPlayerEngineManager().play();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					UiCommon.INSTANCE.showTip(R.string.collection_not_track);
				}
			}
			// Runs for every result, including null or failed ones, so the row icons are redrawn
			// either way.
			notifyDataSetChanged();
			UiCommon.INSTANCE.sendMsg(100);
		}
	}
}
