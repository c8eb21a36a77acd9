/*
 * Shows one microblog post that arrives in the intent as a Serializable WBlog under "twitter". It
 * displays the author picture, time, name, text, client, counts and thumbnail, plus a
 * retweeted-post block when the post has one. The forward and comment buttons pass the same post
 * to other screens through UiCommon. Each onResume runs queryCount to fetch fresh forward and
 * comment counts, which overwrite the labels set in onCreate.
 */
package com.torvira.artist.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WSError;
import com.torvira.comm.bean.WbCount;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

public class InformationWBlogActivity extends ExActivity {
	/**
	 * Replaced in onCreate; the button listeners read this field when clicked, so they send the
	 * post from the extras.
	 */
	WBlog twitter = new WBlog();;
	
	 /**
	  * Kept as fields so that queryCount can update the count labels after onCreate has returned.
	  */
	 TextView tvTitle,tvArtistName,tvComment_tv,tvRtNum,tvClient_tv,tvCommentNum;
	
	public void addBtnEvent() {
		ImageView img = (ImageView) this.findViewById(R.id.btnGoBack);
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InformationWBlogActivity blogActivity = InformationWBlogActivity.this;
				blogActivity.finish();
			}
		});
		
		ImageView toFrowardBtn = (ImageView) findViewById(R.id.btnForward);
		toFrowardBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("twitter", twitter);
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_WBLOG_TRANSMIT, bundle);
			}
		});
		
		ImageView addCommentBtn = (ImageView) findViewById(R.id.btnComment);
		addCommentBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("twitter", twitter);
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_WBLOG_COMMENT, bundle);
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_wb_detail);
		UiCommon.INSTANCE.bindNaviButtons();
		// Binding the buttons before twitter is read works because the listeners read the field
		// only when clicked.
		addBtnEvent();
		
		Bundle bundle = this.getIntent().getExtras(); 								
		
		// The intent needs extras containing "twitter"; getExtras() returning null would throw on
		// this line.
		twitter = (WBlog)bundle.getSerializable("twitter");
		
		String picUrlString = twitter.getPic_url();
		String dateTimeString = BaseCommon.DateTimeToString(twitter.getTime());
		String comment_tvString = twitter.getContent();
		String reComment = "";
		String client_tvString = twitter.getSource();
		if(twitter.getRetweeted() != null)
		{
			// reComment ends up non-empty exactly when a retweeted post exists; it has the form
			// "@" + name + two spaces + content and later decides whether the block is shown.
			reComment = "@" + twitter.getRetweeted().getArtname() + "  " + twitter.getRetweeted().getContent();
		}
		
		String rtNumString = bundle.getString("forwardNum");
		String commentNumString = bundle.getString("commentNum");
		// The counts shown first come from the post itself until queryCount replaces them.
		rtNumString = twitter.getForwardNum();
		commentNumString = twitter.getCommentNum();

		// WEBIMG
		RemoteImageView ivInfoHead = (RemoteImageView) this.findViewById(R.id.ivInfoHead);
		ivInfoHead.setImageUrl(picUrlString, R.drawable.defaultimg_40x40,40, ApplicationContext.getInstance().getCacheManager());

		RemoteImageView ThumbnailPic = (RemoteImageView) this.findViewById(R.id.ThumbnailPic);
		// picture of the retweeted post
		RemoteImageView reThumbnailPic = (RemoteImageView) this.findViewById(R.id.reThumbnailPic);
		
		ImageView mVerifiedView = (ImageView) this.findViewById(R.id.ivVerified);
		
		if(twitter.isVerified()){ 
			mVerifiedView.setVisibility( View.VISIBLE);
		}else{
			mVerifiedView.setVisibility( View.GONE);
		}  
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		
		TextView tvDatetime =(TextView)findViewById(R.id.tvDateTime);
		tvDatetime.setText(dateTimeString);
		
		tvArtistName =(TextView)findViewById(R.id.tvArtistName);
		tvArtistName.setText(twitter.getArtname() == null ? "" : twitter.getArtname());
		
		tvComment_tv =(TextView)findViewById(R.id.tvComment);
		if(comment_tvString!=null){
			tvComment_tv.setText(comment_tvString);
		}else{
			tvComment_tv.setText("");
		}
		
		tvRtNum =(TextView)findViewById(R.id.tvForwardNum);
		tvRtNum.setText(rtNumString);	
		
		tvCommentNum = (TextView)findViewById(R.id.tvCommentNum);
		tvCommentNum.setText(commentNumString);
		
		
		tvClient_tv =(TextView)findViewById(R.id.tvClient);
		tvClient_tv.setText(client_tvString);
		  
		if(!"".equals(reComment)) // retweeted post
		{
			LinearLayout reLayout = (LinearLayout)findViewById(R.id.llRe);
			reLayout.setVisibility(View.VISIBLE);
			
			TextView reTextView = (TextView)findViewById(R.id.tvReComment);
			reTextView.setText(reComment);
			// The retweeted thumbnail is shown only for a non-null, non-empty bmiddle_pic.
			if(twitter.getRetweeted().getBmiddle_pic() != null && !twitter.getRetweeted().getBmiddle_pic().equals(""))
			{
				reThumbnailPic.setVisibility(View.VISIBLE);
				reThumbnailPic.setImageUrl(twitter.getRetweeted().getBmiddle_pic(),R.drawable.defaultimg_105x105,80, ApplicationContext.getInstance().getCacheManager());
			}
			else{
				reThumbnailPic.setVisibility(View.GONE);
			}
		}
		
		if(twitter.getBmiddle_pic() != null && !twitter.getBmiddle_pic().equals(""))
		{
			ThumbnailPic.setVisibility(View.VISIBLE);
    		ThumbnailPic.setImageUrl(twitter.getBmiddle_pic(),R.drawable.defaultimg_105x105,80, ApplicationContext.getInstance().getCacheManager());
		}
		else{
			ThumbnailPic.setVisibility(View.GONE);
		}  
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Wrapped in a one-element array, which doInBackground receives as params[0].
		WBlog[] infos = {new WBlog()};
		infos[0] = twitter;
		queryCount queryCount = new queryCount();
		queryCount.execute(infos);
	}
	
	private class queryCount extends AsyncTask<WBlog[], WSError, WbCount[]> {

		@Override
		protected WbCount[] doInBackground(WBlog[]... params) {
			WbCount[] tempCount = null;
			// Weibo type 10 queries the Sina service and 11 the Tencent one; any other type
			// returns null and leaves the labels unchanged. getArtist() must be non-null here.
			if(10==UiCommon.INSTANCE.getArtist().getWeiboType()){ 
				 
				tempCount = ApplicationContext.getInstance().getWeiboManager().query_Count(WeiboManager.WEIBO_TYPE_SINA, params[0]);
			 } else if(11==UiCommon.INSTANCE.getArtist().getWeiboType())  {
				tempCount = ApplicationContext.getInstance().getWeiboManager().query_Count( WeiboManager.WEIBO_TYPE_TENCENT, params[0]);
			}
			return tempCount;
		}

		@Override
		protected void onPostExecute(WbCount[] result) {
			
			if(result != null) {
				// Only a one-element result updates the labels: getRt goes to the forward count
				// and getComments to the comment count.
				if (result.length == 1) {
					tvRtNum.setText(String.valueOf(result[0].getRt()));
					tvCommentNum.setText(String.valueOf(result[0].getComments()));
				}
			}
			
			super.onPostExecute(result);
		}
	}
}
