/*
 * Runs the home screen carousel: LoadHotListTask fetches the artist's hot items in the background,
 * and its onPostExecute adds one page per item to a WorkspaceView and one dot per item to the
 * indicator row. A java.util.Timer then fires DisPicTask after DELAY_TIME milliseconds; because
 * that runs on the timer thread, it posts a message to iHandler. iHandler calls LoopLoadImage,
 * which advances the page and schedules the next tick, so the carousel keeps turning until the
 * timer is cancelled and cleared. Touch state from addTouch pauses the advance, and a tap on a
 * page's image or message area opens a screen chosen by the item's type in clickEvent. The loading
 * layout stays shown until a non-empty list arrives.
 */
package com.torvira.artist.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Hot;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.WorkspaceView;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.WSError;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ExActivity  {

	/**
	 * Milliseconds between automatic page changes.
	 */
	private static final int DELAY_TIME = 5000;

	private LayoutInflater inflater;

	private static final String TAG = "RootActivity";
	public static final int UPDATE_UI = 1112;

	private LinearLayout mainpicPoint;

	private RelativeLayout mainpicLay;
	private WorkspaceView workspaceView;

	/**
	 * Set once the hot list arrives; clickEvent does nothing while it is null, and LoopLoadImage
	 * uses its length for the wrap-around.
	 */
	Hot[] GlobaHots = null;
	int NextHotIndex = 0;
	boolean canLoad = false; // 否能从后台拿数据
	
	boolean bFirst=true;
	
	boolean firstLoad=true;
	
	RelativeLayout rootLoad ;

	AsyncTask<Void, WSError, Hot[]> asyncInitTask = null;

	private Display dis = null;

	private Timer timer = null;
	
	// 判断用户是否按住手机,true 点住了
	private boolean isTouch = false;

	/**
	 * Advances one page with wrap-around unless a finger is down, e.g. with 3 items, screen 0 goes
	 * to 1 and screen 2 goes back to 0; it starts from the view's current screen, so a manual
	 * swipe moves the starting point.
	 */
	private void LoopLoadImage() {
		if (!isTouch) {
			NextHotIndex = workspaceView.getCurrentScreen();
			// 到最后一张时回到第一张
			if (NextHotIndex + 1 >= GlobaHots.length )
				NextHotIndex = 0;
			else
				NextHotIndex++;// 下一页

			workspaceView.setCurrentScreen(NextHotIndex);
		}
		// Schedules one tick at a time; the null check ends the loop once onPause or onDestroy has
		// cancelled and cleared the timer, since scheduling on a cancelled Timer throws
		// IllegalStateException.
		if (timer != null)
			timer.schedule(new DisPicTask(), DELAY_TIME);

	}
	
	public class DisPicTask extends TimerTask{

		@Override
		public void run() {
			Message message = new Message();
			// Runs on the timer thread, so the page change is handed to iHandler instead of
			// touching views here.
			message.what = -UPDATE_UI;
			iHandler.sendMessage(message);
		}
		
	}
	
	private void addMessageHandler() {
		// Created in onCreate, so the no-argument Handler runs LoopLoadImage on the looper of the
		// thread that ran onCreate.
		iHandler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case -UPDATE_UI:
					LoopLoadImage();
					break;
				}
				super.handleMessage(message);
			}
		};
	}
	/**
	 * 屏按控件增加触屏监听器,在点击时滚动事件不自动执行.
	 * 
	 * @param view
	 */
	private void addTouch(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Down and move set the flag, and up or cancel clear it; returning false leaves
				// the event to the view's own handling, so swiping still works.
				isTouch = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
				return false;
			}
		});
	}
	
	public void clickEvent(){
		if(workspaceView!=null){
			NextHotIndex = workspaceView.getCurrentScreen();
			// The current screen indexes GlobaHots directly because pages were added in the
			// array's order; types not listed in the switch open nothing.
			if (GlobaHots!=null && NextHotIndex>=0){
				switch (GlobaHots[NextHotIndex].getType()) {
					case UiCommon.CONTENT_TYPE_ALBUM:
						Bundle data = new Bundle();
						data.putInt("albumId", GlobaHots[NextHotIndex].getid());
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_INFO, data);
						break;
					case UiCommon.CONTENT_TYPE_PICTURE:
						Bundle data2 = new Bundle();
						data2.putInt("photoid", GlobaHots[NextHotIndex].getid());
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PHOTO, data2);
						break;
					case UiCommon.CONTENT_TYPE_TRAVEL:
						Bundle data3 = new Bundle();
						// Travel and news items both pass "pos" as 1, with the item id as
						// "newsid".
						data3.putInt("pos", 1);
						data3.putInt("newsid", GlobaHots[NextHotIndex].getid());
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION_TRAVEL, data3);
						break;
					case UiCommon.CONTENT_TYPE_NEWS:
						Bundle data9 = new Bundle();
						data9.putInt("pos", 1);
						data9.putInt("newsid", GlobaHots[NextHotIndex].getid());
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION_NEWS, data9);
						break;
					case UiCommon.CONTENT_TYPE_ACTIVITY:
						String short_addr = GlobaHots[NextHotIndex].getShort_address();
						// CONTENT_TYPE_ACTIVITY opens only when a short address is present.
						if (!"".equals(short_addr)) {
							Bundle bundle = new Bundle();
							bundle.putString("activeAddr", short_addr);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ACTIVE,bundle);
						}
						break;
				}
			}
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addMessageHandler();
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Together with the no-title request above, this makes the window full screen; both come
		// before setContentView, which requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.main);

		UiCommon.INSTANCE.bindNaviButtons();
		
		inflater = this.getLayoutInflater();
		if (this.dis == null) {
			dis = getWindowManager().getDefaultDisplay();
		}
		
		mainpicLay = (RelativeLayout) findViewById(R.id.mainpicLay);
		
		// The carousel stays hidden behind the loading layout until LoadHotListTask returns items.
		mainpicLay.setVisibility(View.GONE);
		
		workspaceView = (WorkspaceView) findViewById(R.id.mainpicWork);
		addTouch(workspaceView);
		workspaceView
				.setOnScreenChangeListener(new WorkspaceView.OnScreenChangeListener() {

					@Override
					public void onScreenChanged(int whichScreen) {
						// Resets every dot to the plain image and then marks the dot at the new
						// screen index, so only the current screen's dot is highlighted.
						if (mainpicPoint != null) {
							int tempCount = mainpicPoint.getChildCount();
							ImageView[] imageView = new ImageView[tempCount];
							for (int i = 0; i < mainpicPoint.getChildCount(); i++) {
								ImageView dot = (ImageView) mainpicPoint
										.getChildAt(i);
								dot.setImageResource(R.drawable.page);
								imageView[i] = dot;
							}
							imageView[whichScreen]
									.setImageResource(R.drawable.page_cl);
						}
					}
				});
		workspaceView
				.setOnScreenDirectListener(new WorkspaceView.OnScreenDirectListener() {

					@Override
					public void GetScreenDirect(int whichScreen) {
					}
				});

		mainpicPoint = (LinearLayout) findViewById(R.id.mainpicPoint);
		rootLoad=(RelativeLayout) findViewById(R.id.rootLoad);
		rootLoad.setVisibility(View.VISIBLE);
		// The task handle is kept so onPause can cancel it while it runs.
		asyncInitTask = new LoadHotListTask().execute((Void) null);
	}

	/*
	 * 后台查询Hot服务
	 */
	private class LoadHotListTask extends AsyncTask<Void, WSError, Hot[]> {

		@Override
		public Hot[] doInBackground(Void... arg0) {
			Get2Api api = ApplicationContext.getInstance().getApiManager();
			Log.d(TAG, "doInBackground query_Hotlist");
			return api.query_Hotlist("1", UiCommon.ARTIST_ID, 0, 1, -1);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		public void onPostExecute(final Hot[] hots) {

			// A null or empty list keeps the loading layout and shows the network-check dialog; no
			// timer is scheduled then, so the carousel never starts for this activity instance.
			if (hots != null && hots.length > 0) {

				rootLoad.setVisibility(View.GONE);
				mainpicLay.setVisibility(View.VISIBLE);
				
				Log.d(TAG, "onPostExecute start hots true");
				// 取得全局热点列表，共用。
				GlobaHots = hots;
				
				final int size = hots.length;
				for (int i = 0; i < size; i++) {
					RelativeLayout root = (RelativeLayout) inflater.inflate(
							R.layout.main_pic, null);
					RelativeLayout layoutMessage = (RelativeLayout) root.findViewById(R.id.layoutMessage);
					TextView txtAlbumBrief = (TextView) root.findViewById(R.id.txtAlbumBrief);
					final TextView txtAlbumTitle = (TextView) root.findViewById(R.id.txtAlbumTitle);
					final RemoteImageView preImage = (RemoteImageView) root.findViewById(R.id.CoverImageView);
					// Both the message area and the image forward to clickEvent, which reads the
					// current screen rather than this loop's index.
					layoutMessage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							clickEvent();
						}
					});
					
					preImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							clickEvent();
						}
					});
					txtAlbumTitle.setText(hots[i].getTitle());
					String Intro=hots[i].getIntro();
					
					txtAlbumBrief.setText(Intro);
					// 加载网络图片
					preImage.setImageUrl(hots[i].getPic_url(),0, 240,
							ApplicationContext.getInstance().getCacheManager());

					workspaceView.addView(root);

					ImageView pointView = new ImageView(MainActivity.this);
					
					// Dots are centred with a 10-pixel left margin; the first one starts
					// highlighted to match the initial screen.
					LinearLayout.LayoutParams linesPic=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					linesPic.gravity=Gravity.CENTER;
					linesPic.leftMargin=10;
					pointView.setLayoutParams(linesPic);
					// 默认点在第一个位置
					if (i == 0)
						pointView.setImageResource(R.drawable.page_cl);
					else
						pointView.setImageResource(R.drawable.page);
					mainpicPoint.addView(pointView);
				}

				// The first automatic change comes DELAY_TIME after the pages are built.
				timer = new Timer();
				timer.schedule(new DisPicTask(), DELAY_TIME);
				
				String mupdateurl=UiCommon.INSTANCE.getMupdateurl();
				// The update check runs only while the shared judge flag is false: an update
				// starts only for a non-empty URL, but the flag is set to true either way.
				if (!UiCommon.INSTANCE.isJudgeAddr()){
					if (mupdateurl!=null && !"".equals(mupdateurl)){
						//升级
						UiCommon.INSTANCE.updateApp(UiCommon.INSTANCE.getCurrActivity(),mupdateurl);
					}
					UiCommon.INSTANCE.setJudgeAddr(true);
				}
				
			} else {
				rootLoad.setVisibility(View.VISIBLE);
				mainpicLay.setVisibility(View.GONE);
				
				Log.d(TAG, "onPostExecute start hots false");
				BaseCommon.INSTANCE.checkNetworkDialog(MainActivity.this);
				
			}
			super.onPostExecute(hots);
		}
	}

	class AddTextClickListener implements View.OnClickListener {

		public AddTextClickListener() {
		}

		public void onClick(View v) {
			clickEvent();
		}
	}

	
	@Override
	protected void onPause() {
		// The task and timer are stopped only when isCanExitApp is true; otherwise the timer keeps
		// running across the pause.
		if(UiCommon.INSTANCE.isCanExitApp()){
			if (asyncInitTask!=null && asyncInitTask.getStatus() ==AsyncTask.Status.RUNNING) {
				asyncInitTask.cancel(true);
			}
			if(this.timer!=null) {
				this.timer.cancel();
				this.timer = null;
			}
		}
		super.onPause();
		
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer whenever the activity is destroyed, which covers the case where
		// onPause left it running.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Mirrors the onPause condition: the display and back button are restored only when
		// isCanExitApp is false.
		if(!UiCommon.INSTANCE.isCanExitApp()){
			if(this.dis==null){
				dis = getWindowManager().getDefaultDisplay();
			}
			UiCommon.INSTANCE.hideButton();
			ImageView backBtn = (ImageView) findViewById(R.id.BtnMainCl);
			if (backBtn != null
					&& backBtn.getVisibility() == View.GONE) {
				backBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
