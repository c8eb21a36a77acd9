/*
 * Shows and edits the network-use switches, the cache size with a button to clear it, and Weibo
 * authorization. onCreate binds views and listeners, completes a Weibo login if the launching
 * intent carries a URI, and starts a background task that measures the cache. Both cache tasks
 * report through setCacheSize, which formats the size and enables or disables the clear button.
 * Weibo clicks are guarded by UiCommon.INSTANCE's dialog-click flag, which each path resets.
 * onPause cancels running cache tasks, and onResume restarts any that were cancelled.
 */
package com.torvira.artist.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.bean.WSError;
import com.torvira.comm.bean.WeiboLoginInfo;
import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SettingActivity extends ExActivity {

    private TextView setting_title;
    private TextView setting_network;
    private TextView setting_other;
    private ImageView settingBack;
    private CheckBox mset3G;
    private CheckBox msetWifi;
    private TextImageView txClear;
    private TextImageView txWb;
    private TextView tvCacheSize;
    private TextView tvLoginName;
    /**
     * getloadTask measures the cache and setloadTask clears it. Both stay null until first
     * started, which is why onPause and onResume null-check them.
     */
    private AsyncTask<Void, WSError, Long> getloadTask = null;
    private AsyncTask<Void, WSError, Long> setloadTask = null;
    /**
     * Data URI of the launching intent, read in onCreate. When present, its oauth_verifier
     * parameter, plus oauth_token for type 11, finishes the Weibo login.
     */
    private Uri uri;

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     * The checkbox states are loaded last, from the saved config.
     */
    private void addControlEvent() {
	setting_title = (TextView) findViewById(R.id.setting_title);
	setting_title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
	setting_network = (TextView) findViewById(R.id.setting_network);
	setting_network.setTextColor(Color
		.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));
	setting_other = (TextView) findViewById(R.id.setting_other);
	setting_other.setTextColor(Color
		.parseColor(FontColor.MORE_CHANNEL_TITLE_FONTCOLOR));
	settingBack = (ImageView) findViewById(R.id.settingBack);
	mset3G = (CheckBox) findViewById(R.id.set3G);
	msetWifi = (CheckBox) findViewById(R.id.setWifi);
	txClear = (TextImageView) findViewById(R.id.txClear);
	txClear.setTextSize(12);
	txClear.setTextColor(Color.parseColor(FontColor.ADD_TXTIMG_FONTCOLOR));
	txClear.setBackgroundResource(R.drawable.more_btn_wbhc_bg_stateful);
	txWb = (TextImageView) findViewById(R.id.txWb);
	txWb.setTextSize(12);
	txWb.setTextColor(Color.parseColor(FontColor.ADD_TXTIMG_FONTCOLOR));
	txClear.setBackgroundResource(R.drawable.more_btn_wbhc_bg_stateful);
	tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
	tvLoginName = (TextView) findViewById(R.id.tvLoginName);

	mset3G.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		ConfigInterface ci = getConfigInterface();
		AppConfig conf = ci.getConfig();
		if (conf.isUse3G())
		    conf.setUse3G(false);
		else
		    conf.setUse3G(true);
		ci.SaveConfig();

	    }
	});

	msetWifi.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		ConfigInterface ci = getConfigInterface();
		AppConfig conf = ci.getConfig();
		if (conf.isUseWifi())
		    conf.setUseWifi(false);
		else
		    conf.setUseWifi(true);
		ci.SaveConfig();

	    }
	});

	// The confirming action sits on the negative button and cancelling on the positive one, so the
	// button positions follow from that.
	txClear.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// 清除缓存提示
		new AlertDialog.Builder(SettingActivity.this)
			.setTitle(R.string.prompt)
			.setMessage(R.string.ClearCachePrompt)
			.setNegativeButton(R.string.DoSure,
				new DialogInterface.OnClickListener() {

				    @Override
				    public void onClick(
					    DialogInterface dialog,
					    int which) {
					// The button is disabled and the waiting text shown before the task starts, so
					// a second tap cannot start another clear. setCacheSize re-enables the button
					// when the task posts its result.
					tvCacheSize.setText("正在清除数据,请稍候…");
					txClear.setEnabled(false);
					txClear.setText("清除");
					txClear.setBackgroundResource(R.drawable.more_btn_bg_dis);
					setloadTask = new clearCacheTask().execute((Void) null);
					dialog.dismiss();
				    }
				})
			.setPositiveButton(R.string.DoCancel,
				new DialogInterface.OnClickListener() {

				    @Override
				    public void onClick(
					    DialogInterface dialog,
					    int which) {
					dialog.dismiss();
				    }
				}).show();
	    }
	});

	settingBack.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		UiCommon.INSTANCE.setDontNewMore(true);

		SettingActivity.this.finish();

	    }
	});

	// Only the Sina login decides this first label. onCreate later overwrites it from the
	// last-login info.
	WeiboManager weiboManager = (WeiboManager) ApplicationContext.getInstance()
		.getWeiboManager();
	if (!weiboManager.LoginCurrentUser(WeiboManager.WEIBO_TYPE_SINA))
	    txWb.setText("授权");
	else
	    txWb.setText("取消");
	txWb.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// The shared flag blocks re-entry while a login or dialog is in progress. It is set to
		// true here and set back to false on every exit: no artist, not logged in, and each dialog
		// button or cancel.
		if (!UiCommon.INSTANCE.isDialogIsClick()) {
		    UiCommon.INSTANCE.setDialogIsClick(true);
		    int weiboType = 0;
		    // With no artist info yet, the flag is released and loading of the artist info is
		    // started instead of a login.
		    if (UiCommon.INSTANCE.getArtist() == null) {
			UiCommon.INSTANCE.setDialogIsClick(false);
			SCommon.INSTANCE.initArtistInfo(SettingActivity.this);
			return;
		    }
		    // Type 10 selects Sina and type 11 selects Tencent. Any other value leaves weiboType
		    // at 0.
		    if (UiCommon.INSTANCE.getArtist().getWeiboType() == 10) {
			weiboType = WeiboManager.WEIBO_TYPE_SINA;
		    } else if (UiCommon.INSTANCE.getArtist().getWeiboType() == 11) {
			weiboType = WeiboManager.WEIBO_TYPE_TENCENT;
		    }
		    WeiboManager weiboManager = (WeiboManager) ApplicationContext.getInstance()
			    .getWeiboManager();
		    if (!weiboManager.LoginCurrentUser(weiboType)) {
			UiCommon.INSTANCE.setDialogIsClick(false);
			if (UiCommon.INSTANCE.getArtist() == null) {
			    SCommon.INSTANCE.initArtistInfo(SettingActivity.this);
			} else {
			    // The callback is the app scheme plus "://SettingActivity". onCreate reads the
			    // oauth parameters from the intent data URI.
			    UiCommon.CALLBACK_URL = UiCommon.INSTANCE
				    .getCurrActivity()
				    .getResources()
				    .getString(R.string.app_name_scheme)
				    + "://SettingActivity";
			    SCommon.INSTANCE.LoginWeiBo(SettingActivity.this);
			}
		    } else {
			// 取消微博授权提示
			new AlertDialog.Builder(SettingActivity.this)
				.setTitle(R.string.prompt)
				.setMessage(R.string.CancelWeiboLicensing)
				.setNegativeButton(R.string.DoSure,
					new DialogInterface.OnClickListener() {

					    @Override
					    public void onClick(
						    DialogInterface dialog,
						    int which) {
						// Confirming clears the current Weibo user and resets the name and label
						// to the unauthorized state.
						UiCommon.INSTANCE
							.setDialogIsClick(false);
						ApplicationContext
							.getInstance()
							.getWeiboManager()
							.clearCurrentUser();

						tvLoginName.setText("");
						txWb.setText("授权");
						UiCommon.INSTANCE
							.showTip(
								R.string.CancelWeiboLicensingSuccess);
						dialog.dismiss();

					    }
					})
				.setPositiveButton(R.string.DoCancel,
					new DialogInterface.OnClickListener() {

					    @Override
					    public void onClick(
						    DialogInterface dialog,
						    int which) {
						UiCommon.INSTANCE
							.setDialogIsClick(false);
						dialog.dismiss();
					    }
					})
				.setOnCancelListener(
					new DialogInterface.OnCancelListener() {

					    // The back key cancels the dialog without pressing a button. Without this
					    // reset the flag would stay true and later taps would be ignored.
					    @Override
					    public void onCancel(
						    DialogInterface dialog) {
						UiCommon.INSTANCE
							.setDialogIsClick(false);
						dialog.dismiss();
					    }
					}).show();
		    }
		}
	    }
	});

	AppConfig conf = getConfigInterface().getConfig();
	mset3G.setChecked(conf.isUse3G());
	msetWifi.setChecked(conf.isUseWifi());
    }

    /**
     * Assigns iHandler so that posted messages update the Weibo row on the UI thread.
     */
    private void addMessageEvent() {
	// On message UPDATE_SETTING_WEIBO the last login user's name is shown and the button switches
	// to the cancel label. getLastLoginUserInfo is not null-checked, so this message must follow a
	// recorded login.
	iHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		case UiCommon.UPDATE_SETTING_WEIBO:
		    WeiboLoginInfo weiboInfo = ApplicationContext.getInstance()
			    .getWeiboManager().getLastLoginUserInfo();
		    tvLoginName.setText("(" + weiboInfo.getUsername() + ")");
		    txWb.setText("取消");
		    break;
		}
		super.handleMessage(msg);
	    }
	};

    }

    private CacheInterface getCacheInterface() {
	return ApplicationContext.getInstance().getCacheManager();
    }

    private ConfigInterface getConfigInterface() {
	return ApplicationContext.getInstance().getConfigManager();
    }

    /**
     * Reads the cache size off the UI thread. onPostExecute then hands it to setCacheSize on the
     * UI thread.
     */
    private class getCachesizeTask extends AsyncTask<Void, WSError, Long> {

	@Override
	public Long doInBackground(Void... params) {
	    CacheInterface ci = getCacheInterface();
	    return ci.getCacheSize();
	}

	@Override
	protected void onPostExecute(Long cachesize) {
	    setCacheSize(cachesize);
	    super.onPostExecute(cachesize);
	}

    }

    /**
     * Reports 0 after clearing, so setCacheSize shows 0.00KB and the cleared, disabled button.
     */
    private class clearCacheTask extends AsyncTask<Void, WSError, Long> {

	@Override
	public Long doInBackground(Void... params) {
	    CacheInterface ci = getCacheInterface();
	    ci.clearCache();
	    return 0L;
	}

	@Override
	protected void onPostExecute(Long cachesize) {
	    setCacheSize(cachesize);
	    super.onPostExecute(cachesize);
	}

    }

    /**
     * Below 1 MiB the size is shown in KB, otherwise in MB, with two decimals. For example, 1536
     * bytes gives 1.50KB and 3145728 gives 3.00MB. Locale.US keeps the decimal separator a dot on
     * any device, which the "0.00" check depends on. A few bytes also count as cleared: 4 bytes is
     * 0.0039 KB, formatted as 0.00.
     */
    private void setCacheSize(Long cacheSize) {
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	String tempCachesize;
	if (cacheSize < 1024 * 1024) {
	    tempCachesize = df.format(cacheSize / 1024.0);
	    tvCacheSize.setText("(共" + tempCachesize + "KB)");
	} else {
	    tempCachesize = df.format(cacheSize / (1024.0 * 1024));
	    tvCacheSize.setText("(共" + tempCachesize + "MB)");
	}

	if ("0.00".equals(tempCachesize)) {
	    txClear.setBackgroundResource(R.drawable.more_btn_bg_dis);
	    txClear.setEnabled(false);
	    txClear.setText("已清除");
	} else {
	    txClear.setBackgroundResource(R.drawable.more_btn_wbhc_bg_stateful);
	    txClear.setEnabled(true);
	    txClear.setText("清除");
	}

    }

    /**
     * Views are bound before the URI is handled and before the labels below are set. For type 10,
     * Login_2 gets only the verifier. For type 11 it also gets the token. A failed login shows no
     * tip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_act);
	addControlEvent();
	addMessageEvent();
	uri = getIntent().getData();
	boolean loginResult = false;
	if (uri != null && UiCommon.INSTANCE.getArtist() != null) {
	    if (UiCommon.INSTANCE.getArtist().getWeiboType() == 10) {
		loginResult = ApplicationContext
			.getInstance()
			.getWeiboManager()
			.Login_2(uri.getQueryParameter("oauth_verifier"),
				WeiboManager.WEIBO_TYPE_SINA);
	    } else if (UiCommon.INSTANCE.getArtist().getWeiboType() == 11) {
		loginResult = ApplicationContext
			.getInstance()
			.getWeiboManager()
			.Login_2(uri.getQueryParameter("oauth_verifier"),
				uri.getQueryParameter("oauth_token"),
				WeiboManager.WEIBO_TYPE_TENCENT);
	    }
	    if (loginResult)
		UiCommon.INSTANCE.showTip("微博授权成功！");
	}

	// Placeholder text and a disabled button until getCachesizeTask posts its result.
	tvCacheSize.setText("正在获取数据中,请稍候…");
	txClear.setEnabled(false);
	txClear.setText("请等待");
	txClear.setBackgroundResource(R.drawable.more_btn_bg_dis);

	getloadTask = new getCachesizeTask().execute((Void) null);

	WeiboLoginInfo weiboInfo = ApplicationContext.getInstance()
		.getWeiboManager().getLastLoginUserInfo();
	if (weiboInfo == null) {
	    txWb.setText("授权");
	    tvLoginName.setText("");
	    txWb.setBackgroundResource(R.drawable.more_btn_wbhc_bg_stateful);
	} else {
	    txWb.setText("取消");
	    tvLoginName.setText("(" + weiboInfo.getUsername() + ")");
	    txWb.setBackgroundResource(R.drawable.more_btn_wbhc_bg_stateful);
	}
    }

    /**
     * The checkbox states are written back and saved once more on destroy, matching what the click
     * listeners already saved.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	AppConfig conf = ApplicationContext.getInstance().getConfigManager()
		.getConfig();
	conf.setUse3G(mset3G.isChecked());
	conf.setUseWifi(msetWifi.isChecked());
	ApplicationContext.getInstance().getConfigManager().SaveConfig();
    }

    /**
     * Only RUNNING tasks are cancelled, and PENDING ones are left to run. A cancelled AsyncTask
     * skips onPostExecute, so the placeholder stays until onResume starts a new task.
     */
    @Override
    protected void onPause() {
	super.onPause();
	if (getloadTask != null) {
	    if (getloadTask.getStatus() == AsyncTask.Status.RUNNING) {
		getloadTask.cancel(true); // 如果Task还在运行，则先取消它
	    }
	}
	if (setloadTask != null) {
	    if (setloadTask.getStatus() == AsyncTask.Status.RUNNING) {
		setloadTask.cancel(true); // 如果Task还在运行，则先取消它
	    }
	}

    }

    @Override
    protected void onResume() {
	super.onResume();
	// A task cancelled in onPause is started again so the size display and button recover.
	if (getloadTask != null && getloadTask.isCancelled()) {
	    getloadTask = new getCachesizeTask().execute((Void) null);
	}
	// A restarted clear task runs clearCache again from the start.
	if (setloadTask != null && setloadTask.isCancelled()) {
	    setloadTask = new clearCacheTask().execute((Void) null);
	}
    }

}
