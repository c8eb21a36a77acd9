/*
 * Gathers the app's shared user workflows in one singleton: account and weibo login or
 * auto-registration, favorites and tag moves, full-song and highlight downloads, order checks and
 * payment, ringtones, password recovery and photo or wallpaper dialogs. Nearly every network step
 * is a LoadingDialog subclass whose doInBackground calls the Get2Api from ApplicationContext and
 * whose doStuffWithResult updates UiCommon.INSTANCE state, playlists, tips and the current
 * activity's handler. The track operations collOp, uncollOP, trackOp, ringOp and buyOp check login
 * first. When logged out they either run autoLogin with the operation's name or store a pending
 * action through setBundle, which LoginTask replays after login.
 */
package com.torvira.artist.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.Collect;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CollectTrack;
import com.torvira.api.bean.Fav;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.Photo;
import com.torvira.api.bean.TagsItem;
import com.torvira.api.bean.TrackEx;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.activity.CollectionListActivity;
import com.torvira.artist.activity.PlayerActivity;
import com.torvira.artist.activity.PlayingListActivity;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WeiboLoginInfo;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.control.LoadingDialog;
import com.torvira.download.DownloadJob;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.playlist.PlaylistManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Single-element enum, so INSTANCE is the only instance and its fields pos and onClick are shared
 * by every caller. The inner task classes are non-static and reach these fields and the enum's
 * methods directly.
 */
