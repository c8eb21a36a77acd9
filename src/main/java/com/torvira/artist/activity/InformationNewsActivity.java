/*
 * Shows the detail of one information item, which is fetched by numeric id in a background task.
 * Previous and next buttons step through a list of id strings, using the current index, both taken
 * from the saved state or the intent extras. Before each step the old index is stored in
 * beforeAdd. If that load fails or is cancelled, the index is moved back, and a successful load
 * clears the marker. A load cancelled in onPause is restarted in onResume. The menu offers help
 * and a refresh that passes needCache false.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvira.api.bean.InformationDetail;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

import java.util.ArrayList;

public class InformationNewsActivity  extends ExActivity {
	/**
	 * This is the id currently requested. pos is its index in infrosId, whose entries are parsed
	 * as ints when stepping.
	 */
	private int newsid;
	private int pos;
	private ArrayList<String> infrosId;
	private ImageView btnGoNext;
	private ImageView btnGoPre;
	private ImageView newsLine;
	private TextView inforNewsTitle;
	private ScrollView svLay;
	/**
	 * 任务列表
	 */
	private AsyncTask<Void, WSError, InformationDetail> loadTask = null;
	/**
	 * 标记，用户网络失败时，向前向后加按钮产生的影响
	 */
	private int beforeAdd = -1;
	public void addBtnEvent() {

		newsLine =(ImageView)findViewById(R.id.newsLine);
		newsLine.setVisibility(View.GONE);

		inforNewsTitle= (TextView)findViewById(R.id.inforNewsTitle);
		inforNewsTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		svLay = (ScrollView)findViewById(R.id.svLay);
		
		ImageView GoBack = (ImageView) findViewById(R.id.btnGoBack);
		GoBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (infrosId != null) {
					infrosId.clear();
				}
				finish();
				
			}
		});
		
		btnGoPre=(ImageView)findViewById(R.id.btnGoPre);
		// The previous button shows only when a list exists, pos is not 0 and the list has more
		// than one entry. For example, pos 2 of 5 shows it.
		if(infrosId==null){
			btnGoPre.setVisibility(View.GONE);
		}else if(pos==0){
			btnGoPre.setVisibility(View.GONE);
		}else if(infrosId.size()==1 ){
			btnGoPre.setVisibility(View.GONE);
			}
		else  if(infrosId.size()>1){
			btnGoPre.setVisibility(View.VISIBLE);
		}
		btnGoPre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (infrosId != null) {
					// At index 0 pos and beforeAdd stay unchanged, so the click reloads the same
					// item.
					if (pos > 0) {
						beforeAdd = pos;
						--pos;
					}
					// The entry must be a numeric string, or parseInt throws.
					newsid = Integer.parseInt(infrosId.get(pos));
					loadTask = new NewsTask(true, InformationNewsActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
				}
			}
		});
		btnGoNext=(ImageView)findViewById(R.id.btnGoNext);
		if(infrosId==null){
			btnGoNext.setVisibility(View.GONE);
		}else if(pos==infrosId.size()-1){
			btnGoNext.setVisibility(View.GONE);
		}else if(infrosId.size()==1 ){
			btnGoNext.setVisibility(View.GONE);
			}
		else  if(infrosId.size()>1){
			btnGoNext.setVisibility(View.VISIBLE);
		}
		btnGoNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (infrosId != null) {
					// At the last index nothing moves, so the current item is fetched again.
					if (pos < infrosId.size() - 1) {
						beforeAdd = pos;
						++pos;
					}
					newsid = Integer.parseInt(infrosId.get(pos));
					loadTask = new NewsTask(true, InformationNewsActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
				}
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_news);
		UiCommon.INSTANCE.bindNaviButtons();
		
		// Saved state takes precedence over the extras. Missing keys leave newsid and pos at 0 and
		// infrosId null.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("newsid"))
				newsid = savedInstanceState.getInt("newsid");
			if (savedInstanceState.containsKey("pos"))
				pos = savedInstanceState.getInt("pos");
			if (savedInstanceState.containsKey("infrosId"))
				infrosId = savedInstanceState.getStringArrayList("infrosId");
		} else {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("newsid"))
					newsid = bundle.getInt("newsid");
				if (bundle.containsKey("pos"))
					pos = bundle.getInt("pos");
				if (bundle.containsKey("infrosId"))
					infrosId = bundle.getStringArrayList("infrosId");
			}
		}
		addBtnEvent();
		// The first load passes needCache true, as every load does except the menu refresh.
		loadTask = new NewsTask(true, this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.layout.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.toHelp)
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP, null);
		else if (item.getItemId() == R.id.toRefresh)
			loadTask = new NewsTask(false, this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
		return true;
	}

	@Override
	protected void onPause() {
		// Cancelling here lets onResume recognise the interrupted load and start it again.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a step was pending, newsid is recomputed from pos so the restarted load matches the
		// index. Clearing beforeAdd means a later failure does not move pos again.
		if (loadTask != null && loadTask.isCancelled()) {
			if (beforeAdd > -1 && infrosId != null)
				newsid = Integer.parseInt(infrosId.get(pos));
			beforeAdd = -1;
			loadTask = new NewsTask(true, this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putInt("newsid", newsid);
			outState.putInt("pos", pos);
			outState.putStringArrayList("infrosId", infrosId);
		}
		super.onSaveInstanceState(outState);
	}

	private class NewsTask extends LoadingDialog<Void, InformationDetail> {
		/**
		 * This flag is forwarded unchanged to query_information_detail.
		 */
		private boolean needCache;

		public NewsTask(boolean needCache, Activity activity, int strProgressId, int strFailId) {
			super(activity, strProgressId, strFailId);
			this.needCache = needCache;
		}

		@Override
		public InformationDetail doInBackground(Void... params) {
			return ApplicationContext.getInstance().getApiManager().query_information_detail(newsid, needCache);
		}

		@Override
		public void doStuffWithResult(InformationDetail queryResult) {
			// Clearing the marker on success means a later failure or cancel rolls nothing back.
			if (queryResult != null) {
				beforeAdd = -1;
				if (infrosId != null) {
					// The buttons are recomputed from the final pos. For example, with 3 ids pos 0
					// shows only next, pos 2 shows only previous, and pos 1 shows both.
					if(infrosId.size()==1 ){
						btnGoPre.setVisibility(View.GONE);
						btnGoNext.setVisibility(View.GONE);
					}else if(pos==0 && infrosId.size()>1){
						btnGoPre.setVisibility(View.GONE);
						btnGoNext.setVisibility(View.VISIBLE);
					}else if(pos==infrosId.size()-1){
						btnGoPre.setVisibility(View.VISIBLE);
						btnGoNext.setVisibility(View.GONE);
					
					}
					else if(infrosId.size()==1 ){
						btnGoPre.setVisibility(View.GONE);
						btnGoNext.setVisibility(View.GONE);
						}
					else  if(infrosId.size()>1){
						btnGoPre.setVisibility(View.VISIBLE);
						btnGoNext.setVisibility(View.VISIBLE);
					}
				}else{
					btnGoPre.setVisibility(View.GONE);
					btnGoNext.setVisibility(View.GONE);
				}
				TextView tv = (TextView) findViewById(R.id.labSource);
				tv.setTextColor(Color.parseColor(FontColor.NEWS_LITTLESOURCE_FONTCOLOR));
				tv.setVisibility(View.VISIBLE);
	             //分割线显示
				newsLine.setVisibility(View.VISIBLE);
				
				tv = (TextView) findViewById(R.id.tvTitle);
				tv.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
				tv.setText(queryResult.getTitle());
				
				tv = (TextView) findViewById(R.id.tvSource);
				tv.setTextColor(Color.parseColor(FontColor.NEWS_LITTLESOURCE_FONTCOLOR));
				tv.setText(queryResult.getSource());
				
				RelativeLayout ll = (RelativeLayout) findViewById(R.id.rl_33);
				
				
				String txt = "";
				txt = queryResult.getContent();
				
				// Empty content hides the whole content container instead of showing a blank text
				// view.
				if ("".equals(txt.toString())) {
					ll.setVisibility(View.GONE);
				} else {
					TextView txtContents =(TextView)findViewById(R.id.tvContents);					
					txtContents.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));
					txtContents.setText(txt);
					ll.setVisibility(View.VISIBLE);
				}
				
				RemoteImageView iv = (RemoteImageView) findViewById(R.id.ivNewsPic);
				// An empty picture URL hides the image. Otherwise the image loads through the
				// application cache manager.
				if ("".equals(queryResult.getPic_url())) {
					iv.setVisibility(View.GONE);
				} else {
					iv.setImageUrl(queryResult.getPic_url(), 0, 170, ApplicationContext.getInstance().getCacheManager());
					iv.setVisibility(View.VISIBLE);
				}
				
			}  else
				BaseCommon.INSTANCE.checkNetworkDialog(InformationNewsActivity.this);
			// Each finished load, successful or not, scrolls the page back to the top.
			svLay.scrollTo(0, 0);
		}

		@Override
		protected void failMsg() {
			// This undoes a pending step. For example, if beforeAdd is 3 and pos is 2, a previous
			// step failed and pos returns to 3. If pos is 4, it returns to 3 the same way.
			if (beforeAdd > -1) {
				if (beforeAdd > pos) {
					++pos;
				} else if (beforeAdd < pos) {
					--pos;
				}
			}
			super.failMsg();
		}

		@Override
		public void onCancelled() {
			// Applies the same rollback as failMsg when the task is cancelled, before the
			// superclass handling runs.
			if (beforeAdd > -1) {
				if (beforeAdd > pos) {
					++pos;
				} else if (beforeAdd < pos) {
					--pos;
				}
			}
			super.onCancelled();
		}
	}
}
