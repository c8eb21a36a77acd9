/*
 * Central app-wide singleton for the artist app. It holds shared constants (content type ids,
 * activity indices, handler message codes, storage paths) and keeps two parallel lists: the class
 * name for each activity index and the live instance currently registered in that slot. Activities
 * register through setCurrActivity and unregister through doOnActivityDestroy. getCurrActivity,
 * showActivity, showTip, getResStr, sendMsg and the buy-list file methods all act on that
 * registered activity. initApp loads playlists, downloads and the purchase list once per process,
 * and uninitApp or finishAppNow stops the player and downloads and saves state. It also carries
 * session state that other screens share (puid, artist, photo, ads, send target) plus text, time
 * and date helpers.
 */
package com.torvira.artist.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Ads;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.Collect;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CollectTrack;
import com.torvira.api.bean.MessageInfo;
import com.torvira.api.bean.Photo;
import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TagsItem;
import com.torvira.api.bean.TrackEx;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.activity.AboutActivity;
import com.torvira.artist.activity.ActiveActivity;
import com.torvira.artist.activity.AlbumInfoActivity;
import com.torvira.artist.activity.CollectionActivity;
import com.torvira.artist.activity.CollectionAddLableActivity;
import com.torvira.artist.activity.CollectionListActivity;
import com.torvira.artist.activity.FeedbackActivity;
import com.torvira.artist.activity.HelpActivity;
import com.torvira.artist.activity.InformationActivity;
import com.torvira.artist.activity.InformationCommentActivity;
import com.torvira.artist.activity.InformationNewsActivity;
import com.torvira.artist.activity.InformationSendCommentActivity;
import com.torvira.artist.activity.InformationTransmitActivity;
import com.torvira.artist.activity.InformationTravelActivity;
import com.torvira.artist.activity.InformationWBlogActivity;
import com.torvira.artist.activity.InformationWbActivity;
import com.torvira.artist.activity.MainActivity;
import com.torvira.artist.activity.MoreActivity;
import com.torvira.artist.activity.MoreCoolActivity;
import com.torvira.artist.activity.MyDownloadActivity;
import com.torvira.artist.activity.MyMessageActivity;
import com.torvira.artist.activity.MyMoveRingActivity;
import com.torvira.artist.activity.MyMusicActivity;
import com.torvira.artist.activity.PersonalInfoActivity;
import com.torvira.artist.activity.PhotoActivity;
import com.torvira.artist.activity.PhotoZsActivity;
import com.torvira.artist.activity.PlayerActivity;
import com.torvira.artist.activity.PlayingListActivity;
import com.torvira.artist.activity.PopupWorningWinActivity;
import com.torvira.artist.activity.RegDealActivity;
import com.torvira.artist.activity.RootActivity;
import com.torvira.artist.activity.SettingActivity;
import com.torvira.artist.activity.ThanksActivity;
import com.torvira.artist.activity.UserLoginActivity;
import com.torvira.artist.activity.UserRegActivity;
import com.torvira.artist.activity.VideoPlayerActivity;
import com.torvira.artist.bean.BuyList;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.activity.PayTypeListActivity;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.Track;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.control.AdNineSkyLayout;
import com.torvira.control.obj.PlatformInfo;
import com.torvira.download.DownloadInterface;
import com.torvira.download.DownloadJob;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single-constant enum gives one instance per process. INSTANCE is built at the start of class
 * initialization, before non-constant statics such as ArtistEName or MEG_TYPE get their values, so
 * the constructor relies only on compile-time constants.
 */
public enum UiCommon {
	INSTANCE;
	private static final String TAG = "UiCommon";
	
 public static final boolean IS_EMULATOR = false;
	
 public static final boolean TEST_MODE = false;
 
 /**
  * Mutable at runtime through setSINGLE_MODE. setSoftwareMode reads it to decide whether to add
  * the artist suffix to the DB and playlist paths.
  */
 public static boolean SINGLE_MODE = true; //单版模式
 
//------------------------改变包名后需更改的share ui 的id属性----------------------
public static String ArtistEName="artist1";
	/**
	 * Used as the artist id for query_artist, returned by getAppid, and concatenated into MEG_TYPE
	 * when the class is initialized. Changing it later does not update MEG_TYPE.
	 */
	public static int ARTIST_ID=23;
	
	/**
	 * Each ENAME is the lookup key passed to getPlaylistByName, and the matching CNAME is the
	 * display name given to addPlaylist when initApp creates a missing list.
	 */
	public static String MY_COLLECTION_ENAME="MyCollection";
	
	public static String MY_COLLECTION_CNAME="我的收藏";
	
	
	public static String MY_ALL_ENAME="MyAll";
	
	public static String MY_ALL_CNAME="我的全曲";
	
	
	public static String MY_RINGING_ENAME="MyRinging";
	
	public static String MY_RINGING_CNAME="我的振铃";
	
	/**
	 * Name and display name of the purchased-track list.
	 */
	public static String BUYLIST_ENAME="MyBuy";
	
	public static String BUYLIST_CNAME="我的订购";
	
	public static String MESSAGE_ENAME="MyMsg";
	
	/**
	 * Empty until the player navigation button builds it from the app scheme resource just before
	 * starting the weibo login.
	 */
	public static String CALLBACK_URL="";
	
	/**
	 * File name, inside the app's private files directory, that initBuyList reads and saveBuyList
	 * overwrites with the serialized BuyList.
	 */
	public static String BUYLIST_PATH="buylist";
//------------------------改变包名后需更改的share ui 的id属性----------------------
	
	//消息类型
	public static String MEG_TYPE=ARTIST_ID+"@0";
	
	
	/** 分类 ID*/
	public static final int CONTENT_TYPE_ACTIVITY = 100;
	public static final int CONTENT_TYPE_ARTIST = 1;
	public static final int CONTENT_TYPE_ALBUM = 2;
	public static final int CONTENT_TYPE_SINGLESONG = 3;
	public static final int CONTENT_TYPE_VIDEO = 4;
	public static final int CONTENT_TYPE_PICTURE = 5;
	public static final int CONTENT_TYPE_TRAVEL = 6;
	public static final int CONTENT_TYPE_TWITTER = 7;
	public static final int CONTENT_TYPE_EVENT = 8;
	public static final int CONTENT_TYPE_NEWS = 9;
	public static final int CONTENT_TYPE_RADIO = 10;
	public static final int CONTENT_TYPE_MUSICPACKAGE = 11;
	public static final int CONTENT_TYPE_TAGS = 12;
	public static final int CONTENT_TYPE_RINGTONES = 3001;
	public static final int CONTENT_TYPE_RING = 3002;
	public static final int CONTENT_TYPE_SONG = 3003;
	
	
	/**
	 * Each index is a position in both iActiNameList and iAllActi. The values run contiguously
	 * from 0 so the constructor's add-at-index calls succeed, and a new screen needs both a new
	 * index and a matching constructor line.
	 */
	public static final int ACTIVITY_IDX_ROOT = 0;
	public static final int ACTIVITY_IDX_PHOTO = 1;
	public static final int ACTIVITY_IDX_ALBUM_MAIN = 2;
	public static final int ACTIVITY_IDX_ALBUM_INFO = 3;
	public static final int ACTIVITY_IDX_LOGIN = 4;
	public static final int ACTIVITY_IDX_PLAYINGLIST = 5;
	public static final int ACTIVITY_IDX_PLAYER = 6;
	public static final int ACTIVITY_IDX_INFOMATION = 7;
	public static final int ACTIVITY_IDX_INFOMATION_TRAVEL = 8;
	public static final int ACTIVITY_IDX_INFOMATION_NEWS = 9;
	public static final int ACTIVITY_IDX_SETTINGS = 10;
	public static final int ACTIVITY_IDX_HELP = 11;
	public static final int ACTIVITY_IDX_WBLOG_DETAIL = 12;
	public static final int ACTIVITY_IDX_WBLOG_TRANSMIT = 13;
	public static final int ACTIVITY_IDX_WBLOG_COMMENT = 14;
	public static final int ACTIVITY_IDX_VIDEOPLAYER = 15;
	public static final int ACTIVITY_IDX_WORNING = 16;
	public static final int ACTIVITY_IDX_MORE = 17;
	public static final int ACTIVITY_IDX_ABOUT = 18;
	public static final int ACTIVITY_IDX_FEEDBACK = 19;
	public static final int ACTIVITY_IDX_COLLECTION = 20;
	public static final int ACTIVITY_IDX_COLLECTION_LIST = 21;
	public static final int ACTIVITY_IDX_USERREG = 22;
	public static final int ACTIVITY_IDX_THANKS  = 23;
	public static final int ACTIVITY_IDX_COLLECTION_ADD_LABLE = 24;
	public static final int ACTIVITY_IDX_PHONTZS = 25;
	public static final int ACTIVITY_IDX_WBLOG = 26;
	public static final int ACTIVITY_IDX_SEND_COMMENT = 27;
	public static final int ACTIVITY_IDX_MYDOWNLOAD = 28;
	//振铃管理页面
	public static final int ACTIVITY_IDX_MOVERING = 29;
	//主页面
	public static final int ACTIVITY_IDX_MAIN = 30;
	//支付方式选择
	public static final int ACTIVITY_IDX_PAYTYPELIST = 31;
	//更多酷音
	public static final int ACTIVITY_IDX_MORECOOL = 32;
	//活动详细页面
	public static final int ACTIVITY_IDX_ACTIVE = 33;
	//个人信息页面
	public static final int ACTIVITY_IDX_PERSONALINFO = 34;
	/**消息列表**/
	public static final int ACTIVITY_IDX_MYMESSAGE = 35;
	//注册须知
	public static final int ACTIVITY_IDX_REGREAL = 36;
	/** 拍照获取图片数据 */
	public static final int PHOTO_PICKED_WITH_DATA = 18689;
	
