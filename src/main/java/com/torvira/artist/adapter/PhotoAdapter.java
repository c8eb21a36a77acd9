/*
 * Binds each Photo in the list to a photo_row view and loads its full-size picture URL into a
 * RemoteImageView through the shared cache manager, handing the loader the row's progress bar. New
 * rows inflate the layout and store a ViewHolder as the view's tag. Recycled rows read the holder
 * back from the tag, so the view lookups run once per inflated row.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torvira.api.bean.Photo;
import com.torvira.artist.ApplicationContext;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

public class PhotoAdapter extends ArrayListAdapter<Photo> {

	public PhotoAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh = null;		
		if(view == null){
			view = mContext.getLayoutInflater().inflate(R.layout.photo_row, null);
			vh = new ViewHolder();
			vh.image = (RemoteImageView)view.findViewById(R.id.imgphoto);
			vh.progressbar = (ProgressBar) view.findViewById(R.id.emptyProgress);
			
			view.setTag(vh);
		}
		else{
			vh = (ViewHolder)view.getTag();
		}		
		
		vh.image.setImageUrl(mList.get(position).getPic_Url(),0,240,ApplicationContext.getInstance().getCacheManager(), true, vh.progressbar);
		vh.image.setDrawingCacheEnabled(true);
		
		return view;
	}

	static class ViewHolder{
		RemoteImageView image;
		ProgressBar progressbar;
	}
	
	
}
