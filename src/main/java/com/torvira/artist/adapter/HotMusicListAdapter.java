/*
 * Fills numbered rows of hot tracks with alternating backgrounds and a title. While the engine
 * plays, the row holding the player's selected track shows a play icon instead of its number. Each
 * row also carries either a more button for the shared options dialog or a buy button, chosen from
 * pid and isorder.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.bean.TrackEx;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.Playlist;
import com.torvira.jinsha1.R;

public class HotMusicListAdapter extends ArrayListAdapter<TrackEx> {

	/**
	 * Child views cached in the row's tag, with colours applied only when the row is first
	 * inflated.
	 */
	static class ViewHolder {
		ImageView hot_list1;
		ImageView hot_list2;
		TextView hotItemNumber;
		ImageView rowBackPic;
		ImageView rowPlayPic;
		TextView hotMusicName;
		ImageView hotMore;
		ImageView hotBuy;
	}

	public HotMusicListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取数据
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			v = mContext.getLayoutInflater().inflate(R.layout.hot_music_row, null);
			holder = new ViewHolder();
			holder.rowPlayPic = (ImageView) v.findViewById(R.id.rowPlayPic);
			holder.rowPlayPic.setVisibility(View.GONE);
			holder.hot_list1 = (ImageView) v.findViewById(R.id.hot_list1);
			holder.hot_list2 = (ImageView) v.findViewById(R.id.hot_list2);
			holder.hotItemNumber = (TextView) v.findViewById(R.id.hotItemNumber);
			holder.hotItemNumber.setTextColor(Color.parseColor(FontColor.NUMBER_FONTCOLOR));
			holder.hotItemNumber.setVisibility(View.VISIBLE);
			
			holder.hotMusicName = (TextView) v.findViewById(R.id.hotMusicName);
			holder.hotMusicName.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			holder.hotMusicName.setVisibility(View.VISIBLE);
			
			holder.hotMore = (ImageView) v.findViewById(R.id.hotMore);
			holder.hotMore.setVisibility(View.VISIBLE);
			
			holder.hotBuy = (ImageView) v.findViewById(R.id.hotBuy);
			holder.hotBuy.setVisibility(View.VISIBLE);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Even positions show hot_list2 and odd ones hot_list1, set both ways on every bind.
		if ((position % 2) == 0) {
			holder.hot_list1.setVisibility(View.GONE);
			holder.hot_list2.setVisibility(View.VISIBLE);
		} else {
			holder.hot_list1.setVisibility(View.VISIBLE);
			holder.hot_list2.setVisibility(View.GONE);
		}
		// Labels have at least two digits: position 0 shows "01.", position 10 shows "11.".
		int num = position + 1;
		String nums = "";
		if (num < 10) {
			nums += "0" + num;
		} else {
			nums += num;
		}
		holder.hotItemNumber.setText(nums+".");
		holder.hotMusicName.setText(mList.get(position).getTrack());

		// Restores the default number-visible state before checking playback, since recycled rows
		// keep the last state.
		holder.hotItemNumber.setVisibility(View.VISIBLE);
		holder.rowPlayPic.setVisibility(View.GONE);
		Playlist playlist = ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist();
		if(playlist != null){
			// Comparison uses trackid; if no track is selected, the defaults above stand.
			if(playlist.getSelectedTrack() != null && playlist.getSelectedTrack().getTrack() != null && playlist.getSelectedTrack().getTrack().getTrackid() != null){
				if (playlist.getSelectedTrack().getTrack().getTrackid().equals(mList.get(position).getTrackid())) {
					if(UiCommon.INSTANCE.getPlayerEngine().isPlaying()){
						holder.hotItemNumber.setVisibility(View.GONE);
						holder.rowPlayPic.setVisibility(View.VISIBLE);
					}else{
						holder.hotItemNumber.setVisibility(View.VISIBLE);
						holder.rowPlayPic.setVisibility(View.GONE);
					}
				}else{
					holder.hotItemNumber.setVisibility(View.VISIBLE);
					holder.rowPlayPic.setVisibility(View.GONE);
				}
			}
		}

		/******* 设置按钮的显示***********/
		holder.hotMore.setOnClickListener(new View.OnClickListener() {

			// Sets the shared dialog flag before opening so repeated taps do nothing; clears it
			// when the list has shrunk past this row's position.
			public void onClick(View arg0) {
				if(!UiCommon.INSTANCE.isDialogIsClick()){
					UiCommon.INSTANCE.setDialogIsClick(true);
					if (mList.size() > position) {
						SCommon.INSTANCE.moreDialog(mList.get(position), mContext, UiCommon.ACTIVITY_IDX_ALBUM_MAIN);
					} else {
						UiCommon.INSTANCE.setDialogIsClick(false);
					}
				}
			}
		});
		// 购买点击事件
		holder.hotBuy.setOnClickListener(new View.OnClickListener() {

			// Uses the same flag as the more dialog, so it is ignored while that flag is set.
			public void onClick(View v) {
				if(!UiCommon.INSTANCE.isDialogIsClick()){
					UiCommon.INSTANCE.setDialogIsClick(true);
					SCommon.INSTANCE.buyOp(mList.get(position));
				}
			}
		});
		// pid 0 means more only; a positive pid shows buy unless isorder is 1. A pid that is not a
		// decimal integer makes parseInt throw.
		int pid = Integer.parseInt(mList.get(position).getPid());
		if (pid == 0) {
			holder.hotMore.setVisibility(View.VISIBLE);
			holder.hotBuy.setVisibility(View.GONE);
		} else if (pid > 0) {
			if (mList.get(position).getIsorder() == 1) {
				holder.hotMore.setVisibility(View.VISIBLE);
				holder.hotBuy.setVisibility(View.GONE);
			} else {
				holder.hotMore.setVisibility(View.GONE);
				holder.hotBuy.setVisibility(View.VISIBLE);
			}

		}
		return v;
	}
}
