/*
 * Shows the comments of one post, which arrives as the serializable "twitter" extra, and loads
 * them page by page in the background. When the list is scrolled to its last row, the next page is
 * appended. Three values are shared between loads: page, pageflag and pagetime. They advance after
 * each non-empty result and are reset in onResume after a comment has been sent. The back and
 * publish buttons are disabled while the finger drags the list, and are re-enabled when scrolling
 * stops away from the bottom or when a load finishes.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.WBlogCommentListAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WSError;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.control.LoadingDialog;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

import java.util.ArrayList;
import java.util.Arrays;

public class InformationCommentActivity extends ExActivity
{
	private ImageView commentBack;
	private TextImageView commentPublish;
	private ListView commentList;
	private TextView commentListTishi;
	private WBlog blog;
	/**
	 * Starts at 1. doStuffWithResult installs a fresh adapter while page is below 2 and appends
	 * otherwise, then increments page after each non-empty result.
	 */
	private int page = 1;
	private Bundle bundle;
	private TextView commentTitle;
	
	/**
	 * These four strings are passed only to the Tencent-type query. pageflag is "0" for the first
	 * request and becomes "1" after the first non-empty result. pagetime holds the last loaded
	 * comment's time in seconds.
	 */
	private String flag ="1";
	private String reqnum ="20";
	private String pageflag ="0";
	private String pagetime ="0"; 
	/**
	 * 任务列表
	 */
	private AsyncTask<Void, WSError, WBlog[]> loadTask = null;
	

	
	private void addMegInfo(){
		
		// The handler has no cases, so every message falls through to the default handling.
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				default:
					super.handleMessage(msg);
				}
			}
		};

	}
	/**
	 * 增加页面按钮事件监听
	 */
	public void addBtnEvent()
	{

		commentTitle = (TextView)findViewById(R.id.commentTitle);
		commentTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		commentBack = (ImageView)findViewById(R.id.commentBack);
		commentBack.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v)
			{
				// Only a task that is still running is cancelled; a finished or pending task is
				// left as it is.
				if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
				{
					loadTask.cancel(true);
				}
				finish();
			}

		});
		
		commentPublish = (TextImageView)findViewById(R.id.commentPublish);
		commentPublish.setTextSize(12);
		commentPublish.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		commentPublish.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
				{
					loadTask.cancel(true);
				}
				// Passes the original extras, which still hold the post under "twitter", to the
				// send-comment screen.
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SEND_COMMENT, bundle);
			}
		});

		commentList = (ListView)findViewById(R.id.commentList);
		// Paging is driven by this listener rather than by a button.
		commentList.setOnScrollListener(ScrollListener);
		commentList.setFastScrollEnabled(true);
		commentListTishi = (TextView) findViewById(R.id.commentListTishi);
	}
	
	/**
	 * Empties the adapter's backing list in place; the adapter is assumed to be a
	 * WBlogCommentListAdapter. This is called from onDestroy.
	 */
	public void clear()
	{
		if (commentList != null)
		{
			ListAdapter adapter = commentList.getAdapter();
			if (adapter != null)
			{
				ArrayList<WBlog> list = ((WBlogCommentListAdapter) adapter).getList();
				if (list != null)
				{
					list.clear();
				}
			}
		}
	}
	/**
	 * 创建页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_wb_comment);
		addMegInfo();
		//加载微博信息
		if (savedInstanceState != null)
		{
			// On recreation the post comes from the saved state. The extras are still reread so
			// that bundle stays set for the publish button.
			blog = (WBlog) savedInstanceState.getSerializable("twitter");
			bundle = this.getIntent().getExtras();
		}
		else
		{
			// bundle holds the intent extras and is passed as is to showActivity.
			bundle = this.getIntent().getExtras();
			if (bundle != null)
			{
				blog = (WBlog) bundle.getSerializable("twitter");
			}
		}
		// Without a post no load starts, so the list keeps no adapter until one is set.
		if (blog != null)
		{
				loadTask = new NewsTask(this, R.string.wblog_comment_loading, R.string.wblog_comment_fail).execute((Void) null);
		}

		addBtnEvent();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		clear();	
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Paging is reset after a successful post, so the reload replaces the list
		// instead of appending to it.
		//在发布微评论后有刷新
		if (UiCommon.INSTANCE.isSendIsSucc())
		{
			page=1;
			pageflag = "0";
			pagetime = "0"; 
			if (blog != null)
			{
				loadTask = new NewsTask(this, R.string.wblog_comment_loading, R.string.wblog_comment_fail).execute((Void) null);
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if (outState != null)
		{
			// Saving the post lets a recreated activity restore it without relying on the extras.
			outState.putSerializable("twitter", blog);
		}
		super.onSaveInstanceState(outState);
	}
	private AbsListView.OnScrollListener ScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
		{

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			{
				// The list counts as at the bottom when the last visible position is the final
				// index. For example, with 20 rows the last visible position 19 starts the next
				// page. The buttons then stay disabled until the load result re-enables them.
				if (view.getLastVisiblePosition() == view.getCount() - 1)
				{
					loadTask = new NewsTask(InformationCommentActivity.this, R.string.wblog_comment_loading, R.string.wblog_comment_fail).execute((Void) null);
				}
				else
				{
					commentBack.setEnabled(true);					
					commentPublish.setEnabled(true);
				}
			}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
				// A drag in progress disables both buttons, so a tap during scrolling neither
				// leaves nor opens the send screen.
				commentBack.setEnabled(false);
				commentPublish.setEnabled(false);
			}
		}
	};

	private class NewsTask extends LoadingDialog<Void, WBlog[]>
	{
		public NewsTask(Activity activity, int strProgressId, int strFailId)
		{
			super(activity, strProgressId, strFailId);
		}

		@Override
		public WBlog[] doInBackground(Void... params)
		{
			WBlog[] queryResult = null;
			// Weibo type 10 uses the Sina query with the page number, and type 11 uses the Tencent
			// query with the string paging values. Any other type returns null, which changes
			// nothing.
			if(UiCommon.INSTANCE.getArtist().getWeiboType()==10){
				queryResult = ApplicationContext.getInstance().getWeiboManager().query_Wblog_commentlist(WeiboManager.WEIBO_TYPE_SINA, blog.getTblogid(), page, 1);
			}else if(UiCommon.INSTANCE.getArtist().getWeiboType()==11){
				queryResult = ApplicationContext.getInstance().getWeiboManager().query_Wblog_commentlist(WeiboManager.WEIBO_TYPE_TENCENT, "json", flag, blog.getTblogid()+"", pageflag, pagetime, reqnum);
			}
			return queryResult;
		}

		@Override
		public void doStuffWithResult(WBlog[] queryResult)
		{
			commentBack.setEnabled(true);
			commentPublish.setEnabled(true);
			// A null or empty result leaves the list and all paging state untouched, so the same
			// page is requested again on the next bottom scroll.
			if (queryResult != null && queryResult.length > 0)
			{
				if (page < 2)
				{
					WBlogCommentListAdapter adapter = new WBlogCommentListAdapter(InformationCommentActivity.this);
					adapter.setList(queryResult);
					commentList.setAdapter(adapter);
				}
				else
				{
					// Later pages are added to the existing adapter's list, and the adapter is
					// notified so the rows appear.
					WBlogCommentListAdapter adapter = (WBlogCommentListAdapter) commentList.getAdapter();
					adapter.getList().addAll(Arrays.asList(queryResult));
					adapter.notifyDataSetChanged();
				}
				pageflag = "1";
				if(commentList.getAdapter()!=null) {
					 WBlogCommentListAdapter dapter = (WBlogCommentListAdapter) commentList.getAdapter();
					if(dapter!=null){
						// The anchor is the last row's time in seconds, for example 5,000,123 ms
						// gives "5000". It is taken after appending, so it always reflects the
						// newest tail of the list.
						pagetime = dapter.getList().get((dapter.getCount()-1) ).getTime().getTime()/1000+"";
					} 
				} 
				page++;
			}
			// The empty hint shows when there is no adapter or its list is empty, and is hidden
			// otherwise.
			if(commentList.getAdapter()!=null) { 
				WBlogCommentListAdapter dapter = (WBlogCommentListAdapter) commentList.getAdapter();
				if(dapter!=null){
					ArrayList<WBlog> blogList= dapter.getList();
					if(blogList.size()==0){
						commentListTishi.setVisibility(View.VISIBLE);
					}else if(blogList.size()>0){ 
						commentListTishi.setVisibility(View.GONE);
					} 
				}else{
					commentListTishi.setVisibility(View.VISIBLE);
				}
				
			}else{
				commentListTishi.setVisibility(View.VISIBLE);
			}
			 
		}
	}
}
