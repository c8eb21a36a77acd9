package com.torvira.artist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torvira.api.bean.Photo;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.UiCommon;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

/**
 * Thumbnail grid of photos; tapping a thumbnail opens ACTIVITY_IDX_PHOTO for that photo.
 */
public class PhotoZsAdapter extends ArrayListAdapter<Photo>{
	
	Photo photo;

	public PhotoZsAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh = null;		
		if(view == null){
			view = mContext.getLayoutInflater().inflate(R.layout.photo_zs_row, null);
			vh = new ViewHolder();
			vh.image = (RemoteImageView)view.findViewById(R.id.photoZs);
									
			view.setTag(vh);
		}
		else{
			vh = (ViewHolder)view.getTag();
		}		
		
		vh.image.setImageUrl(mList.get(position).getPic_small_url(), R.drawable.defaultimg_105x105,105,ApplicationContext.getInstance().getCacheManager());
		// A fresh listener is attached on each bind so the click carries this row's position. The
		// position the recycled view was first built for is not used.
		vh.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the tapped position in UiCommon first, then opens ACTIVITY_IDX_PHOTO
				// with no extras; the position travels only through UiCommon.
				UiCommon.INSTANCE.setPhotoPosition(position);
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PHOTO, null);
			}
		});
		
		return view;
	}

	static class ViewHolder{
		RemoteImageView image;
	}
}