	/**
	 * Prefix for the temporary file that dlAndInstallPkg downloads the update package into.
	 */
	public static final String APK_FILE_NAME_PREFIX = "SampleArtist";
	
	/**
	 * Values stored through setLoginType.
	 */
	public static final int LOGIN_TYPE_NSKY = 1;
	public static final int LOGIN_TYPE_SINA = 2;
	public static final int LOGIN_TYPE_TENCET = 3;


	public static final String URL_PREFIX = "http://api.example:8808/appclient/";
	/**
	 * Absolute camera-folder path with a trailing slash. It is computed once at class
	 * initialization from the external storage root.
	 */
	public static final String PIC_BASEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() +"/" +Environment.DIRECTORY_DCIM +"/"; 
	public static final String DEFAULT_DATA_BASEPATH = "/SampleArtist";
	/**
	 * These start as paths relative to DEFAULT_DATA_BASEPATH. The constructor prefixes the
	 * external storage root once, and setSoftwareMode may later append a suffix to the DB and
	 * playlist paths.
	 */
	public String DEFAULT_DATA_LRCPATH = DEFAULT_DATA_BASEPATH + "/LRC";
	public String DEFAULT_DATA_MUSICPATH = DEFAULT_DATA_BASEPATH + "/MUSIC";
	public String DEFAULT_DATA_DBPATH = DEFAULT_DATA_BASEPATH + "/DB";
	public String DEFAULT_DATA_IMAGEPATH = DEFAULT_DATA_BASEPATH + "/IMAGE";
	public String DEFAULT_DATA_PLAYLIST = DEFAULT_DATA_BASEPATH + "/PLAYLIST";
	
	public static final int LIST_TYPE_ALBUM = 1;
	public static final int LIST_TYPE_COLLECT = 2;	
	
	/**
	 * The only ad type that setAdvertDisplay gives a platform configuration.
	 */
	public static final int ADVERT_TYPE_TELE = 5;


	/******* 消息 *********/
	public static final int MSG_Hidden_DlgWait = 0x1886;
	/**
	 * Codes that sendMsg delivers as Message.what to the current activity's handler. Receivers
	 * tell them apart by value, so a new code must not reuse an existing one.
	 */
	public static final int MSG_Hidden_DlgWait2 = 0x1887;
	
	public static final int MSG_UPDATE_TOPBAR_UI = 0x1888;
	
	/**
	 * 更新配置文件中播放列表的ui状态
	 */
	public static final int UPDATE_PLAYLIST_STATE=0x1892;//6290

	public static final int MSG_NEWCOLLECT_REFRESH=0x1236;//4662
	public static final int COLLECTION_LiST_UPDATE=0xFA0;
	public static final int MSG_CURRENT_CHAPTER_REFRESH=0x1894;
	public static final int UPDATE_LIST = 0x1895;
	public static final int CURRENT_ARTIST_ATTENTION_STATE=0x1891;
	public static final int UPDATE_MSG = 0x1896;
	public static final int UPDATE_TRACK = 0x1897;
	public static final int UPDATE_RING = 0x1898;
	public final static int UPDATE_PLAYER_LIST = 0x1899;
	
	/**
	 * 更新新浪微博设置页面的账户信息
	 */
	public static final int UPDATE_SETTING_WEIBO=0x1893;
	/**
	 * 更新拍照页面轮播图片位置
	 */
	public static final int UPDATE_COVER_POSITION=0x1889;
	/**
	 * 播放器页面去重复
	 */
	public static final int UPDATE_PLAYER = 0x1901;//6401
	/**
	 * 更新播放程序中的下载状态、控制 
	 */
	public static final int UPDATE_PLAYER_DOWN = 0x1902;//6402
	/**
	 * 更多界面去重复
	 */
	public static final int UPDATE_MORE_MESSAGE = 0x1903;//6403
	/**
	 * 消息界面去重复
	 */
	public static final int UPDATE_MYMESSAGE = 0x1904;//6404
	/**
	 * 我的音乐界面去重复
	 */
	public static final int UPDATE_MYMUSIC = 0x1905;
	public static final int UPDATE_WB_COMM = 0x1900;
	

	public static final String EXIT_PROMPT = "退出本软件？";

	/**
	 * Index of the activity last registered through setCurrActivity. Every getCurrActivity call
	 * reads the iAllActi slot at this index.
	 */
	private int iCurrActiIdx;
	/**
	 * Top layout reference stored for other screens through setTopLay2 and getTopLay2.
	 */
	private RelativeLayout topLay2;
	private String adsName;
	private ArrayList<Ads> adsList;	
	private ArtistEx artist;
	private Photo photo;
	private int position;
	private Checkin checkin;
	/**
	 * One slot per activity index, holding the live instance or null. The constructor sizes it to
	 * match iActiNameList.
	 */
	public ArrayList<Activity> iAllActi;
	/**
	 * Created with the looper of whichever thread first initializes UiCommon.
	 * showTipFromNakedThread posts its toasts here so that background threads can show them.
	 */
	public Handler iCallBack = new Handler();
	private int processMax;
	private int processNum;
	/**
	 * Holds the most recent tip passed to showTipFromNakedThread.
	 */
	private String iSharedTipForThreads;
	/**
	 * Cleared by initApp after its first call, so later calls skip initialization until
	 * setNeedInitApp(true).
	 */
	private boolean NeedInitApp=true;
	
	
	private List<String> iActiNameList = new ArrayList<String>();
	
	/**
	 * Starts at -1. It is only read and written through its getter and setter here.
	 */
	private int GET_COLL_NUM=-1;
	private int GET_TRACK_NUM=-1;
	/**
	 * Running sum of per-tag track counts added by initFavoList. It is reset only through
	 * setCollNum.
	 */
	private int CollNum=0;
	
	private  ArrayList<TagsItem> TagsItems=new ArrayList<TagsItem>();
	
	/**
	 * "0" means no user is logged in; isLogin tests for this exact value.
	 */
	private String puid="0";
	
	private String username="";//用户名
	
	private boolean NeedInitFavoList=true;
	/**
	 * When true, the More button skips auto-login and opens the More screen directly.
	 */
	private boolean isFirstLogin=false;//第一次登录成功不进行自动登录
	
	private String listName="";
	
	private BuyList buyList;
	private int count;
	private String mupdateurl;
	private Object sendObj;
	/**
	 * Guards the player and More navigation buttons against repeated taps. They set it to true on
	 * entry, and it is cleared before opening the More screen.
	 */
	private boolean dialogIsClick=false;
	private int photoPosition=0;
	private boolean disLrcScreen=false;
	private boolean dontNewMore=true;
	private String activepath="";
	private int loginType=0;
	private boolean refreshMymusic=false;
	private String sendType="";
	/**
	 * Set by finishAppNow before teardown, so other code can tell that the exit is intentional.
	 */
	private boolean CanExitApp=false;
	/**
	 * Written by getDownCount with the latest song download count and ringtone download count.
	 */
	private int downNum=0;
	private int ringNum=0;
	private boolean musicPlay=false;
	private boolean sendIsSucc=false;
	
	
	/**
	 * Runs during class initialization. It builds the index-to-class-name table, then the matching
	 * null-filled instance table, then turns the relative data paths into absolute ones.
	 */
	UiCommon() {
		// List.add(index, element) throws if index is greater than the current size. The calls
		// must therefore go in ascending index order, with no gaps, so each ACTIVITY_IDX constant
		// ends up at its own position.
		iActiNameList.add(ACTIVITY_IDX_ROOT, RootActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PHOTO, PhotoActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_ALBUM_MAIN, MyMusicActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_ALBUM_INFO, AlbumInfoActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_LOGIN, UserLoginActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PLAYINGLIST, PlayingListActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PLAYER, PlayerActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_INFOMATION, InformationActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_INFOMATION_TRAVEL, InformationTravelActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_INFOMATION_NEWS, InformationNewsActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_SETTINGS, SettingActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_HELP, HelpActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_WBLOG_DETAIL, InformationWBlogActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_WBLOG_TRANSMIT, InformationTransmitActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_WBLOG_COMMENT, InformationCommentActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_VIDEOPLAYER, VideoPlayerActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_WORNING, PopupWorningWinActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_MORE, MoreActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_ABOUT, AboutActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_FEEDBACK, FeedbackActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_COLLECTION, CollectionActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_COLLECTION_LIST, CollectionListActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_USERREG, UserRegActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_THANKS, ThanksActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_COLLECTION_ADD_LABLE, CollectionAddLableActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PHONTZS, PhotoZsActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_WBLOG, InformationWbActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_SEND_COMMENT, InformationSendCommentActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_MYDOWNLOAD, MyDownloadActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_MOVERING, MyMoveRingActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_MAIN, MainActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PAYTYPELIST, PayTypeListActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_MORECOOL, MoreCoolActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_ACTIVE, ActiveActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PERSONALINFO, PersonalInfoActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_MYMESSAGE, MyMessageActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_REGREAL, RegDealActivity.class.getName());
		
		// Filled with one null per class name, so get and set by index work before any activity
		// registers itself.
		iAllActi = new ArrayList<Activity>(iActiNameList.size());
		for(int i=0; i<iActiNameList.size(); i++){
			iAllActi.add(i, null);
		}
		
		// The external storage root is prefixed to each data path once. With a root of /sdcard,
		// for example, DEFAULT_DATA_LRCPATH becomes /sdcard/SampleArtist/LRC.
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		DEFAULT_DATA_LRCPATH = sdPath + DEFAULT_DATA_LRCPATH;
		DEFAULT_DATA_MUSICPATH = sdPath + DEFAULT_DATA_MUSICPATH;
		DEFAULT_DATA_DBPATH = sdPath + DEFAULT_DATA_DBPATH;
		DEFAULT_DATA_IMAGEPATH = sdPath + DEFAULT_DATA_IMAGEPATH;
		DEFAULT_DATA_PLAYLIST = sdPath + DEFAULT_DATA_PLAYLIST;
	}
	/** 校验地址是否正确 */
	private boolean judgeAddr = false;
	
