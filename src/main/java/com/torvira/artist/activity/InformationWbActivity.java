/*
 * Shows a paged list of microblog posts for the current artist. The NewsTask3 background task
 * fetches them through WeiboManager, and its doInBackground picks one of two query styles by the
 * artist's weibo type, 10 or 11. Its doStuffWithResult either builds a new WBlogAdapter or appends
 * a further page to the existing one. The scroll listener starts each follow-up fetch when the
 * user stops near the bottom, after storing the paging cursor the next query reads: the last row's
 * id for type 10, or its timestamp for type 11. The fields page, maxrow, isRefreshing and the
 * cursors are shared by the task, the listener and the lifecycle methods, and initWbList resets
 * them before a reload from the first page. The first fetch starts in onResume rather than
 * onCreate, and OAuth parameters in the launch intent's data are used for a one-time login before
 * it.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.WBlogAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WSError;
import com.torvira.comm.bean.WbCount;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;

import java.util.ArrayList;

/**
 * 微薄资讯 
 */
public class InformationWbActivity extends ExActivity {
	private final String TAG="InformationActivity";

	/**
	 * Starts true so the first onResume fetches the first page; onResume clears it, and onPause
	 * sets it again when a cancelled fetch has left the list without an adapter.
	 */
	private boolean firstLoad = true;
	private TextView wbTitle;
	private ListView informationList;
	
	// 是否需要刷新的标识
    boolean shouldRefresh=false;// ，是否需要加载新的内容
    /**
     * Set when the scroll listener starts a page request and cleared when the request ends or is
     * cancelled, so a drag that fires many scroll events starts just one request.
     */
    boolean isRefreshing=false;// 是否正在刷新，这是关键，否则很容易拖拽多次滚动事件，而导致刷现多次现象
    
    // 已获取到的数据分页数
    int page = 0;
    
    // 提交至接口的每页数据记录数
    int getrows=20;
    /**
	 * 当前显示记录的行号:第一个可见项目
	 */
	int currentpos=0;
    /**
     * 上次请求时列表的总行数
     */
    int maxrow=0;
    
