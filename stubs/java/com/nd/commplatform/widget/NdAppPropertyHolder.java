package com.nd.commplatform.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.jinsha1.R;

/**
 * Stand-in for the 91 platform SDK's NdAppPropertyHolder (outside code that can't be had): one property row of a user's app
 * page (layout nd3_app_property), its icon and label given by the subclass, a tap showing the
 * property's detail.
 */
public abstract class NdAppPropertyHolder {

	protected String mUin;

	protected abstract int getImageId();

	protected abstract int getLabelId();

	protected abstract void switchDetail();

	public void bind(View row, String uin) {
		mUin = uin;
		((ImageView) row.findViewById(R.id.nd3_app_property_image_id)).setImageResource(getImageId());
		((TextView) row.findViewById(R.id.nd3_app_property_label)).setText(getLabelId());
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchDetail();
			}
		});
	}
}