	public boolean isJudgeAddr() {
		return judgeAddr;
	}
	public void setJudgeAddr(boolean judgeAddr) {
		this.judgeAddr = judgeAddr;
	}
	/**
	 * matches() needs the whole string to fit the pattern, not just a part of it. For example, reg
	 * "\\d+" with "12a" gives false. The pattern is compiled again on every call.
	 */
	public boolean startCheck(String reg, String string) {
		boolean tem = false;
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(string);
		tem = matcher.matches();

		return tem;
	}
	
	public void setNeedInitApp(boolean NeedInitApp){
		this.NeedInitApp=NeedInitApp;
	}
	 public boolean isNeedInitApp(){
		 return NeedInitApp;
	 }
	 public void setNeedInitFavoList(boolean NeedInitFavoList){
		 this.NeedInitFavoList=NeedInitFavoList;
	 }
	public boolean isNeedInitFavoList(){
		return NeedInitFavoList;
	}
	//歌曲是否已下载
	public boolean trackIsDowned(Track track){
		// playurl is used as a local file path, so the result is true only when a file exists at
		// that path. A null playurl gives false.
		boolean isDowned=false;
		if(track.getPlayurl()!=null){
			File fl=new File(track.getPlayurl());
			if(fl.exists()){
				isDowned=true;
			}
		}
		return isDowned;
	}
	
	/**
	 * Forces the pressed image state on or off and records it in the view tag: 100 when checked
	 * and 0 when not. Other code can read the state back from the tag.
	 */
	public void SetButtonCheck(View v,boolean status){
		ImageView butn=(ImageView)v;
		if(status){
			butn.setImageState(new int[]{android.R.attr.state_pressed}, false);
			v.setTag(100);
		}else{
			butn.setImageState(new int[]{}, false);
			v.setTag(0);
		}
	}
	
	public void StrictModeDemo(){
		// StrictMode exists from API 9 onward. The thread policy logs network access on the
		// calling thread, and the VM policy logs leaked SQLite objects and then kills the process.
		if(Build.VERSION.SDK_INT >= 9){
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
	}
	
	//dip 转换为 px
	public int dip2px(Context context, float dpValue){
		// Multiplies by the screen density and adds 0.5 so the cast rounds to the nearest pixel.
		// For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue * scale + 0.5f);
	}
	
		//隐藏键盘
		public void hideSoftInput(Activity activity,View view){
	   	 InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	   	 // The keyboard is hidden using the window token of the given view. The view must be
	   	 // attached to a window for the token to be valid.
	   	 if(inputMethodManager.isActive()){
	   		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0); 
	   	 }
	    }
	
	//显示键盘
		 public void showSoftInput(Activity activity,View view){
	    	 InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    	 // The view is made focusable first because showSoftInput only acts on a view that has
	    	 // focus. If requestFocus fails, no keyboard is requested.
	    	 view.setFocusable(true);
	    	 view.setFocusableInTouchMode(true);
	    	 if(view.requestFocus()){
	    		 inputMethodManager.showSoftInput(view, 0); 
	    	 }
		    } 
		 //键盘是否打开
		 public boolean isSoftInputActive(Activity activity){
			 InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			 // With no arguments, isActive reports whether any view is the input method's active
			 // target. That is not the same as the keyboard being on screen.
			 if(inputMethodManager.isActive()){
				return true;
			 }else{
				 return false;
			 }
		 }
		 
	/**
	 * Sets both keyboard focus and touch focus together, so the field is either fully editable or
	 * fully unfocusable.
	 */
	public void setFocus(EditText text, boolean focus){
		if(focus){
			text.setFocusable(true);
			text.setFocusableInTouchMode(true);
		}else{
			text.setFocusable(false);
			text.setFocusableInTouchMode(false);
		}
	}
	
	private boolean isCheck;	

	
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public Photo getPhoto() {
		return photo;
	}
	public void setPhoto(Photo photo) {
		this.photo = photo;
	}
	public int getPhotoPosition() {
		return photoPosition;
	}
	public void setPhotoPosition(int photoPosition) {
		this.photoPosition = photoPosition;
	}
	public String getFavedTrackId() {
		return favedTrackId;
	}
	public void setFavedTrackId(String favedTrackId) {
		this.favedTrackId = favedTrackId;
	}
	/**
	 * Track id of the entry currently being added to favourites from album playback.
	 */
	private String favedTrackId;//当前专辑数据播放中正在进行收藏的trackid
	
	private Playlist tmpList;
	
	/**
	 * True when the track is not yet in the download manager's list for the given type. A null
	 * track gives false.
	 */
	public static boolean TrackCanDownLoad(Track track,Integer type){
		boolean canDownLoad=false;
		if(track!=null){
			canDownLoad = !INSTANCE.getDownloadManager().isAddToDownloadList(track, type);
		}
		return canDownLoad;
	}
	/**
	 * Builds the expected saved-file path from the music directory and BaseCommon's file name for
	 * this type. The result tells only whether that file exists, not whether its download
	 * finished.
	 */
	public static boolean TrackFileExists(Track track,Integer type){
		boolean trackExists=false;
		if(track!=null){
			 String fileName = BaseCommon.genSaveFileName(track, type);
			 String filePath = INSTANCE.DEFAULT_DATA_MUSICPATH + "/" + fileName;
			
			 File file = new File(filePath);
			 trackExists = file.exists();
		}
		return trackExists;
	}
	
	public static boolean isSINGLE_MODE() {
		return SINGLE_MODE;
	}
	public static void setSINGLE_MODE(boolean singleMode) {
		SINGLE_MODE = singleMode;
	}
	/**
	 * Teardown order matters. Playback stops and the engine shuts down before the current playlist
	 * is saved. The purchase list is saved while a current activity still exists, because
	 * saveBuyList opens its file through that activity. Downloads stop before the download manager
	 * is uninitialized.
	 */
	public static void uninitApp(Activity activity) {
		ApplicationContext.getInstance().getPlayerEngineManager().stop();
		ApplicationContext.getInstance().getPlayerEngineManager().PlayerEngineUninit();
		ApplicationContext.getInstance().getPlaylistManager().PlaylistUnInitialization(ApplicationContext.getInstance().getDBEngineManager(), ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist());			
		INSTANCE.saveBuyList(INSTANCE.getBuyList(), BUYLIST_PATH);
		ApplicationContext.getInstance().getConfigManager().ConfigUnInitialization();
		INSTANCE.getDownloadManager().stopDownloadAll();
		INSTANCE.getDownloadManager().downloadUninitialization(ApplicationContext.getInstance().getApplicationContext(), INSTANCE.DEFAULT_DATA_MUSICPATH);
		// Marks every unread message of this app's type as read before the message service is
		// stopped.
		INSTANCE.setMsgReadState();
		
		MessageManager.INSTANCE.stopService(activity,MEG_TYPE,false);
	}

