/*
 * Launch screen. onCreate makes the window full-screen, marks the app as not exiting, registers
 * the current activity and initializes the message center. On the first onResume with an SD card
 * present, a CheckInTask reports the device and its stored boot statistics, and an AppInitTask
 * initializes app and artist data and then opens the main screen. On mobile data the init waits
 * until the user confirms or cancels a warning dialog. Without an SD card, an alert ends the app.
 */
package com.torvira.artist.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Checkin;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.jinsha1.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * RootActivity - the first page to display.
 */
public class RootActivity extends ExActivity {
	boolean bFirst = false;
	/**
	 * Ensures check-in and init run once per activity instance, even though onResume fires after
	 * every pause.
	 */
	boolean firstLoad = true;
	AsyncTask<Void, Void, Void> asyncInitTask = null;
	AsyncTask<Void, Void, Void> asyncCheckInTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// leave action bar off
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// root windows to show.
		UiCommon.INSTANCE.setCanExitApp(false);

		setContentView(R.layout.root);
		UiCommon.INSTANCE.setCurrActivity(RootActivity.this);
		UiCommon.INSTANCE.StrictModeDemo();
		// Notification sending starts only when the stored config enables the guide; initialize
		// runs either way.
		if(ApplicationContext.getInstance().getConfigManager().getConfig().isUseGuide()){
			MessageManager.INSTANCE.startSendNotif(UiCommon.MEG_TYPE); 
		}
		MessageManager.INSTANCE.initialize(this, UiCommon.INSTANCE.getAppid(),"YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY", BaseCommon.INSTANCE.getPhoneUniqueId(this),
					 Integer.parseInt(UiCommon.INSTANCE.getPuid()), 30, 0, R.drawable.icon_25, RootActivity.class, UiCommon.MEG_TYPE,this.getPackageName());
	}

	@Override
	protected void onPause() {
		// While the app is not exiting, both tasks keep running across pauses, so the init can
		// still open the main screen.
		if(UiCommon.INSTANCE.isCanExitApp()){
			if (asyncInitTask != null && asyncInitTask.getStatus() == AsyncTask.Status.RUNNING) {
				asyncInitTask.cancel(true);
			}
			if(asyncCheckInTask != null && asyncCheckInTask.getStatus() == AsyncTask.Status.RUNNING){
				asyncCheckInTask.cancel(true);
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!UiCommon.INSTANCE.isCanExitApp()){
			if (firstLoad) {
				if (UiCommon.INSTANCE.checkSdCard()) {
					// Check-in starts on every first load whatever the network type; only the init
					// is held behind the mobile-data warning.
					asyncCheckInTask = new CheckInTask().execute((Void) null);
					
					if(APNMgr.INSTANCE.is3GNetwork(this)){
						showAlertDialog(); 
					}else{
						asyncInitTask = new AppInitTask().execute((Void) null);
					}
					// Cleared only when the SD card is present; otherwise the alert path is taken
					// and the flag stays true.
					firstLoad = false;
				} else {
					SCommon.INSTANCE.finishAppAlert(this, R.string.NoSDCardAlert);
				}
			} 
		}
	}
	public void showAlertDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setMessage(R.string.win_worning)
		.setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Either answer starts initialization, so the dialog informs the user but never
				// blocks startup.
				asyncInitTask = new AppInitTask().execute((Void) null);
				dialog.dismiss();
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncInitTask = new AppInitTask().execute((Void) null);
				dialog.dismiss();
			}
		})
		.show();
	}

	/**
	 * 异步执行应用程序的初始化工作
	 */
	private class AppInitTask extends AsyncTask<Void, Void, Void> {
		public AppInitTask() {
			super();
		}

		@Override
		public Void doInBackground(Void... params) {
			// 应用程序的初始化工作
			UiCommon.INSTANCE.initApp(ApplicationContext.getInstance().getApplicationContext());
			
			//初始化艺人信息
			UiCommon.INSTANCE.initArtistInfo();
			
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			// Runs on the main thread after both init steps finish; this root screen is not
			// finished here.
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MAIN, null);
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 异步执行签到
	 */
	private class CheckInTask extends AsyncTask<Void, Void, Void> {
		String mupdateurl = "";

		public CheckInTask() {
			super();
		}

		@Override
		public Void doInBackground(Void... v) {
			// 签到返回
			String version = BaseCommon.INSTANCE.getVersion(RootActivity.this);
			Get2Api api = ApplicationContext.getInstance().getApiManager();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ConfigInterface config = ApplicationContext.getInstance().getConfigManager();
			AppConfig appConfig = config.getConfig();
			// A null stored count is treated as 0.
			int noNetBootCount = 0;
			if(appConfig.getNoNetBootCount() == null)
				noNetBootCount = 0;
			else
				noNetBootCount = appConfig.getNoNetBootCount();
			Date startTime = appConfig.getStartTime();
			Date endTime = appConfig.getEndTime();
			// Missing start or end times are sent as empty strings, and present ones are formatted
			// as "yyyy-MM-dd HH:mm:ss".
			String startStr = "";
			String endStr = "";
			if (startTime == null)
				startStr = "";
			else
				startStr = sdf.format(appConfig.getStartTime());
			if(endTime == null)
				endStr = "";
			else
				endStr = sdf.format(appConfig.getEndTime());
			
			Checkin checkin = null;
			checkin = api.getCheckin(BaseCommon.INSTANCE.getPhoneUniqueId(RootActivity.this), 0,
					noNetBootCount, startStr, endStr, version, "", "", UiCommon.INSTANCE.getPuid());
			if (checkin != null) {
				int checkinCode = checkin.getCode();
				// Code 1 is handled as success: the offline boot counter resets to 0 and the
				// update URL, if non-empty, and the checkin are stored in UiCommon. Any other code
				// leaves the counter unchanged.
				if (checkinCode == 1) {
					if(noNetBootCount > 0)
						noNetBootCount = 0;
					mupdateurl = checkin.getUpdate();
					if(!mupdateurl.equals(""))
						UiCommon.INSTANCE.setMupdateurl(mupdateurl);
					UiCommon.INSTANCE.setCheckin(checkin);
				}
			} else {
				// A null response counts as a boot without network: a stored count of 2 becomes 3
				// and is saved, and the next check-in sends 3 before resetting it on code 1.
				noNetBootCount += 1;
			}
			appConfig.setNoNetBootCount(noNetBootCount);
			// The counter is saved on every run, whether the check-in succeeded or not, so the
			// next launch reports the updated value.
			config.SaveConfig();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
}
