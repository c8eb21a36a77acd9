/*
 * Renders each album as a grid cell with its picture, album name, language, release time and
 * genre, over a background strip that alternates with position. Cells are reused through a
 * ViewHolder kept in the view tag, so child views are looked up and given their text colour only
 * when a cell is first inflated. Tapping the enter arrow opens the album-info screen through
 * UiCommon, passing a Bundle that holds the item's getArtid() value under the key albumId.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.bean.Album;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

public class AlbumGridAdapter extends GridViewAdapter<Album> {

	public AlbumGridAdapter(Activity context) {
		super(context);
	}

	/**
	 * Holds the cell's child views so a recycled cell skips the findViewById lookups; one instance
	 * is stored in the tag of each inflated cell.
	 */
	static class ViewHolder {
		TextView albumMainName;
		TextView albumMainText;
		TextView albumLang;
		TextView albumLangText;
		TextView publisherTime;
		TextView publisherTimeText;
		TextView gener;
		TextView generText;
		ImageView albumMainEnter;
		RemoteImageView albumPic;
		ImageView album_list1;
		ImageView album_list2;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		ViewHolder holder;

		// A null convertView means no cell is free for reuse, so a new one is inflated and
		// coloured once. A recycled cell keeps the colours set here and only needs its data
		// rebound.
		if (null == cell) {
			LayoutInflater linf = mContext.getLayoutInflater();
			// The layout is inflated with a null parent, so the grid does not apply its layout
			// parameters to the root.
			cell = linf.inflate(R.layout.album_main_row, null);
			holder = new ViewHolder();
			holder.albumPic = (RemoteImageView) cell
					.findViewById(R.id.albumPic);
			holder.album_list1 = (ImageView) cell.findViewById(R.id.album_list1);
			holder.album_list2 = (ImageView) cell.findViewById(R.id.album_list2);
			holder.albumMainName = (TextView) cell
					.findViewById(R.id.albumMainName);
			holder.albumMainName
					.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));

			// 专辑
			holder.albumMainText = (TextView) cell
					.findViewById(R.id.albumMainText);
			holder.albumMainText
					.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));

			// 语言
			holder.albumLang = (TextView) cell.findViewById(R.id.albumLang);
			holder.albumLang
					.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));

			// 语言内容
			holder.albumLangText = (TextView) cell
					.findViewById(R.id.albumLangText);
			holder.albumLangText
					.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));

			// 发行时间
			holder.publisherTime = (TextView) cell
					.findViewById(R.id.publisherTime);
			holder.publisherTime
					.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));

			// 发行时间内容
			holder.publisherTimeText = (TextView) cell
					.findViewById(R.id.publisherTimeText);
			holder.publisherTimeText
					.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));

			// 风格
			holder.gener = (TextView) cell.findViewById(R.id.gener);
			holder.gener.setTextColor(Color
					.parseColor(FontColor.LIST_FONTCOLOR));

			// 风格内容
			holder.generText = (TextView) cell.findViewById(R.id.generText);
			holder.generText.setTextColor(Color
					.parseColor(FontColor.LIST_FONTCOLOR));

			holder.albumMainEnter = (ImageView) cell
					.findViewById(R.id.albumMainEnter);
			cell.setTag(holder);
		} else {
			holder = (ViewHolder) cell.getTag();
		}
		
		
		// Even positions show album_list2 and odd ones show album_list1, so position 0 shows list2
		// and position 3 shows list1. Both branches set both views because a recycled cell may
		// carry the other state.
		if (position % 2 == 0) {
			holder.album_list1.setVisibility(View.GONE);
			holder.album_list2.setVisibility(View.VISIBLE);
		} else {
			holder.album_list1.setVisibility(View.VISIBLE);
			holder.album_list2.setVisibility(View.GONE);
		}
		Album album = super.mList.get(position);
		// Loads the remote cover through the application cache manager and shows the
		// defaultimg_105x105 drawable while the URL loads.
		holder.albumPic.setImageUrl(album.getPic_url(),
				R.drawable.defaultimg_105x105, 140, ApplicationContext
						.getInstance().getCacheManager());
		holder.albumMainText.setText(album.getAlbum());
		holder.publisherTimeText.setText(album.getLaunchtime());
		holder.albumLangText.setText(album.getLanguage());
		holder.generText.setText(album.getGenre());
		
		// A new listener is set on each bind and replaces the one from the cell's previous
		// position. The click reads mList again at the captured position, so it uses the list as
		// it stands when the tap happens.
		holder.albumMainEnter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Album a = mList.get(position);
				Bundle bl = new Bundle();
				bl.putInt("albumId", a.getArtid());
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_INFO, bl);
			}
		});
		return cell;
	}

}
