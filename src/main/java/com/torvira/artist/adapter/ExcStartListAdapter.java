/*
 * Binds tracks to numbered rows with alternating backgrounds. While the engine is playing, the row
 * of the player's selected track swaps its number for a playing icon. Each row shows either a more
 * button that opens the shared options dialog or a buy button; the choice comes from the track's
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

public class ExcStartListAdapter extends ArrayListAdapter<TrackEx> {

	/**
	 * Holds the child views in the row's tag so a recycled row is rebound without findViewById.
	 */
	static class ViewHolder {
		ImageView exc_list1;
		ImageView exc_list2;
		TextView excItemNumber;
		ImageView rowBackPic;
		ImageView excPlayPic;
		TextView excMusicName;
		ImageView excMore;
		ImageView excBuy;
	}

	public ExcStartListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取数据
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			v = mContext.getLayoutInflater().inflate(R.layout.exclusive_start_row, null);
			holder = new ViewHolder();
			holder.excPlayPic = (ImageView) v.findViewById(R.id.excPlayPic);
			holder.excPlayPic.setVisibility(View.GONE);
			holder.exc_list1 = (ImageView) v.findViewById(R.id.exc_list1);
			holder.exc_list2 = (ImageView) v.findViewById(R.id.exc_list2);
			holder.excItemNumber = (TextView) v.findViewById(R.id.excItemNumber);
			holder.excItemNumber.setTextColor(Color.parseColor(FontColor.NUMBER_FONTCOLOR));
			holder.excItemNumber.setVisibility(View.VISIBLE);
			holder.excMusicName = (TextView) v.findViewById(R.id.excMusicName);
			holder.excMusicName.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			holder.excMusicName.setVisibility(View.VISIBLE);
			holder.excMore = (ImageView) v.findViewById(R.id.excMore);
			holder.excMore.setVisibility(View.VISIBLE);
			holder.excBuy = (ImageView) v.findViewById(R.id.excBuy);
			holder.excBuy.setVisibility(View.VISIBLE);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Even positions show exc_list2 and odd ones exc_list1; both are set on every bind so
		// recycled rows switch correctly.
		if ((position % 2) == 0) {
			holder.exc_list1.setVisibility(View.GONE);
			holder.exc_list2.setVisibility(View.VISIBLE);
		} else {
			holder.exc_list1.setVisibility(View.VISIBLE);
			holder.exc_list2.setVisibility(View.GONE);
		}
		// Position 4 gives "05." and position 11 gives "12.".
		int num = position + 1;
		String nums = "";
		if (num < 10) {
			nums += "0" + num;
		} else {
			nums += num;
		}
		holder.excItemNumber.setText(nums + ".");
		holder.excMusicName.setText(mList.get(position).getTrack());

		// Reset to number shown and icon hidden first, because a recycled row may have been the
		// playing one.
		holder.excItemNumber.setVisibility(View.VISIBLE);
		holder.excPlayPic.setVisibility(View.GONE);
		Playlist playlist = ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist();
		if(playlist != null){
			// Rows are matched by trackid; with no playlist or no selected track id, every row
			// keeps its number.
			if(playlist.getSelectedTrack() != null && playlist.getSelectedTrack().getTrack() != null && playlist.getSelectedTrack().getTrack().getTrackid() != null){
				if (playlist.getSelectedTrack().getTrack().getTrackid().equals(mList.get(position).getTrackid())) {
					if(UiCommon.INSTANCE.getPlayerEngine().isPlaying()){
						holder.excItemNumber.setVisibility(View.GONE);
						holder.excPlayPic.setVisibility(View.VISIBLE);
					}else{
						holder.excItemNumber.setVisibility(View.VISIBLE);
						holder.excPlayPic.setVisibility(View.GONE);
					}
				}else{
					holder.excItemNumber.setVisibility(View.VISIBLE);
					holder.excPlayPic.setVisibility(View.GONE);
				}
			}
		}

		/******* 设置按钮的显示***********/
		holder.excMore.setOnClickListener(new View.OnClickListener() {

			// The UiCommon flag is set before the dialog opens, so a second tap is ignored; it is
			// reset if the list has shrunk past this position.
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
		holder.excBuy.setOnClickListener(new View.OnClickListener() {

			// Buy is guarded by the same shared flag, so a pending dialog blocks it too.
			public void onClick(View v) {
				if(!UiCommon.INSTANCE.isDialogIsClick()){
					UiCommon.INSTANCE.setDialogIsClick(true);
					SCommon.INSTANCE.buyOp(mList.get(position));
				}
			}
		});
		// pid 0 shows only more; a positive pid shows more when isorder is 1 and buy otherwise, so
		// pid 5 with isorder 0 shows buy. parseInt throws NumberFormatException for a pid that is
		// not a decimal integer.
		int pid = Integer.parseInt(mList.get(position).getPid());
		if (pid == 0) {
			holder.excMore.setVisibility(View.VISIBLE);
			holder.excBuy.setVisibility(View.GONE);
		} else if (pid > 0) {
			if (mList.get(position).getIsorder() == 1) {
				holder.excMore.setVisibility(View.VISIBLE);
				holder.excBuy.setVisibility(View.GONE);
			} else {
				holder.excMore.setVisibility(View.GONE);
				holder.excBuy.setVisibility(View.VISIBLE);
			}

		}
		return v;
	}
}
