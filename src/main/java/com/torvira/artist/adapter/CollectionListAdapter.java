/*
 * Binds collected tracks to list rows. Each row shows a two-digit position, an alternating
 * background, title, artist, cover, a local or online icon, and a playing indicator for the
 * player's selected track. Playback state comes from the shared PlayerEngine and the UiCommon
 * singleton each time a row is bound. An edit mode, switched by setListSelLay_online, swaps the
 * more button for a selection box; tapping the box flips the row's isEdit flag and redraws the
 * list.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.api.bean.CollectTrack;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;

public class CollectionListAdapter extends ArrayListAdapter<CollectTrack> {
	private boolean listSelLay_online = false;

	/**
	 * Caches the row's child views in its tag so recycled rows skip findViewById; the visibility
	 * and colours set at inflation are applied once, so getView must reset anything that varies
	 * per row.
	 */
	static class ViewHolder {
		ImageView favList1;
		ImageView favList2;
		ImageView listSel;
		RelativeLayout listSelLay;
		RemoteImageView song_pric;
		ImageView song_reply;
		TextView collPlayTrack;
		TextView collPlayTracker;
		ImageView collDownded;
		ImageView playMore;
		TextView coll_more_no_txt;
	}

	public CollectionListAdapter(Activity context) {
		super(context);
	}

	private PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			v = mContext.getLayoutInflater().inflate(R.layout.collection_list_row, null);
			holder = new ViewHolder();
			holder.listSelLay = (RelativeLayout) v.findViewById(R.id.coll_list_select);
			holder.listSelLay.setVisibility(View.GONE);
			holder.favList1 = (ImageView) v.findViewById(R.id.favList1);
			holder.favList2 = (ImageView) v.findViewById(R.id.favList2);
			holder.listSel = (ImageView) v.findViewById(R.id.coll_list_select_true);
			holder.song_pric = (RemoteImageView) v.findViewById(R.id.collect_list_img);
			holder.song_pric.setVisibility(View.VISIBLE);
			holder.collDownded = (ImageView) v.findViewById(R.id.collDownded);
			holder.collDownded.setVisibility(View.VISIBLE);
			holder.coll_more_no_txt = (TextView) v.findViewById(R.id.coll_more_no_txt);
			holder.coll_more_no_txt.setTextColor(Color.parseColor(FontColor.NUMBER_FONTCOLOR));
			holder.coll_more_no_txt.setVisibility(View.VISIBLE);
			holder.song_reply = (ImageView) v.findViewById(R.id.collect_list_playing);
			holder.song_reply.setVisibility(View.GONE);
			holder.collPlayTrack = (TextView) v.findViewById(R.id.coll_list_name);
			holder.collPlayTrack.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			holder.collPlayTrack.setVisibility(View.VISIBLE);
			holder.collPlayTracker = (TextView) v.findViewById(R.id.coll_list_num);
			holder.collPlayTracker.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			holder.collPlayTracker.setVisibility(View.VISIBLE);
			holder.playMore = (ImageView) v.findViewById(R.id.collect_list_more);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		// Odd positions show favList1 and even ones favList2; both are set every time because a
		// recycled row may carry the other state.
		if ((position % 2) != 0) {
			holder.favList2.setVisibility(View.GONE);
			holder.favList1.setVisibility(View.VISIBLE);
		} else {
			holder.favList1.setVisibility(View.GONE);
			holder.favList2.setVisibility(View.VISIBLE);
		}
		// Position is zero-based, so position 0 shows "01.", position 8 "09." and position 9
		// "10."; from position 99 the label grows to three digits.
		int num = position + 1;
		String nums = "";
		if (num < 10) {
			nums += "0" + num;
		} else {
			nums += num;
		}
		holder.coll_more_no_txt.setText(nums + ".");
		if (listSelLay_online == true) {
			holder.listSelLay.setVisibility(View.VISIBLE);
			holder.playMore.setVisibility(View.GONE);
			if (mList.get(position).getIsEdit() == 1) {
				holder.listSel.setBackgroundResource(R.drawable.fav_edit_select_cl);
			} else if (mList.get(position).getIsEdit() == 0) {
				holder.listSel.setBackgroundResource(R.drawable.fav_edit_select);
			}
		} else {
			holder.listSelLay.setVisibility(View.GONE);
			holder.playMore.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on every bind so it captures this row's position; a tap
		// toggles isEdit between 0 and 1, leaves other values alone, and redraws all rows to show
		// the new box.
		holder.listSel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (mList.get(position).getIsEdit() == 1) {
					mList.get(position).setIsEdit(0);
				} else if (mList.get(position).getIsEdit() == 0) {
					mList.get(position).setIsEdit(1);
				}
				notifyDataSetChanged();
			}
		});

		// The cover is requested only when a small album URL is present, with size argument 40 and
		// a placeholder drawable, through the app's cache manager.
		if (mList.get(position).getAlbPicUrl_Small() != null) {
			holder.song_pric.setImageUrl(mList.get(position).getAlbPicUrl_Small(), R.drawable.defaultimg_40x40, 40, ApplicationContext.getInstance()
					.getCacheManager());
		}

		holder.collPlayTrack.setText(mList.get(position).getTrack());
		holder.collPlayTracker.setText(mList.get(position).getArtname());

		// The track is wrapped in a PlaylistEntry to pass it to TrackFileExists; a true result
		// picks the local icon, otherwise the online icon is used.
		PlaylistEntry playlist = new PlaylistEntry();
		playlist.setTrack(mList.get(position));

		if (UiCommon.TrackFileExists(playlist.getTrack(), 0)) {
			holder.collDownded.setImageResource(R.drawable.icon_local);
		} else {
			holder.collDownded.setImageResource(R.drawable.icon_online);
		}
		// Defaults to cover shown and indicator hidden, since a recycled row may still show the
		// indicator; the checks below override this only for the selected track.
		holder.song_reply.setVisibility(View.GONE);
		holder.song_pric.setVisibility(View.VISIBLE);
		if (getPlayerEngine().getPlaylist() != null) {
			if (getPlayerEngine().getPlaylist().getSelectedTrack() != null && getPlayerEngine().getPlaylist().getSelectedTrack().getTrack() != null
					&& getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getTrack12530() != null) {
				// The indicator replaces the cover only when getTrack12530 matches this row,
				// UiCommon's list name contains the playlist's list name, and the engine is
				// playing; a matching but paused track keeps its cover.
				if (getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getTrack12530().equals(mList.get(position).getTrack12530())
						&& UiCommon.INSTANCE.getListName().indexOf(getPlayerEngine().getPlaylist().getListName()) != -1) {

					if (getPlayerEngine().isPlaying()) {
						holder.song_reply.setVisibility(View.VISIBLE);
						holder.song_pric.setVisibility(View.GONE);
					} else {
						holder.song_reply.setVisibility(View.GONE);
						holder.song_pric.setVisibility(View.VISIBLE);
					}

				} else if (!getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getTrack12530().equals(mList.get(position).getTrack12530())) {
					holder.song_reply.setVisibility(View.GONE);
					holder.song_pric.setVisibility(View.VISIBLE);
				}
			}
		}
		// The shared UiCommon dialog flag blocks repeat taps while a dialog is pending; it is
		// cleared here if the list has shrunk below this position since binding, so no dialog
		// opens for a stale row.
		holder.playMore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (!UiCommon.INSTANCE.isDialogIsClick()) {
					UiCommon.INSTANCE.setDialogIsClick(true);
					if (mList.size() > position) {
						SCommon.INSTANCE.moreDialog(mList.get(position), mContext, UiCommon.ACTIVITY_IDX_COLLECTION_LIST);
					} else {
						UiCommon.INSTANCE.setDialogIsClick(false);
					}
				}
			}
		});
		return v;
	}

	/**
	 * Takes effect on later getView calls only; call notifyDataSetChanged afterwards to redraw
	 * visible rows.
	 */
	public void setListSelLay_online(boolean listSelLay_online) {
		this.listSelLay_online = listSelLay_online;
	}

}