public enum SCommon{
	INSTANCE;
	private static final String TAG = SCommon.class.getSimpleName();
	/**
	 * Index of the tag picked in moveToCollet's single-choice list, kept as a decimal string such
	 * as "2". moveToCollet resets it to "" on each call, and moveCollect reads "" as the
	 * preselected first entry.
	 */
	String pos="";
	/**
	 * Lets findPasswordTask reopen the email dialog after a failure or cancel. It starts true and
	 * this class only ever sets it to false, so that reopening happens at most once for the
	 * lifetime of INSTANCE.
	 */
	private boolean onClick=true;
	/**
	 * 根据参数选择执行全曲或高潮版下载操作
	 * @param track
	 * @param isDown 0:全曲下载  1：高潮版下载
	 */
	private void downloadOp(Track track,int isDown)
	{
		// Works on a clone so the caller's Track keeps its own type and id. The clone's kind is
		// set to isDown and its id is replaced by the track12530 value, which the download checks
		// and the queued entry then use.
		Track cloneTrack=track.clone();
		cloneTrack.setTrackType(isDown);
		cloneTrack.setTrackid(cloneTrack.getTrack12530());
		// A false result splits on whether the file is already on disk: a present file means the
		// chosen version is finished, otherwise it is treated as queued or downloading. For
		// example, isDown 1 with the file present gives the "highlight already downloaded" tip and
		// queues nothing.
		if(!UiCommon.TrackCanDownLoad(cloneTrack,isDown))
		{
			if(UiCommon.TrackFileExists(cloneTrack,isDown))
			{
				if (isDown==1)
				{
					UiCommon.INSTANCE.showTip("【"+track.getTrack()+"】高潮版已下载");
				}else if(isDown==0)
				{
					UiCommon.INSTANCE.showTip("【"+track.getTrack()+"】全曲已下载");
				}
			}else
			{
				if (isDown==1) {
					UiCommon.INSTANCE.showTip("【"+track.getTrack()+"】高潮版正在下载中");
				}else if(isDown==0){
					UiCommon.INSTANCE.showTip("【"+track.getTrack()+"】全曲正在下载中");
				}
			}
		}
		else
		{
			PlaylistEntry entry= new PlaylistEntry();
			// Only isDown 0 and 1 reach the queue. Each asks api.down1 for a URL built from the
			// device id, the track12530 value, the kind code and the current puid, stores it as
			// the clone's play URL and enqueues a fresh PlaylistEntry. Any other isDown value
			// queues nothing and shows no tip.
			Get2Api api=ApplicationContext.getInstance().getApiManager();
			if (isDown==1) {
				cloneTrack.setPlayurl(api.down1(BaseCommon.INSTANCE.getPhoneUniqueId(UiCommon.INSTANCE.getCurrActivity()), track.getTrack12530(), 305,UiCommon.INSTANCE.getPuid()));// 全曲传0，高潮版传305
				entry.setTrack(cloneTrack);
				UiCommon.INSTANCE.getDownloadManager().addToDownloadQueue(entry);
				UiCommon.INSTANCE.showTip("您已成功将歌曲【"+track.getTrack()+"】高潮版加入下载列表");
			} else if(isDown==0){
				cloneTrack.setPlayurl(api.down1(BaseCommon.INSTANCE.getPhoneUniqueId(UiCommon.INSTANCE.getCurrActivity()), track.getTrack12530(), 0,UiCommon.INSTANCE.getPuid()));
				entry.setTrack(cloneTrack);
				UiCommon.INSTANCE.getDownloadManager().addToDownloadQueue(entry);
				UiCommon.INSTANCE.showTip("您已成功将歌曲【"+track.getTrack()+"】全曲加入下载列表");
			}
		}
		// Runs after both branches, so the player screen gets the download-update message even
		// when nothing new was queued.
		if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_PLAYER) {
			UiCommon.INSTANCE.sendMsg(UiCommon.UPDATE_PLAYER_DOWN);
		}
		// When this runs while the login screen is current, for example as a pending download
		// replayed by LoginTask, that screen is finished as well.
		if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN){
			UiCommon.INSTANCE.getCurrActivity().finish();
		}	
	}
	/**
	 * 下载图片
	 */
	public static Bitmap getHttpBitmap(String imageUrl) {
		// Returns null when the URL is malformed, when connecting or reading throws IOException,
		// or when BitmapFactory cannot decode the data. A connect timeout of 0 means no connect
		// timeout, so the call can wait indefinitely. Run it off the main thread, as PicProTask
		// does from doInBackground.
		Bitmap bitmap = null;
		URL url = null;
		Log.d(TAG, imageUrl);
		try {
			url = new URL(imageUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream and the connection are released in finally, whether or not decoding
			// succeeded.
			try {
				if (in != null)
					in.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	/**
	 * Opens and connects to the URL, then closes the input stream without reading it, but leaves
	 * the connection itself open and returns it, so the caller owns the disconnect. On IOException
	 * the partly set-up connection, or null if openConnection threw, is still returned. A
	 * malformed URL gives null.
	 */
	public static HttpURLConnection getHttpUrl(String imageUrl) {
		URL url = null;
		Log.d(TAG, imageUrl);
		try {
			url = new URL(imageUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			in = conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return conn;
	}
	/**
	 * Decodes a local image file into a Bitmap. A missing file only logs the
	 * FileNotFoundException. The stream is closed after decoding whenever it was opened.
	 */
	public static Bitmap getLoacalBitmap(String photoFile) {  
		 
		 FileInputStream fis = null;  
		         try {  
		 			fis = new FileInputStream(photoFile);  
		 		} catch (FileNotFoundException e) {  
		 			e.printStackTrace();  
		 		}  
		         Bitmap bitmap = BitmapFactory.decodeStream(fis);
		         if (fis != null) {
		         	try {
		         		fis.close();
		         	} catch (IOException e) {
		         		e.printStackTrace();
		         	}
		         }
		         return bitmap;
		 }  

	/**
	 * Shortcut to the app-wide PlaylistManager, used mainly to look up the favorites playlist by
	 * UiCommon.MY_COLLECTION_ENAME.
	 */
	private PlaylistManager getPlaylistManager() {
		return ApplicationContext.getInstance().getPlaylistManager();
	}
	
	public void GetPayTypeDlg(){
		// Looks for a live AlbumInfoActivity first and a MyMusicActivity second among UiCommon's
		// tracked activities, matching on simple class name; getActivity repeats this search. If
		// neither is open, no dialog is shown.
		List<Activity> iAllActi=UiCommon.INSTANCE.iAllActi;
		int length=iAllActi.size();
		Activity ac=null;
		for(int i=0;i<length;i++){
			Activity tmp=iAllActi.get(i);
			if(tmp!=null && tmp.getClass().getSimpleName().equals("AlbumInfoActivity")){
				ac=tmp;
				break;
			}
		}
		if(ac==null){
			for(int i=0;i<length;i++){
				Activity tmp=iAllActi.get(i);
				if(tmp!=null && tmp.getClass().getSimpleName().equals("MyMusicActivity")){
					ac=tmp;
					break;
				}
			}
		}
		if(ac!=null){
			final Activity newAc=ac;
			// Confirming starts GetPayTypeTask on the found activity, which fetches the check-in
			// data holding the pay types again; declining only closes the dialog.
			AlertDialog ad=new AlertDialog.Builder(ac).setTitle(R.string.prompt)
			.setMessage("支付方式获取失败，是否重新获取?").setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//检查支付方式
					GetPayTypeTask(newAc);
					dialog.dismiss();
				}

			}).setNegativeButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
		
	}
		
	/**
	 * Starts a GetPayTypeTask hosted by the given activity for its loading dialog.
	 */
	public void GetPayTypeTask(Activity context){
		new GetPayTypeTask(context,R.string.get_data_loading,R.string.get_data_fail).execute((Void)null);
	}
	
	public void LoginSinaWeiBo(final Activity context){
		// Three cases by the artist's weibo type: a positive value starts or reuses a weibo
		// session, zero offers to reload the artist info, and a negative value does nothing.
		if(UiCommon.INSTANCE.getArtist().getWeiboType()>0)
		{
			// When UiCommon reports no login, the weibo login runs in LoginSinaWeiboDialog on the
			// current activity rather than the one passed in.
			if(!UiCommon.INSTANCE.isLogin())
			{
				new LoginSinaWeiboDialog(UiCommon.INSTANCE.getCurrActivity(), R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
			}else{
				// Releases the shared dialog click flag before any further screen change.
				UiCommon.INSTANCE.setDialogIsClick(false);
				if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN)
				{
					WeiboLoginInfo weiboUserInfo=ApplicationContext.getInstance().getWeiboManager().getLastLoginUserInfo();
					if(weiboUserInfo!=null)
					{
						// The weibo user id becomes the account. Id 12345 gives the password
						// "12345" and, as the name, the same digits plus the fixed mail suffix;
						// doLogin with type 2 then runs LoginTask. An id of 0 skips login
						// entirely.
						String weiboId=Long.toString(weiboUserInfo.getUserId());
						if(!"0".equals(weiboId))
						{
							String name, password = weiboId;
							if(weiboId.indexOf("@")==-1)
								name = weiboId+"@sinaweibo.com";
							else{
								name = "";
								password = "";
							}
							doLogin(false, name, password,2,context);
						}
					}
				}else{
					// Outside the login screen, the weibo login activity is opened instead of
					// logging in here.
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_WBLOG,null);
				}
			}
		}else
		{
			if(UiCommon.INSTANCE.getArtist().getWeiboType() == 0)
			{
				// The second setTitle replaces R.string.prompt, so the retry question is shown as
				// the title and the dialog has no message body. Confirming calls initArtistInfo,
				// whose task calls LoginWeiBo once the artist info loads.
				AlertDialog ad=new AlertDialog.Builder(context)
				.setTitle(R.string.prompt).setTitle("微博类型获取失败，重新获取？")
				.setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 获取微博信息
						initArtistInfo(context);
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		}
	}
	
	/**
	 * Dispatches on weibo type 10 (WEIBO_TYPE_SINA, then account type 2) and 11
	 * (WEIBO_TYPE_TENCENT, then account type 3). Any other value falls to the retry dialog at the
	 * end.
	 */
	public void LoginWeiBo(final Activity context){
		if(UiCommon.INSTANCE.getArtist().getWeiboType()==10)
		{
			// When LoginCurrentUser returns false, LoginWeiboDialog runs the full Login_1 flow in
			// the background; when it returns true, the existing session is used.
			if(!ApplicationContext.getInstance().getWeiboManager().LoginCurrentUser(WeiboManager.WEIBO_TYPE_SINA))
			{
				new LoginWeiboDialog(UiCommon.INSTANCE.getCurrActivity(), R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
			}else{
				UiCommon.INSTANCE.setDialogIsClick(false);
				if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN)
				{
					WeiboLoginInfo weiboUserInfo=ApplicationContext.getInstance().getWeiboManager().getLastLoginUserInfo();
					if(weiboUserInfo!=null)
					{
						String weiboId=Long.toString(weiboUserInfo.getUserId());
						if(!"0".equals(weiboId))
						{
							// Same credential rule as in LoginSinaWeiBo: the numeric id is the
							// password and, with the mail suffix, the name. An id of 0 skips
							// login.
							String name, password = weiboId;
							if(weiboId.indexOf("@")==-1)
								name = weiboId+"@sinaweibo.com";
							else{
								name = "";
								password = "";
							}
							doLogin(false, name, password,2,context);
						}
					}
				}else{
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_WBLOG,null);
				}
			}
		}else if(UiCommon.INSTANCE.getArtist().getWeiboType()==11)
		{
			if(!ApplicationContext.getInstance().getWeiboManager().LoginCurrentUser(WeiboManager.WEIBO_TYPE_TENCENT))
			{
				new LoginWeiboDialog(UiCommon.INSTANCE.getCurrActivity(), R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
			}else{
				// Unlike the type 10 branch, this branch releases the dialog click flag only on
				// the non-login path.
				if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN)
				{
					WeiboLoginInfo weiboUserInfo=ApplicationContext.getInstance().getWeiboManager().getLastLoginUserInfo();
					if(weiboUserInfo!=null)
					{
						String weiboId=Long.toString(weiboUserInfo.getUserId());
						if(!"0".equals(weiboId))
						{
							String name, password = weiboId;
							if(weiboId.indexOf("@")==-1)
								name = weiboId+"@sinaweibo.com";
							else{
								name = "";
								password = "";
							}
							// Type 3 tells LoginTask and the server that this is the second weibo
							// kind; LoginTask auto-registers with the same credentials if this
							// login fails.
							doLogin(false, name, password,3,context);
						}
					}
				}else{
					UiCommon.INSTANCE.setDialogIsClick(false);
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_WBLOG,null);
				}
			}
		}else
		{
			// Reached for any weibo type other than 10 or 11, including 0 and negative values.
			// Confirming reloads the artist info, and that task calls back into this method when
			// the load succeeds.
			AlertDialog ad=new AlertDialog.Builder(context)
			.setTitle(R.string.prompt).setTitle("微博类型获取失败，重新获取？")
			.setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 获取微博信息
					initArtistInfo(context);
					dialog.dismiss();
				}
			}).setNegativeButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}
	/**
	 * Offers a retry after a weibo init failure. Confirming reloads the artist info through
	 * initArtistInfo; declining releases the shared dialog click flag.
	 */
	public void LoginWeiboAgain(final Activity currActivity){
		AlertDialog ad=new AlertDialog.Builder(currActivity)
		.setTitle(R.string.prompt).setMessage("微博初始化失败，是否重试?")
		.setPositiveButton(R.string.DoSure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						initArtistInfo(currActivity);
						dialog.dismiss();
					}
				})
		.setNegativeButton(R.string.DoCancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						UiCommon.INSTANCE.setDialogIsClick(false);
						dialog.dismiss();
					}
				})
				.show();
	}
	/**
	 * Runs the blocking weibo login for the artist's weibo type in the background and reports "1"
	 * or "0" as a string. Types other than 10 and 11 always give "0".
	 */
	private class LoginWeiboDialog extends LoadingDialog<Void, String> {

		public LoginWeiboDialog(Activity context, int loadingResId, int failResId) {
			super(context, loadingResId, failResId);

		}

		@Override
		public String doInBackground(Void... params) {
			boolean isSuccess=false;
			if(UiCommon.INSTANCE.getArtist().getWeiboType()==10)
			{
				isSuccess=ApplicationContext.getInstance().getWeiboManager().Login_1(UiCommon.INSTANCE.getCurrActivity(), UiCommon.CALLBACK_URL, WeiboManager.WEIBO_TYPE_SINA);
			}else if(UiCommon.INSTANCE.getArtist().getWeiboType()==11)
			{
				isSuccess=ApplicationContext.getInstance().getWeiboManager().Login_1(UiCommon.INSTANCE.getCurrActivity(), UiCommon.CALLBACK_URL, WeiboManager.WEIBO_TYPE_TENCENT);
			}
			return isSuccess ? "1" : "0";
		}

		/**
		 * Clears the dialog click flag first on every result. "1" closes the settings screen if it
		 * is current, and "0" shows the login failure tip. failMsg and onCancelled below clear the
		 * same flag.
		 */
		@Override
		public void doStuffWithResult(String result) {
			UiCommon.INSTANCE.setDialogIsClick(false);
			if (result != null && !result.equals("")) {
				if (result.equals("1")) {
					if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_SETTINGS)
					{
						UiCommon.INSTANCE.getCurrActivity().finish();
					}
				} else {
					UiCommon.INSTANCE.showTip(R.string.login_list_fail);
				}
			}
		}

		@Override
		protected void failMsg() {
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.failMsg();
		}

		@Override
		public void onCancelled() {
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.onCancelled();
		}

	}

	/**
	 * Same shape as LoginWeiboDialog but always uses the SINA type, and on success closes the
	 * login screen rather than the settings screen.
	 */
	private class LoginSinaWeiboDialog extends LoadingDialog<Void, String> {

		public LoginSinaWeiboDialog(Activity context, int loadingResId, int failResId) {
			super(context, loadingResId, failResId);

		}

		@Override
		public String doInBackground(Void... params) {

			boolean isSuccess=ApplicationContext.getInstance().getWeiboManager().Login_1(UiCommon.INSTANCE.getCurrActivity(), UiCommon.CALLBACK_URL,WeiboManager.WEIBO_TYPE_SINA);

			return isSuccess ? "1" : "0";
		}

		@Override
		public void doStuffWithResult(String result) {
			UiCommon.INSTANCE.setDialogIsClick(false);
			if (result != null && !result.equals("")) {
				if (result.equals("1")) {
					if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN)
					{
						UiCommon.INSTANCE.getCurrActivity().finish();
					}
				} else {
					UiCommon.INSTANCE.showTip(R.string.login_list_fail);
				}
			}
		}

		@Override
		protected void failMsg() {
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.failMsg();
		}

		@Override
		public void onCancelled() {
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.onCancelled();
		}

	}
	public void initArtistInfo(Activity activity) {
		new initArtistInfo(activity, R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
	}
	/**
	 * Loads the artist info in the background through UiCommon.initArtistInfo. On true it calls
	 * LoginWeiBo with the activity kept from construction, so the freshly loaded weibo type
	 * decides the next step.
	 */
	private class initArtistInfo extends LoadingDialog<Void, Boolean> {
		private Activity context;
		public initArtistInfo(Activity context, int loadingResId, int failResId) {
			super(context, loadingResId, failResId);
			this.context=context;
		}

		@Override
		public Boolean doInBackground(Void... params) {
			return  UiCommon.INSTANCE.initArtistInfo();
		}

		@Override
		public void doStuffWithResult(Boolean result) {
			UiCommon.INSTANCE.setDialogIsClick(false);
			if(result)
			{
				// 判断微博类型登录微博
				LoginWeiBo(context);
			}else{
				UiCommon.INSTANCE.showTip("微博数据初始化失败！");
			}
		}
		@Override
		protected void failMsg() {
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.failMsg();
		}

		@Override
		public void onCancelled() {
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.onCancelled();
		}

	}
	/**
	 * Registers a new account, or auto-registers a weibo account after LoginTask's weibo login
	 * fails. doStuffWithResult finishes the hosting activity only on a code 1 reply.
	 */
	private class RegTask extends LoadingDialog<Void, UserRegister> {
		private int type;// 1:注册，2、3:用微博帐号登录
		private String userName;
		private String userPass;
		private Activity activity;
		public RegTask(int type, String userName,
				String userPass,Activity activity, int loadingResId,
				int failResId) {
			super(activity, loadingResId, failResId);
			this.activity= activity;
			this.type = type;
			this.userName = userName;
			this.userPass = userPass;
		}

		@Override
		public UserRegister doInBackground(Void... params) {
			UserRegister reg = null;
			try {
				Get2Api server = ApplicationContext.getInstance()
						.getApiManager();
				// The user name is sent in both the account and name positions. On code 1 the puid
				// is stored ("0" when the server gives none) and the favorites list is rebuilt if
				// a logout marked it for reload.
				reg =server.getUserRegNew( userName, userName, userPass,String.valueOf(type));
				if (reg != null && reg.getCode() == 1) {
					UiCommon.INSTANCE.setPuid(reg.getPuid() == null ? "0"
							: reg.getPuid());
					// 如果已经退出登录，收藏列表需要重新初始化
					if(UiCommon.INSTANCE.isNeedInitFavoList())
					{
						UiCommon.INSTANCE.initFavoList();
						UiCommon.INSTANCE.setNeedInitFavoList(false);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return reg;
		}

		@Override
		public void doStuffWithResult(UserRegister reg) {
			// Marks that a login attempt has happened. After this the track operations skip
			// autoLogin and open the login screen instead.
			if(UiCommon.INSTANCE.isFirstLogin()==false)
				UiCommon.INSTANCE.setFirstLogin(true);
			if (reg != null) {
				if (reg.getCode() == 1) {
					// On success the message center is given the numeric puid, so the puid
					// returned by the server must be digits for parseInt.
					MessageManager.INSTANCE.setLoginedParameter(UiCommon.MEG_TYPE,
							Integer.parseInt(reg.getPuid()));
					// Only a plain registration saves the name and password into AppConfig with
					// savePassword on. For the weibo types the display name is
					// R.string.login_display followed by userPass, which LoginWeiBo set to the
					// weibo id.
					if (type == 1) {
						final ConfigInterface cfg = ApplicationContext.getInstance().getConfigManager();
						final AppConfig config = cfg.getConfig();
						config.setUserName(userName);
						config.setPassWord(userPass);
						config.setSavePassword(true);
						cfg.SaveConfig();
						UiCommon.INSTANCE.setUsername(userName);
						UiCommon.INSTANCE.showTip(R.string.str_reg_ok);
					} else {
						UiCommon.INSTANCE.setUsername(activity.getResources().getString(R.string.login_display) + userPass);
					}
					UiCommon.INSTANCE.setDontNewMore(false);
					activity.finish();
				} else {
					// The server rejected the request: its own message is shown and the activity
					// stays open.
					UiCommon.INSTANCE.showTip(reg.getMsg());
				}
			} else {
				// No reply at all: checkNetworkDialog goes first, and the generic failure tip is
				// shown only when it returns false.
				if (BaseCommon.INSTANCE
						.checkNetworkDialog(activity))
					return;
				UiCommon.INSTANCE.showTip(R.string.get_data_fail);
			}
		}

	}

	/**
	 * Starts autoLogin with the credentials saved in config. objType names the operation to repeat
	 * afterwards ("collOp", "trackOp", "uncollOP", "ringOp", "buyOp", or "" for none), and only
	 * the one of track or trackEx matching that name is used.
	 */
	public void doAutoLogin(int type,String objType,Track track,TrackEx trackEx,String typeName) {
		new autoLogin(type,objType,track,trackEx,typeName,UiCommon.INSTANCE.getCurrActivity(),R.string.get_data_loading,
				R.string.get_data_fail).execute((Void) null);
	}
	public void doRegTask(int type, String userName,
			String userPass, Activity activity, int loadingResId,
			int failResId) {
		new RegTask(type, userName, userPass, activity,
				loadingResId, failResId).execute((Void) null);
	}
	/**
	 * Logs in with an account and password. Type 1 is a normal account; 2 and 3 are weibo-derived
	 * accounts built by LoginWeiBo and LoginSinaWeiBo. On success it replays any action stored by
	 * setBundle, and a failed weibo login falls through to automatic registration with the same
	 * credentials.
	 */
	private class LoginTask extends LoadingDialog<Void, UserLogin> {
		private boolean isSave;
		private String userAccount;
		private String userPass;
		private int type;//1、用户注册  2、新浪微博@绑定  3、腾讯微博@绑定
		private Activity activity;
		public LoginTask(boolean isSave, String userAccount,
				String userPass,int type, Activity activity, int LoadingResId,
				int failResId) {
			super(activity, LoadingResId, failResId);
			this.isSave = isSave;
			this.userAccount = userAccount;
			this.userPass = userPass;
			this.type = type;
			this.activity = activity;
		}

		@Override
		public UserLogin doInBackground(Void... params) {
			UserLogin login = null;
			try {
				Get2Api server = ApplicationContext.getInstance()
						.getApiManager();
				// The last argument to getUserLoginNew is always 0 in this class's login calls.
				login = server.getUserLoginNew( userAccount,
						userPass,String.valueOf(type),0);
				// Puid, user name and login type are written here in the background, before
				// doStuffWithResult checks UiCommon.isLogin.
				if (login != null && login.getCode() == 1) {
					UiCommon.INSTANCE.setPuid(login.getPuid() == null ? "0"
							: login.getPuid());
					if(type==1)
					{
						UiCommon.INSTANCE.setUsername(userAccount);
					}else if(type==2||type==3)
					{
						// Weibo names lose the mail suffix, so "12345" plus the suffix is shown as
						// login_display followed by "12345".
						String username=userAccount.replace("@sinaweibo.com", "");
						UiCommon.INSTANCE.setUsername(activity.getResources().getString(R.string.login_display)+username);
					}
					UiCommon.INSTANCE.setLoginType(type);
					// 如果已经退出登录，收藏列表需要重新初始化
					if(UiCommon.INSTANCE.isNeedInitFavoList())
					{
						UiCommon.INSTANCE.initFavoList();
						UiCommon.INSTANCE.setNeedInitFavoList(false);
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return login;
		}

		@Override
		public void doStuffWithResult(UserLogin login) {
			//处理登录
			final ConfigInterface cfg = ApplicationContext.getInstance()
					.getConfigManager();
			// Config is read up front because both the credential-saving branch and the offline
			// branch below use it.
			final AppConfig config = cfg.getConfig();
			if(UiCommon.INSTANCE.isFirstLogin()==false)
				UiCommon.INSTANCE.setFirstLogin(true);
			if (login != null ) {
				// Success needs both server code 1 and UiCommon.isLogin. All downloads are then
				// resumed through the download manager.
				if (login.getCode()==1&&UiCommon.INSTANCE.isLogin()) {
					MessageManager.INSTANCE.setLoginedParameter(UiCommon.MEG_TYPE,
							Integer.parseInt(UiCommon.INSTANCE
									.getPuid()));
					ApplicationContext.getInstance().getDownloadManager().resumeDownloadAll();
					if (type==1) {
						// With isSave false the account name is still stored, but the saved
						// password is blanked and savePassword is turned off.
						if (isSave) {
							config.setUserName(userAccount);
							config.setPassWord(userPass);
							config.setSavePassword(true);
							
						} else {
							config.setUserName(userAccount);
							config.setPassWord("");
							config.setSavePassword(false);
						}
						cfg.SaveConfig();
						UiCommon.INSTANCE.showTip(R.string.str_login_issuc);
					}
					if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN)
					{
						activity.finish();
					}
					//完成登录前等待的操作
					String type=UiCommon.INSTANCE.getSendType();
					if("trackColl".equals(type))
					{
						Object obj=UiCommon.INSTANCE.getSendObj();
						if(obj!=null)
						{
							Track track=(Track)obj;
							if(track!=null){
								collOp(track);
								UiCommon.INSTANCE.setSendObj(null);
								UiCommon.INSTANCE.setSendType("");
							}
						}
					}else if("trackUncoll".equals(type))
					{
						Object obj=UiCommon.INSTANCE.getSendObj();
						if(obj!=null)
						{
							Track track=(Track)obj;
							if(track!=null){
								uncollOP(track);
								UiCommon.INSTANCE.setSendObj(null);
								UiCommon.INSTANCE.setSendType("");
							}
						}
					}else if("trackRing".equals(type))
					{
						Object obj=UiCommon.INSTANCE.getSendObj();
						if(obj!=null)
						{
							Track track=(Track)obj;
							if(track!=null){
								ringOp(track);
									UiCommon.INSTANCE.setSendObj(null);
								UiCommon.INSTANCE.setSendType("");
							}
						}
					}else if("trackDown".equals(type))
					{
						Object obj=UiCommon.INSTANCE.getSendObj();
						if(obj!=null)
						{
							Track track=(Track)obj;
							if(track!=null){
								trackOp(track);
								UiCommon.INSTANCE.setSendObj(null);
								UiCommon.INSTANCE.setSendType("");
							}
						}
					}else if("trackBuy".equals(type))
					{
						Object obj=UiCommon.INSTANCE.getSendObj();
						if(obj!=null)
						{
							// trackBuy stores a TrackEx, so its object is cast to TrackEx rather
							// than Track before buyOp.
							TrackEx track=(TrackEx)obj;
							if(track!=null){
								buyOp(track);
								UiCommon.INSTANCE.setSendObj(null);
								UiCommon.INSTANCE.setSendType("");
							}
						}
					}
					else{
						UiCommon.INSTANCE.setDontNewMore(false);
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MORE,null);
					}
					

				} else if(type!=2&&type!=3){
					if(type==1){
						UiCommon.INSTANCE.showTip(login.getMsg());
					}
				} else {
					//微博帐号登录失败则执行自动注册
					doRegTask(type, userAccount ,userPass ,
							activity, R.string.get_data_loading,
							R.string.get_data_fail);
				}
			} else {
					//离线处理
					if (BaseCommon.INSTANCE.checkNetworkDialog(activity)) {
						return;
					}
					// Reached only when checkNetworkDialog returned false. A config with isUseWifi
					// false opens settings with a hint to tick the Wi-Fi usage option; otherwise
					// the server is reported as unreachable.
					if (config.isUseWifi() == false) {
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SETTINGS,null);
						UiCommon.INSTANCE.showTip("登录失败，勾选在“WIFI网络下使用”复选框");
					} else {
						UiCommon.INSTANCE.showTip("服务器暂时不能访问，请稍后再试……");
					}
			}
		}
	}

	/**
	 * Starts LoginTask with the login-specific loading and failure strings.
	 */
	public void doLogin(boolean isSave, String userAccount,
			String userPass,int type,Activity activity) {
		new LoginTask(isSave, userAccount, userPass,type,activity, R.string.login_list_loading, R.string.login_list_fail)
				.execute((Void) null);
	}
	
	/**
	 * Auto-login with the credentials saved in AppConfig, then replays the single operation named
	 * by type. Unlike the other tasks it is public. Its result, failMsg and onCancelled paths all
	 * mark first login as done and release the dialog click flag.
	 */
	public class autoLogin extends LoadingDialog<Void, UserLogin> {
		private int logintype;
		private String type;
		private Track track;
		private TrackEx trackEx;
		private String typeName;
		private Activity activity;
		public autoLogin(int logintype, String type,
				Track track,TrackEx trackEx,String typeName, Activity activity, int LoadingResId,
				int failResId) {
			super(activity, LoadingResId, failResId);
			this.logintype = logintype;
			this.type = type;
			this.track = track;
			this.trackEx=trackEx;
			this.typeName=typeName;
			this.activity = activity;
		}
		@Override
		public UserLogin doInBackground(Void... params) {
			UserLogin login = null;
			final AppConfig config = ApplicationContext.getInstance()
					.getConfigManager().getConfig();
			// The saved name and password are sent as they are, together with logintype.
			String userAccount = config.getUserName();
			String userPass = config.getPassWord();
			Get2Api server = ApplicationContext.getInstance()
					.getApiManager();
			try {
				login = server.getUserLoginNew( userAccount,
						userPass,String.valueOf(logintype),0);
				if (login != null && login.getCode() == 1) {
					if(logintype==1)
					{
						UiCommon.INSTANCE.setUsername(userAccount);
					}else if(logintype==2||logintype==3)
					{
						// For types 2 and 3 the display name is taken from the weibo manager's
						// last login user id, so a last login record must exist.
						String username=Long.toString(ApplicationContext.getInstance().getWeiboManager().getLastLoginUserInfo().getUserId());
						UiCommon.INSTANCE.setUsername(activity.getResources().getString(R.string.login_display)+username);
					}
					// Login type and puid are set only on code 1. A non-1 reply leaves them
					// unchanged, and doStuffWithResult then decides by isLogin alone.
					UiCommon.INSTANCE.setLoginType(logintype);
					UiCommon.INSTANCE.setPuid(login.getPuid() == null ? "0": login.getPuid());
					// 如果已经退出登录，收藏列表需要重新初始化
					if(UiCommon.INSTANCE.isNeedInitFavoList())
					{
						UiCommon.INSTANCE.initFavoList();
						UiCommon.INSTANCE.setNeedInitFavoList(false);
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return login;
		}

		@Override
		public void doStuffWithResult(UserLogin login) {
			//处理登录
			UiCommon.INSTANCE.setDialogIsClick(false);
			if(UiCommon.INSTANCE.isFirstLogin()==false)
				UiCommon.INSTANCE.setFirstLogin(true);
			if (login != null ) {
				// Unlike LoginTask, the server code is not checked again here; UiCommon.isLogin
				// alone chooses between replaying the operation and opening the login screen.
				if (UiCommon.INSTANCE.isLogin()) {
					MessageManager.INSTANCE.setLoginedParameter(UiCommon.MEG_TYPE,
							Integer.parseInt(UiCommon.INSTANCE
									.getPuid()));
					// Each name maps to the method of the same name. A name whose object is null,
					// or an unknown name, does nothing. An empty name closes the login screen if
					// it is current and shows MORE.
					if("collOp".equals(type)&&track!=null)
					{
						collOp(track);
					}else if("trackOp".equals(type)&&track!=null)
					{
						trackOp(track);
					}else if("uncollOP".equals(type)&&track!=null)
					{
						uncollOP(track);
					}else if("ringOp".equals(type)&&track!=null)
					{
						ringOp(track);
					}else if("buyOp".equals(type)&&trackEx!=null)
					{
						buyOp(trackEx);
					}else if("".equals(type))
					{
						if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN)
						{
							UiCommon.INSTANCE.setDontNewMore(false);
							UiCommon.INSTANCE.getCurrActivity().finish();
						}
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MORE,null);
					}
				} else {
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOGIN,null);
				}
			} else {
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOGIN,null);
			}
		}
		/**
		 * failMsg and onCancelled both mark first login as done and rebind the navigation buttons
		 * before the base handling, as the result path does for the first-login flag.
		 */
		@Override
		protected void failMsg() {
			if(UiCommon.INSTANCE.isFirstLogin()==false)
				UiCommon.INSTANCE.setFirstLogin(true);
			UiCommon.INSTANCE.bindNaviButtons();
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.failMsg();
		}

		@Override
		public void onCancelled() {
			if(UiCommon.INSTANCE.isFirstLogin()==false)
				UiCommon.INSTANCE.setFirstLogin(true);
			UiCommon.INSTANCE.bindNaviButtons();
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.onCancelled();
		}

	}
	
	/**
	 * Requests the check-in record, which carries the pay types, and keeps the no-network boot
	 * counter in AppConfig current.
	 */
	private class GetPayTypeTask extends
	LoadingDialog<Void, Checkin> {
		private Activity activity;
		
		public GetPayTypeTask(Activity activity, int LoadingResId,
				int failResId) {
			super(activity, LoadingResId, failResId);
			this.activity=activity;
		}
		
		@Override
		public Checkin doInBackground(Void... params) {
			Checkin server = null;
			String version=BaseCommon.INSTANCE.getVersion(activity);				
			Get2Api api=ApplicationContext.getInstance().getApiManager();
			// Start and end times are sent in this pattern; a missing time is sent as an empty
			// string.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				ConfigInterface configInterface = ApplicationContext
						.getInstance().getConfigManager();
				AppConfig config =  configInterface
						.getConfig();
				// noNetBootCount counts check-ins with no reply: a null reply adds 1, a code 1
				// reply resets it to 0, and any other code leaves it unchanged. With a stored 2, a
				// null reply saves 3 and the next code 1 reply saves 0.
				int count = 0;
				if (config.getNoNetBootCount() == null) {
					count = 0;
				} else {
					count = config.getNoNetBootCount();
				}
				Date startdate = config.getStartTime();
				Date enddate = config.getEndTime();
				String start = "";
				String end = "";
				if (startdate == null) {
					start = "";
				} else {

					start = sdf.format(config.getStartTime());

				}
				if (enddate == null) {
					end = "";
				} else {
					end = sdf.format(config.getEndTime());
				}
				server = api.getCheckin(BaseCommon.INSTANCE.getPhoneUniqueId(activity),
						0, count, start, end, version,
						"", "", UiCommon.INSTANCE.getPuid());
				if (server != null) {
					if (server.getCode() == 1) {
						if (count > 0) {
							count = 0;
						}
						// Only a code 1 check-in replaces UiCommon's stored check-in, which
						// CheckOrderInfo and payGoods read for the pay types.
						UiCommon.INSTANCE.setCheckin(server);
					}
				} else {
					count++;
				}
				// The counter is saved whether or not a reply came; an exception skips the save.
				config.setNoNetBootCount(count);
				configInterface.SaveConfig();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return server;
		}

		@Override
		public void doStuffWithResult(Checkin result) {
			// A non-empty paytypes string tells the user to retry payment; an empty one or a null
			// result asks them to fetch the pay info again.
			if(result!=null){
				if(!"".equals(result.getPaytypes()))
					UiCommon.INSTANCE.showTip("获取成功,请重试支付!");
				else
					UiCommon.INSTANCE.showTip("获取失败,请重新获取支付信息!");
			}else{
				UiCommon.INSTANCE.showTip("获取失败,请重新获取支付信息!");
			}
		}

	}
	
	/**
	 * First step of a purchase: asks the server whether this track is already ordered and, if not,
	 * either fetches pay types again or starts payment through the pay manager.
	 */
	private class CheckOrderInfo extends LoadingDialog<Void, Order> {
		private TrackEx track;
		private Activity ac;
		public CheckOrderInfo(TrackEx track, Activity activity, int LoadingResId,
				int failResId) {
			super(activity, LoadingResId, failResId);
			this.track=track;
			this.ac=activity;
		}
		
		
		@Override
		public Order doInBackground(Void... params) {
			Get2Api	api=ApplicationContext.getInstance().getApiManager();
			// pid and trackid are parsed as int, so both must be numeric strings.
			return api.checkOrder(BaseCommon.INSTANCE.getPhoneUniqueId(ac), UiCommon.INSTANCE.getPuid(), 
					Integer.parseInt(track.getPid()), Integer.parseInt(track.getTrackid()),track.getType());
		}

		@Override
		public void doStuffWithResult(Order result) {
			// Already bought: the buy list gets the track marked with isorder 1. It is added as a
			// clone when UiCommon does not find it, or else updated at the index getIndex reports.
			// The host activity is then sent message 6405, so ac must be an ExActivity.
			if(result!=null && result.getIsorder()==1)
			{
				ArrayList<TrackEx> buyTrackList=UiCommon.INSTANCE.getBuyList().getList();
				TrackEx buytrackex=(TrackEx) track.clone();
				if(!UiCommon.INSTANCE.isInPlayList(buytrackex))
				{
					buytrackex.setIsorder(1);
					buyTrackList.add(buytrackex);					
				}else
					buyTrackList.get(UiCommon.INSTANCE.getIndex(buytrackex)).setIsorder(1);
				UiCommon.INSTANCE.setDialogIsClick(false);
				UiCommon.INSTANCE.showTip("您已经购买过这首歌曲！");
				Message msg=new Message();
				msg.what=6405;
				((ExActivity)ac).iHandler.sendMessage(msg);
			}else
			{
				// Payment needs a stored check-in with non-empty pay types. Without them,
				// GetPayTypeTask fetches them and the user must start the purchase again.
				if(UiCommon.INSTANCE.getCheckin()==null
						|| (UiCommon.INSTANCE.getCheckin()!=null && "".equals(UiCommon.INSTANCE.getCheckin().getPaytypes())))
				{
					UiCommon.INSTANCE.setDialogIsClick(false);
					SCommon.INSTANCE.GetPayTypeTask(ac);
				}else
				{
					//支付
					ApplicationContext.getInstance().getPayManager().isPayCallback(new PayIsPayedCommBackListenner() {
						
						@Override
						public void callBack(int returncode, String str, int errorstringid) {
							// 1011 records the purchase the same way as the already-bought path,
							// remembers through setMusicPlay whether the player is playing, and
							// opens screen 23. 1012 to 1015 only show tips.
							switch(returncode)
							{
							case 1011:
								{
									ArrayList<TrackEx> buyTrackList=UiCommon.INSTANCE.getBuyList().getList();
									TrackEx buytrackex=(TrackEx) track.clone();
									if(!UiCommon.INSTANCE.isInPlayList(buytrackex))
									{
										buytrackex.setIsorder(1);
										buyTrackList.add(buytrackex);					
									}else
										buyTrackList.get(UiCommon.INSTANCE.getIndex(buytrackex)).setIsorder(1);
									if(ApplicationContext.getInstance().getPlayerEngineManager().isPlaying()){
										UiCommon.INSTANCE.setMusicPlay(true);
									}else{
										UiCommon.INSTANCE.setMusicPlay(false);
									}
									UiCommon.INSTANCE.showActivity(23,null);
								}
								break;
							case 1012:
								UiCommon.INSTANCE.showTip("购物失败");
								break;
							case 1013:
								UiCommon.INSTANCE.showTip("订单被改");
								break;
							case 1014:
								UiCommon.INSTANCE.showTip("订单支付失败或订单不存在");
								break;
							case 1015:
								UiCommon.INSTANCE.showTip("未知错误");
								break;
							}
						}
					});
					// The callback above is registered before this call starts the chain
					// GetGoodsInfoTask, then payGoods, then PayManager.InitSelf.
					SCommon.INSTANCE.getGoodsInfo(track,ac);
				}

			}
		}
	}
	
	/**
	 * Does nothing when neither an album info nor a my-music activity is open, since
	 * CheckOrderInfo needs an activity as its host.
	 */
	public void checkOrder(TrackEx track)
	{
		Activity ac=getActivity();
		if(ac!=null){
			new CheckOrderInfo(track,ac,R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
		}
	}

	/**
	 * Returns the first open AlbumInfoActivity, else the first MyMusicActivity, else null.
	 * Matching is on simple class name, so renaming either class stops the lookup from finding it.
	 */
	public Activity getActivity()
	{
		ArrayList<Activity> iAllActi=UiCommon.INSTANCE.iAllActi;
		int length=iAllActi.size();
		Activity ac=null;
		for(int i=0;i<length;i++){
			Activity tmp=iAllActi.get(i);
			if(tmp!=null && tmp.getClass().getSimpleName().equals("AlbumInfoActivity")){
				ac=tmp;
				break;
			}
		}
		if(ac==null){
			for(int i=0;i<length;i++){
				Activity tmp=iAllActi.get(i);
				if(tmp!=null && tmp.getClass().getSimpleName().equals("MyMusicActivity")){
					return tmp;
				}
			}
		}
		return ac;
	}

	/**
	 * Sets the track's isorder from local data only: 1 when the full song file exists, the cached
	 * buy-list value for a paid track (pid not "0"), and 0 otherwise, including free tracks.
	 */
	public void checkBuy(ArrayList<TrackEx> list,TrackEx track,Get2Api api,Activity activity)
	{
		if(UiCommon.TrackFileExists(track,0)){
			track.setIsorder(1);
		}else if(!track.getPid().equals("0")){
			TrackEx buytrackex=(TrackEx) track.clone();
			if(UiCommon.INSTANCE.isInPlayList(buytrackex))
				track.setIsorder(list.get(UiCommon.INSTANCE.getIndex(buytrackex)).getIsorder());
			else
				track.setIsorder(0);
		}else{
			track.setIsorder(0);
		}
	}

	/**
	 * Sets isorder on each track and asks the server only when local data cannot decide. Free
	 * tracks (pid "0") and tracks whose full file exists get 1, and tracks in the buy list copy
	 * its value. The rest call api.checkOrder directly, the same call CheckOrderInfo makes in
	 * doInBackground, so this method belongs on a background thread. A null buy list leaves every
	 * track unchanged.
	 */
	public void initTrackOrder(Activity activity,TrackEx[] tracks)
	{
		Get2Api api=ApplicationContext.getInstance().getApiManager();
		ArrayList<TrackEx> buyTrackList=UiCommon.INSTANCE.getBuyList().getList();
		if(buyTrackList!=null){
			for(TrackEx track:tracks){
				if(track.getPid().equals("0")){
					track.setIsorder(1);
				}else{
					TrackEx buytrackex=(TrackEx) track.clone();
					if(UiCommon.TrackFileExists(buytrackex,0)){
						track.setIsorder(1);
					}else if(UiCommon.INSTANCE.isInPlayList(buytrackex)){
						track.setIsorder(buyTrackList.get(UiCommon.INSTANCE.getIndex(buytrackex)).getIsorder());
					}else{
						Order order=api.checkOrder(BaseCommon.INSTANCE.getPhoneUniqueId(activity), UiCommon.INSTANCE.getPuid(),
								Integer.parseInt(track.getPid()), Integer.parseInt(track.getTrackid()),track.getType());
						// A code 1 reply is cached in the buy list, either by updating the found
						// entry or by adding the clone, so later calls for the same track skip the
						// network. Any other reply marks the track as unbought without caching.
						if(order!=null && order.getCode()==1){
							if(UiCommon.INSTANCE.isInPlayList(buytrackex)){
								buyTrackList.get(UiCommon.INSTANCE.getIndex(buytrackex)).setIsorder(order.getIsorder());
							}else{
								buytrackex.setIsorder(order.getIsorder());
								buyTrackList.add(buytrackex);
							}
							track.setIsorder(order.getIsorder());
						}else{
							track.setIsorder(0);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Fetches goods details for the track's pid and hands them to payGoods. A parse or request
	 * failure is caught and yields null, which doStuffWithResult ignores.
	 */
	private class GetGoodsInfoTask extends
	LoadingDialog<Void, Goods> {
	private TrackEx track;

	public GetGoodsInfoTask(TrackEx track, Activity activity, int LoadingResId,
			int failResId) {
		super(activity, LoadingResId, failResId);
		this.track=track;
	}
	
	
	@Override
	public Goods doInBackground(Void... params) {
		Goods goodsInfo=null;		
		Get2Api api=ApplicationContext.getInstance().getApiManager();
		try {
			// Both puid and pid are parsed as int here, while payGoods later uses puid as a long.
			goodsInfo=api.getGoodsInfo(Integer.parseInt(UiCommon.INSTANCE.getPuid()), Integer.parseInt(track.getPid()),track.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodsInfo;
	}

	@Override
	public void doStuffWithResult(Goods result) {
		// The goods id is forced to the track's pid before payment, and a reply without goods info
		// stops here with a retry tip. The dialog click flag is released here only for non-null
		// results, and in failMsg and onCancelled.
		if (result != null) {
			UiCommon.INSTANCE.setDialogIsClick(false);
			// Long.valueOf needs the puid to be a numeric string.
			long uid = Long.valueOf(UiCommon.INSTANCE.getPuid());
			result.setId(Integer.parseInt(track.getPid()));

			if (result.getGoodsInfo() == null) {
				UiCommon.INSTANCE.showTip("获取商品信息失败，请重试!");
				return;
			}
			UiCommon.INSTANCE.setActivepath(result.getActivepath());
			SCommon.INSTANCE.payGoods(uid, UiCommon.ARTIST_ID, result, track);

		}
	}

		@Override
		protected void failMsg() {
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.failMsg();
		}

		@Override
		public void onCancelled() {
			UiCommon.INSTANCE.setDialogIsClick(false);
			super.onCancelled();
		}

}
	
	public void getGoodsInfo(TrackEx track,Activity activity)
	{
		new GetGoodsInfoTask(track,activity,R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
	}
	
	/**
	 * Packs the purchase into a Bundle for PayManager.InitSelf on the current activity. getCheckin
	 * is read directly, so a check-in must already be stored, as CheckOrderInfo ensures before
	 * this chain starts. With empty pay types nothing is started.
	 */
	public void payGoods(long uid,int ARTIST_ID,Goods goods,TrackEx track) {
		Bundle bundle = new Bundle();
		bundle.putLong("PUID", uid);// 用户ID
		bundle.putInt("CID", ARTIST_ID);// 客户ID
		bundle.putSerializable("GOODS", goods);// 商品
		bundle.putInt("APPID", UiCommon.ARTIST_ID);// APPID
		bundle.putString("T_KEY", "YOUR_T_KEY");// T_KEY
		bundle.putString("T_ID", "YOUR_T_ID");// T_ID
		// OBJ_ID is the track id parsed as int, so it must be numeric.
		bundle.putInt("OBJ_ID", Integer.parseInt(track.getTrackid()));//OBJ_ID
		bundle.putInt("OBJ_TYPE", track.getType());//OBJ_TYPE
		//支付方式
		String checkinmsg = UiCommon.INSTANCE.getCheckin()
				.getPaytypes();

		if (!"".equals(checkinmsg)) {
			// PAY_CLIENT 0 and the raw pay types string from the check-in go to the pay manager
			// unchanged.
			bundle.putInt("PAY_CLIENT", 0);
			bundle.putString("PAY_INT_STR", checkinmsg);
			ApplicationContext.getInstance().getPayManager()
					.InitSelf(UiCommon.INSTANCE.getCurrActivity(), bundle);
		}
	
	}
	/**
	 * Plays a single track looked up by id and replaces the contents of the player's current
	 * playlist. Even a failed lookup plays a placeholder track with an empty name and the given
	 * id, so the player screen always opens.
	 */
	private class queryTrackInfo extends LoadingDialog<Void, Track> {
		private Get2Api server;
		private String id;
		private Activity ac;
		
		public queryTrackInfo(String id, Activity activity, int LoadingResId,
				int failResId) {
			super(activity, LoadingResId, failResId);
			this.id=id;
			this.ac=activity;
		}
		
		
		@Override
		public Track doInBackground(Void... params) {
			// The API reference is fetched lazily and reused by doStuffWithResult.
			if (server == null) {
				server = ApplicationContext.getInstance().getApiManager();
			}
			return server.query_track(id);
		}

		@Override
		public void doStuffWithResult(Track result) {
			if (server == null) {
				server = ApplicationContext.getInstance().getApiManager();
			}

			PlayerEngine playerEngine=ApplicationContext.getInstance().getPlayerEngineManager();	
			Track it=result;
			if(it==null){
				it=new Track();
				it.setTrack("");
				it.setTrackid(id);
			}
			// Fills in a missing id or name so the playlist receives non-null values for them,
			// then forces the full-song type 0.
			if(it.getTrackid()==null){
				it.setTrackid(id);
			}
			if(it.getTrack()==null){
				it.setTrack("");
			}
			it.setPlayurl(it.getPlayurl());
			it.setTrackType(0);
			Playlist cplaylist = playerEngine.getPlaylist();
			// An existing playlist is cleared and reused so the player keeps the same instance.
			// Only when none exists is a new one built and opened.
			if (cplaylist != null) {
				cplaylist.clear();
				cplaylist.selectOrAdd(it);
			} else {
				cplaylist = new Playlist();
				cplaylist.addTrack(it);
				playerEngine.openPlaylist(cplaylist);
			}
			cplaylist.setListName(UiCommon.MESSAGE_ENAME);
			playerEngine.play();
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
		}

	}
	public void queryTrackInfo(String id,Activity activity)
	{
		new queryTrackInfo(id, activity, R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
	}
	
	
	/**
	 * Sends the password recovery request for an email. A failure reply or a missing reply reopens
	 * emailAlert so the user can try another address.
	 */
	private class findPasswordTask extends LoadingDialog<Void, UserLogin> {
		private String email;

		public findPasswordTask(Activity activity, int LoadingResId,
				int failResId,String email) {
			super(activity, LoadingResId, failResId);
			this.email=email;
		}
		@Override
		public UserLogin doInBackground(Void... params) {
			UserLogin server = null;
			Get2Api api=ApplicationContext.getInstance().getApiManager();
			try {
				server = api.forgetPasswordNew(email);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return server;
		}

		@Override
		public void doStuffWithResult(UserLogin result) {
			if(result!=null)
			{
				// Code 1 shows the server's message, or the default mail-sent text when the
				// message is null or empty.
				if(result.getCode()==1)
				{
					if(result.getMsg()==null||"".equals(result.getMsg())) 
						UiCommon.INSTANCE.showTip(R.string.MsgSendPassEmail);
					else
						UiCommon.INSTANCE.showTip(result.getMsg());
				}else{
					if(result.getMsg()==null||"".equals(result.getMsg())) 
						UiCommon.INSTANCE.showTip("密码找回失败");
					else
						UiCommon.INSTANCE.showTip(result.getMsg());
					emailAlert();
				}
			}else
			{
				UiCommon.INSTANCE.showTip(R.string.NotRegisterAccount);
				emailAlert();
			}
		}
		
		/**
		 * Failure and cancel reopen the email dialog only while onClick is true and then clear it,
		 * so this happens once for the lifetime of INSTANCE.
		 */
		@Override
		protected void failMsg() {
			super.failMsg();
			if(onClick){
				emailAlert();
				onClick=false;
			}
		}
		
		@Override
		public void onCancelled() {
			super.onCancelled();
			if(onClick){
				emailAlert();
				onClick=false;
			}
		}

	}
	/**
	 * Asks for an email address in a dialog that stays open on invalid input. Each button reaches
	 * Dialog's private mShowing field by reflection through the dialog's superclass. Setting it to
	 * false makes the following dismiss() do nothing, and setting it to true lets dismiss() close
	 * the dialog.
	 */
	public void emailAlert(){
		final View findPass_layout = LayoutInflater.from(UiCommon.INSTANCE.getCurrActivity()).inflate(
				R.layout.email_info_act, null);
		final EditText edit_email=	(EditText) findPass_layout.findViewById(R.id.email_reg);
		AlertDialog ad=new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
		.setTitle(R.string.UseMailFindPass)
		.setIcon(android.R.drawable.ic_dialog_email)
		.setView(findPass_layout)
		.setPositiveButton(R.string.DoSure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							String email = edit_email.getText().toString();
							if(email.equals("")){
								field.set(dialog, false);
								UiCommon.INSTANCE.showTip(R.string.MailNotNull);
							}else{
								if(UiCommon.INSTANCE.startCheck("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", email))
					       	{
									// The flag is set back to true before the task starts, because
									// an earlier invalid submit may have left it false.
									field.set(dialog, true);
									new findPasswordTask(UiCommon.INSTANCE.getCurrActivity(), R.string.get_data_loading, R.string.get_data_fail,email).execute((Void) null);
					       	}else{
					       		field.set(dialog, false);
					       		UiCommon.INSTANCE.showTip(R.string.MailAddrFormatIncorrect);
					       	}
							}
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}catch (IllegalArgumentException e) {
							e.printStackTrace();
						}catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						
						// Always called; whether the dialog closes depends on the mShowing value
						// set above. If reflection fails, the exception is only logged and
						// dismiss() runs with the flag unchanged.
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.DoCancel,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						try {
							// Cancel restores mShowing to true, since an earlier invalid submit
							// may have left it false and dismiss() would then do nothing.
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}catch (IllegalArgumentException e) {
							e.printStackTrace();
						}catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog) {
					try {
						// Same restore for the back key, so cancelling closes the dialog after an
						// invalid submit too.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}catch (IllegalArgumentException e) {
						e.printStackTrace();
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
				
			})
		.show();
		// Clears the hint when the field is tapped.
		edit_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_email.setHint("");
			}
		});
		
	}

	/**
	 * Shows the forgot-password choice dialog. The email button opens emailAlert, and both buttons
	 * and cancel release the shared dialog click flag.
	 */
	public void forgetPassInfo(Activity context){
		final View findPass_layout = LayoutInflater.from(UiCommon.INSTANCE.getCurrActivity()).inflate(
				R.layout.forget_pass_dialog, null);
		// The layout is inflated with the current activity, but the dialog is built on the context
		// passed in.
		final AlertDialog dialog=new AlertDialog.Builder(context).setView(findPass_layout).show();
				
				Button btn_reg_email = (Button)findPass_layout
						.findViewById(R.id.btn_reg_email);
				Button btn_exit = (Button) findPass_layout
						.findViewById(R.id.btn_exit);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						UiCommon.INSTANCE.setDialogIsClick(false);	
						dialog.dismiss();
					}
				});
				btn_reg_email.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UiCommon.INSTANCE.setDialogIsClick(false);	
						emailAlert();
						dialog.dismiss();
					}
				});
				btn_exit.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UiCommon.INSTANCE.setDialogIsClick(false);
						dialog.dismiss();
					}
				});
	}

	/**
	 * Asks the user to confirm logout. The negative button carries the DoSure label and performs
	 * the logout, while the positive button is labeled DoCancel.
	 */
	public void isLogout(Context context)
	{
		AlertDialog.Builder logoutDlg=new AlertDialog.Builder(context);
		logoutDlg.setMessage(R.string.SureLogout);
		logoutDlg.setTitle(R.string.prompt);
		logoutDlg.setNegativeButton(R.string.DoSure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UiCommon.INSTANCE.setDialogIsClick(false);
				// Logout resets the message center and puid to 0, clears the user name and
				// favorites count, and marks the favorites list for reload so the next successful
				// LoginTask, RegTask or autoLogin rebuilds it.
				MessageManager.INSTANCE.setLoginedParameter(UiCommon.MEG_TYPE, 0);
				UiCommon.INSTANCE.setPuid("0");
				UiCommon.INSTANCE.setUsername("");
				UiCommon.INSTANCE.setNeedInitFavoList(true);
				UiCommon.INSTANCE.setCollNum(0);
				PlayerEngine pe=ApplicationContext.getInstance().getPlayerEngineManager();
				// If the player's current playlist name contains the name GenPlayListName builds
				// for index 20, playback stops and that playlist is cleared.
				if(pe!=null && pe.getPlaylist()!=null
						&& pe.getPlaylist().getListName().indexOf(UiCommon.INSTANCE.GenPlayListName(20, ""))!=-1){
					ApplicationContext.getInstance().getPlayerEngineManager().stop();
					ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist().clear();
				}
				// The local favorites playlist is cleared whenever it exists, so no favorites
				// remain visible after logout.
				Playlist favlist=ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_COLLECTION_ENAME);
				if(favlist!=null){
					favlist.clear();
				}
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MORE,null);
				dialog.dismiss();
			}
		});
		logoutDlg.setPositiveButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UiCommon.INSTANCE.setDialogIsClick(false);
				dialog.dismiss();
			}
		});
		logoutDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				UiCommon.INSTANCE.setDialogIsClick(false);
				dialog.dismiss();
			}
		});
		logoutDlg.show();
	}
	
	/**
	 * Stores a pending action for LoginTask to replay after login and opens the login screen. The
	 * types used in this class are "trackColl", "trackUncoll", "trackDown", "trackRing" and
	 * "trackBuy".
	 */
	public void setBundle(String type,Track track)
	{
		UiCommon.INSTANCE.setSendType(type);
		UiCommon.INSTANCE.setSendObj(track);
		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOGIN,null);			
	}
	/**
	 * String variant. LoginTask casts the stored object to Track or TrackEx for its known types,
	 * so this overload suits only other type names.
	 */
	public void setBundle(String type,String obj)
	{
		UiCommon.INSTANCE.setSendType(type);
		UiCommon.INSTANCE.setSendObj(obj);
		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOGIN,null);
	}
	/**
	 * After confirmation, deletes from favorites the tracks marked for editing.
	 */
	public void delCollectTrack(final Activity context,final ArrayList<CollectTrack> tracks){
		AlertDialog ad= new AlertDialog.Builder(context)
		.setTitle(R.string.prompt)
		.setMessage(R.string.TrackDel)
		.setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuilder sb=new StringBuilder();
				int num=0;
				int num2=0;
				CollectTrack tmp_track=null;
				ArrayList EditList=new ArrayList();
				// Collects tracks with isEdit 1 and joins their track12530 values, without dashes,
				// into a comma list. Selected ids "12-34" and "56" give "1234,56". num and num2
				// both count the selected tracks.
				for(int i=0,count=tracks.size();i<count;i++){
					tmp_track=tracks.get(i);
					if(tmp_track.getIsEdit()==1){
						EditList.add(tmp_track);
						num++;
						if(sb.length()==0){
							sb.append("" + tmp_track.getTrack12530().replace("-", ""));
							num2++;
						} else {
							sb.append("," + tmp_track.getTrack12530().replace("-", ""));
							num2++;
						}
					}
				}
				if (num2==0) {
					//删除选中歌曲为空
					UiCommon.INSTANCE.showTip(R.string.collection_delTrackNull);
				} else {
					//删除选中歌曲不为空
					final boolean All;
					// All is true only when every track in the list is selected. DelCollect passes
					// it on as arg1 1 in the update message.
					if (num2==tracks.size()) {
						All=true;
					}else{
						All=false;
					}
					new DelCollect(All,EditList,sb,num,context,R.string.favo_loading,R.string.favo_fail).execute((Void)null);
				}
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	/**
	 * Removes several favorites on the server with one unfav1 call, then updates the local count,
	 * the favorites playlist and, when it is the one playing, the player's playlist.
	 */
	private class DelCollect extends LoadingDialog<Void,Fav> {
		private boolean isFinish;
		private ArrayList<Track> list;
		private StringBuilder sb;
		private int num;

		public DelCollect(boolean isFinish,ArrayList<Track> list,StringBuilder sb,int num,Activity activity, int LoadingResId,int failResId) {
			super(activity, LoadingResId, failResId);
			this.isFinish=isFinish;
			this.list=list;
			this.sb=sb;
			this.num=num;
		}

		@Override
		public Fav doInBackground(Void... params)
		{
			Fav favResult = null;
			Get2Api api = ApplicationContext.getInstance().getApiManager();
			try{
				// The id string is the comma list built by delCollectTrack; 3 and "-1" are the
				// same fixed arguments LoadingUnFavTask uses for a single track.
				favResult=api.unfav1(UiCommon.INSTANCE.getPuid(),sb.toString(),3,"-1");
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return favResult;
		}

		@Override
		public void doStuffWithResult(Fav fav) {
			if (fav !=null)
			{
				if (fav.getCode()==1)
				{
					// The count drops by num, the number of selected tracks, whether or not each
					// track was in the local favorites playlist.
					UiCommon.INSTANCE.setCollNum(UiCommon.INSTANCE.getCollNum()-num);
					UiCommon.INSTANCE.showTip(R.string.TrackUnFav);

					Playlist favlist=  getPlaylistManager().getPlaylistByName(UiCommon.MY_COLLECTION_ENAME);
					for(int i=0,count=list.size();i<count;i++){
						Track track=list.get(i);
						favlist.removebyid(track.getTrack12530());
					}
					//当前播放列表中的歌曲也一并删除
					PlayerEngine pe = ApplicationContext.getInstance().getPlayerEngineManager();
					Playlist pl=pe.getPlaylist();
					// The player's list is trimmed only when its name equals
					// UiCommon.getListName().
					if(pe.getPlaylist()!=null&&UiCommon.INSTANCE.getListName().equals(pl.getListName()))
					{
						for(int i=0,count=list.size();i<count;i++){
							Track track=list.get(i);
							pe.getPlaylist().removebyid(track.getTrack12530());
						}	
					}
					// Clearing list empties the EditList built by delCollectTrack, not the tracks
					// list the dialog was given.
					list.clear();
					UiCommon.INSTANCE.setDontNewMore(false); 
					// The update message is sent only when the current activity is non-null, and
					// that activity must be an ExActivity.
					ExActivity ex=(ExActivity)UiCommon.INSTANCE.getCurrActivity();
					if(ex!=null){
						Message msg=new Message();
						msg.what=UiCommon.COLLECTION_LiST_UPDATE;
						if(isFinish){
							msg.arg1=1;
						}else{
							msg.arg1=0;
						}
						ex.iHandler.sendMessage(msg);
					}
				}else
				{
					UiCommon.INSTANCE.showTip(R.string.TrackUnFavFailed);
				}
			}
		}
		
	}
	public void getAllTrack(Activity activity) {
		new NewTask_getAllTrack(activity,R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
	}
	/**
	 * Loads every track of the artist and plays those that are online and playable: free tracks
	 * (pid "0") and paid tracks already ordered (isorder 1).
	 */
	private class NewTask_getAllTrack extends LoadingDialog<Void, TrackEx[]> {

		public NewTask_getAllTrack(Activity context, int loadingResId, int failResId) {
			super(context, loadingResId, failResId);
		}

		@Override
		public TrackEx[] doInBackground(Void... params) {
			Get2Api server = ApplicationContext.getInstance().getApiManager();
			return server.query_artist_tracklist(UiCommon.ARTIST_ID,1, -1);
		}
		
		@Override
		public void doStuffWithResult(TrackEx[] result) {
			if (result == null || result.length == 0) {
				UiCommon.INSTANCE.showTip("获取所有歌曲失败，请稍候再试!");
				return;
			}else
			{
				Playlist tmp=null;
				// The PlaylistManager's own playlist is cleared and refilled, then opened in the
				// player with the manager's play mode and a name derived from the current screen
				// index.
				Playlist list=ApplicationContext.getInstance().getPlaylistManager().getMyPlaylist();
				if(list!=null){
					list.clear();
				}
				for(int i=0;i<result.length;i++)
				{
					// Tracks that isOnlineSong rejects are skipped before any price check.
					if(UiCommon.INSTANCE.isOnlineSong(result[i].getTrackid()))
					{
						if(result[i].getPid().equals("0")){
							list.selectOrAdd(result[i]);
						}else{
							if(result[i].getIsorder()==1){
								list.selectOrAdd(result[i]);
							}
						}
					}
				}
				tmp=list;
				PlayerEngine pe=ApplicationContext.getInstance().getPlayerEngineManager();
				pe.openPlaylist(tmp);
				pe.getPlaylist().setPlaymode(ApplicationContext.getInstance().getPlaylistManager().getPlayMode());
				pe.getPlaylist().setListName(UiCommon.INSTANCE.GenPlayListName(UiCommon.INSTANCE.getCurrActivityIdx(), ""));
				if(result.length>0){
					// Playback starts at the first entry of the rebuilt list before the player
					// screen opens.
					pe.skipTo(0);
				}
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER,null);//跳转
			}
		}
		
	}
	/**
	 * Adds the tracks in objs to the tag named tag, then refreshes whichever collection screen is
	 * current. On success, delIds are removed from the playing favorites list.
	 */
	public void addNewCollect(String tag,String objs,ArrayList<String> delIds)
	{
		new addNewCollect(tag,objs,delIds,UiCommon.INSTANCE.getCurrActivity(),
				R.string.favo_loading,R.string.favo_fail).execute((Void)null);
	}
	private class addNewCollect extends LoadingDialog<Void, Fav> {
		private String tag;
		private String objs ;
		private ArrayList<String> delId;

		public addNewCollect(String tag,String objs,ArrayList<String> delId,
				Activity activity, int LoadingResId, int failResId
				) {
			super(activity, LoadingResId, failResId);
			this.tag=tag;
			this.objs = objs;
			this.delId = delId;
		}

		String result = "";

		@Override
		public Fav doInBackground(Void... params) {
			Fav favResult = null;
			Get2Api api = ApplicationContext.getInstance().getApiManager();
			try {
				// The fixed untagged label is not sent to the server, so favResult stays null and
				// only the screen refresh below happens.
				if(!"无标签歌曲".trim().equals(tag)){
					favResult = api.addTag(UiCommon.INSTANCE.getPuid(), tag, objs);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return favResult;
		}

		@Override
		public void doStuffWithResult(Fav fav) {
			if(fav != null ){
				if (fav.getCode() == 1) {
					Playlist playlist = ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist();
					// Tracks are removed from the player only when its playlist name contains
					// MY_COLLECTION_ENAME.
					if (playlist!= null && playlist.getListName().indexOf(UiCommon.MY_COLLECTION_ENAME) != -1) {
						int len=delId.size();
						for (int i = 0; i < len; i++) {
							playlist.removebyid(delId.get(i));
						}
					}
					
					result=UiCommon.INSTANCE.getCurrActivity().getResources().getString(R.string.NewTagInsertOk);
					UiCommon.INSTANCE.showTip(result);
				}
			}
			UiCommon.INSTANCE.setDontNewMore(false); 
			final ExActivity cur=(ExActivity)UiCommon.INSTANCE.getCurrActivity();
			Message msg=new Message();
			// The message code depends on the current screen; on any other screen what stays 0 and
			// that is what gets sent. The current activity must be an ExActivity.
			if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_COLLECTION_LIST){
				msg.what=UiCommon.COLLECTION_LiST_UPDATE;
			}else if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_COLLECTION_ADD_LABLE){
				msg.what=UiCommon.MSG_NEWCOLLECT_REFRESH;
			}
			cur.iHandler.sendMessage(msg);
		}
}
	/**
	 * Lets the user move the tracks in list from tagsitem to another tag, or to a new tag typed in
	 * a second dialog. items holds "name@id" strings and only the name part is shown, so "Rock@12"
	 * appears as "Rock".
	 */
	public void moveToCollet(boolean isFinish,ArrayList<Track> list,final ArrayList<String> items,final TagsItem tagsitem,Activity activity){
		String[] arry=new String[items.size()];
		for(int i=0;i<arry.length;i++){
			arry[i]=items.get(i).split("@")[0];
		}
		final Activity context=activity;
		final String[] itemsName=arry;
		// Reset so a choice from an earlier call does not carry over; "" stands for the
		// preselected first entry.
		pos="";
		//选择标签完成标签转移
		AlertDialog.Builder alertDgl=new AlertDialog.Builder(context);
				// The positive slot holds Cancel, the neutral slot holds Sure (move to the
				// selected tag), and the negative slot opens the new-tag dialog.
				alertDgl.setTitle(R.string.SelWantTag)
				.setSingleChoiceItems(itemsName, 0, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pos=which+"";
					}
				})
				.setPositiveButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		}).setNeutralButton(R.string.DoSure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both move paths build the same two lists: objs is the comma list of trackid
				// values without dashes, and delId holds the track12530 values without dashes for
				// removal from the player.
				if (itemsName.length==0) {
					//标签选择为空
					UiCommon.INSTANCE.showTip(R.string.NoOtherTag);
				} else if(itemsName.length>0)
				{
					//标签选择不为空
					StringBuilder sb=new StringBuilder();
					int len=list.size();
					ArrayList<String> delId = new ArrayList<String>();
					for (int i = 0; i < len; i++) {
						Track track = list.get(i);
							String objs=track.getTrackid().replace("-", "");
							if (sb.length() == 0) 
								sb.append(objs);
							else
								sb.append("," + objs);
							delId.add(track.getTrack12530().replace("-", ""));
					}
					 // A null newTag tells moveCollect to use the selected entry of items.
					 new moveCollect(null,isFinish,pos,items,tagsitem,sb.toString(),delId,
								UiCommon.INSTANCE.getCurrActivity(), R.string.favo_loading,
								R.string.favo_fail).execute((Void) null);
				}
				dialog.dismiss();}
		}).setNegativeButton(R.string.NewCreateDir, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//创建标签dialog
				RelativeLayout ll=new RelativeLayout(context);
				final EditText et=new EditText(context);
				// New tag names are limited to 40 characters on a single line. The mShowing
				// reflection below keeps this dialog open on an invalid name, as in emailAlert.
				et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});//限制输入字符长度
				et.setSingleLine(true);//只能输入单行字符
				ll.addView(et);
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)et.getLayoutParams();
				lp.leftMargin=10;
				lp.rightMargin=10;
				lp.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
				lp.width=RelativeLayout.LayoutParams.MATCH_PARENT;
				et.setLayoutParams(lp);
				
				AlertDialog alert=new AlertDialog.Builder(context)
				.setTitle(R.string.NewTagName)
				.setView(ll).setNegativeButton(R.string.DoSure,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							String tag=et.getText().toString().trim();
							if("".equals(tag)){
								//标签名为空
								field.set(dialog, false);
								SCommon.INSTANCE.alert(context,R.string.TagNameNotNull);
							}else {
								// Accepts only ASCII letters, digits, underscore and the CJK
								// ideograph range given in the pattern; an empty name was already
								// rejected above.
								if(UiCommon.INSTANCE.startCheck("[a-zA-Z_0-9[\u4e00-\u9fa5]]+", tag.trim()))
					       	{
									StringBuilder sb=new StringBuilder();
									int len=list.size();
									 ArrayList<String> delId = new ArrayList<String>();
									for (int i = 0; i < len; i++) {
										Track track = list.get(i);
											String objs=track.getTrackid().replace("-", "");
											if (sb.length() == 0) 
												sb.append(objs);
											else
												sb.append("," + objs);
											delId.add(track.getTrack12530().replace("-", ""));
									}
									// The duplicate check compares the trimmed name with the first
									// items.size() entries of UiCommon.getTagsItems, so that list
									// must be at least as long as items.
									boolean flag=true;
									ArrayList<TagsItem> iTagsItems=UiCommon.INSTANCE.getTagsItems();
					        	int length=items.size();
					        	for(int i=0;i<length;i++)
					        	{
					        		TagsItem item=iTagsItems.get(i);
					        		if(item.getName().equals(tag)){
					        			flag=false;
					        			break;
					        		}
					        	}
					      		// For a new name, items is cleared so that moveCollect builds its
					      		// target as "name@-1" from newTag.
					      		if (flag) {
					        			//列表中不存在标签
					        		field.set(dialog, true);
					        		items.clear();
					        		 new moveCollect(tag,isFinish,pos,items,tagsitem,sb.toString(),delId,
												UiCommon.INSTANCE.getCurrActivity(), R.string.favo_loading,
												R.string.favo_fail).execute((Void) null);
					        		 
					        	} else{
					        			//标签存在
					        			field.set(dialog, false);
					        			SCommon.INSTANCE.alert(context,R.string.TagNameExsit);
					        		}
					       	}else{
					       		field.set(dialog, false);
					       		//标签名有非法字符
					       		UiCommon.INSTANCE.showTip(R.string.TagNameError);
					       	}
							}
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}catch (IllegalArgumentException e) {
							e.printStackTrace();
						}catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}catch (IllegalArgumentException e) {
							e.printStackTrace();
						}catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				}).show();
				// Closes the tag chooser right after the new-tag dialog is shown.
				dialog.dismiss();
			}
		}).show();
	
	}
	/**
	 * Adds tracks to a tag through Dofav. On success it reloads favorites in the background and
	 * opens the collection screen.
	 */
	private class moveTracksCollect extends LoadingDialog<Void, Fav> {
		private String result = "";
		private String tag;
		private String objs;

		public moveTracksCollect(String tag,String objs,
				Activity activity, int LoadingResId, int failResId) {
			super(activity, LoadingResId, failResId);
			this.tag=tag;
			this.objs=objs;
		}

		@Override
		public Fav doInBackground(Void... params) {
			Fav favResult = null;
			if(tag!=null){
				Get2Api api = ApplicationContext.getInstance().getApiManager();
				try {
					// A null tag skips the request and returns null, which doStuffWithResult
					// treats as failure and ignores.
					favResult = api.Dofav(UiCommon.INSTANCE.getPuid(), objs, 0, tag);
					if(favResult!=null && favResult.getCode()==1){
						result=UiCommon.INSTANCE.getCurrActivity().getResources().getString(R.string.MoveTrackToNewTag);
						UiCommon.INSTANCE.initFavoList();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return favResult;
		}

		@Override
		public void doStuffWithResult(Fav fav) {
			if(fav != null && fav.getCode() == 1){
				// The local favorites playlist is cleared after initFavoList has run in
				// doInBackground.
				ApplicationContext.getInstance().getPlaylistManager().getFavoritelist().clear();
				UiCommon.INSTANCE.showTip(result);
				if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN){
					UiCommon.INSTANCE.getCurrActivity().finish();
				}
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_COLLECTION,null);
			}
		}
	}
	/**
	 * Moves tracks from tagsitem to a target tag taken from items and pos, or to a newly named
	 * tag, then refreshes the collection list.
	 */
	private class moveCollect extends LoadingDialog<Void, Fav> {
	private String pos;
	private String objs;
	private TagsItem tagsitem;
	private ArrayList<String> items;
	private String newTag;
	private boolean isFinish;
	private ArrayList<String> delId ;
	public moveCollect(String newTag,boolean isFinish,String pos,ArrayList<String> items,TagsItem tagsitem,String objs,ArrayList<String> delId,
			Activity activity, int LoadingResId, int failResId
			) {
		super(activity, LoadingResId, failResId);
		this.newTag=newTag;
		this.pos = pos;
		this.tagsitem = tagsitem;
		this.objs = objs;
		this.isFinish=isFinish;
		this.items = items;
		this.delId = delId;
	}

	String result = "";

	@Override
	public Fav doInBackground(Void... params) {
		Fav favResult = null;
		// The target is built as [name, id]. With items present it is the entry at pos, or entry 0
		// when pos is ""; with items empty it comes from newTag plus "@-1". For items
		// ["Rock@12","Pop@0"] and pos "1" the target is ["Pop","0"], and a new tag "Live" gives
		// ["Live","-1"].
		String[] arry=null;
		if (items.size() > 0)
			arry = "".equals(pos) ? items.get(0).split("@") : items.get(
					Integer.parseInt(pos)).split("@");
		else
			arry = (newTag+"@"+-1).split("@");
		if(arry!=null){
			Get2Api api = ApplicationContext.getInstance().getApiManager();
			try {
				// There are three request shapes. Target id 0 moves to id 0 with tagsitem's own
				// name; otherwise, with newTag null, it moves to the parsed id and name; otherwise
				// it sends -1 with newTag. result keeps the target name for the success tip.
				if(arry[1].trim().equals("0")){
					favResult = api.moveFav(UiCommon.INSTANCE.getPuid(), objs,
							Integer.parseInt(tagsitem.getId()), 0,tagsitem.getName());
					result=arry[0];
				}else if(newTag==null){
					favResult = api.moveFav(UiCommon.INSTANCE.getPuid(), objs,
							Integer.parseInt(tagsitem.getId()), Integer.parseInt(arry[1]),arry[0]);
					result=arry[0];
				}else{
					favResult = api.moveFav(UiCommon.INSTANCE.getPuid(), objs,
							Integer.parseInt(tagsitem.getId()), -1,newTag);
					result=newTag;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return favResult;
	}

	@Override
	public void doStuffWithResult(Fav fav) {
		if(fav != null ){
			if (fav.getCode() == 1) {
				result=UiCommon.INSTANCE.getCurrActivity().getResources().getString(R.string.MoveTrackToNewTag)+result;
				Playlist playlist = ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist();
				// Removes the moved tracks from the player's playlist only when its name equals
				// UiCommon.getListName().
				if (playlist!= null && UiCommon.INSTANCE.getListName().equals(playlist.getListName())) {
					int len=delId.size();
					for (int i = 0; i < len; i++) {
						playlist.removebyid(delId.get(i));
					}
				}
				UiCommon.INSTANCE.setDontNewMore(false); 
				UiCommon.INSTANCE.showTip(result);
			}
		}
		// The refresh message is sent on every outcome, with arg1 1 when isFinish is set. The
		// current activity must be an ExActivity.
		UiCommon.INSTANCE.setDontNewMore(false); 
		Message msg=new Message();
		msg.what=UiCommon.COLLECTION_LiST_UPDATE;
		if(isFinish){
			msg.arg1=1;
		}else{
			msg.arg1=0;
		}
		((ExActivity)UiCommon.INSTANCE.getCurrActivity()).iHandler.sendMessage(msg);
	}
}
	/**
	 * One-button information dialog with a literal message.
	 */
	public void alert(Activity activity ,String message)
	{
		AlertDialog.Builder alertDlg=new AlertDialog.Builder(activity);
		alertDlg.setTitle(R.string.prompt)
		.setMessage(message).setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}).show();
	}	
	/**
	 * Same dialog, with the message read from a string resource id.
	 */
	public void alert(Activity activity,int id)
	{
		AlertDialog.Builder alertDlg=new AlertDialog.Builder(activity);
		alertDlg.setTitle(R.string.prompt)
		.setMessage(activity.getResources().getString(id)).setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}).show();
	}
	
	public void delTag(ArrayList<TagsItem> list,int pos)
	{
		new DelTag(list,pos,UiCommon.INSTANCE.getCurrActivity(), R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
	}
	/**
	 * Deletes tag list[pos] on the server. The tag's tracks are fetched before delTag, so they are
	 * still known when they are removed from the player afterwards.
	 */
	private class DelTag extends LoadingDialog<Void, Fav> {
		private ArrayList<TagsItem> list;
		private int pos;
		private Get2Api server;
		private ArrayList<CollectTrack> Collects;
		
		public DelTag(ArrayList<TagsItem> list,int pos,Activity activity, int LoadingResId,
				int failResId) {
			super(activity, LoadingResId, failResId);
			this.list=list;
			this.pos=pos;
		}
		@Override
		public Fav doInBackground(Void... params) {
			Fav fav=null;
			if (server == null)
				server = ApplicationContext.getInstance().getApiManager();
			try {
				TagsItem tagitem=list.get(pos);
				CollectItem mCollectItem = server.getFavList(false,
						UiCommon.INSTANCE.getPuid(), tagitem.getId());
				if (mCollectItem != null && mCollectItem.getCode() == 1) {
					ArrayList<Collect> mlist = mCollectItem.getColl_list();
					if (mlist != null) {
						for (int i = 0, count = mlist.size(); i < count; i++) {
							Collect item = mlist.get(i);
							// Takes the Collect whose id equals the tag id. If none matches,
							// Collects stays null and the player cleanup is skipped.
							if (item.getId() == Integer.parseInt(tagitem.getId())) {
								Collects = item.getTracks();
								break;
							}
						}
					}
				}
				// The delete request is sent even when the track lookup found nothing.
				fav=server.delTag(UiCommon.INSTANCE.getPuid(), Integer.parseInt(list.get(pos).getId()), list.get(pos).getName());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return fav;
		}
		@Override
		public void doStuffWithResult(Fav fav) {
			if(fav != null ){
				if (fav.getCode() == 1) {
					Playlist playlist = ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist();
					// Tracks are removed by trackid only when the player's playlist name contains
					// UiCommon.getListName().
					if (playlist != null && playlist.getListName().indexOf(UiCommon.INSTANCE.getListName()) != -1 && Collects != null) {
						int len = Collects.size();
						for (int i = 0; i < len; i++) {
							CollectTrack collTrack = Collects.get(i);
							playlist.removebyid(collTrack.getTrackid());
						}
					}
					if (Collects != null) {
						Collects.clear();
					}
					//标签删除成功
					UiCommon.INSTANCE.showTip(R.string.DelTagSuccess);
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_COLLECTION,null);
				}else{
					UiCommon.INSTANCE.showTip(R.string.DelTagFailed);
				}
			}else{
				UiCommon.INSTANCE.showTip(R.string.DelTagFailed);
			}
		}
	}
	/**
	 * Confirms and deletes one downloaded or highlight track; the negative button carries DoSure
	 * and performs the delete. A trackType other than 0 or 1 gets no message and an empty file
	 * name.
	 */
	public void delInfo(final Track track,final int pos,final ArrayList<Track> list,final Activity activity,final TagsItem tagitem)
	{
		AlertDialog.Builder delDlg=new AlertDialog.Builder(activity);
		delDlg.setTitle(R.string.prompt);
		if(track.getTrackType()==0){
			delDlg.setMessage("确定删除歌曲:" + track.getTrack() + "?");
		}else if(track.getTrackType()==1){
			delDlg.setMessage("确定删除高潮版音乐:" + track.getTrack() + "?");
		}
		delDlg.setNegativeButton(R.string.DoSure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Track cloneTrack = track.clone();
				PlaylistEntry entry = new PlaylistEntry();
				entry.setTrack(cloneTrack);
				String fileName="";
				if(cloneTrack.getTrackType()==0){
					fileName = BaseCommon.genSaveFileName(cloneTrack,0);
				}else if(cloneTrack.getTrackType()==1){
					fileName = BaseCommon.genSaveFileName(cloneTrack,1);
				}
				// The file path is DEFAULT_DATA_MUSICPATH plus the generated name. If that file is
				// registered as a ringtone, its media store entry is removed first.
				String filePathName = UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH + "/" + fileName;
				if(MakeRing.queryRingByData(activity, filePathName)){
					//该铃声已经设为手机铃声,则删除手机资源库里面该铃声
					MakeRing.delRingByData(activity,filePathName);
				}
				//从下载列表里面删除歌曲下载任务
				try {
					// Order of steps: remove the download task, drop list[pos] when a list was
					// given, then trim the player's playlist only if it belongs to the current
					// screen. Any exception is logged and the dialog still closes.
					UiCommon.INSTANCE.getDownloadManager().removeDownload(
							entry);
					//list不为空则直接删除该list中歌曲,否则不做删除list中歌曲操作
					if(list!=null)
						list.remove(pos);
					Playlist playList = ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist();
					if (playList != null) {
						
						switch (UiCommon.INSTANCE.getCurrActivityIdx()) {
						case UiCommon.ACTIVITY_IDX_COLLECTION_LIST:
							// On the collection list the playlist name is rebuilt from the tag id,
							// and it must equal the player's name for the track to be removed.
							if (tagitem != null) {
								String listName = UiCommon.INSTANCE.GenPlayListName(
										UiCommon.ACTIVITY_IDX_COLLECTION_LIST, tagitem.getId());
								// 如果当前歌曲存在则从播放列表中删除
								if (playList.getListName().equals(listName)) {
									playList.removebyid(cloneTrack.getTrackid());
								}
							}
							break;
						case UiCommon.ACTIVITY_IDX_MYDOWNLOAD:
							String listName = ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_ALL_ENAME).getListName();
							// 如果当前歌曲存在则从播放列表中删除
							if (playList.getListName().equals(listName)) {
								playList.removebyid(cloneTrack.getTrackid());
							}
							break;
						case UiCommon.ACTIVITY_IDX_MOVERING:
							String listName2 = ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_RINGING_ENAME).getListName();
							// 如果当前歌曲存在则从播放列表中删除
							if (playList.getListName().equals(listName2)) {
								playList.removebyid(cloneTrack.getTrackid());
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		delDlg.show();
	}
	/**
	 * pos -1, list null and tagitem null mean that a later delete from this menu has no caller
	 * list or tag to update.
	 */
	public void moreDialog(Track track,Activity activity,int fromlist){		
		moreDialog(track, activity, fromlist, -1, null, null);
	}
	/**
	 * Action menu for one track. fromlist, the source screen, decides which buttons are shown, and
	 * the track's favorite, download and ringtone state decide which are enabled. Every button
	 * first releases the dialog click flag and then dismisses the menu.
	 */
	public void moreDialog(final Track track,final Activity context,final int fromlist,final int pos,final  ArrayList<Track> list,final TagsItem tagitem){

		View view = context.getLayoutInflater().inflate(R.layout.more_dialog,  null);
		
		Button alert_favoBtn = (Button) view.findViewById(R.id.alertFavo);
		final Button alertUnfavoBtn = (Button) view.findViewById(R.id.alertUnFavo);
		final Button  alerHignMusictBtn=(Button) view.findViewById(R.id.alertHighMusic);
		final Button alertSendRingBtn=(Button) view.findViewById(R.id.alertSendRing);
		Button alertDelFromListBtn=(Button) view.findViewById(R.id.alertDelFromList);
		Button alert_downloadBtn = (Button) view  .findViewById(R.id.alertAllDown);
		final Button alert_delBtn = (Button) view.findViewById(R.id.alertDel);
		final Button alert_cancleBtn = (Button) view.findViewById(R.id.alertCancel);
		
		final AlertDialog alert_dialog = new AlertDialog.Builder(context).setView(view).show();
		alert_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				dialog.dismiss();
			}
		});
		// Buttons not named in a case keep the layout's own visibility. The download-list case
		// comes last, so it needs no break.
		switch(fromlist){
		case UiCommon.ACTIVITY_IDX_ALBUM_MAIN:
			alertUnfavoBtn.setVisibility(View.GONE);
			alert_delBtn.setVisibility(View.GONE);
			alertSendRingBtn.setVisibility(View.GONE);
			break;
		case UiCommon.ACTIVITY_IDX_ALBUM_INFO:
			alertUnfavoBtn.setVisibility(View.GONE);
			alert_delBtn.setVisibility(View.GONE);
			alertSendRingBtn.setVisibility(View.GONE);
			break;
		case UiCommon.ACTIVITY_IDX_PLAYINGLIST:
			alert_favoBtn.setVisibility(View.VISIBLE);
			alertUnfavoBtn.setVisibility(View.GONE);
			alert_delBtn.setVisibility(View.GONE);
			alertSendRingBtn.setVisibility(View.GONE);
			alertDelFromListBtn.setVisibility(View.VISIBLE);
			// In the playing list, the highlight download is hidden when the current playlist name
			// contains "Collection".
			if(  ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist().getListName().indexOf("Collection")!=-1)
				alerHignMusictBtn.setVisibility(View.GONE);
			else
				alerHignMusictBtn.setVisibility(View.VISIBLE);
			break;
		case UiCommon.ACTIVITY_IDX_COLLECTION_LIST:
			alerHignMusictBtn.setVisibility(View.GONE);
			alert_favoBtn.setVisibility(View.GONE);
			alertUnfavoBtn.setVisibility(View.VISIBLE);
			alert_delBtn.setVisibility(View.GONE);
			alertSendRingBtn.setVisibility(View.GONE);
			break;
		case UiCommon.ACTIVITY_IDX_MOVERING:
			alert_favoBtn.setVisibility(View.GONE);
			alert_downloadBtn.setVisibility(View.GONE);
			alerHignMusictBtn.setVisibility(View.GONE);
			alertUnfavoBtn.setVisibility(View.GONE);
			 break;
		case UiCommon.ACTIVITY_IDX_MYDOWNLOAD:
			alert_favoBtn.setVisibility(View.GONE);
			alert_downloadBtn.setVisibility(View.GONE);
			alerHignMusictBtn.setVisibility(View.GONE);
			alertUnfavoBtn.setVisibility(View.GONE);
			
		}
		
		/** 执行任务检查哪些按钮可用 */
		Track it=track.clone();
		// Favorites entries are keyed by track12530, as LoadingFavTask adds them, so the lookup
		// clone uses that value as its id. Without a favorites playlist, both buttons keep the
		// layout's enabled state.
		it.setTrackid(it.getTrack12530());
		Playlist mFavoritelist;
		mFavoritelist = getPlaylistManager().getPlaylistByName(UiCommon.MY_COLLECTION_ENAME);
		if (mFavoritelist != null) {
			if (mFavoritelist.isInPlayList(it)) {
				alert_favoBtn.setEnabled(false);
				alertUnfavoBtn.setEnabled(true);
			} else {
				alert_favoBtn.setEnabled(true);
				alertUnfavoBtn.setEnabled(false);
			}
		}
		alert_favoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				SCommon.INSTANCE.collOp(track);
				alert_dialog.dismiss();
			}
		});
		alertUnfavoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				AlertDialog ad=new AlertDialog.Builder(context)
				.setTitle(R.string.prompt).setMessage("确定取消歌曲收藏？")
						.setPositiveButton(R.string.DoSure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										uncollOP(track);
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.DoCancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
				alert_dialog.dismiss();
				
			}
		});
		alertDelFromListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				delFromList();
				alert_dialog.dismiss();
			}

			// Removes the track by trackid from the player's current playlist and notifies the
			// screen. The current activity is cast to PlayingListActivity, the screen for which
			// this button is made visible above.
			private void delFromList() {
				AlertDialog ad=new AlertDialog.Builder(context)
				.setTitle(R.string.prompt).setMessage("确定删除该歌曲")
						.setPositiveButton(R.string.DoSure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist() != null) {
											ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist().removebyid(track.getTrackid()); 
											Message msg = new Message();
											msg.what = UiCommon.UPDATE_PLAYLIST_STATE;
											PlayingListActivity pact = (PlayingListActivity)UiCommon.INSTANCE.getCurrActivity();
											if (pact != null) {
												pact.handler.sendMessage(msg);
											}
										}
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.DoCancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
				
			}

		});
		
		alert_downloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				SCommon.INSTANCE.trackOp(track);
				alert_dialog.dismiss();
			}
		});
		// Full download is disabled when TrackCanDownLoad reports kind 0 as done or in progress;
		// the check for kind 1 below does the same for the highlight button.
		if(!UiCommon.TrackCanDownLoad(it,0))
		{
			//全曲已经下载或者正在下载变灰
			alert_downloadBtn.setText("全曲下载");
			alert_downloadBtn.setEnabled(false);
		}else{
			alert_downloadBtn.setText("全曲下载");
			alert_downloadBtn.setEnabled(true);
		}
		
		
		alerHignMusictBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				SCommon.INSTANCE.ringOp(track);
				alert_dialog.dismiss();
			}
		});
		//高潮版已经下载或者正在下载则禁用
		if(!UiCommon.TrackCanDownLoad(it,1))
		{
			alerHignMusictBtn.setText("高潮版音乐下载");
			alerHignMusictBtn.setEnabled(false);
		}else{
			alerHignMusictBtn.setText("高潮版音乐下载");
			alerHignMusictBtn.setEnabled(true);
		}
		
		String fileName="";
		if(track.getTrackType()==0){
			fileName = BaseCommon.genSaveFileName(track,0);
		}else if(track.getTrackType()==1){
			fileName = BaseCommon.genSaveFileName(track,1);
		}
		// Sending as ringtone is disabled when MakeRing reports this file as the default ringtone
		// already.
		if(MakeRing.defaultRingByUri(context,
				UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH + "/" + fileName))
		{
			alertSendRingBtn.setText(context.getText(R.string.str_sended_ring));
			alertSendRingBtn.setEnabled(false);
		}else
			alertSendRingBtn.setEnabled(true);
		
		alertSendRingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				String fileName="";
				if(track.getTrackType()==0){
					fileName = BaseCommon.genSaveFileName(track,0);
				}else if(track.getTrackType()==1){
					fileName = BaseCommon.genSaveFileName(track,1);
				}
				String filePathName = UiCommon.INSTANCE.DEFAULT_DATA_MUSICPATH + "/" + fileName;
				// The task itself checks that the file exists before registering it.
				new sendRongtToneTask(context, R.string.setring_list_loading, R.string.setring_list_fail,filePathName,track).execute((Void)null);
				alert_dialog.dismiss();
			}
		});
		
		alert_delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				delInfo(track, pos, list, context,tagitem);
				alert_dialog.dismiss();
			}

		});

		alert_cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);	
				alert_dialog.dismiss();
			}
		});
	}
	/**
	 * Sets a downloaded file as the phone ringtone, updating an existing media store entry or
	 * inserting a new one. False means the file is missing or MakeRing failed, and leads to an
	 * offer to download again.
	 */
	private class sendRongtToneTask extends LoadingDialog<Void, Boolean> {
		private String fileName;
		private Track track;
		private Activity context;
		public sendRongtToneTask(Activity context, int LoadingResId,int failResId,String fileName,Track track) {
			super(context, LoadingResId,failResId);
			this.fileName=fileName;
			this.track=track;
			this.context=context;
		}
		
		@Override
		public Boolean doInBackground(Void... params) {
			Boolean sended=false;
			if(UiCommon.TrackFileExists(track,track.getTrackType())){
				if(MakeRing.queryRingByData(context, fileName)){
					sended=MakeRing.settingRingRongTone(context, fileName);
				}else{
					sended=MakeRing.insertRing(context, fileName, track);
				}
			}
			return sended;
		}

		@Override
		public void doStuffWithResult(Boolean result) {
			if (result) {
				UiCommon.INSTANCE.showTip("\""+track.getTrack()+"\"已成功设置成当前手机铃声！");
			} else {
				AlertDialog.Builder alertDlg=new AlertDialog.Builder(context);
				alertDlg.setTitle(R.string.prompt);
				alertDlg.setMessage("\""+track.getTrack()+"\"未成功下载，是否重新下载");
				// "否" (no) sits in the positive slot and only closes; "是" (yes) is the negative
				// button that downloads again.
				alertDlg.setPositiveButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
								}
							});
				alertDlg.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
							// An existing job that is not waiting, paused or in error only shows a
							// downloading tip, and one in those three states gets no action here.
							// Without a job, the stale entry is removed from downloads and from
							// the ringtone or all-tracks playlist if that is playing, and
							// downloadOp queues it again.
							DownloadJob job=UiCommon.INSTANCE.getDownloadManager().getDownloadJobById(track.getTrackid(), track.getTrackType());
							if(job!=null){
								String status=job.GetDownLoadStatusStr();
								if(!status.equals("下载等待")&&!status.equals("下载暂停")&&!status.equals("下载出错")){
									UiCommon.INSTANCE.showTip("\""+track.getTrack()+"\"下载进行中……");
								}
							}else{
								PlaylistEntry entry= new PlaylistEntry();
								entry.setTrack(track);
								UiCommon.INSTANCE.getDownloadManager().removeDownload(
										entry);
								Playlist playlist = ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist();
								if (playlist != null) {
									String RingingListName =ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_RINGING_ENAME).getListName();
									String AllListName = ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_ALL_ENAME).getListName();
									if (playlist.getListName().equals(RingingListName)) {
										playlist.removebyid(track.getTrackid());
									} else if(playlist.getListName().equals(AllListName)){
										playlist.removebyid(track.getTrackid());
									}
								}
								// The Track passed in is changed in place: downloaded is reset to
								// 0 and track12530 is set to trackid, because downloadOp clones it
								// and uses track12530 as the queued id.
								if(track.getDownloaded()==1)
									track.setDownloaded(0);
								if(track!=null){
									track.setTrack12530(track.getTrackid());
								}
								
								if(track.getTrackType()==1){
									downloadOp(track,1);
								}else if(track.getTrackType()==0){
									downloadOp(track,0);
								}
							}
							dialog.dismiss();
							}
						});
				alertDlg.show();
			}
		}
	}
	/**
	 * Photo action menu: save, set as wallpaper, restore the default wallpaper, show properties,
	 * exit. Each button releases the dialog click flag. The save button is disabled when photoFile
	 * already exists.
	 */
	public void downPicOnClick(final Activity context,final Photo photo,final String photoFile,Gallery gallery)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.set_gally_dialog, null);
		Button btn_down = (Button) view.findViewById(R.id.btn_down);
		Button btn_setGally = (Button) view.findViewById(R.id.btn_setGally);
		Button btn_retGally = (Button) view.findViewById(R.id.btn_retGally);
		Button btn_setPropetry = (Button) view.findViewById(R.id.btn_setPropetry);
		Button btn_exit = (Button) view.findViewById(R.id.btn_exit);
		final AlertDialog alert_dialog = new AlertDialog.Builder(context).setTitle("提示").setView(view).show();
		alert_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				UiCommon.INSTANCE.setDialogIsClick(false);
				dialog.dismiss();
			}
		});
		if(new File(photoFile).exists()){
			btn_down.setText("已保存至手机");
			btn_down.setEnabled(false);
		}
		btn_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);
				// DownImageTask reads the photo from UiCommon.getPhoto, not the photo passed to
				// this method.
				new DownImageTask(context, R.string.get_data_loading, R.string.get_data_fail).execute((Void)null);
				alert_dialog.dismiss();
			}
		});
		btn_setGally.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);
				new setWallPaperTask(context, R.string.get_data_loading, R.string.get_data_fail, photoFile).execute((Void)null);
				alert_dialog.dismiss();
			}
		});
		btn_retGally.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);
				new AlertDialog.Builder(context).setTitle(R.string.prompt)
				.setMessage("确定恢复到默认壁纸吗？")
				.setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							context.clearWallpaper();
						} catch (IOException e) {
							e.printStackTrace();
						}
						UiCommon.INSTANCE.showTip("已成功恢复成默认壁纸……");
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				alert_dialog.dismiss();
			}
		});
		btn_setPropetry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The properties need the size: when width and height are both still "",
				// PicProTask downloads the image to measure it first.
				UiCommon.INSTANCE.setDialogIsClick(false);
				//尚未取得图片尺寸时先下载图片获取
				if("".equals(photo.getWidth()) && "".equals(photo.getHeight())){
					new PicProTask(context, R.string.get_data_loading, R.string.get_data_fail, photo, photoFile).execute((Void)null);
				}else{
					SCommon.INSTANCE.picProtertyOnClick(context, photo, photoFile);
				}
				alert_dialog.dismiss();
			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.setDialogIsClick(false);
				alert_dialog.dismiss();
			}
		});
	}
	/**
	 * Shows the name (vid plus ".jpg"), the remote URL, the local path when photoFile exists, and
	 * the size as width*height, such as "640*480", only when both values are non-empty.
	 */
	public void picProtertyOnClick(Activity activity,Photo photo,String photoFile)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.set_property_dialog, null);
		TextView pic_name = (TextView) view.findViewById(R.id.pic_name);
		TextView pic_size = (TextView) view.findViewById(R.id.pic_size);
		TextView pic_path = (TextView) view.findViewById(R.id.pic_path);
		TextView pic_cpath = (TextView) view.findViewById(R.id.pic_cpath);
		Button btn_picExit = (Button) view.findViewById(R.id.btn_picExit);
		final AlertDialog alert_dialog = new AlertDialog.Builder(activity).setTitle("属性").setView(view).show();
		pic_name.setText(photo.getVid() + ".jpg");
		pic_path.setText(photo.getPic_Url());
		if(new File(photoFile).exists()){
			pic_cpath.setText(photoFile);
		}else{
			pic_cpath.setTextColor(Color.parseColor("#ffffff"));
			pic_cpath.setText("图片没有下载，故没有存储路径");
		}
		if(!"".equals(photo.getWidth()) && !"".equals(photo.getHeight())){
			pic_size.setText(photo.getWidth() + "*" + photo.getHeight());
		}else{
			pic_size.setText("");
		}
		btn_picExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert_dialog.dismiss();
			}
		});
	}
	/**
	 * Saves UiCommon's current photo under UiCommon.PIC_BASEPATH. Result codes: 1 saved, 2
	 * getResponseCode returned -1 (not a valid HTTP reply), 3 any other non-200 status, 4
	 * directory missing and not creatable. An exception leaves 0, which shows no tip.
	 */
	private class DownImageTask extends LoadingDialog<Void, Integer> {

		public DownImageTask(Activity activity, int LoadingResId, int failResId) {
			super(activity, LoadingResId, failResId);
		}

		// 1:保存成功 2:网络连接失败 3:服务器响应异常 4:无法创建目录
		@Override
		public Integer doInBackground(Void... params) {
			Integer result = 0;
			FileOutputStream out = null;
			InputStream in = null;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(UiCommon.INSTANCE.getPhoto().getPic_Url()).openConnection();
				conn.setRequestMethod("GET");
				// A 6000 ms connect timeout, where getHttpBitmap's 0 waits indefinitely.
				conn.setConnectTimeout(6000);
				if (conn.getResponseCode() == 200) {
					in = conn.getInputStream();
					byte[] data = UiCommon.INSTANCE.readStream(in);
					String path = UiCommon.PIC_BASEPATH;
					File dir = new File(path);
					// mkdir creates only the last directory level. Unlike setWallPaperTask, no "/"
					// is inserted between PIC_BASEPATH and the file name.
					if (dir.isDirectory() || dir.mkdir()) {
						File picFile = new File(path + UiCommon.INSTANCE.getPhoto().getVid() + ".jpg");
						out = new FileOutputStream(picFile);
						out.write(data);
						result = 1;
					} else {
						result = 4;
					}
				} else if (conn.getResponseCode() == -1) {
					result = 2;
				} else {
					result = 3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null)
						out.close();
					if (in != null)
						in.close();
					if (conn != null)
						conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		public void doStuffWithResult(Integer result) {
			if (result.intValue() == 1) {
				UiCommon.INSTANCE.showTip("图片已成功保存至手机");
			} else if (result.intValue() == 2) {
				UiCommon.INSTANCE.showTip("网络连接失败……");
			} else if (result.intValue() == 3) {
				UiCommon.INSTANCE.showTip("服务器响应异常……");
			} else if (result.intValue() == 4) {
				UiCommon.INSTANCE.showTip("图片保存失败，无相关目录");
			}
		}
	}
	/**
	 * Returns an absolute image path for cropping: the existing photoFile if present, otherwise
	 * the downloaded photo saved under PIC_BASEPATH. It returns "" on any failure.
	 */
	private class setWallPaperTask extends LoadingDialog<Void, String> {
		private Activity context;
		private String photoFile;

		public setWallPaperTask(Activity context, int LoadingResId, int failResId, String photoFile) {
			super(context, LoadingResId, failResId);
			this.context = context;
			this.photoFile = photoFile;
		}

		@Override
		public String doInBackground(Void... params) {
			String path = "";
			FileOutputStream out = null;
			InputStream in = null;
			HttpURLConnection conn = null;
			try {
				File file = new File(photoFile);
				if (file.exists()) {
					path = file.getAbsolutePath();
				} else {
					conn = (HttpURLConnection) new URL(UiCommon.INSTANCE.getPhoto().getPic_Url()).openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(6000);
					if (conn.getResponseCode() == 200) {
						in = conn.getInputStream();
						byte[] data = UiCommon.INSTANCE.readStream(in);
						File dir = new File(UiCommon.PIC_BASEPATH);
						if (dir.isDirectory() || dir.mkdir()) {
							File picFile = new File(UiCommon.PIC_BASEPATH + "/" + UiCommon.INSTANCE.getPhoto().getVid() + ".jpg");
							out = new FileOutputStream(picFile);
							out.write(data);
							path = picFile.getAbsolutePath();
						} else {
							path = "";
						}
					} else {
						path = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null)
						out.close();
					if (in != null)
						in.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return path;
		}

		@Override
		public void doStuffWithResult(String result) {
			// A path starts the crop action for a 320x320 output with the data returned, and the
			// result arrives in the context's onActivityResult under PHOTO_PICKED_WITH_DATA. An
			// empty path shows the network check dialog.
			if (!"".equals(result)) {
				//裁剪图片后设为壁纸
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(result)), "image/*");
				intent.putExtra("outputX", 320);
				intent.putExtra("outputY", 320);
				intent.putExtra("aspectX", 0);
				intent.putExtra("aspectY", 0);
				intent.putExtra("crop", true);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);
				intent.putExtra("outputFormat", "JPEG");
				context.startActivityForResult(intent, UiCommon.PHOTO_PICKED_WITH_DATA);
			} else {
				BaseCommon.INSTANCE.checkNetworkDialog(UiCommon.INSTANCE.getCurrActivity());
			}
		}
	}
	/**
	 * Measures the photo by downloading it with getHttpBitmap and storing its width and height as
	 * strings. The same photo is returned even when the download fails, so the dialog then shows
	 * no size.
	 */
	private class PicProTask extends LoadingDialog<Void, Photo> {
		private Activity context;
		private Photo photo;
		private String photoPath;

		public PicProTask(Activity context, int LoadingResId, int failResId, Photo photo, String photoPath) {
			super(context, LoadingResId, failResId);
			this.context = context;
			this.photo = photo;
			this.photoPath = photoPath;
		}

		@Override
		public Photo doInBackground(Void... params) {
			Bitmap bitmap = SCommon.getHttpBitmap(photo.getPic_Url());
			if (bitmap != null) {
				photo.setWidth(String.valueOf(bitmap.getWidth()));
				photo.setHeight(String.valueOf(bitmap.getHeight()));
				// The bitmap is recycled at once because only its size is kept.
				bitmap.recycle();
			}
			return photo;
		}

		@Override
		public void doStuffWithResult(Photo result) {
			if (result != null) {
				SCommon.INSTANCE.picProtertyOnClick(context, result, photoPath);
			}
		}
	}
	/**
	 * Login gate shared with collOp, trackOp, ringOp and buyOp. When logged in, the action runs.
	 * When logged out with isFirstLogin false and isSavePass true, autoLogin tries the saved
	 * credentials and repeats the action on success. Otherwise the action is stored through
	 * setBundle and the login screen opens.
	 */
	public void uncollOP(final Track track)
	{
		if(!UiCommon.INSTANCE.isLogin()){
			if(!UiCommon.INSTANCE.isFirstLogin()){
				if(UiCommon.INSTANCE.isSavePass()){
					SCommon.INSTANCE.doAutoLogin(1,"uncollOP",track,null,null);
				}else{
					setBundle("trackUncoll",track);
				}
			}else{
				setBundle("trackUncoll",track);
			}
		}else{
			// The first tracked activity hosts the loading dialog, so at least one activity must
			// be registered.
			Activity ac=UiCommon.INSTANCE.iAllActi.get(0);
			// The track is also passed to execute, but the task uses the one given to its
			// constructor.
			new LoadingUnFavTask(track,ac,R.string.unfavo_loading, R.string.unfavo_fail).execute(track);
		}
	}
	
	private class LoadingUnFavTask extends LoadingDialog<Track,Fav>{

		private Track track;
		
		public LoadingUnFavTask(Track track, Activity activity, int LoadingResId,
				int failResId) {
			super(activity, LoadingResId, failResId);
			this.track=track;
		}
		
		
		@Override
		public Fav doInBackground(Track... params) {
			Fav favresult=null;
			Get2Api api=ApplicationContext.getInstance().getApiManager();
			try {
				// A missing track12530 sends "-1". Dashes are stripped, so "12-34" becomes "1234".
				String tid="-1";
				if(track.getTrack12530()!=null)
					tid=track.getTrack12530().replace("-", "");
				favresult=api.unfav1(UiCommon.INSTANCE.getPuid(), tid, 3, "-1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return favresult;
		}
		@Override
		public void doStuffWithResult(Fav result) {
			if (result != null &&result.getCode()==1) {
				Playlist favlist= getPlaylistManager().getPlaylistByName(UiCommon.MY_COLLECTION_ENAME);
				Track tmp=track.clone();
				tmp.setTrackid(tmp.getTrack12530());
				// The local favorites entry and count change only when the track was present; the
				// tip is shown either way.
				if(favlist.isInPlayList(tmp))
				{
					UiCommon.INSTANCE.setCollNum(UiCommon.INSTANCE.getCollNum()-1);
					favlist.removebyid(tmp.getTrackid());
				}
				UiCommon.INSTANCE.showTip("歌曲【"+tmp.getTrack()+"】已取消收藏!");
			} else {
				UiCommon.INSTANCE.showTip(R.string.get_data_fail);
			}
			// After the tip the current screen is updated: login is finished, the player gets
			// UPDATE_PLAYER with arg1 2 on success and 0 otherwise, and the collection list gets
			// COLLECTION_LiST_UPDATE with arg1 0. Both casts expect those activity classes.
			if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN)
			{
				UiCommon.INSTANCE.getCurrActivity().finish();
			}else if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_PLAYER)
			{
				if(result!=null){
					Message msg=new Message();
					msg.what=UiCommon.UPDATE_PLAYER;
					if(result.getCode()==1)
						msg.arg1=2;
					else
						msg.arg1=0;
					((PlayerActivity)UiCommon.INSTANCE.getCurrActivity()).iHandler.sendMessage(msg);
				}
			}else
			if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_COLLECTION_LIST)
			{
				UiCommon.INSTANCE.setDontNewMore(false); 
				if(result!=null){
					Message msg=new Message();
					msg.what=UiCommon.COLLECTION_LiST_UPDATE;
					msg.arg1=0;
					((CollectionListActivity)UiCommon.INSTANCE.getCurrActivity()).iHandler.sendMessage(msg);
				}
			}
		}
	} 
	
	public void collOp(Track track)
	{
		if(!UiCommon.INSTANCE.isLogin()){
			if(!UiCommon.INSTANCE.isFirstLogin()){
				if(UiCommon.INSTANCE.isSavePass()){
					SCommon.INSTANCE.doAutoLogin(1,"collOp",track,null,null);
				}else{
					setBundle("trackColl",track);
				}
			}else{
				setBundle("trackColl",track);
			}
		}else{
			// Same host activity rule as uncollOP: the first tracked activity must exist.
			Activity ac=UiCommon.INSTANCE.iAllActi.get(0);
			new LoadingFavTask(track,ac,R.string.favo_loading, R.string.favo_fail).execute((Void)null);
		}
	}
	
	public void trackOp(Track track)
	{
		if(!UiCommon.INSTANCE.isLogin()){
			if(!UiCommon.INSTANCE.isFirstLogin()){
				if(UiCommon.INSTANCE.isSavePass()){
					SCommon.INSTANCE.doAutoLogin(1,"trackOp",track,null,null);
				}else{
					setBundle("trackDown",track);
				}
			}else{
				setBundle("trackDown",track);
			}
		}else{
			// Logged in: queue the full song, kind 0.
			downloadOp(track,0);
		}
	}
	public void ringOp(Track track)
	{
		if(!UiCommon.INSTANCE.isLogin()){
			if(!UiCommon.INSTANCE.isFirstLogin()){
				if(UiCommon.INSTANCE.isSavePass()){
					SCommon.INSTANCE.doAutoLogin(1,"ringOp",track,null,null);
				}else{
					setBundle("trackRing",track);
				}
			}else{
				setBundle("trackRing",track);
			}
		}else{
			// Logged in: queue the highlight version, kind 1.
			downloadOp(track,1);
		}
	}
	
	/**
	 * Releases the dialog click flag on every path before continuing. When logged in it goes to
	 * checkOrder, which needs an album info or my-music activity to start CheckOrderInfo.
	 */
	public void buyOp(TrackEx track)
	{
		
		if(!UiCommon.INSTANCE.isLogin()){
			if(!UiCommon.INSTANCE.isFirstLogin()){
				if(UiCommon.INSTANCE.isSavePass()){
					UiCommon.INSTANCE.setDialogIsClick(false);
					SCommon.INSTANCE.doAutoLogin(1,"buyOp",null,track,null);
				}else{
					UiCommon.INSTANCE.setDialogIsClick(false);
					setBundle("trackBuy",track);
				}
			}else{
				UiCommon.INSTANCE.setDialogIsClick(false);
				setBundle("trackBuy",track);
			}
		}else{
			UiCommon.INSTANCE.setDialogIsClick(false);
			checkOrder(track);
		}
	}
	
	
	/**
	 * Adds a track to the default favorites on the server and mirrors the change locally.
	 */
	private class LoadingFavTask extends LoadingDialog<Void,Fav>{
		public LoadingFavTask(Track track, Activity activity, int LoadingResId,
				int failResId) {
			super(activity, LoadingResId, failResId);
			this.track=track;
		}

		private Track track;

		@Override
		public Fav doInBackground(Void... params) {
			Fav favresult=null;
			Get2Api api=ApplicationContext.getInstance().getApiManager();
			try {
				String tid="-1";
				if(track.getTrack12530()!=null)
					tid=track.getTrack12530().replace("-", "");
				// Sends puid, the dash-free track12530 (or "-1"), the name, the artist and the
				// picture URL, with 3 and "0" as fixed arguments.
				favresult = api.Dofav1(UiCommon.INSTANCE.getPuid(),
						tid,
						track.getTrack(), 3, track.getArtname(),
						"0", track.getPic_url());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return favresult;
		}
		@Override
		public void doStuffWithResult(Fav result) {
			if (result != null &&result.getCode()==1) {
				Playlist favlist= getPlaylistManager().getPlaylistByName(UiCommon.MY_COLLECTION_ENAME);
				//关键ID
				Track tmp=track.clone();
				tmp.setTrackid(tmp.getTrack12530());
				// The local entry, keyed by track12530, is added and the count raised only when it
				// was absent, so a repeated success does not count twice.
				if(!favlist.isInPlayList(tmp))
				{
					UiCommon.INSTANCE.setCollNum(UiCommon.INSTANCE.getCollNum()+1);
					favlist.addTrack(tmp);
				}
				
				// Records the last favorited id in UiCommon, then updates the login or player
				// screen as LoadingUnFavTask does, with arg1 1 for an add.
				UiCommon.INSTANCE.setFavedTrackId(track.getTrack12530());
				UiCommon.INSTANCE.showTip("您已成功将歌曲【"+track.getTrack()+"】加入默认收藏");
				if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOGIN)
				{
					UiCommon.INSTANCE.getCurrActivity().finish();
				}else if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_PLAYER)
				{
					Message msg=new Message();
					msg.what=UiCommon.UPDATE_PLAYER;
					if(result.getCode()==1)
						msg.arg1=1;
					else
						msg.arg1=0;
					((PlayerActivity)UiCommon.INSTANCE.getCurrActivity()).iHandler.sendMessage(msg);
				}
			} else {
				UiCommon.INSTANCE.showTip(R.string.get_data_fail);
			}
		}
	}
	/**
	 * One-button dialog whose confirm ends the whole app through UiCommon.finishAppNow; the
	 * message comes from a string resource id.
	 */
	public void finishAppAlert(Activity context,int id)
	{
		AlertDialog ad= new AlertDialog.Builder(context)
		.setTitle(R.string.prompt)
		.setMessage(id)
		.setPositiveButton(R.string.DoSure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						
						UiCommon.INSTANCE.finishAppNow();
						dialog.dismiss();
					}
				}).show();
		
	}
}
