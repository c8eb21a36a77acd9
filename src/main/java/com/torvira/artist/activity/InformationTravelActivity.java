/*
 * Shows one information record fetched in the background by numeric id, with prev/next buttons
 * that step through an ordered list of id strings. The list comes from the intent extras or the
 * saved state. pos indexes that list and newsid holds the id that each NewsTask loads, so every
 * button click moves pos, parses the id at that index and starts a new task. If a load fails or is
 * cancelled, the task moves pos one step back toward beforeAdd, and onResume restarts a task that
 * onPause cancelled. A loaded record fills the title, source, artist, date, address, content and
 * picture views.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.InformationDetail;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.control.LoadingDialog;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class InformationTravelActivity extends ExActivity {
	/**
	 * Id of the record the next NewsTask loads; it comes from extras, saved state, or
	 * infrosId.get(pos).
	 */
	private int newsid;

	private InformationDetail infoDetail;

	/**
	 * Most recently started task: onPause cancels it while it is running, and onResume checks
	 * isCancelled on it to decide whether to reload.
	 */
	private AsyncTask loadTask = null;

	private TextView inforTravelTitle;

	private ImageView btnGoPre;

	private ImageView btnGoNext;

	private ImageView ticket;

	private ImageView googleMap;

	private ScrollView svLay;

	/**
	 * pos from before the last prev/next step, used by failMsg and onCancelled to undo the step;
	 * -1 means the latest load took no step.
	 */
	private int beforeAdd = -1;

	private String addr_xy;
	
	private String order_addr;
	
	private String artname;
	
	/**
	 * Index into infrosId of the item shown; the step buttons keep it within 0..size-1.
	 */
	private int pos;
	
	/**
	 * Ordered ids, each of which must parse as an int; null hides both step buttons.
	 */
	private ArrayList<String> infrosId;

	

	/**
	 * Binds the views and sets the starting prev/next visibility, e.g. pos 0 of 3 hides prev and
	 * shows next; onCreate must set pos and infrosId before this runs.
	 */
	public void addBtnEvent() {

		inforTravelTitle = (TextView) findViewById(R.id.inforTravelTitle);
		inforTravelTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		svLay = (ScrollView) findViewById(R.id.svLay);

		ImageView img = (ImageView) this.findViewById(R.id.btnGoBack);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(infrosId !=null){
					infrosId.clear();
				}
				InformationTravelActivity.this.finish();
			}
		});
		
		btnGoPre=(ImageView) findViewById(R.id.btnGoPre);
		// pos==0 is checked before size, so a single-item list at pos 0 leaves by that branch.
		if(infrosId ==null){
			btnGoPre.setVisibility(View.GONE);
		}else if(pos==0){// first item
			btnGoPre.setVisibility(View.GONE);
		}else if(infrosId.size()==1){// only one item
			btnGoPre.setVisibility(View.GONE);
		}else if(infrosId.size() > 1){// several items
			btnGoPre.setVisibility(View.VISIBLE);
		}
		btnGoPre.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(infrosId !=null){
					// Reset first so that a click at pos 0 records no step and a failed reload
					// leaves pos alone; e.g. pos 2 gives beforeAdd 2 and pos 1.
					beforeAdd = -1;
					if(pos>0){
						beforeAdd = pos;
						pos--;
					}
					// At pos 0 the same id is loaded again.
					newsid=Integer.parseInt(infrosId.get(pos));
					loadTask = new NewsTask(true,InformationTravelActivity.this, R.string.get_data_loading,R.string.get_data_fail).execute((Void) null);
				}
			}
		});
		
		btnGoNext=(ImageView) findViewById(R.id.btnGoNext);
		if(infrosId ==null){
			btnGoNext.setVisibility(View.GONE);
		}else if(pos == infrosId.size()-1){// last item
			btnGoNext.setVisibility(View.GONE);
		}else if(infrosId.size()==1){// only one item
			btnGoNext.setVisibility(View.GONE);
		}else if(infrosId.size() > 1){// several items
			btnGoNext.setVisibility(View.VISIBLE);
		}
		btnGoNext.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(infrosId !=null){
					beforeAdd = -1;
					// e.g. with 3 items, pos 1 gives beforeAdd 1 and pos 2; at pos 2 there is no
					// step and the same id reloads.
					if(pos<infrosId.size()-1){
						beforeAdd = pos;
						pos++;
					}
					newsid=Integer.parseInt(infrosId.get(pos));
					loadTask = new NewsTask(true,InformationTravelActivity.this, R.string.get_data_loading,R.string.get_data_fail).execute((Void) null);
				}
			}
		});

		ticket = (ImageView) findViewById(R.id.ticket);
		ticket.setEnabled(false);

		googleMap=(ImageView) findViewById(R.id.googleMap);
		
		googleMap.setEnabled(false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_travel);
		UiCommon.INSTANCE.bindNaviButtons();

		// Saved state takes precedence over intent extras, so a recreated activity returns to the
		// item it was showing. Each containsKey check guards only the assignment directly below
		// it.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("newsid"))
				newsid = savedInstanceState.getInt("newsid");
				if(savedInstanceState.containsKey("pos"))
				pos=savedInstanceState.getInt("pos");
				if(savedInstanceState.containsKey("infrosId"))
				infrosId=savedInstanceState.getStringArrayList("infrosId");
		} else {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("newsid"))
					newsid = bundle.getInt("newsid");
					if(bundle.containsKey("pos"))
					pos=bundle.getInt("pos");
					if(bundle.containsKey("infrosId"))
					infrosId=bundle.getStringArrayList("infrosId");
			}
		}
		
		// Must follow the extras read, because button visibility depends on pos and infrosId.
		addBtnEvent();
		
		loadTask = new NewsTask(true,InformationTravelActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
	}

	/**
	 * needCache goes to query_information_detail; it is true for navigation and resume and false
	 * for menu refresh.
	 */
	private class NewsTask extends LoadingDialog<Void, InformationDetail> {
		private boolean needCache;

		public NewsTask(boolean needCache,Activity activity, int processMsgResId, int failMsgResId) {
			super(activity, processMsgResId, failMsgResId);
			this.needCache=needCache;
		}

		@Override
		public InformationDetail doInBackground(Void... params) {
			// Runs off the UI thread and also ensures artist info is loaded, because the picture
			// fallback below reads it.
			InformationDetail detail = ApplicationContext.getInstance().getApiManager().query_information_detail(newsid,needCache);
			infoDetail = detail;
			if (UiCommon.INSTANCE.getArtist() == null) {
				UiCommon.INSTANCE.initArtistInfo();
			}
			return detail;
		}

		@Override
		public void doStuffWithResult(InformationDetail result) {
			if (result != null) {
				
				// Visibility is recomputed because pos may have changed since addBtnEvent; e.g. 4
				// items at pos 3 show prev and hide next.
				if(infrosId !=null){
					if(infrosId.size() ==1){
						btnGoPre.setVisibility(View.GONE);
						btnGoNext.setVisibility(View.GONE);
					}else if(pos==0 && infrosId.size()>1){// first item
						btnGoPre.setVisibility(View.GONE);
						btnGoNext.setVisibility(View.VISIBLE);
					}else if(pos==infrosId.size()-1){// last item
						btnGoPre.setVisibility(View.VISIBLE);
						btnGoNext.setVisibility(View.GONE);
					}else if(infrosId.size()==1){// only one item
						btnGoPre.setVisibility(View.GONE);
						btnGoNext.setVisibility(View.GONE);
					}else if(infrosId.size() > 1){// several items
						btnGoPre.setVisibility(View.VISIBLE);
						btnGoNext.setVisibility(View.VISIBLE);
					}
				}else{
					btnGoPre.setVisibility(View.GONE);
					btnGoNext.setVisibility(View.GONE);
				}

				TextView labChenban = 
						(TextView) findViewById(R.id.labChenban);
				labChenban.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
				labChenban.setVisibility(View.VISIBLE);
				TextView labYiren = 
						(TextView) findViewById(R.id.labYiren);
				labYiren.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));

				labYiren.setVisibility(View.VISIBLE);
				TextView infoDatetimeTitle = (TextView) findViewById(R.id.infoDatetimeTitle);
				infoDatetimeTitle.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
				infoDatetimeTitle.setVisibility(View.VISIBLE);
				TextView infoAddressTitle =
						(TextView) findViewById(R.id.infoAddressTitle);
				infoAddressTitle.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
				infoAddressTitle.setVisibility(View.VISIBLE);
				TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
				tvTitle.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
				tvTitle.setText(result.getTitle());
				TextView tvChenban = (TextView) findViewById(R.id.tvChenban);
				// A null source counts as empty, which hides both the label and the value.
				String source = result.getSource();
				if (source == null) {
					source = "";
				}
				if ("".equals(source)) {
					labChenban.setVisibility(View.GONE);
					tvChenban.setVisibility(View.GONE);
				} else {
					tvChenban.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
					tvChenban.setText(source);
				}

				TextView tvYiren = (TextView) findViewById(R.id.tvYiren);
				tvYiren.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
				tvYiren.setText(result.getArtname());

				TextView infoDatetime = (TextView) findViewById(R.id.infoDatetime);
				infoDatetime.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));

				// keep only the date part
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// parse(String) reads the leading date and ignores trailing text, so
					// formatting it back drops any time part; text it cannot parse leaves the
					// field empty.
					infoDatetime.setText(formatter.format(formatter.parse(result.getDatetime())));
				} catch (ParseException e) {
					infoDatetime.setText("");
				}

				TextView infoAddress = (TextView) findViewById(R.id.infoAddress);
				infoAddress.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
				infoAddress.setText(result.getAddress());
				String content = result.getContent();
				

				RelativeLayout rl_des = (RelativeLayout) findViewById(R.id.rl_33);
				rl_des.setVisibility(View.VISIBLE);

				TextView tvContents = (TextView) findViewById(R.id.tvContents);
				tvContents.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
				tvContents.setText(content == null ? "" : content);

				RemoteImageView ivTravelPic = (RemoteImageView) findViewById(R.id.ivTravelPic);
				// Only an empty pic_url falls back, first to the artist picture and then to the
				// default drawable.
				if("".equals(result.getPic_url())){ 
					ArtistEx artist = UiCommon.INSTANCE.getArtist();
					if(artist==null || artist.getPic_url()==null){
						ivTravelPic.setImageResource(R.drawable.defaultimg_105x105);
					}else{ 
					ivTravelPic.setImageUrl(artist.getPic_url(),R.drawable.defaultimg_105x105, 100,ApplicationContext.getInstance().getCacheManager(),ApplicationContext.getInstance().getConfigManager());
					}
				}else{ 
				ivTravelPic.setImageUrl(result.getPic_url(),R.drawable.defaultimg_105x105, 100,ApplicationContext.getInstance().getCacheManager(),ApplicationContext.getInstance().getConfigManager());
				} 

				addr_xy = result.getAddr_xy();
				order_addr = result.getOrder_addr();
			} else {
				BaseCommon.INSTANCE.checkNetworkDialog(InformationTravelActivity.this);
			}
			
			svLay.scrollTo(0, 0);
			
		}
		
		
		
		@Override
		protected void failMsg(){
			// Moves pos one step back toward beforeAdd; e.g. a next from 1 to 2 that fails gives
			// beforeAdd 1 < pos 2, so pos returns to 1. newsid is left unchanged.
			if (beforeAdd > -1) {
				if(beforeAdd > pos){
					pos = pos+1;
				}else if(beforeAdd < pos){
					pos = pos-1;
				}
			}
			super.failMsg();
		}
		
		@Override
		public void onCancelled() {
			// Same rollback as failMsg; this path runs when onPause cancels a running load.
			if (beforeAdd > -1) {
				if(beforeAdd > pos){
					pos = pos+1;
				}else if(beforeAdd < pos){
					pos = pos-1;
				}
			}
			super.onCancelled();
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.main_menu, menu);
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.toHelp) {
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP, null);
		} else if (item.getItemId() == R.id.toRefresh) {
			// Reloads the current newsid with needCache false; beforeAdd -1 keeps pos unchanged if
			// the reload fails.
			beforeAdd = -1;
			loadTask = new NewsTask(false,InformationTravelActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
		}
		return true;
	}	

	@Override
	protected void onPause() {
		super.onPause();
		// cancel(true) is called only while the task is RUNNING, which lets onResume tell an
		// interrupted load from a finished one.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a step was pending, newsid is rebuilt from the current pos so the id matches pos
		// after the cancel rollback; beforeAdd is then cleared before reloading.
		if (loadTask != null && loadTask.isCancelled()) {
			if (beforeAdd > -1 && infrosId != null)
				newsid = Integer.parseInt(infrosId.get(pos));
			beforeAdd = -1;
			loadTask = new NewsTask(true, this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the three values that onCreate reads back.
		if (outState != null) {
			outState.putInt("newsid", newsid);
			outState.putInt("pos", pos);
			outState.putStringArrayList("infrosId", infrosId);
		}

		super.onSaveInstanceState(outState);
	}

	
}