    /**
	 * 每次刷新时需要上次拉取数据的最后一条记录的ID
	 */
	long lastWbId=-1;
	/**
	 * Paging cursor for the type 11 query; initWbList resets it to "0", and the scroll listener
	 * sets it to the last shown row's time divided by 1000.
	 */
	String lasttimestamp="0";
    /**
     * Sent with lasttimestamp in the type 11 query; it is "0" on a fresh list and becomes "1" once
     * the scroll listener asks for a following page.
     */
    String Pageflag="0";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_wb);
		uri = getIntent().getData();
		addMessageHandler();
		UiCommon.INSTANCE.bindNaviButtons();
		ImageView backBtn = (ImageView) findViewById(R.id.BtnPlayerCl);
		backBtn.setVisibility(View.VISIBLE);
		informationList = (ListView) findViewById(R.id.lvInformation_Wb_List);
		informationList.setDivider(this.getResources().getDrawable(R.drawable.list_line1px));
		
		informationList.setOnItemClickListener(itemClickListener);
		informationList.setOnItemSelectedListener(itemSelectedListener);
		informationList.setOnScrollListener(ScrollListener);
		informationList.setFastScrollEnabled(true); // 是否可以快速滚动
		wbTitle=(TextView) findViewById(R.id.wbTitle);
		wbTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		
	}
	
	/**
	 * Non-null only until the first fetch: doInBackground reads the OAuth parameters from it for
	 * Login_2 and then sets it to null, so later fetches skip the login.
	 */
	private Uri uri;// 用于接收返回的授权页面参数
	
	/**
	 * 消息处理
	 */
	private void addMessageHandler() {
		// Created in onCreate, so the no-argument Handler uses that thread's looper; message 6280
		// reloads without calling initWbList, so the fetch uses whatever paging state is currently
		// stored.
		iHandler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				//重新从数据获得数据
				case 6280:
					loadTask = new NewsTask3(InformationWbActivity.this,R.string.get_data_loading,R.string.get_data_fail).execute((Void)null);
					break; 
				}
				super.handleMessage(message);
			}
		};
	}
	
	/**
	 * 初始化列表状态
	 */
	private void initWbList(){
		// Back to first-page state: page 0 makes the next result replace the adapter, maxrow 0
		// lets the next scroll at the bottom trigger again, and currentpos 0 puts the rebuilt list
		// at the top.
		currentpos = 0;
		page = 0;
		maxrow=0;
		lastWbId = -1;
		lasttimestamp="0";
        Pageflag="0";
	}
	
	public void executeLoadTask(){
		loadTask  = new NewsTask3(InformationWbActivity.this,R.string.get_data_loading,R.string.get_data_fail).execute((Void)null);
	}
	/**
	 * 加载数据,线程
	 */
	private  class NewsTask3 extends LoadingDialog<Void, WBlog[]>{
		public NewsTask3(Activity context, int loadingMessageId,int failMessageId) {
			super(context, loadingMessageId,failMessageId);
		}
		@Override
		public WBlog[] doInBackground(Void... arg0) {
			WBlog[] wblog=null;
			// Only types 10 and 11 query anything; any other type leaves wblog null, which
			// doStuffWithResult treats like an empty result.
			if(UiCommon.INSTANCE.getArtist().getWeiboType()==10){
				// 新浪微博
				if(uri!=null){
					ApplicationContext.getInstance().getWeiboManager().Login_2(uri.getQueryParameter("oauth_verifier"), 
							WeiboManager.WEIBO_TYPE_SINA);
					uri=null;
				}
				// Type 10 pages by id: lastWbId is -1 for the first page and otherwise the id of
				// the last row already shown, with getrows records asked for.
				wblog=ApplicationContext.getInstance().getWeiboManager()
						.query_Wbloglist(WeiboManager.WEIBO_TYPE_SINA,UiCommon.INSTANCE.getArtist().getWeiboId(),
						-1L, lastWbId, getrows);
				
			}else if(UiCommon.INSTANCE.getArtist().getWeiboType()==11){
				// 腾讯微博
				if(uri!=null){
					ApplicationContext.getInstance().getWeiboManager().Login_2(uri.getQueryParameter("oauth_verifier"), 
							uri.getQueryParameter("oauth_token"),WeiboManager.WEIBO_TYPE_TENCENT);
					uri = null;
				}
				wblog=ApplicationContext.getInstance().getWeiboManager() 
					.query_Wbloglist(WeiboManager.WEIBO_TYPE_TENCENT, "json", Pageflag,
					lasttimestamp, getrows+"",UiCommon.INSTANCE.getArtist().getWeiboId()); 
			}
			
			// Counts every fetch, including ones that return nothing; doStuffWithResult treats
			// page >= 2 as a follow-up page to append rather than a fresh list.
			page = page + 1;
			return wblog;
		}
		@Override
		public void doStuffWithResult(WBlog[] result) {
			// A null result becomes an empty array so it takes the same failure path as an empty
			// page.
			if (result == null) {
				result = new WBlog[0];
			} else {
				//查询转发数、评论数，
				if(UiCommon.INSTANCE.getArtist().getWeiboType()==10){
					// For type 10 only, forward and comment counts come from a second background
					// task that writes them into the adapter's rows and then refreshes the list.
					queryCount querycount=new queryCount();
					querycount.execute(result);
					
				}else if(UiCommon.INSTANCE.getArtist().getWeiboType()==11){
				}
			}
			int size =result.length ;
			if (size>0){
				// Append path; on page 1, which is the first fetch after onCreate or initWbList,
				// or when the list has no WBlogAdapter yet, the else branch builds a new adapter
				// instead.
				if(page>=2 && informationList.getAdapter()!=null
						&& (informationList.getAdapter() instanceof WBlogAdapter )){				
					//在原ADAPTER列表中增加下一页的记录
					ArrayList<WBlog> twlist = ((WBlogAdapter) informationList.getAdapter()).getList();
					if (twlist.size()>0) {
						// 不刷现到上一页已画过的记录
						WBlog lastItem = twlist.get(twlist.size()-1);
						// The follow-up query can return rows already shown, so the new page is
						// cut after the row matching the last shown id; e.g. last shown id 42 and
						// result ids [42, 41, 40] give pos 0 and append 41 and 40, while no match
						// leaves pos -1 and appends all three.
						int pos = -1;
						for (int i = 0; i < size; i++) {
							if (result[i].getTblogid() == lastItem.getTblogid()) {
								pos = i;
								break;
							}
						}
						if (size >pos) {
							//如果存在下一页才作处理
							for (int i = pos+1; i < size; i++) {
								twlist.add( result[i]) ;
							}
						}
					}
					((WBlogAdapter) informationList.getAdapter()).notifyDataSetChanged();
				} else
				{
					WBlogAdapter adapter = new WBlogAdapter(InformationWbActivity.this); 
					WBlog[] pagelist=new WBlog[size];
					for (int i = 0; i < size; i++) {
						pagelist[i] = result[i];
					}
					adapter.setList(pagelist);
					
					informationList.setAdapter(adapter);
					
					// currentpos is the first visible row from the last scroll; it falls back to
					// the top when the new list is shorter, e.g. currentpos 25 with 20 rows
					// selects row 0.
					if(currentpos>=size)
						currentpos = 0;
					informationList.setSelection(currentpos);
				}
				
				// Clearing the flag lets the scroll listener start the next page request.
				isRefreshing=false;
			} else {
				// Resetting maxrow to 0 lets a later scroll at the bottom retry, because onScroll
				// only arms a request when the row count exceeds maxrow.
				UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				isRefreshing=false;
				maxrow=0;
			}
		}
	}
	
	private class queryCount extends AsyncTask<WBlog[], WSError, WbCount[]> {
		@Override
		protected WbCount[] doInBackground(WBlog[]... blogs) {
			WbCount[] result = null;
			try{
				result = ApplicationContext.getInstance().getWeiboManager()
						.query_Count(WeiboManager.WEIBO_TYPE_SINA, blogs[0]);
				// Counts queried for this page's posts are matched by id against every row the
				// list's adapter holds, and rows without a matching count keep their values; the
				// rows change here on the background thread and are redrawn only when
				// onPostExecute calls notifyDataSetChanged.
				ArrayList<WBlog> twlist = ((WBlogAdapter) informationList.getAdapter()).getList();
				int size = twlist.size();
				for(int i=0;i<size ;i++){
					WBlog ntwlog=null;
					ntwlog=twlist.get(i);
					int wlen = result.length;
					for (int j=0;j<wlen ;j++ ) {
						WbCount count=result[j];
						if (ntwlog.getTblogid()==count.getId()){
							ntwlog.setForwardNum(String.valueOf(count.getRt()));
							ntwlog.setCommentNum(String.valueOf(count.getComments()));
							break;
						}
					}
				}
			}catch(Exception e){
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(WbCount[] result) {
			try{
				((WBlogAdapter) informationList.getAdapter()).notifyDataSetChanged();
			}catch(Exception e){
				
			}
			super.onPostExecute(result);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Passes the tapped post to the detail screen as a Serializable under the key
			// "twitter".
			WBlog selectedAlbum = (WBlog) parent.getItemAtPosition(position);
			Bundle data = new Bundle();
			data.putSerializable("twitter", selectedAlbum);
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_WBLOG_DETAIL, data);
		}
	};

	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	private AbsListView.OnScrollListener ScrollListener=new AbsListView.OnScrollListener(){
    	@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i(TAG, "onScroll shouldRefresh:" + String.valueOf(shouldRefresh)
					+ " isRefreshing:" + String.valueOf(isRefreshing) );
			Log.i(TAG, "onScroll firstVisibleItem:" + String.valueOf(firstVisibleItem)
					+ " visibleItemCount:" + String.valueOf(visibleItemCount)+ " totalItemCount:" + String.valueOf(totalItemCount) );
			shouldRefresh = false;
			// Arms a request only when the list has more rows than at the previous request and the
			// last visible row reaches the second-to-last one, e.g. 20 rows with first visible 12
			// and 7 visible gives 19 >= 19.
			if(totalItemCount > maxrow){//列表总行数大于上次请求时的行数
				//拖动到最底端,实际是最底端上面一行位置
				if(firstVisibleItem + visibleItemCount >= totalItemCount-1 ){
					shouldRefresh = true; //准备要请求接口了.但是要等到滚动结束
				}
			} 
			// Kept so a rebuilt adapter can restore the scroll position through setSelection.
			currentpos = firstVisibleItem;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "onScrollStateChanged shouldRefresh:" + String.valueOf(shouldRefresh)
					+ " isRefreshing:" + String.valueOf(isRefreshing) );
			// The request waits until scrolling stops, and isRefreshing allows only one at a time.
			if(shouldRefresh && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isRefreshing) {
				//状态已停止才来请求接口
				isRefreshing = true;
				// Row count at request time, which onScroll compares against before arming the
				// next request.
				maxrow = view.getCount(); //已获取到的数据记录
				WBlogAdapter adapter = (WBlogAdapter)informationList.getAdapter();
				// Type 10 continues from the last row's id; type 11 continues from the last row's
				// getTime().getTime() divided by 1000 as a string, e.g. 5000123 gives "5000".
				if (adapter!=null) { 
					//设置下一次请求数据的偏移量
					if(UiCommon.INSTANCE.getArtist().getWeiboType()==10){
						//取当前列表最后一行记录的ID
						lastWbId = adapter.getList().get(adapter.getCount() -1).getTblogid();
					}else if(UiCommon.INSTANCE.getArtist().getWeiboType()==11){
						Pageflag="1";
						//取当前列表最后一行记录的时间戳
						lasttimestamp=""+adapter.getList().get(adapter.getCount() -1).getTime().getTime()/1000;
					}
				   
				}
				adapter.getCount(); 
				loadTask  = new NewsTask3(InformationWbActivity.this,R.string.get_data_loading,R.string.get_data_fail).execute((Void)null);
			}
		}
    };
	
	
	/**
	 * Latest fetch started from any entry point; onPause cancels it only while it is running.
	 */
	private AsyncTask<Void, WSError, WBlog[]> loadTask=null;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.main_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item reloads the list from the first page; the help item also opens the help
		// screen first.
		if(item.getItemId()==R.id.toHelp){
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP,null);
		}
		initWbList();
		loadTask  = new NewsTask3(InformationWbActivity.this,R.string.get_data_loading,R.string.get_data_fail).execute((Void)null);
		return true;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// A running fetch is cancelled when leaving. If nothing is shown yet, firstLoad is set so
		// onResume fetches the first page again.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			isRefreshing=false;
			maxrow=0;
			if (informationList.getAdapter() == null) firstLoad = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		 
			// When isCanExitApp is true, nothing is restored or fetched here.
			if(!UiCommon.INSTANCE.isCanExitApp()){
			UiCommon.INSTANCE.hideButton();
			ImageView backBtn = (ImageView) findViewById(R.id.BtnPlayerCl);
			if (backBtn != null
					&& backBtn.getVisibility() == View.GONE) {
				backBtn.setVisibility(View.VISIBLE);
			}
			if(this.firstLoad){
				loadTask  = new NewsTask3(InformationWbActivity.this,R.string.get_data_loading,R.string.get_data_fail).execute((Void)null);
				this.firstLoad = false;
			}
		}
	}
	
}
