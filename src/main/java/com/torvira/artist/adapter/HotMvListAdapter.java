/*
 * Binds photo entries to rows with alternating backgrounds, a remotely loaded picture and a name.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.bean.Photo;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

public class HotMvListAdapter extends ArrayListAdapter<Photo> {

	/**
	 * Caches child views in the row's tag; text colours are set once at inflation.
	 */
	static class ViewHolder {
		ImageView hotmv_list1;
		ImageView hotmv_list2;
		RemoteImageView hotmvPic;
		TextView hotmvText;
		TextView hotmvTime;
	}

	public HotMvListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取数据
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			// A row is inflated only when the list has no view to recycle.
			v = mContext.getLayoutInflater().inflate(R.layout.hot_mv_row, null);
			holder = new ViewHolder();
			holder.hotmvPic = (RemoteImageView) v.findViewById(R.id.hotmvPic);
			holder.hotmv_list1 = (ImageView) v.findViewById(R.id.hotmv_list1);
			holder.hotmv_list2 = (ImageView) v.findViewById(R.id.hotmv_list2);
			holder.hotmvText = (TextView) v.findViewById(R.id.hotmvText);
			holder.hotmvText.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			holder.hotmvTime = (TextView) v.findViewById(R.id.hotmvTime);
			holder.hotmvTime.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Even positions show hotmv_list2 and odd ones hotmv_list1.
		if ((position % 2) == 0) {
			holder.hotmv_list1.setVisibility(View.GONE);
			holder.hotmv_list2.setVisibility(View.VISIBLE);
		} else {
			holder.hotmv_list1.setVisibility(View.VISIBLE);
			holder.hotmv_list2.setVisibility(View.GONE);
		}

		// The picture is requested on every bind, with 0 as the placeholder resource and size 140,
		// through the shared cache manager, so a recycled row is repointed at this row's URL.
		holder.hotmvPic.setImageUrl(mList.get(position).getPic_Url(), 0, 140, ApplicationContext.getInstance().getCacheManager());
		holder.hotmvText.setText(mList.get(position).getVName());
		return v;
	}
}
