/*
 * Shows a collection's tracks in edit mode. Each row has a selection toggle backed by the item's
 * isEdit value, the track and artist names, a local-or-online icon, a two-digit number and a small
 * cover. Rows are reused through a ViewHolder kept in the view tag, and every bind resets whatever
 * varies by position. The toggle changes isEdit on the list item itself and redraws, so the
 * choices are held in the list returned by getList().
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.bean.CollectTrack;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;

public class CollectionAddLableAdapter extends ArrayListAdapter<CollectTrack> {

	public CollectionAddLableAdapter(Activity context) {
		super(context);
	}

	/**
	 * Caches the row's child views so a recycled row skips the lookups.
	 */
	static class ViewHolder {
		ImageView favList1;
		ImageView favList2;
		ImageView listSel;
		RemoteImageView playPic;
		ImageView collDownded;
		TextView coll_more_no_txt;
		ImageView song_reply;
		ImageView playMore;
		TextView collPlayTrack;
		TextView collPlayTracker;
	}

	private PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	@SuppressWarnings("unchecked")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		ViewHolder holder;

		// Inflation sets visibility once for the toggle, the file icon, the number and the names,
		// and hides the more button. The song_reply and playPic views are set again on every bind
		// below.
		if (null == cell) {
			LayoutInflater linf = mContext.getLayoutInflater();
			cell = linf.inflate(R.layout.collection_list_row, null);

			holder = new ViewHolder();

			holder.favList1 = (ImageView) cell.findViewById(R.id.favList1);
			holder.favList2 = (ImageView) cell.findViewById(R.id.favList2);
			holder.listSel = (ImageView) cell
					.findViewById(R.id.coll_list_select_true);
			holder.listSel.setVisibility(View.VISIBLE);

			holder.playPic = (RemoteImageView) cell
					.findViewById(R.id.collect_list_img);

			holder.collDownded = (ImageView) cell
					.findViewById(R.id.collDownded);
			holder.collDownded.setVisibility(View.VISIBLE);

			holder.coll_more_no_txt = (TextView) cell
					.findViewById(R.id.coll_more_no_txt);
			holder.coll_more_no_txt.setVisibility(View.VISIBLE);

			holder.song_reply = (ImageView) cell
					.findViewById(R.id.collect_list_playing);
			holder.song_reply.setVisibility(View.GONE);

			holder.playMore = (ImageView) cell.findViewById(R.id.collect_list_more);
			holder.playMore.setVisibility(View.GONE);

			holder.collPlayTrack = (TextView) cell
					.findViewById(R.id.coll_list_name);
			holder.collPlayTrack.setVisibility(View.VISIBLE);
			holder.collPlayTrack.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			holder.collPlayTracker = (TextView) cell
					.findViewById(R.id.coll_list_num);
			holder.collPlayTracker.setVisibility(View.VISIBLE);
			holder.collPlayTracker.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			cell.setTag(holder);
		} else {
			holder = (ViewHolder) cell.getTag();
		}
		// Odd positions show favList1 and even ones show favList2.
		if (position % 2 != 0) {
			holder.favList2.setVisibility(View.GONE);
			holder.favList1.setVisibility(View.VISIBLE);
		} else {
			holder.favList1.setVisibility(View.GONE);
			holder.favList2.setVisibility(View.VISIBLE);
		}
		// One-based and padded below ten: position 4 gives "05." and position 12 gives "13.".
		if (position + 1 < 10) {
			holder.coll_more_no_txt.setText(0 + "" + (position + 1) + ".");
		} else {
			holder.coll_more_no_txt.setText(position + 1 + ".");
		}
		holder.coll_more_no_txt.setTextColor(Color.parseColor(FontColor.NUMBER_FONTCOLOR));

		// The CollectTrack is wrapped in a new PlaylistEntry only to obtain a Track for
		// UiCommon.TrackFileExists. A found file shows icon_local; otherwise the row shows
		// icon_online.
		PlaylistEntry entry = new PlaylistEntry();
		entry.setTrack(mList.get(position));
		Track t = entry.getTrack();
		if (UiCommon.TrackFileExists(t, 0)) {
			holder.collDownded.setImageResource(R.drawable.icon_local);
		} else {
			holder.collDownded.setImageResource(R.drawable.icon_online);
		}

		// Only 1 and 0 are handled. Any other isEdit value keeps whatever background the recycled
		// row had.
		if (mList.get(position).getIsEdit() == 1) {
			holder.listSel.setBackgroundResource(R.drawable.fav_edit_select_cl);
		} else if (mList.get(position).getIsEdit() == 0) {
			holder.listSel.setBackgroundResource(R.drawable.fav_edit_select);
		}
		// toggles the row's edit selection
		holder.listSel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switches 1 to 0 and 0 to 1 on the item in mList, leaving other values unchanged.
				// notifyDataSetChanged then rebinds the rows so the new background shows.
				if (mList.get(position).getIsEdit() == 1) {
					mList.get(position).setIsEdit(0);
				} else if (mList.get(position).getIsEdit() == 0) {
					mList.get(position).setIsEdit(1);
				}
				notifyDataSetChanged();
			}
		});
		holder.collPlayTrack.setText(mList.get(position).getTrack());
		holder.collPlayTracker.setText(mList.get(position).getArtname());

		// Loads the small album cover through the cache and config managers, with the
		// defaultimg_40x40 drawable shown until it arrives.
		holder.playPic.setImageUrl(mList.get(position).getAlbPicUrl_Small(),
				R.drawable.defaultimg_40x40, 40, ApplicationContext
						.getInstance().getCacheManager(), ApplicationContext
						.getInstance().getConfigManager());
		// Rows are compared by getTrack12530(), not by track id. While playing, the matching row
		// shows song_reply in place of the picture. With no selected track, the picture is shown
		// and song_reply is hidden.
		if (getPlayerEngine().getPlaylist() != null
				&& getPlayerEngine().getPlaylist().getSelectedTrack() != null
				&& getPlayerEngine().getPlaylist().getSelectedTrack().getTrack() != null
				&& getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getTrack12530() != null) {
			if (getPlayerEngine().getPlaylist().getSelectedTrack().getTrack().getTrack12530()
					.equals(mList.get(position).getTrack12530())) {
				// The playing check uses UiCommon's player engine, while the selected track comes
				// from getPlayerEngine().
				if (UiCommon.INSTANCE.getPlayerEngine().isPlaying()) {
					holder.song_reply.setVisibility(View.VISIBLE);
					holder.playPic.setVisibility(View.GONE);
				} else {
					holder.song_reply.setVisibility(View.GONE);
					holder.playPic.setVisibility(View.VISIBLE);
				}
			} else {
				holder.song_reply.setVisibility(View.GONE);
				holder.playPic.setVisibility(View.VISIBLE);
			}
		} else {
			holder.song_reply.setVisibility(View.GONE);
			holder.playPic.setVisibility(View.VISIBLE);
		}
		return cell;
	}

}
