/*
 * Shows an artist's information on two swipeable screens, a travel list and a news list, picked
 * through a gallery strip, and opens a detail screen when an entry is tapped. onCreate inflates
 * both list layouts, puts them into the WorkspaceView and starts LoadGalData, which fetches the
 * gallery entries, settles currenttype and loads the matching list in the background. currenttype
 * 1 goes with query type 6, the travel list and screen 0, and currenttype 2 goes with query type
 * 9, the news list and screen 1. getInformation normalizes each entry's date and rebuilds the id
 * list that item clicks pass on. The three loading tasks are cancelled in onPause and started
 * again in onResume.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Information;
import com.torvira.api.bean.MyMusic;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.InformationAdapter;
import com.torvira.artist.adapter.MymusicGalAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.WorkspaceView;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InformationActivity extends ExActivity {
	
	private TextView inforTitle;
	
	private WorkspaceView travelWork;
	
	private LinearLayout travelLayout;
	private LinearLayout newsLayout;
	
	private ListView travelList;
	private ListView newsList;
	
	private Gallery travelGal;
	private LayoutInflater inflater;
	private Get2Api server;
	/**
	 * Holds -1 until a type arrives from the intent, the saved state or the first gallery entry;
	 * after that it is 1 for travel or 2 for news.
	 */
	private int currenttype = -1;
	/**
	 * Limits onResume's direct list load to the first resume.
	 */
	private boolean firstLoad = true;
	
	/**
	 * The task references are kept so that onPause can cancel running loads and onResume can start
	 * them again.
	 */
	private AsyncTask<Void, WSError, Void> loadGalTask = null;
	private AsyncTask<Void, WSError, Information[]> loadNew1Task = null;
	private AsyncTask<Void, WSError, Information[]> loadNew2Task = null;
	/**
	 * Set only when the intent supplied currenttype, and cleared by the first setSelectPos call.
	 */
	private boolean msgTurn = false;
	/**
	 * Each list holds newsid values as strings, in the order of the last fetched array, and is
	 * rebuilt by getInformation for type 9 (news) or type 6 (travel).
	 */
	private ArrayList<String> inforNewsId;
	private ArrayList<String> inforTravelId;
	
	/**
	 * Both lists share this listener, so the id list it sends is chosen by currenttype rather than
	 * by which list was tapped.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Information info = (Information) parent.getItemAtPosition(position);
		    Bundle bundle=new Bundle();
		    // The detail screen gets the tapped position together with the whole id list of the
		    // current tab; when currenttype is neither 1 nor 2, no id list is added.
		    bundle.putInt("pos", position);
		    bundle.putInt("newsid", info.getNewsid());
		    if(currenttype==1){
		    	bundle.putStringArrayList("infrosId", inforTravelId);
		    }else if(currenttype==2){
		    	bundle.putStringArrayList("infrosId", inforNewsId);
		    }
		    // Type 6 entries open ACTIVITY_IDX_INFOMATION_TRAVEL and also need the artist name.
		    // Everything else opens ACTIVITY_IDX_INFOMATION_NEWS.
		    if(info.getType()==UiCommon.CONTENT_TYPE_TRAVEL){
		    	bundle.putString("artname", info.getArtname());
		    	UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION_TRAVEL, bundle);	
		    }else{
		    	UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION_NEWS, bundle);
		    }
		}
		
	};
	
	private void addMessageHandler() {
		// Assigns the inherited iHandler a handler that only passes messages on to the default
		// handling.
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Must run after initLayout, because it looks views up inside travelLayout and newsLayout.
	 */
	public void addBtnEvent() {
		inforTitle = (TextView) findViewById(R.id.inforTitle);
		inforTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		    
		// The lists are found inside the inflated layouts, not in the activity's content view.
		newsList = (ListView) newsLayout.findViewById(R.id.newsList);
		newsList.setDividerHeight(0);
		newsList.setOnItemClickListener(itemClickListener);
	    travelList = (ListView) travelLayout.findViewById(R.id.travelList);
	    travelList.setDividerHeight(0);
	    travelList.setOnItemClickListener(itemClickListener);
	    
	    travelGal = (Gallery) findViewById(R.id.travelGal);
	    travelGal.setSpacing(60);
	    travelGal.setCallbackDuringFling(false);
	    travelGal.setLongClickable(false);
	    travelWork = (WorkspaceView) findViewById(R.id.travelWork);
	    travelWork.setTouchSlop(32);
	    // The order of addView sets the screen indices, travel 0 and news 1, which the
	    // currenttype-1 calls rely on.
	    travelWork.addView(travelLayout);
	    travelWork.addView(newsLayout);
	    travelWork.setStopScroll(true);
	    
	    travelGal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Adapter wheelAdapter=parent.getAdapter();
			// Gallery positions start at 0 and setSelectPos expects them to start at 1, so tapping
			// position 0 gives pos 1, which selects the travel tab.
			setSelectPos(wheelAdapter,position+1);
			}
	    });
	    // Starts the first gallery load during onCreate.
	    loadGalTask = new LoadGalData(this, R.string.get_data_loading,R.string.get_data_fail).execute();
	}
	
	/**
	 * Runs on the loading tasks' background threads and returns the fetched entries with
	 * normalized dates, or null when query_information throws. The id list for type 6 or 9 is
	 * rebuilt here, and the click listener later reads it on the UI thread.
	 */
	public Information[] getInformation(int type,boolean needCache) {
		
		if (server == null)
			server = ApplicationContext.getInstance().getApiManager();
		Information[] information = null;
		try {
			information = server.query_information(UiCommon.ARTIST_ID,-1,type,-1,-1,needCache);
		
		    if(information!=null){
			    int len = information.length;
			    if(type==6){
			    	// Clearing on every reload keeps the id list in step with the newly returned
			    	// array, so "pos" in a click bundle indexes the matching id.
			    	if(inforTravelId==null){
			    		inforTravelId=new ArrayList<String>(len);
			    	}else{
			    		inforTravelId.clear();
			    	}
			    }else if(type==9){
			    	if(inforNewsId==null){
			    		inforNewsId=new ArrayList<String>(len);
			    	}else{
			    		inforNewsId.clear();
			    	}
			    }
			    // Parsing and then formatting with the same pattern rewrites each date as
			    // yyyy-MM-dd, and parse reads only a leading date, so any trailing text is
			    // dropped. An unparseable, empty or null date leaves datetime, month and day as
			    // empty strings.
			    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
			    for(int i = 0;i<len;i++){
			    	Information info = information[i];
			    	String data =  info.getDatetime();
			    	if(data!=null && !"".equals(data)){
			    		try{
			    			Date date=sdf.parse(data);
			    			data=sdf.format(date);
			    			info.setDatetime(data);
			    			info.setMonth(UiCommon.INSTANCE.getMonth(data));
			    			info.setDay(UiCommon.INSTANCE.getDay(data));
			    		}catch(Exception e){
			    			e.printStackTrace();
			    			info.setDatetime("");
			    			info.setMonth("");
			    			info.setDay("");
			    		}
			    	}else{
			    		info.setDatetime("");
			    		info.setMonth("");
			    		info.setDay("");
			    	}
			    	if(type==6){
				    	inforTravelId.add(info.getNewsid()+"");
				    }else if(type==9){
				    	inforNewsId.add(info.getNewsid()+"");
				    }
			    }
		    }else{
		    	// A null result from the query becomes an empty array, which the tasks treat like
		    	// a failed load but without a null check failing.
		    	information=new Information[0];
		    }
		} catch (Exception e) {			
			e.printStackTrace();
		}
		   
		return information;
	}
	
	public void initLayout(){
		// The layouts are inflated without a parent because addBtnEvent attaches them to the
		// WorkspaceView later.
		travelLayout=(LinearLayout) inflater.inflate(R.layout.travel_act, null);
		newsLayout=(LinearLayout) inflater.inflate(R.layout.news_act, null);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
        // A restored instance brings back both the shared ARTIST_ID and currenttype, but leaves
        // msgTurn false, so the gallery is not realigned on the first tap.
        if(savedInstanceState!=null){
        	UiCommon.ARTIST_ID=savedInstanceState.getInt("artistId");
        	currenttype=savedInstanceState.getInt("currenttype");
        }else{
            Bundle bundle = getIntent().getExtras();
            if (null != bundle){
           	  if (bundle.containsKey("currenttype")) {
           		  currenttype = bundle.getInt("currenttype");
           		  msgTurn=true;
           	  }
            }
        }
        // The inflater must be set before initLayout, and initLayout must run before addBtnEvent.
        inflater = (LayoutInflater) InformationActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addMessageHandler();
        initLayout();
        addBtnEvent();
        UiCommon.INSTANCE.bindNaviButtons();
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
    	//帮助
    	if(item.getItemId() == R.id.toHelp){
    		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP,null);
    	}
    	//刷新
    	else if(item.getItemId() == R.id.toRefresh){
    		
    		// Refresh reloads the current tab with needCache false; while no tab has been chosen,
    		// it reloads the gallery instead.
    		if(currenttype==1){
    			loadNew1Task = new NewsTask(false,this, R.string.get_data_loading,R.string.get_data_fail).execute();
    		}else if(currenttype==2){
    			loadNew2Task = new NewsTask2(false,this, R.string.get_data_loading,R.string.get_data_fail).execute();
    		}else{
    			loadGalTask = new LoadGalData(this, R.string.get_data_loading,R.string.get_data_fail).execute();
    		}
    	}
		return true;
    }

	@Override
    protected void onPause() {
		// Only tasks that are still RUNNING are cancelled, so onResume starts again only the loads
		// that were actually cut short.
		if (loadGalTask != null && loadGalTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadGalTask.cancel(true);
		}
		if(loadNew1Task != null && loadNew1Task.getStatus() == AsyncTask.Status.RUNNING) {
			loadNew1Task.cancel(true);
		}
		if(loadNew2Task != null && loadNew2Task.getStatus() == AsyncTask.Status.RUNNING) {
			loadNew2Task.cancel(true);
		}
		super.onPause();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		if (!UiCommon.INSTANCE.isCanExitApp()) {
			UiCommon.INSTANCE.hideButton();

			ImageView textCl = (ImageView) findViewById(R.id.BtnTravelCl);
			if(textCl != null && textCl.getVisibility() == View.GONE) {
				textCl.setVisibility(View.VISIBLE);
			}
			
			// On the first resume a list is loaded directly only when currenttype is already 1 or
			// 2, from the intent or the saved state. The gallery load started in onCreate runs
			// alongside it.
			if(firstLoad){
				if(currenttype==1){
					loadNew1Task=new NewsTask(true, this, R.string.get_data_loading,R.string.get_data_fail).execute();
				}else if(currenttype==2){
					loadNew2Task=new NewsTask2(true,this,R.string.get_data_loading,R.string.get_data_fail).execute();
				}
				firstLoad=false;
			}
			// A load that onPause cancelled is started again.
			if (loadGalTask != null && loadGalTask.isCancelled())
				loadGalTask = new LoadGalData(this, R.string.get_data_loading,R.string.get_data_fail).execute();
			if (loadNew1Task != null && loadNew1Task.isCancelled())
				loadNew1Task=new NewsTask(true, this, R.string.get_data_loading,R.string.get_data_fail).execute();
			if (loadNew2Task != null && loadNew2Task.isCancelled())
				loadNew2Task=new NewsTask2(true,this,R.string.get_data_loading,R.string.get_data_fail).execute();
		}
		
	}
	
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
	        if(outState != null) {
	        	outState.putInt("artistId", UiCommon.ARTIST_ID);
	        	outState.putInt("currenttype", currenttype);
	        }
	        super.onSaveInstanceState(outState);
	 }
	
	/**
	 * Takes the gallery adapter and a pos that starts at 1; pos 1 switches to travel and pos 2 to
	 * news, each with a fresh cached load. Any other pos changes nothing except consuming msgTurn.
	 * The adapter is cast to MymusicGalAdapter.
	 */
	public void setSelectPos(Object obj,int pos) {
		
		if(msgTurn){
		    // On the first tap after the intent chose a type, the gallery selection is moved to
		    // the tapped item.
		    travelGal.setSelection(pos-1);
		    msgTurn=false;
		}
		if(obj!=null){
		    MymusicGalAdapter wheelAdapter=(MymusicGalAdapter) obj;
		    if(pos==1){
		    	currenttype=1;
		    	// For example, pos 1 shows screen 0 (travelLayout) and marks gallery item 1 in the
		    	// adapter.
		    	travelWork.setCurrentScreen(pos-1);
		    	wheelAdapter.setPos(pos);
		    	wheelAdapter.notifyDataSetChanged();
		    	loadNew1Task=new NewsTask(true, this, R.string.get_data_loading,R.string.get_data_fail).execute();	
		    }else if(pos==2){
		    	currenttype=2;
		    	travelWork.setCurrentScreen(pos-1);
		    	wheelAdapter.setPos(pos);
		    	wheelAdapter.notifyDataSetChanged();
		    	loadNew2Task=new NewsTask2(true,this,R.string.get_data_loading,R.string.get_data_fail).execute();		
		    }
		}
	}
	
	/**
	 * Loads type 6 entries into travelList; needCache is false only for a menu refresh.
	 */
	private class NewsTask extends LoadingDialog<Void,Information[]> {
		private boolean needCache;
		public NewsTask(boolean needCache,Activity context, int loading, int fail) {
			super(context, loading, fail);
			this.needCache=needCache;
		}

		@Override
		public Information[] doInBackground(Void... params){
			if (server == null) 
				server = ApplicationContext.getInstance().getApiManager();
			return getInformation(6,needCache);
		}
		
		@Override
		public void doStuffWithResult(Information[] i) {
			// A null or an empty result leaves the current adapter in place. The failure tip is
			// shown only when checkNetworkDialog returns false.
			if(i==null){
				if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
		    }else{
		    	if(i.length>0){
					InformationAdapter informationAdapter=new InformationAdapter(InformationActivity.this);
					informationAdapter.setList(i);
					travelList.setAdapter(informationAdapter);
				}else{
					if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}
		    }
		}
		
		@Override
	    protected void failMsg(){
			super.failMsg();
	    }
		
		@Override 
	    public void onCancelled(){
			super.onCancelled();
		}
	}
	
	/**
	 * Matches NewsTask except that it queries type 9 and fills newsList.
	 */
	private class NewsTask2 extends LoadingDialog<Void,Information[]> {
		
		private boolean needCache;
		
		public NewsTask2( boolean needCache,Activity context, int loading, int fail) {
			super(context, loading, fail);
			this.needCache=needCache;
		}

		@Override
		public Information[] doInBackground(Void... params){
			if (server == null) 
				server = ApplicationContext.getInstance().getApiManager();
			return getInformation(9,needCache);
		}
		
		@Override
		public void doStuffWithResult(Information[] i) {
			if(i==null){
				if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
		    }else{
		    	if(i.length>0){
					InformationAdapter informationAdapter=new InformationAdapter(InformationActivity.this);
					informationAdapter.setList(i);
					newsList.setAdapter(informationAdapter);
				}else{
					if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}
		    }
		}
		
		@Override
	    protected void failMsg(){
			super.failMsg();
	    }
		
		@Override
	    public void onCancelled(){
			super.onCancelled();
		}
	}
	
	/**
	 * Fetches the gallery entries and, in the same background step, the list for the resolved
	 * currenttype, then builds the gallery and selects the matching item on the UI thread.
	 */
	private class LoadGalData extends LoadingDialog<Void, Void> {

		private ArrayList<MyMusic> list;
		private int pos = 0;
		private Information[] information;
		
		public LoadGalData(Activity activity, int loading, int fail) {
			super(activity, loading, fail);
		}

		@Override
		public Void doInBackground(Void... params) {

			if (server == null) {
				server = ApplicationContext.getInstance().getApiManager();
			}
			// Gallery entries are always requested with caching enabled.
			list = server.getInfoGal(UiCommon.ARTIST_ID,true);
			if (list != null && list.size() > 0) {
				// pos becomes the index of the entry whose id equals currenttype. For example,
				// with ids "1","2" and currenttype 2, pos becomes 1. When no id matches, pos stays
				// 0.
				if(currenttype!=-1){
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getId().equals(String.valueOf(currenttype))) {
							pos = i;
							break;
						}
					}
				}else{
					// With no type given, the first entry's id is parsed as the type, and pos
					// stays 0 to match it.
					currenttype=Integer.parseInt(list.get(0).getId());
				}
				// A currenttype other than 1 or 2 leaves information null, and then no list is
				// filled.
				if(currenttype==1){
					information = getInformation(6,true);
				}else if(currenttype==2){
					information = getInformation(9,true);
				}
			}
			return null;
			
		}

		@Override
		public void doStuffWithResult(Void nothing) {
			// A null gallery list means the fetch failed; a list that is present but empty shows
			// no gallery and no tip.
			if (list != null) {	
				if(currenttype==1){
					if(information!=null){
						if(information.length>0){
							InformationAdapter informationAdapter=new InformationAdapter(InformationActivity.this);
							informationAdapter.setList(information);
							travelList.setAdapter(informationAdapter);
						}else{
							if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
								UiCommon.INSTANCE.showTip(R.string.get_data_fail);
						}
					}else{
						if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
							UiCommon.INSTANCE.showTip(R.string.get_data_fail);
					}
				}else if(currenttype==2){
					if(information!=null){
						if(information.length>0){
							InformationAdapter informationAdapter=new InformationAdapter(InformationActivity.this);
							informationAdapter.setList(information);
							newsList.setAdapter(informationAdapter);
						}else{
							if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
								UiCommon.INSTANCE.showTip(R.string.get_data_fail);
						}
					}else{
						if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
							UiCommon.INSTANCE.showTip(R.string.get_data_fail);
					}
				}
				if(list.size()>0){
					MymusicGalAdapter mygal = new MymusicGalAdapter(InformationActivity.this);
					mygal.setList(list);
					// Selection and screen are set from the values found in the background step.
					// The selection is set after the adapter is attached, since attaching resets it.
					travelWork.setCurrentScreen(currenttype-1);
					mygal.setPos(currenttype);
					mygal.notifyDataSetChanged();
					travelGal.setAdapter(mygal);
					travelGal.setSelection(pos);
				}
			}else{
				if(!BaseCommon.INSTANCE.checkNetworkDialog(InformationActivity.this))
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
			}
			
		}
	}

}