	public void initApp(Context ctx) {
		// NeedInitApp makes this body run only once per process. It becomes false even when no SD
		// card is found, so a missing card at that moment skips initialization until
		// setNeedInitApp(true) is called.
		if (NeedInitApp) {
			Log.d(TAG, "initApp playInitialization");
			
			//判断sd卡是否存在。
			if(checkSdCard()){
				// Playlists, downloads and the purchase list are loaded only when external storage
				// is available. Without it, none of the steps inside this block run.
				ApplicationContext.getInstance().getPlaylistManager().PlaylistInitialization(ctx, ApplicationContext.getInstance().getDBEngineManager());
			
			// Opens the saved current playlist in the player so playback can resume from it. A
			// null list leaves the player untouched.
			Playlist list = ApplicationContext.getInstance().getPlaylistManager().getMyPlaylist();
			if(list!=null){
				ApplicationContext.getInstance().getPlayerEngineManager().openPlaylist(list);
			}
			// 加载下载列表
			INSTANCE.getDownloadManager().loadDownloadlist();
			// 判断缓存列表是否有缓存状态，如果有，则全停掉。
			INSTANCE.getDownloadManager().stopDownloadAll();
			
			// Creates the collection, all-songs and ringtone playlists if they are missing.
			// initFavoList later looks up the collection list by name and clears it, so it needs
			// this list to exist.
			if (ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_COLLECTION_ENAME) == null) {
				ApplicationContext.getInstance().getPlaylistManager().addPlaylist(UiCommon.	MY_COLLECTION_ENAME, UiCommon.MY_COLLECTION_CNAME);
			}	
			if (ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_ALL_ENAME) == null) {
				ApplicationContext.getInstance().getPlaylistManager().addPlaylist(UiCommon.MY_ALL_ENAME, UiCommon.MY_ALL_CNAME);
			}	
			if (ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_RINGING_ENAME) == null) {
				ApplicationContext.getInstance().getPlaylistManager().addPlaylist(UiCommon.MY_RINGING_ENAME, UiCommon.MY_RINGING_CNAME);
			}	
			//初始化我的订购的播放列表
			INSTANCE.initBuyList(BUYLIST_PATH);
			}
			NeedInitApp=false;
		}
	
	}
	
	//获取艺人信息，失败时使用空的艺人信息
	public boolean initArtistInfo(){
		// Fetches the artist for ARTIST_ID. On a null result, an empty ArtistEx is stored so that
		// getArtist never returns null after this call, and false is returned.
		artist = ApplicationContext.getInstance().getApiManager().query_artist(ARTIST_ID, true);
		if(artist != null){
			return true;
		}
		artist = new ArtistEx();
		return false;
	}
	
	
	public void updateApp(final Context ctx,final String updateurl){
		// A non-cancelable dialog: the user must choose an option. "Yes" starts a DownLoadThread
		// so the download runs off the UI thread, and "No" just cancels the dialog.
		new AlertDialog.Builder(ctx)
		.setMessage(INSTANCE.getResStr(R.string.update_message))
		.setTitle(INSTANCE.getResStr(R.string.update_title))
		.setCancelable(false)
		.setPositiveButton(INSTANCE.getResStr(R.string.update_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						DownLoadThread dlthread = INSTANCE.new DownLoadThread(updateurl,ctx);
						dlthread.start();
					}
				})
		.setNegativeButton(INSTANCE.getResStr(R.string.update_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.cancel();
					}
				})
		.setIcon(android.R.drawable.ic_dialog_info).create().show();	
	}
	
	 /**
	  * Background thread that runs dlAndInstallPkg with the URL and context it was created with.
	  * The boolean result is discarded.
	  */
	 public class DownLoadThread extends Thread { 
			String murl;
			Context mcontext;
			
			public DownLoadThread(String url,Context ctx) {
				murl=url;
				mcontext=ctx;
			}

			public void run() {
				dlAndInstallPkg(murl,mcontext);					

			}
		}		

	
 /**
  * Streams the URL into a new temporary .apk file, then starts the package installer on it through
  * an ACTION_VIEW intent in a new task. URL, file and I/O failures show a tip through the
  * main-thread handler, because this runs on a worker thread, and return false.
  */
 public boolean dlAndInstallPkg(String url,Context ctx) {
        InputStream is = null;
        FileOutputStream os = null;
		try {
			URL Url = new URL(url);
			URLConnection conn = null;
			conn = Url.openConnection();
			conn.connect();
			
			is = conn.getInputStream();
			// Treated as a failure by throwing a RuntimeException. The catch blocks below do not
			// handle it, so it ends the thread.
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			// File.createTempFile places the file in the default temporary directory and adds
			// random characters between the prefix and ".apk".
			File temp = File.createTempFile(APK_FILE_NAME_PREFIX, ".apk");
			// The installer reads the file by its path, so it must be readable by other apps.
			temp.setReadable(true, false);
			os = new FileOutputStream(temp);
			
			// 以读取的缓冲大小开始读取
			byte[] buffer = new byte[102400];
			int readsize;
			// The copy uses 100 KB chunks and ends when read no longer returns a positive count.
			while ((readsize = is.read(buffer)) > 0) {
			    os.write(buffer, 0, readsize);
			}

			Intent i = new Intent();
			// NEW_TASK is set because startActivity is called from this worker thread, through
			// whichever activity is current when the download ends.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(android.content.Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(temp),
					"application/vnd.android.package-archive");
			getCurrActivity().startActivity(i);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			showTipFromNakedThread("下载更新失败");
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showTipFromNakedThread("下载更新失败");
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			showTipFromNakedThread("下载更新失败");
			return false;
		}finally{
		    // Both streams are closed on every path, including after an exception. Errors during
		    // close are ignored.
		    try {
				if (os != null) os.close();
				if (is != null) is.close();
		    } catch (Exception e2) {
				
		    }
		}
		// Reached only after the installer intent has been sent.
		return true;
	}

	public boolean checkSdCard(){
		
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Delegates to BaseCommon with the external storage root. The boolean argument is passed
		// through as given.
		return BaseCommon.INSTANCE.checkExternalStorage(sdcardPath, true);
	}

	/**
	 * Plays the chosen position of tmplist through the player's own list myplayList. When the two
	 * lists share a name and a size, it only skips within the list already loaded. Otherwise it
	 * rebuilds myplayList from clones of tmplist's tracks, then selects, opens and plays.
	 */
	public void AddTracksToPlay(Playlist tmplist,int position,Playlist myplayList) {
		if(tmplist.getListName().equals(myplayList.getListName())){
			// Same name and same size is taken to mean the lists already match, so the rebuild is
			// skipped: the player stops and jumps to position. For example, tapping item 4 of an
			// already-loaded 10-track album only calls skipTo(4).
			if(tmplist.size()==myplayList.size()){
				ApplicationContext.getInstance().getPlayerEngineManager().stop();
				ApplicationContext.getInstance().getPlayerEngineManager().skipTo(position);
			}else{
			// Tracks are cloned so that changes to the playing list do not alter entries of the
			// source list. Null entries and entries without a Track are skipped.
			myplayList.clear();
			int tmpsize = tmplist.size();
				for (int i = 0; i < tmpsize; i++) {
					if(tmplist.getTrack(i)!=null){
						if(tmplist.getTrack(i).getTrack()!=null){
							myplayList.addTrack(tmplist.getTrack(i).getTrack().clone());
						}
					}
				}
				myplayList.select(position);
				ApplicationContext.getInstance().getPlayerEngineManager().openPlaylist(myplayList);
				ApplicationContext.getInstance().getPlayerEngineManager().play();			
			}
		}else if(!tmplist.getListName().equals(myplayList.getListName())){
			// A different list name means a new source: the list takes over tmplist's name before
			// it is refilled, so the next call with the same source finds matching names.
			myplayList.clear();
			int tmpsize = tmplist.size();
				myplayList.setListName(tmplist.getListName());
				for (int i = 0; i < tmpsize; i++) {
					if(tmplist.getTrack(i)!=null){
						if(tmplist.getTrack(i).getTrack()!=null){
							myplayList.addTrack(tmplist.getTrack(i).getTrack().clone());
						}
					}
				}
				myplayList.select(position);
				ApplicationContext.getInstance().getPlayerEngineManager().openPlaylist(myplayList);
				ApplicationContext.getInstance().getPlayerEngineManager().play();			
		}		
	}
	

	public Playlist getTmpList() {
		return tmpList;
	}
	public void setTmpList(Playlist tmpList) {
		this.tmpList = tmpList;
	}
	/**
	 * Rebuilds the player's current list from the given TrackEx list and starts playing. Only
	 * online songs are kept, and only if they are free (pid "0") or ordered (isorder 1).
	 */
	public void setPlay(ArrayList<TrackEx> list, int position){
		
		Playlist playlist=ApplicationContext.getInstance().getPlaylistManager().getMyPlaylist();
		
		// Clearing first means the list holds only the entries added below.
		playlist.clear();
		TrackEx trk=null;
		
		for(int i=0;i<list.size();i++){
				// isOnlineSong reads the first character of getTrack12530, so each track needs a
				// non-empty value there.
				if(INSTANCE.isOnlineSong(list.get(i).getTrack12530())){
					trk=list.get(i);
					if(trk.getPid().equals("0")){
						playlist.selectOrAdd(trk.clone());
					}else{
						if(trk.getIsorder()==1){
							playlist.selectOrAdd(trk.clone());
						}
					}
				}
			
		}
		// The entry at position is passed last and is not cloned. This is done whether or not it
		// passed the filters above.
		playlist.selectOrAdd(list.get(position));
		
		this.getPlayerEngine().openPlaylist(playlist);
		// The play mode is copied from the playlist manager onto the newly opened list, so the
		// saved shuffle or repeat setting applies to it.
		this.getPlayerEngine().getPlaylist().setPlaymode(ApplicationContext.getInstance().getPlaylistManager().getPlayMode());
		this.getPlayerEngine().play();
	}
	
	/**
	 * Builds a playlist key from a type and a suffix. Types 2 and 3 use the current playlist's
	 * display name, while 20, 28 and 29 use fixed prefixes. For example, type 20 with param "5"
	 * gives "MyCollection5"; any other type returns param unchanged.
	 */
	public String GenPlayListName(int type, String param)
	{
		switch(type){
		case  2: return ApplicationContext.getInstance().getPlaylistManager().getMyPlaylist().getPlayListShowName()+param;
		case  3: return ApplicationContext.getInstance().getPlaylistManager().getMyPlaylist().getPlayListShowName()+param;
		case 20: return MY_COLLECTION_ENAME+param;  
		case 28: return "download"+param;  
		case 29: return "ringing"+param;  
		default:return param;
		}
	}

	/**
	 * Hides the six highlight images of the bottom bar in the current activity. Every screen that
	 * uses the bar must contain all six ids, or findViewById returns null and setVisibility
	 * throws.
	 */
	public void hideButton() {

		ImageView mainImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMainCl);
		ImageView playerImg=(ImageView)getCurrActivity().findViewById(R.id.BtnPlayerCl);
		ImageView moreImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMoreCl);
		ImageView photoImg=(ImageView)getCurrActivity().findViewById(R.id.BtnPhotoCl);
		ImageView musicImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMusicCl);
		ImageView travelImg=(ImageView)getCurrActivity().findViewById(R.id.BtnTravelCl);
		mainImg.setVisibility(View.GONE);
		travelImg.setVisibility(View.GONE);
		playerImg.setVisibility(View.GONE);
		moreImg.setVisibility(View.GONE);
		photoImg.setVisibility(View.GONE);
		musicImg.setVisibility(View.GONE);
	}
	/**
	 * For each bottom-bar tab, it checks whether the current activity belongs to that tab. If so,
	 * it shows that tab's highlight and gives its button a do-nothing listener, so a tap does not
	 * restart the screen. Otherwise the button's listener moves the highlight and navigates. It
	 * must run after setCurrActivity so that iCurrActiIdx points to this screen.
	 */
	public void bindNaviButtons() {

		//首页被选中
		if(iCurrActiIdx == ACTIVITY_IDX_MAIN){
			hideButton();
			ImageView mainImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMainCl);
			mainImg.setVisibility(View.VISIBLE);
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavMain)).setOnClickListener(new View.OnClickListener() {
				// Intentionally empty, so tapping the tab already shown does nothing.
				public void onClick(View v) {
				
				}
			});
		}else{

			((ImageView)getCurrActivity().findViewById(R.id.BtnNavMain)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hideButton();
					ImageView mainImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMainCl);
					mainImg.setVisibility(View.VISIBLE);
					INSTANCE.showActivity(ACTIVITY_IDX_MAIN, null);
				}
			});
			
		}

		//播放器被选中
		if(iCurrActiIdx == ACTIVITY_IDX_WBLOG_DETAIL
		||iCurrActiIdx == ACTIVITY_IDX_WBLOG_TRANSMIT
		||iCurrActiIdx == ACTIVITY_IDX_WBLOG_COMMENT
		||iCurrActiIdx == ACTIVITY_IDX_WBLOG
		||iCurrActiIdx == ACTIVITY_IDX_SEND_COMMENT){
			// All five weibo screens count as the player tab, so any of them highlights the player
			// button.
			hideButton();
			ImageView playerImg=(ImageView)getCurrActivity().findViewById(R.id.BtnPlayerCl);
			playerImg.setVisibility(View.VISIBLE);
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavPlayer)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			
		}else{
    		((ImageView)getCurrActivity().findViewById(R.id.BtnNavPlayer)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Stops repeated taps from starting a second login while the first one is
					// still being handled.
					if(INSTANCE.isDialogIsClick()){
						return;
					}
					INSTANCE.setDialogIsClick(true);
					hideButton();
					ImageView playerImg=(ImageView)getCurrActivity().findViewById(R.id.BtnPlayerCl);
					playerImg.setVisibility(View.VISIBLE);
					//根据艺人的微博类型登录微博
					CALLBACK_URL = INSTANCE.getCurrActivity().getResources().getString(R.string.app_name_scheme)+ "://InformationWbActivity";
					if(INSTANCE.getArtist()!=null){
						// The artist's weibo type decides which login SCommon performs; a null
						// artist takes the second path.
						if(INSTANCE.getArtist().getWeiboType()==10||INSTANCE.getArtist().getWeiboType()==11){
							SCommon.INSTANCE.LoginWeiBo(getCurrActivity());
						}else{
							SCommon.INSTANCE.LoginWeiboAgain(getCurrActivity());
						}
					}else{
						SCommon.INSTANCE.LoginWeiboAgain(getCurrActivity());
					}
				}
			});
    	}
		
		

		//更多被选中
		if(iCurrActiIdx == ACTIVITY_IDX_MORE){
			hideButton();
			ImageView moreImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMoreCl);
			moreImg.setVisibility(View.VISIBLE);
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavMore)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				
				}
			});
			
		}else{
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavMore)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Shares the dialogIsClick guard with the player button. Every branch below
					// that opens the More screen clears the guard first.
					if(INSTANCE.isDialogIsClick()){
						return;
					}
					INSTANCE.setDialogIsClick(true);
					hideButton();
					ImageView moreImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMoreCl);
					moreImg.setVisibility(View.VISIBLE);
					// Clears any pending share target before the More screen opens.
					INSTANCE.setSendType("");
					INSTANCE.setSendObj(null);
				
					// Only a logged-out user on a non-first login with a saved password goes
					// through auto-login. That branch neither opens the More screen nor clears the
					// guard here.
					if(!INSTANCE.isLogin()){
						if(!INSTANCE.isFirstLogin()){
							if(INSTANCE.isSavePass()){
								SCommon.INSTANCE.doAutoLogin(1, "", null, null, null);
							}else{
								INSTANCE.setDialogIsClick(false);
								INSTANCE.showActivity(ACTIVITY_IDX_MORE, null);
							}
						}else{
							INSTANCE.setDialogIsClick(false);
							INSTANCE.showActivity(ACTIVITY_IDX_MORE, null);
						}
					}else{
						INSTANCE.setDialogIsClick(false);
						INSTANCE.showActivity(ACTIVITY_IDX_MORE, null);
					}
				}
			});
		}
		
		

		//图片被选中
		if(iCurrActiIdx == ACTIVITY_IDX_PHONTZS){
			hideButton();
			ImageView photoImg=(ImageView)getCurrActivity().findViewById(R.id.BtnPhotoCl);
			photoImg.setVisibility(View.VISIBLE);
			ImageView imgPh=((ImageView)getCurrActivity().findViewById(R.id.BtnNavPhoto));
			// Also shows the photo button in the pressed state, which the other tabs do not do.
			SetButtonCheck(imgPh,true);
			imgPh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			
		}else{
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavPhoto)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hideButton();
					ImageView photoImg=(ImageView)getCurrActivity().findViewById(R.id.BtnPhotoCl);
					photoImg.setVisibility(View.VISIBLE);
					INSTANCE.showActivity(ACTIVITY_IDX_PHONTZS, null);
				}
			});
		}
		
	
		
		// The album list and album detail screens both count as the music tab.
		if(iCurrActiIdx==ACTIVITY_IDX_ALBUM_MAIN || iCurrActiIdx==ACTIVITY_IDX_ALBUM_INFO){
			hideButton();
			ImageView musicImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMusicCl);
			musicImg.setVisibility(View.VISIBLE);
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavAlbum)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				
				}
			});
		}else{
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavAlbum)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hideButton();
					ImageView musicImg=(ImageView)getCurrActivity().findViewById(R.id.BtnMusicCl);
					musicImg.setVisibility(View.VISIBLE);
					INSTANCE.showActivity(ACTIVITY_IDX_ALBUM_MAIN, null);
				}
			});
		}

		
		// The information, news and travel screens all count as the travel tab, and tapping the
		// tab opens the information screen.
		if(iCurrActiIdx == ACTIVITY_IDX_INFOMATION || iCurrActiIdx == ACTIVITY_IDX_INFOMATION_NEWS || iCurrActiIdx==ACTIVITY_IDX_INFOMATION_TRAVEL){
			hideButton();
			ImageView travelImg=(ImageView)getCurrActivity().findViewById(R.id.BtnTravelCl);
			travelImg.setVisibility(View.VISIBLE);
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavTravel)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				
				}
			});
		}else{
			((ImageView)getCurrActivity().findViewById(R.id.BtnNavTravel)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hideButton();
					ImageView travelImg=(ImageView)getCurrActivity().findViewById(R.id.BtnTravelCl);
					travelImg.setVisibility(View.VISIBLE);
					INSTANCE.showActivity(ACTIVITY_IDX_INFOMATION, null);
				}
			});
		}
	}

	
	/**
	 * Returns true when the back key has been handled here. For the top-level tab screens it asks
	 * to confirm exit, and on the root screen it exits at once. Any other screen returns false, so
	 * the caller keeps the normal back behaviour.
	 */
	public boolean processBackKey(){
		boolean processed = true;
		switch(iCurrActiIdx)
		{
			case  ACTIVITY_IDX_ALBUM_MAIN:
				finishApp();
				break;
			case ACTIVITY_IDX_ROOT:  
				finishAppNow();
				break;
			case ACTIVITY_IDX_MAIN:
				finishApp();
				break;
			case ACTIVITY_IDX_MORE:  
				finishApp();
				break;
			case ACTIVITY_IDX_INFOMATION:  
				finishApp();
				break;
			case ACTIVITY_IDX_PHONTZS:
				finishApp();
				break;
			case ACTIVITY_IDX_WBLOG:
				finishApp();
				break;
			default:
				processed = false;
				break;
		}
		return processed;
	}

	/**
	 * Confirmation dialog shown on the current activity. Only the positive button tears the app
	 * down through finishAppNow.
	 */
	public void finishApp(){
		  new AlertDialog.Builder(getCurrActivity())
		  .setTitle(R.string.prompt).setMessage(UiCommon.EXIT_PROMPT)
		  .setPositiveButton("退出", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	finishAppNow();
			    	dialog.dismiss();
			    }
			  }).setNegativeButton(R.string.DoCancel, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	dialog.dismiss();
			    }
			  }).show();
	}
	/**
	 * Stops playback, marks the exit as intended, and runs uninitApp while the current activity is
	 * still registered. It then finishes that activity. When it is the root screen, the process is
	 * also killed, so the static singleton state is cleared as well.
	 */
	public void finishAppNow(){
		ApplicationContext.getInstance().getPlayerEngineManager().stop();	
		this.setCanExitApp(true);
		Activity activity=getCurrActivity();
		uninitApp(activity);
		
		if ("RootActivity".equals(activity.getClass().getSimpleName())){
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}else{
			activity.finish();
		}
	}
	

	/**
	 * Loads the serialized purchase list from the app's private files. When the file is missing,
	 * an empty list is created. Corrupt data, I/O errors and unknown classes leave bList null, and
	 * the fallback below then creates an empty list, so buyList is never null after this call.
	 */
	public void initBuyList(String buylistPath){
		FileInputStream fis=null;
		ObjectInputStream ois=null;
		BuyList bList=null;
		try {
			// The file is opened through the current activity, so some activity must be registered
			// before this call.
			fis = INSTANCE.getCurrActivity().openFileInput(buylistPath);// 打开文件输入流
			ois=new ObjectInputStream(fis);
			bList=(BuyList)ois.readObject();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bList=new BuyList();
			ArrayList<TrackEx> blist=new ArrayList<TrackEx>();
			bList.setList(blist);
		}catch(StreamCorruptedException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally {
			try {
				if(ois!=null){
					ois.close();
				}
				if(fis!=null){
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (bList != null) {
			buyList = bList;
		} else {
			buyList = new BuyList();
			ArrayList<TrackEx> blist = new ArrayList<TrackEx>();
			buyList.setList(blist);
		}
	
	}
	
	public BuyList getBuyList() {
		return buyList;
	}
	
		//歌曲是否在于我的订购列表中
		public boolean isInPlayList(TrackEx track) {
			// Requires initBuyList to have run. Tracks are matched by pid, and every stored entry
			// needs a non-null pid because equals is called on it.
			ArrayList<TrackEx> blist = buyList.getList();
			int len = blist.size();
			// A null track or a null pid is never counted as purchased.
			if (track != null && track.getPid() != null) {
				for (int i = 0; i < len; i++) {
					String name = "";
					
					name = blist.get(i).getPid();
				
					if (name.equals(track.getPid())) {	
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}
			
	
		//获得当前歌曲在我的订购列表中的索引位置
		public int getIndex(TrackEx track) {
			// Same pid match as isInPlayList, but it returns the first matching position, or -1
			// when nothing matches or the track or its pid is null.
			int index = -1;
			ArrayList<TrackEx> blist = buyList.getList();
			int len = blist.size();
			if (track != null && track.getPid() != null) {
				for (int i = 0; i < len; i++) {
					String name = "";
	
					name = blist.get(i).getPid();
				
					if (name.equals(track.getPid())) {
						return i;
					}
				}
				return index;
			} else {
				return index;
			}
		
		}
	
	

	/**
	 * Overwrites the private file with the whole list through Java serialization. Errors are only
	 * printed, so a failed save leaves whatever the file held before, or a partly written file.
	 */
	public void saveBuyList(BuyList list,String buylistPath){
		FileOutputStream fos = null;
		ObjectOutputStream oos=null;
		try {
			// Needs a registered current activity; uninitApp calls this before the activity is
			// finished.
			fos = INSTANCE.getCurrActivity().openFileOutput(buylistPath,Context.MODE_PRIVATE);
			oos=new ObjectOutputStream(fos);
			oos.writeObject(list);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		finally{
			try {
				if(oos!=null){
					oos.close();
				}
				if(fos!=null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	public ArtistEx getArtist() {
		return artist;
	}
	public void setArtist(ArtistEx artist) {
		this.artist = artist;
	}
	/**
	 * Falls back to the current activity when no player activity is registered.
	 */
	public Activity getPlayerActivity() {
        return iAllActi.get(ACTIVITY_IDX_PLAYER) == null ? iAllActi.get(iCurrActiIdx) : iAllActi.get(ACTIVITY_IDX_PLAYER);
    }
	
	public Activity getCurrActivity() {
        return iAllActi.get(iCurrActiIdx);
    }
	
	public int getCurrActivityIdx() {
		return iCurrActiIdx;
	}

	public ArrayList<Ads> getAdsList() {
		return adsList;
	}
	public void setAdsList(ArrayList<Ads> adsList) {
		this.adsList = adsList;
	}
	public RelativeLayout getTopLay2() {
		return topLay2;
	}
	public void setTopLay2(RelativeLayout topLay2) {
		this.topLay2 = topLay2;
	}
	
	/**
	 * Looks up the first ad whose id equals advertType and reads its type. If one is found, it
	 * shows advertLayout and starts the ad view with a PlatformInfo. If none is found, or no ad
	 * list has been set, it hides the layout.
	 */
	public void setAdvertDisplay(Context ctx, LinearLayout advertLayout, AdNineSkyLayout advertLeyout, int advertType) {
		int type = -1;
		ArrayList<Ads> trk = INSTANCE.getAdsList();
		if (trk != null) {
			int len = trk.size();
			for (int j = 0; j < len; j++) {
				Ads ads = trk.get(j);
				if (ads.getId() == advertType) {
					type = ads.getType();
					break;
				}
			}
			
			if(-1 != type){
				advertLayout.setVisibility(View.VISIBLE);
				PlatformInfo pl = new PlatformInfo();
				// Only ADVERT_TYPE_TELE fills in the platform, id and refresh interval. Any other
				// found type still shows the layout and passes an unconfigured PlatformInfo.
				switch (type) {
				
				case ADVERT_TYPE_TELE:
					pl.setPlatform(ADVERT_TYPE_TELE);
					pl.setPlatformId(INSTANCE.getAdsName());
					// Interval value passed to the ad view, taken from the ads name set through
					// setAdsName.
					pl.setIntervalTime(45);
					break;				
				}					
				advertLeyout.initialize(ctx, pl);
			}else{
				advertLayout.setVisibility(View.GONE);
			}
		} else {
			advertLayout.setVisibility(View.GONE);
		}

	}
	public boolean isSendIsSucc() {
		return sendIsSucc;
	}
	public void setSendIsSucc(boolean sendIsSucc) {
		this.sendIsSucc = sendIsSucc;
	}
	public int getProcessMax() {
		return processMax;
	}
	public void setProcessMax(int processMax) {
		this.processMax = processMax;
	}
	public int getProcessNum() {
		return processNum;
	}
	public void setProcessNum(int processNum) {
		this.processNum = processNum;
	}
	
	/**
	 * Returns true when the requested file kind has a flag of 0, or when the download manager
	 * reports a download status for the track. A flag of 1 marks the track type instead: 0 for a
	 * song and 1 for a ring. Other flag values change nothing.
	 */
	public boolean checkTrackDownloaded(Track track,boolean isRing){
		boolean nCanDownload = false;
		if (!isRing) {
			if (track.getHas_mp3() == 1) {
				track.setTrackType(0);
			} else if (track.getHas_mp3() == 0) {
				nCanDownload = true;
			}
		} else {
			if (track.getHas_ring() == 1) {
				track.setTrackType(1);
			} else if (track.getHas_ring() == 0) {
				nCanDownload = true;
			}
		}
		// Checked last, so a download status of true always overrides the outcome of the flag
		// checks.
		boolean aDownloding = ApplicationContext.getInstance().getDownloadManager().getDownloadStatus(track);
		if (aDownloding) {
			nCanDownload = true;
		}
		return nCanDownload;
	}
	
	/**
	 * Compares the track with the player's selected entry by track id. On a match it toggles play
	 * or pause and returns true, so the caller knows the tap was handled as a toggle rather than a
	 * new play.
	 */
	public boolean checkTrackPlay(Track track,PlayerEngine engine){
		boolean boo = false;
		if(engine.getPlaylist()!=null){
			if(engine.getPlaylist().getSelectedTrack()!=null){
				if(engine.getPlaylist().getSelectedTrack().getTrack().getTrackid()!=null){
					if(engine.getPlaylist().getSelectedTrack().getTrack().getTrackid().equals(track.getTrackid())){
						boo = true;
						INSTANCE.controlPlayOrPause(engine);
					}
				}
			}
		}
		return boo;
	}
	
	/**
	 * A player that is playing or only prepared is paused; in any other state play() is called.
	 */
	public void controlPlayOrPause(PlayerEngine engine){
		if (engine.isPlaying()) {
			engine.pause();
		} else if (engine.isPrepared()) {
			engine.pause();
		} else {
			engine.play();
		}
	}
	
	/**
	 * Appends "_" plus ArtistEName to the DB and playlist paths, for example making .../DB into
	 * .../DB_artist1. Each call appends again, so it must run only once per process.
	 */
	public void setSoftwareMode(){
		if (SINGLE_MODE) {// 单版模式
			
			DEFAULT_DATA_DBPATH=DEFAULT_DATA_DBPATH+"_"+ArtistEName;
			DEFAULT_DATA_PLAYLIST=DEFAULT_DATA_PLAYLIST+"_"+ArtistEName;
		}
	}

	public int getGET_COLL_NUM() {
		return GET_COLL_NUM;
	}
	public void setGET_COLL_NUM(int num) {
		GET_COLL_NUM = num;
	}
	public int getGET_TRACK_NUM() {
		return GET_TRACK_NUM;
	}
	public void setGET_TRACK_NUM(int num) {
		GET_TRACK_NUM = num;
	}
	
	public int getCollNum() {
		return CollNum;
	}
	public void setCollNum(int collNum) {
		CollNum = collNum;
	}
	/**
	 * Rebuilds the collection playlist from the server. It fetches the user's tags, then each
	 * tag's favourites, and adds every track. The collection list must already exist (initApp
	 * creates it), since it is cleared before the try block.
	 */
	public void initFavoList(){
		Playlist List=ApplicationContext.getInstance().getPlaylistManager().getPlaylistByName(UiCommon.MY_COLLECTION_ENAME);
		List.clear();
		Tags tagList;
		Get2Api api=ApplicationContext.getInstance().getApiManager();
		try {
			// "-1" is passed as the second argument to getTagList.
			tagList = api.getTagList(INSTANCE.getPuid(),"-1");
	
		
		
		if(tagList!=null){
			// Only code 1 is treated as success; any other code leaves the list empty and CollNum
			// unchanged.
			if(tagList.getCode()==1){
				ArrayList<TagsItem> taglist=tagList.getItemList();
				INSTANCE.setTagsItems(taglist);
				int tagListSize=taglist.size();
				for(int m=0;m<tagListSize;m++){
					TagsItem item=taglist.get(m);
					// Adds to CollNum without resetting it first, so repeated calls keep adding to
					// the same total unless setCollNum(0) runs in between.
					CollNum+=item.getTrkNum();
					CollectItem coll=api.getFavList(false, INSTANCE.getPuid(), item.getId());
					if(coll!=null&&coll.getCode()==1){
						ArrayList<Collect> colllist=coll.getColl_list();
						int colllistSize=colllist.size();
						for(int i=0;i<colllistSize;i++){
							Collect cl=colllist.get(i);
							ArrayList<CollectTrack> trkList=cl.getTracks();
							int trklistSize=trkList.size();
							for(int j=0;j<trklistSize;j++){
								CollectTrack trk=trkList.get(j);
								if(trk!=null){
									// The stored track id is replaced with the track12530 value
									// before adding, so the collection entries use that
									// identifier.
									trk.setTrackid(trk.getTrack12530());
									List.addTrack(trk);
								}
							}
						}
					}
				}
			}
		}else{
			// No tag response counts as zero collected tracks.
			INSTANCE.setCollNum(0);
		}
		} catch (Exception e) {
			// Any failure partway through keeps the tracks added so far and is only printed.
			e.printStackTrace();
		}
	}
	public ArrayList<TagsItem> getTagsItems() {
		return TagsItems;
	}
	/**
	 * The old list is cleared before it is replaced, so anyone holding the old reference sees it
	 * empty. Passing the list already held clears it and keeps it, so the result is empty.
	 */
	public void setTagsItems(ArrayList<TagsItem> tagsItems) {
		if(TagsItems!=null){
			TagsItems.clear();
		}
		TagsItems = tagsItems;
	}
	public String getPuid() {
		return puid;
	}
	public void setPuid(String puid) {
		this.puid = puid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * 是否已登录
	 * @return
	 */
	public boolean isLogin(){
		// Any puid other than "0" counts as logged in, including an empty string.
		return !"0".equals(puid);
	}
	public SpannableStringBuilder getContentStyle(String content) {
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		if(TextUtils.isEmpty(style) || TextUtils.isEmpty(content)){
			return style;
		}
		char[] text = content.toCharArray();
		int a = -1;
		int b = -1;
		for(int i=0; i<text.length; i++){
			char ch = text[i];
			// A later '@' before any separator moves the start, so "@a@b c" colours only "@b".
			if(ch == '@'){
				a = i;
			}else if(ch == ' ' || ch == '：' || ch == ':' || ch == '/'){
				if(a != -1){
					b = i;
				}
			}
			// A mention with no separator after it is left uncoloured.
			if(b != -1){
				style.setSpan(new ForegroundColorSpan(Color.rgb(172, 30, 70)), a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				a = -1;
				b = -1;
			}
		}
		return style;
	}
	
	/**
	 * Bolds each <...> section from '<' up to but not including '>'. For example, "a<bc>d" bolds
	 * positions 1 to 4, which is "<bc"; the brackets stay in the text.
	 */
	public SpannableStringBuilder getHelpContent(String content){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		if(TextUtils.isEmpty(style) || TextUtils.isEmpty(content)){
			return style;
		}
		char[] text = content.toCharArray();
		int a = -1;
		int b = -1;
		for(int i=0; i<text.length; i++){
			char ch = text[i];
			if(ch == '<'){
				a = i;
			}else if(ch == '>'){
				if(a != -1){
					b = i;
				}
			}
			if(b != -1){
				style.setSpan(new StyleSpan(Typeface.BOLD), a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				a = -1;
				b = -1;
			}
		}
		return style;
	}
	/**
	 * 截取 id 字符串
	 * @param content
	 * @return
	 */
	public String getIdPosition(String content,boolean isO2o){
		// With isO2o, it returns the first character, or the whole string when it is at most one
		// character long. Without it, it returns everything after the first character, or "" for
		// short input. For example, "u123" gives "u" or "123". Null content throws.
		String id = "";
		if(isO2o){
			if(content.length() > 1){
				id = content.substring(0,1);
			}else{
				id = content;
			}
		}else{
			if(content.length() > 1){
				id = content.substring(1,content.length());
			}else{
				id = "";
			}
		}
		return id;
	}

	public boolean isDialogIsClick() {
		return dialogIsClick;
	}
	public void setDialogIsClick(boolean dialogIsClick) {
		this.dialogIsClick = dialogIsClick;
	}
	public String getListName() {
		return listName;
	}
	public void setListName(String listName) {
		this.listName = listName;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public Checkin getCheckin() {
		return checkin;
	}
	public void setCheckin(Checkin checkin) {
		this.checkin = checkin;
	}
	public boolean isFirstLogin() {
		return isFirstLogin;
	}
	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	public boolean isDisLrcScreen() {
		return disLrcScreen;
	}
	public void setDisLrcScreen(boolean disLrcScreen) {
		this.disLrcScreen = disLrcScreen;
	}
	public boolean isDontNewMore() {
		return dontNewMore;
	}
	public void setDontNewMore(boolean dontNewMore) {
		this.dontNewMore = dontNewMore;
	}
	public String getActivepath() {
		return activepath;
	}
	public void setActivepath(String activepath) {
		this.activepath = activepath;
	}
	public int getLoginType() {
		return loginType;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	public boolean isRefreshMymusic() {
		return refreshMymusic;
	}
	public void setRefreshMymusic(boolean refreshMymusic) {
		this.refreshMymusic = refreshMymusic;
	}
	public String getAdsName() {
		return adsName;
	}
	public void setAdsName(String adsName) {
		this.adsName = adsName;
	}
	
	public int getAppid() {
		return ARTIST_ID;
	}
	
	/**
	 * Formats the resource string with the given arguments using the current activity's base
	 * context. It needs a registered activity.
	 */
	public String getResStr(int resId, Object... objArray)
    {
		Context context = getCurrActivity().getBaseContext();
		return String.format(context.getString(resId), objArray);
    }
    
    /**
     * Resolves and formats the resource, then shows it as a toast on the current activity.
     */
    public void showTip(int resId, Object... objArray)
    {
    	String msg = getResStr(resId, objArray);
    	showTip(msg);
    }
    
    public void showTip(String msg, Object... objArray)
    {
    	// Formatting happens only when arguments are given, so a message containing '%' with no
    	// arguments is shown as it is.
    	if (objArray.length > 0)
    		msg = String.format(msg, objArray);
    	int len = Toast.LENGTH_SHORT;
    	// Messages longer than 10 characters get the long toast duration.
    	if (msg.length() > 10) {
			len = Toast.LENGTH_LONG;
		}
    	// Must run on the UI thread, with a registered current activity.
    	Toast.makeText(iAllActi.get(iCurrActiIdx).getBaseContext(), msg, len).show();
    }
    
    public void showTipFromNakedThread(int resId, Object... objArray)
    {
    	String msg = getResStr(resId, objArray);
    	showTipFromNakedThread(msg);
    }
    
    /**
     * Safe to call from any thread: the message is formatted here and the toast is posted to
     * iCallBack. The current activity is read when the Runnable runs, not when the call is made.
     */
    public void showTipFromNakedThread(String msg, Object... objArray)
    {
    	final String tip = objArray.length > 0 ? String.format(msg, objArray) : msg;
    	iSharedTipForThreads = tip;
    	iCallBack.post(new Runnable() {
			@Override
			public void run() {
				int len = Toast.LENGTH_SHORT;		    	
		    	if(tip.length() > 10){
		     		len = Toast.LENGTH_LONG;
		    	}
		    	// If no activity is registered by the time the post runs, the tip is dropped.
		    	if ( iAllActi.get(iCurrActiIdx) != null) {
		    		 Toast.makeText(iAllActi.get(iCurrActiIdx).getBaseContext(), tip, len).show();
				}
			}
		});
    }
    
    /**
     * Starts the activity registered at idx, using the current activity as the launcher. Asking
     * for the screen already shown finishes it and starts a new instance, which reloads it.
     * Top-level tab screens are brought to the front, and the screens above them are cleared.
     */
    public void showActivity(int idx, Bundle bles) {
        Intent it = new Intent();
        Log.i(TAG, "show Activity -------- from " + iCurrActiIdx + " to " + idx);
        // iActiNameList holds fully qualified class names, and the current activity supplies the
        // package name.
        it.setClassName( getCurrActivity().getPackageName(), iActiNameList.get(idx) );
        if (bles != null) {
			it.putExtras(bles);
		}
        if (idx == iCurrActiIdx) {
        	getCurrActivity().finish();                
        	getCurrActivity().startActivity(it);
        } else {
	        // ACTIVITY_IDX_MORE falls through on purpose, so all seven top-level screens get the
	        // same flags.
	        switch (idx) {
	        case ACTIVITY_IDX_MORE:
	        	
	        case ACTIVITY_IDX_PLAYER:	        	
	        case ACTIVITY_IDX_ALBUM_MAIN:	       				
			case ACTIVITY_IDX_INFOMATION:
			case ACTIVITY_IDX_PHONTZS:
			case ACTIVITY_IDX_MAIN:
			case ACTIVITY_IDX_WBLOG:
				// setFlags replaces any earlier flags, then addFlags adds CLEAR_TOP on top of
				// REORDER_TO_FRONT.
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;

			}	        
	        getCurrActivity().startActivity(it);
        }
    }
	
	/**
	 * Linear search over the class names. When nothing matches, the loop ends at
	 * iActiNameList.size(), which is past the last valid slot of iAllActi.
	 */
	public int getActiIdxFromClsName(String clsName){
		int i;    		
		for(i=0; i<iActiNameList.size(); i++){
			if (iActiNameList.get(i).equals(clsName)) {
				break;
			}
		}
		return i;
	}
	
	/**
	 * Each activity calls this when it becomes current. It sets iCurrActiIdx from the activity's
	 * class name and stores the instance in that slot, replacing any older instance of the same
	 * class.
	 */
	public void setCurrActivity(Activity activity) {
		iCurrActiIdx =  getActiIdxFromClsName(activity.getClass().getName());

    	Log.d(TAG, "in setCurrActivity(). iCurrActiIdx is set to " + iCurrActiIdx);

		if (iAllActi.get(iCurrActiIdx) != activity) {
			iAllActi.set(iCurrActiIdx, activity);
		}
	}

	/**
	 * Clears the slot only when it still holds this exact instance. When showActivity restarts the
	 * same screen, the new instance can register before the old one is destroyed, and its slot
	 * must not be wiped.
	 */
	public void doOnActivityDestroy(Activity activity){
		String clName = activity.getClass().getSimpleName();
		Log.d(TAG, clName + " is destroyed ****************" + activity);
		
		int idx =  getActiIdxFromClsName(activity.getClass().getName());
		if (activity != iAllActi.get(idx)) {
			Log.d(TAG, "but destroyed instance != recorded instance.");

		} else {
        	iAllActi.set(idx, null);
		}
	}

	public PlayerEngine getPlayerEngine() {
		return ApplicationContext.getInstance().getPlayerEngineManager();
	}

	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public Object getSendObj() {
		return sendObj;
	}
	public void setSendObj(Object sendObj) {
		this.sendObj = sendObj;
	}
	/**
	 * 通过Track获取歌词路径
	 * @param track
	 * @return
	 */
	public String getLrcFilePath(Track track){
		// Lyrics are stored as <trackid>.lrc directly under the LRC directory.
		return DEFAULT_DATA_LRCPATH + "/" + track.getTrackid() + ".lrc";
	}
	public String getMupdateurl() {
		return mupdateurl;
	}
	public void setMupdateurl(String mupdateurl) {
		this.mupdateurl = mupdateurl;
	}
	public boolean isMusicPlay() {
		return musicPlay;
	}
	public void setMusicPlay(boolean musicPlay) {
		this.musicPlay = musicPlay;
	}
	
	//秒数转换为 mm:ss
	public String getTime(int seconds){
		// Splits the seconds into minutes and seconds and pads each to two digits. For example,
		// 125 gives "02:05", and 6000 gives "100:00" because minutes are not limited.
		int minute = seconds / 60;
		int second = seconds - minute * 60;
		String min = minute < 10 ? "0" + minute : "" + minute;
		String sec = second < 10 ? "0" + second : "" + second;
		return min + ":" + sec;
	}
	
	//取日期字符串中的日
	public String getDay(String date){
		// Takes characters 8 and 9 of the date string. The string must be at least 10 characters
		// long, or substring throws.
		return date.substring(8, 10);
	}
	
	//取日期字符串中的月份英文缩写
	public String getMonth(String date){
		String month = "";
		// Takes characters 5 and 6 as the month number and maps "01" to "12" to English
		// abbreviations, with the ninth month as "Sept". Any other value returns "".
		String num = date.substring(5, 7);
		if(num.equals("1") || num.equals("01")){
			month = "Jan";
		}else if(num.equals("2") || num.equals("02")){
			month = "Feb";
		}else if(num.equals("3") || num.equals("03")){
			month = "Mar";
		}else if(num.equals("4") || num.equals("04")){
			month = "Apr";
		}else if(num.equals("5") || num.equals("05")){
			month = "May";
		}else if(num.equals("6") || num.equals("06")){
			month = "Jun";
		}else if(num.equals("7") || num.equals("07")){
			month = "Jul";
		}else if(num.equals("8") || num.equals("08")){
			month = "Aug";
		}else if(num.equals("9") || num.equals("09")){
			month = "Sept";
		}else if(num.equals("10")){
			month = "Oct";
		}else if(num.equals("11")){
			month = "Nov";
		}else if(num.equals("12")){
			month = "Dec";
		}
		return month;
	}
	
	//读取输入流的全部内容
	public byte[] readStream(InputStream inStream) throws Exception {
		// Reads the stream to its end in 1 KB chunks and returns all the bytes. It also closes the
		// caller's stream.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while((len = inStream.read(buffer)) != -1){
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	
	//去取出歌曲的下载个数和振铃的下载个数
		public int getDownCount(int type) {
			// 获取 下载列表 > 取出歌曲的下载个数和振铃的下载个数
			int downCount = 0;
			int downRingCount = 0;

			// Counts queued downloads by track type, 0 for songs and 1 for rings, and stores both
			// counts in downNum and ringNum. Types other than 0 and 1 are counted in neither. It
			// returns the song count for type 0, the ring count for type 1, otherwise 0, and also
			// 0 when there is no queue.
			ArrayList<DownloadJob> downloadlist = INSTANCE.getDownloadManager()
					.getQueuedDownloads();
			if (downloadlist != null) {
				int len = downloadlist.size();
				List<Track> listMp3 = new ArrayList<Track>(len);
				List<Track> listRing = new ArrayList<Track>(len);

				for (int i = 0; i < len; i++) {// 循环每一首
					Track track = downloadlist.get(i).getPlaylistEntry()
							.getTrack();
					if (track.getTrackType() == 1) {
						listRing.add(track);
					} else {
						if (track.getTrackType() == 0) {
							listMp3.add(track);
						}
					}
				}

				downCount = listMp3.size();
				INSTANCE.setDownNum(downCount);
				downRingCount = listRing.size();
				INSTANCE.setRingNum(downRingCount);
				// For example, a queue of 3 songs and 2 rings stores 3 and 2; type 1 then returns
				// 2, and type 5 returns 0.
				if(type==0){
					downCount = INSTANCE.getDownNum();
				}else if(type==1){
					downCount = INSTANCE.getRingNum();
				}else{
					downCount = 0;
				}
				return downCount;
			} else {
				return 0;
			}
		}
		
		public DownloadInterface getDownloadManager(){
			return ApplicationContext.getInstance().getDownloadManager();
		}
		public int getDownNum() {
			return downNum;
		}
		public void setDownNum(int downNum) {
			this.downNum = downNum;
		}
		public int getRingNum() {
			return ringNum;
		}
		public void setRingNum(int ringNum) {
			this.ringNum = ringNum;
		}
	/**
	 * 是否在线歌曲
	 * @param trackid
	 * @return
	 */
	public boolean isOnlineSong(String trackid){
		// Any track id not starting with '-' counts as online. An empty string throws, because
		// there is no first character to read.
		return String.valueOf(trackid.toCharArray()[0]).equals("-")?false:true;
	}
	   public static final String T_ID="YOUR_T_ID";
	    public static final String T_KEY="YOUR_T_KEY";
	public boolean isIs91(){
		 // Compares only the first five characters of T_ID, so T_ID must be at least five
		 // characters long.
		 String tid=T_ID.substring(0, 5);
		if(tid.equals("40024")){
			return true;
		}else{
			return false;
		}
	}
	public boolean isSavePass() {
		// Read from the config manager on each call, so a changed setting takes effect at once.
		return ApplicationContext.getInstance().getConfigManager().getConfig().isSavePassword();
	}
	public boolean isCanExitApp() {
		return CanExitApp;
	}
	public void setCanExitApp(boolean canExitApp) {
		CanExitApp = canExitApp;
	}
	public void sendMsg(int MSG_value){
		// The current activity must be an ExActivity, or the cast throws. Nothing is sent when no
		// activity is registered or it has no handler.
		ExActivity currActivity = (ExActivity)INSTANCE.getCurrActivity();
		if (currActivity != null && currActivity.iHandler != null) {
	        Message m = new Message();
	        m.what = MSG_value;
	        currActivity.iHandler.sendMessage(m);
		}
	}
	/**
	 * 消息列表返回批量设置已读状态
	 */
	public void setMsgReadState() {
		// Collects the ids of every unread message of this app's type and reports them all as read
		// in one call. A list with no unread messages still results in a call with an empty id
		// list.
		com.torvira.api.bean.Message am = MessageManager.INSTANCE.getCurrAllmsg(MEG_TYPE);
		if (am != null) {
			ArrayList<MessageInfo> infos = am.getMessageList();
		ArrayList<Integer> msgIdlist = new ArrayList<Integer>(0);
		if (infos != null) {
			int msglen = infos.size();
			for (int i = 0; i < msglen; i++) {
				MessageInfo info = infos.get(i);
				if (info.getRead() == 0) {
					int id = info.getId();
					msgIdlist.add(id);
				}
			}
			MessageManager.INSTANCE.setReadedMsg(msgIdlist, MEG_TYPE);
		}
		}
	}
}
