/*
 * Shows MyMusic entries as text rows and highlights the one whose id equals a value set through
 * setPos, drawing its name in GALLEY_SELED colour instead of GALLEY_SEL. Rows change only when
 * they are redrawn after setPos.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvira.api.bean.MyMusic;
import com.torvira.artist.util.FontColor;
import com.torvira.jinsha1.R;

public class MymusicGalAdapter extends ArrayListAdapter<MyMusic> {

	public MymusicGalAdapter(Activity context) {
		super(context);
	}

	/**
	 * Holds the selected entry's id, not its list position; the -1 start value only highlights an
	 * entry whose id parses to -1.
	 */
	private int pos = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.mymusic_gal_row, null);
			holder = new ViewHolder();
			holder.galName = ((TextView) convertView.findViewById(R.id.galName));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each id is parsed as an int, so a non-numeric id throws NumberFormatException. This
		// local shadows the field, which is why the field is read as this.pos.
		int pos = Integer.parseInt(mList.get(position).getId());
		if (this.pos == pos) {
			// Both branches use size 18; only the colour tells the selected entry apart.
			holder.galName.setTextSize(18);
			holder.galName.setTextColor(Color
					.parseColor(FontColor.GALLEY_SELED));

		} else {
			holder.galName.setTextSize(18);
			holder.galName.setTextColor(Color.parseColor(FontColor.GALLEY_SEL));
		}

		String name = mList.get(position).getName();
		// The name "专辑" is shown with a "所有" prefix, as "所有专辑"; other names pass through
		// unchanged.
		if ("专辑".equals(name)) {
			name = "所有" + name;
		}
		holder.galName.setText(name);
		return convertView;
	}

	/**
	 * Takes an entry id, compared with each parsed MyMusic id in getView.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	static class ViewHolder {
		TextView galName;
	}

}
