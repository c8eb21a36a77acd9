/*
 * Binds Information entries to rows that show a month, a day and a title over alternating
 * backgrounds.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.bean.Information;
import com.torvira.artist.util.FontColor;
import com.torvira.jinsha1.R;

public class InformationAdapter extends ArrayListAdapter<Information> {

	/**
	 * Caches the row's views in its tag; the date and title colours are set once at inflation.
	 */
	static class ViewHolder {
		ImageView inforBg1;
		ImageView inforBg2;
		TextView tvDateMounth;
		TextView tvDateDay;
		TextView tvTitle;
	}
	
	public InformationAdapter(Activity context) {
		super(context);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if(v == null){
			v = mContext.getLayoutInflater().inflate(R.layout.information_row, null);
			holder = new ViewHolder();
			
			holder.inforBg1 = (ImageView) v.findViewById(R.id.inforBg1);
			holder.inforBg2 = (ImageView) v.findViewById(R.id.inforBg2);
			holder.tvDateMounth = (TextView) v.findViewById(R.id.tvDateMounth);
			holder.tvDateMounth.setTextColor(Color.parseColor(FontColor.INFORMATION_DATE_FONTCOLOR));
			holder.tvDateDay = (TextView) v.findViewById(R.id.tvDateDay);
			holder.tvDateDay.setTextColor(Color.parseColor(FontColor.INFORMATION_DATE_FONTCOLOR));
			holder.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
			holder.tvTitle.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
			
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		// Even positions show inforBg1 and odd ones inforBg2.
		if ((position % 2) == 0) {
			holder.inforBg1.setVisibility(View.VISIBLE);
			holder.inforBg2.setVisibility(View.GONE);
		} else {
			holder.inforBg1.setVisibility(View.GONE);
			holder.inforBg2.setVisibility(View.VISIBLE);
		}
		// Month, day and title come straight from the entry's getters and are shown as given,
		// without formatting.
		Information info = mList.get(position);
		holder.tvDateMounth.setText(info.getMonth());
		holder.tvDateDay.setText(info.getDay());
		String title=info.getTitle();
		holder.tvTitle.setText(title);
		return v;
	}


}
