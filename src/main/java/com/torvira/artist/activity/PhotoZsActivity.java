/*
 * Shows an artist's photos in a grid. A NewsTask queries the photo list for the artist id in
 * UiCommon.ARTIST_ID, both when the screen is created and when the refresh menu item is chosen.
 * Its result handler builds a PhotoZsAdapter and scrolls the grid. Because the artist id is a
 * shared static, the activity writes it into the saved state bundle and restores it in onCreate
 * before the first query runs.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.Photo;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.PhotoZsAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;

public class PhotoZsActivity extends ExActivity {
	
	private GridView photoPic;
	private TextView photoTitle;
	private void addControlEvent() {
		photoTitle = (TextView)findViewById(R.id.photoTitle);
		photoTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		photoPic = (GridView) findViewById(R.id.gdPic);
		// The initial load passes true for needCache, while the refresh menu item passes false, so
		// only a refresh asks the API manager to bypass its cache.
		new NewsTask(true,this,R.string.get_data_loading,
				R.string.get_data_fail).execute((Void) null); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_zs_act);
		// Restoring the id must happen before addControlEvent, because the task started there
		// reads UiCommon.ARTIST_ID.
		if(savedInstanceState!=null){
			UiCommon.ARTIST_ID = savedInstanceState.getInt("artistId");
		}
		UiCommon.INSTANCE.bindNaviButtons();
		addControlEvent();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.layout.main_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId() == R.id.toHelp) {
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP, null);
		}
		if (item.getItemId() == R.id.toRefresh) {
			new NewsTask(false,this,R.string.get_data_loading,R.string.get_data_fail).execute((Void) null);
		}
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiCommon.INSTANCE.hideButton();
		// The layout may not contain BtnPhotoCl, hence the null check; if it is GONE it is made
		// visible again on every resume.
		ImageView photoCl = (ImageView)findViewById(R.id.BtnPhotoCl);
		if(photoCl != null){
			if(photoCl.getVisibility() == View.GONE){
				photoCl.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(outState!=null){
			outState.putInt("artistId",UiCommon.ARTIST_ID);
		}
		super.onSaveInstanceState(outState);
	}
	public class NewsTask extends LoadingDialog<Void, ArtistPhoto> {
		private boolean needCache;
		public NewsTask(boolean needCache,Activity context, int loadingMsg,
				int loadingErrorMsg) {
			super(context, loadingMsg, loadingErrorMsg);
			this.needCache = needCache;
		}
		@Override
		public ArtistPhoto doInBackground(Void... v) {
			// The four -1 arguments are passed unchanged; only the artist id and the cache flag
			// differ between calls.
			ArtistPhoto result = ApplicationContext.getInstance().getApiManager().query_Photolist(
					UiCommon.ARTIST_ID,-1,-1,-1,-1,needCache);
			return result;
		}

		@Override
		public void doStuffWithResult(ArtistPhoto result) {
			if (result != null) {
				Photo[] photos = result.getPhotos();
				if (photos != null){
					PhotoZsAdapter photoAdapter = new PhotoZsAdapter(PhotoZsActivity.this);
					photoAdapter.setList(photos);
					photoPic.setAdapter(photoAdapter);
					// The selection is one before the shared position, clamped at zero: a position
					// of 5 selects item 4, while 0 selects item 0 rather than -1.
					photoPic.setSelection(Math.max(0, UiCommon.INSTANCE.getPosition() - 1));
				}
			} else {
				// A null result shows the fetch-failure tip only when checkNetworkDialog returns
				// false; a result with null photos leaves the grid as it was.
				if(!BaseCommon.INSTANCE.checkNetworkDialog(PhotoZsActivity.this))
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
			}
		}

	}
}
