/*
 * Lists Product entries as rows that either offer an app to open or install, or show a plain item.
 * A product with a non-empty app uuid is treated as an app. Its button label and background depend
 * on whether BaseCommon finds that package installed, and a tap launches the package or opens the
 * product's address with ACTION_VIEW. Products with an empty uuid hide the app controls and show
 * the end icon instead. The title is set on every row whose position is inside the list.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.api.bean.Product;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.control.RemoteImageView;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

public class ProductAdapter extends ArrayListAdapter<Product> {

	public ProductAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh = null;		
		if(view == null){
			view = mContext.getLayoutInflater().inflate(R.layout.product_row, null);
			vh = new ViewHolder();
			vh.proIcon = (ImageView)view.findViewById(R.id.proIcon);
			vh.proIcon.setVisibility(View.VISIBLE);
			vh.proLay = (RelativeLayout)view.findViewById(R.id.proLay);
			vh.proDlState = (RemoteImageView)view.findViewById(R.id.proDlState);
			vh.proDlState.setVisibility(View.VISIBLE);
			vh.proName = (TextView)view.findViewById(R.id.proName);
			vh.proName.setVisibility(View.VISIBLE);
			vh.proDl = (TextImageView)view.findViewById(R.id.proDl);
			vh.proDl.setTextSize(16);
			vh.proDl.setTextColor(Color.parseColor(FontColor.ADD_TXTIMG_FONTCOLOR));
			vh.proDl.setVisibility(View.VISIBLE);
			vh.proDlEnd = (ImageView)view.findViewById(R.id.proDlEnd);
			vh.proDlEnd.setVisibility(View.GONE);
			view.setTag(vh);
			
		}
		else{
			vh = (ViewHolder)view.getTag();
		}		
		
		// A position at or past the list size leaves the recycled row unchanged, so it shows
		// whatever it last held.
		if(mList.size() > position){
			// The uuid serves as the package name for the installed check and the launch intent. A
			// null uuid does not equal the empty string, so it takes the app branch.
			if(!"".equals(mList.get(position).getAppuuid())){
				vh.proIcon.setVisibility(View.GONE);
				vh.proDlState.setVisibility(View.VISIBLE);
				vh.proDl.setVisibility(View.VISIBLE);
				vh.proDlEnd.setVisibility(View.GONE);
				
				// Installed packages get the "打开" (open) label with the open background; others
				// get "安装" (install) with the price background.
				if(BaseCommon.INSTANCE.checkApkExist(mContext, mList.get(position).getAppuuid())){
					vh.proDl.setText("打开");
					vh.proDl.setBackgroundResource(R.drawable.more_btn_open_bg_stateful);
				}else{
					vh.proDl.setText("安装");
					vh.proDl.setBackgroundResource(R.drawable.more_btn_price_bg_stateful);
				}
				
				vh.proDl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UiCommon.INSTANCE.setDontNewMore(true);
						// Installation is checked again at tap time because the app may have been
						// installed or removed after the row was drawn. The dont-new-more flag is
						// set on every tap, whichever branch follows.
						if(BaseCommon.INSTANCE.checkApkExist(mContext, mList.get(position).getAppuuid()))
						{
							Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mList.get(position).getAppuuid());   
							// getLaunchIntentForPackage returns null when the package has no
							// launchable activity; in that case the tap does nothing.
							if(intent != null){
								mContext.startActivity(intent); 
							}
						}
						else
						{
							// Any failure here is caught and only printed, such as trimming a null
							// address or having no activity that can view the URI.
							try {
								Uri uri = Uri.parse(mList.get(position).getAddress().trim());
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);									
								mContext.startActivity(intent);	
							} catch (Exception e) {
								e.printStackTrace();
							}			
						}
						
					}
				});
				
				// An empty picture path shows the 40x40 default drawable instead of starting a
				// remote load.
				if("".equals(mList.get(position).getPicpath())){
					vh.proDlState.setImageResource(R.drawable.defaultimg_40x40);
				}else{
					vh.proDlState.setImageUrl(mList.get(position).getPicpath(), 0, 40,ApplicationContext.getInstance().getCacheManager(),ApplicationContext.getInstance().getConfigManager());
				}
			}else{
				vh.proIcon.setVisibility(View.VISIBLE);
				vh.proDlState.setVisibility(View.GONE);
				vh.proDl.setVisibility(View.GONE);
				vh.proDlEnd.setVisibility(View.VISIBLE);
			}
				vh.proName.setText(mList.get(position).getTitle());
		}
		
		
		return view;
	}

	static class ViewHolder{
		ImageView proIcon;
		RelativeLayout proLay;
		RemoteImageView proDlState;
		TextView proName;
		TextImageView proDl;
		ImageView proDlEnd;
	}
}
