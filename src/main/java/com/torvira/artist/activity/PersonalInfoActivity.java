/*
 * Shows and edits the current user's profile (name, phone, email, avatar) on one screen that
 * switches between a read view and an edit view. onResume starts GetUserInfoTask to fill both
 * views. The right button flips isClick; a second press in edit mode checks phone and email and
 * runs EditUserInfoTask. On success, that task schedules a Timer that posts message 1111, and the
 * handler then reloads the profile. An avatar comes from the camera (request 1) or the gallery
 * (request 2), passes through the crop screen (request 3), and is uploaded by UpLoadPicTask as a
 * Base64 JPEG. The returned path is kept in photoPath and sent with the next save.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.Base64;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人信息设置_窗体
 */
public class PersonalInfoActivity extends ExActivity {

	private TextView person_title;
	private ImageView person_back;
	private RemoteImageView person_photo;//个人照片
	private RemoteImageView person_msg_photo;//座右铭旁边的照片
	
	private RelativeLayout personRelMiddle;//封装前两个控件
	private RelativeLayout personRelMiddleEdit;//封装第三个控件
	private RelativeLayout personRelButtom;
	private RelativeLayout personRelButtomEdit;
	
	private ImageView personRightBtn;
	private TextView personRightBtnTxt;
	
	/**
	 * True means the read view is shown and the right button starts editing. False means the edit
	 * view is shown and the button saves. close also reads it to choose between leaving edit mode
	 * and finishing the activity.
	 */
	private boolean isClick=true;
	private TextView person_msg_nickname;//座右铭
	private TextView nsky_name;//头部昵称
	private TextView person_msg_phone;//手机号码
	private TextView person_msg_email;//邮箱
	private TextView person_nsky_nickname;//昵称
	private TextView person_nskyaccount;//账号
	private EditText person_edt_nickname;//编辑座右铭
	private EditText person_edt_account;//编辑账号
	private EditText person_edt_phone;//编辑手机号码
	private EditText person_edt_email;//编辑邮箱
	private ImageView person_exit_nickname;
	private ImageView person_exit2;
	private ImageView person_exit3;
	private ImageView person_update;//修改照片
	
	/**
	 * onPause sets this back to true when it cancels a running load, so the next onResume tries
	 * the load again.
	 */
	private boolean firstLoad=true; // 第一次onResume加载数据
	/**
	 * Each task's doInBackground fetches this from ApplicationContext on first use, and later
	 * tasks reuse it.
	 */
	private Get2Api server;

	/**
	 * The three task handles are kept so onPause can cancel whichever one is still running.
	 */
	private AsyncTask<Void, WSError, User> load = null;
	private AsyncTask<Void, WSError, Upload> loadPic=null;
	private AsyncTask<Void, WSError, User> editUserInfoTask=null;
	
	/**
	 * Filled from the loaded profile and replaced by each successful upload. EditUserInfoTask
	 * sends it as the avatar path. close resets it to "" when an edit is abandoned.
	 */
	private String photoPath="";//个人图像地址（新地址接收）
	/**
	 * The avatar path last loaded from the server. close uses it to restore the photo view; when
	 * it is "", the view is cleared instead.
	 */
	private String upPicPath="";//原始头像
	
	/**
	 * Created on the first successful save and reused after that. onPause cancels it and drops it.
	 */
	private Timer timer=null;
	
	//手机和邮箱验证正则表达式
	private static final String REG_MOBILE="^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
	/**
	 * Both patterns are checked through UiCommon.startCheck only for non-empty input, so an empty
	 * phone or email always passes.
	 */
	private static final String REG_EMAIL="^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$";
	
	/**
	 * The 110-pixel size is both the output the crop screen is asked for and the size setPic
	 * scales the cropped bitmap to before upload.
	 */
	private static final int PIC_X=110;
	private static final int PIC_Y=110;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before AddControlEvent, because every findViewById there depends
		// on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_act);
		addMsgEvent();// 添加消息处理
		AddControlEvent();// 添加界面控件
	}
	
	/**
	 * 向窗口添加消息处理机制
	 */
	private void addMsgEvent() {
		// 消息处理机制
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs on the main thread. 1111 comes from DelayGetUserInfo on the Timer's thread
				// after a save. 1112 comes from a successful avatar upload.
				switch (msg.what) {
				case 1111:/**消息重新获取个人信息*/
					// Switches back to the read view before reloading, so fresh data appears in
					// the non-edit layout.
					toDefault();
					load = new GetUserInfoTask(
							UiCommon.INSTANCE.getCurrActivity(),
							R.string.get_data_loading, R.string.get_data_fail)
							.execute((Void) null);
					break;
				case 1112://重新上传头像消息显示
					
					// Skipped when photoPath is "", for example right after close has cleared it.
					if(!"".equals(photoPath)){
						person_photo.setImageUrl(photoPath, 0, 140, ApplicationContext.getInstance().getCacheManager());
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	  * 对图片进行编码
	  */
	 public static String getPicBase64(byte[] bytes){
		 // Encodes the whole byte array with flag value 0. The resulting string is what
		 // UpLoadPicTask sends.
		 return Base64.encodeToString(bytes, 0);
	 }
	
	/**
	 * 添加控件事件
	 */
	public void AddControlEvent() {
		
		// Binds every view once and attaches listeners. Fields used later by the tasks and the
		// handler are assigned here, so this must run before any of them.
		person_title = (TextView) findViewById(R.id.person_title);
		person_title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		person_back = (ImageView) findViewById(R.id.person_back);
		person_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		
		personRelMiddle=(RelativeLayout)findViewById(R.id.personRelMiddle);
		personRelMiddleEdit=(RelativeLayout)findViewById(R.id.personRelMiddleEdit);
		personRelButtom=(RelativeLayout)findViewById(R.id.personRelButtom);
		personRelButtomEdit=(RelativeLayout)findViewById(R.id.personRelButtomEdit);
		
		personRightBtn=(ImageView)findViewById(R.id.personRightBtn);
		personRightBtnTxt=(TextView)findViewById(R.id.personRightBtnTxt);
		personRightBtnTxt.setTextSize(13);
		personRightBtnTxt.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		personRightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Read mode: only the layouts and button text change here. Validation happens on
				// the next press.
				if(isClick){//修改
					personRightBtnTxt.setText("保存");
					personRelMiddle.setVisibility(View.GONE);
					personRelButtom.setVisibility(View.GONE);
					personRelMiddleEdit.setVisibility(View.VISIBLE);
					personRelButtomEdit.setVisibility(View.VISIBLE);
				}else{//保存
					String phone=person_edt_phone.getText().toString().trim();
					String email=person_edt_email.getText().toString().trim();
					// An empty field skips its check, so the user can clear phone or email and
					// still save.
					if(!"".equals(phone)){
						if(!UiCommon.INSTANCE.startCheck(REG_MOBILE, phone)){
							UiCommon.INSTANCE.showTip("手机号码格式错误!", new Object[0]);
							// Returning here skips the toggle below, so the screen stays in edit
							// mode after a format error.
							return;
						}
					}
					if(!"".equals(email)){
						if(!UiCommon.INSTANCE.startCheck(REG_EMAIL, email)){
							UiCommon.INSTANCE.showTip("邮箱地址格式错误!", new Object[0]);
							return;
						}
					}
					// The task runs asynchronously, and isClick is flipped below straight away.
					// The task's result sets it again: true on success, false on failure, where it
					// also restores the edit view.
					editUserInfoTask=new EditUserInfoTask(PersonalInfoActivity.this, R.string.get_data_loading, R.string.get_data_fail).execute();
				}
				isClick=!isClick;
			}
		});
		
		person_msg_nickname=(TextView)findViewById(R.id.person_msg_nickname);
		
		nsky_name=(TextView)findViewById(R.id.nsky_name);
		// When the stored username is not blank, it fills the header, the account text and the
		// account edit field.
		if (!(UiCommon.INSTANCE.getUsername().trim()).equals("")) {
			nsky_name.setText(UiCommon.INSTANCE.getUsername());
		}
		person_msg_phone=(TextView)findViewById(R.id.person_msg_phone);
		person_msg_email=(TextView)findViewById(R.id.person_msg_email);
		person_nsky_nickname=(TextView)findViewById(R.id.person_nsky_nickname);
		person_nskyaccount=(TextView)findViewById(R.id.person_nskyaccount);
		if (!(UiCommon.INSTANCE.getUsername().trim()).equals("")) {
			person_nskyaccount.setText(UiCommon.INSTANCE.getUsername());
		}
		person_edt_nickname=(EditText)findViewById(R.id.person_edt_nickname);
		person_edt_account=(EditText)findViewById(R.id.person_edt_account);
		if (!(UiCommon.INSTANCE.getUsername().trim()).equals("")) {
			person_edt_account.setText(UiCommon.INSTANCE.getUsername());
		}
		person_edt_phone=(EditText)findViewById(R.id.person_edt_phone);
		person_edt_email=(EditText)findViewById(R.id.person_edt_email);
		person_exit_nickname=(ImageView)findViewById(R.id.person_exit_nickname);
		// Each clear button empties one edit field.
		person_exit_nickname.setOnClickListener(new DelAccountListener());
		person_exit2=(ImageView)findViewById(R.id.person_exit2);
		person_exit2.setOnClickListener(new DelPhoneListener());
		person_exit3=(ImageView)findViewById(R.id.person_exit3);
		person_exit3.setOnClickListener(new DelEmailListener());
		person_photo=(RemoteImageView)findViewById(R.id.person_photo);
		person_msg_photo=(RemoteImageView)findViewById(R.id.person_msg_photo);
		
		person_update=(ImageView)findViewById(R.id.person_update);//设置头像
		person_update.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setPicKindDialog();
				
			}
		});
	}

	/**
	 * 返回：编辑状态下恢复默认状态，否则关闭窗体
	 */
	public void close(){
		// In edit mode, any uploaded but unsaved avatar is discarded. photoPath is cleared and the
		// photo view goes back to upPicPath, or to no image when upPicPath is "".
		if (!isClick) {
			photoPath="";
			
			if("".equals(upPicPath))
				person_photo.setImageBitmap(null);
			else 
				person_photo.setImageUrl(upPicPath, 0, 140, ApplicationContext.getInstance().getCacheManager());
			isClick=!isClick;
			toDefault();
		}else {
			UiCommon.INSTANCE.setDontNewMore(true);
			// Only reached from the read view, so leaving edit mode always takes one extra back
			// press.
			finish();
		}
		
	}
	
	/**
	 * 取消返回监听事件
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sending back through close means the first press leaves edit mode instead of closing.
        // Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
        	close();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// Only a profile load that was actually running resets firstLoad. A finished load leaves
		// it false.
		if (load != null && load.getStatus() == AsyncTask.Status.RUNNING) {
			load.cancel(true);
			firstLoad=true;
		}
		if(loadPic!=null && loadPic.getStatus() == AsyncTask.Status.RUNNING){
			loadPic.cancel(true);
		}
		if(editUserInfoTask!=null && editUserInfoTask.getStatus() == AsyncTask.Status.RUNNING){
			editUserInfoTask.cancel(true);
		}
		// Cancelling the timer stops a pending delayed reload from posting 1111 after the pause.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume, or one after a pause cancelled the load, loads the profile. Later
		// refreshes come from message 1111.
		if (firstLoad) {
			load = new GetUserInfoTask(PersonalInfoActivity.this,
					R.string.get_data_loading, R.string.get_data_fail)
					.execute();
			firstLoad = false;
		}
		
	}
	
	
	/**
	 * 获取个人信息(异步)
	 * 
	 */
	private class GetUserInfoTask extends LoadingDialog<Void, User> {

		public GetUserInfoTask(Activity act, int loadMsgRes, int failRes) {
			super(act, loadMsgRes, failRes);
		}

		/**
		 * Runs off the main thread and only fetches the profile by the current puid. All view
		 * updates happen in doStuffWithResult.
		 */
		@Override
		public User doInBackground(Void... unused) {

			// 服务对象为空就进行初始化
			if (server == null)
				server = ApplicationContext.getInstance().getApiManager();
			
			
			return server.getUserInfo(UiCommon.INSTANCE.getPuid());
		}

		@Override
		public void doStuffWithResult(User result) {
			if(result!=null){
				// A code of 1 means the profile is shown. setImageUrl is called even when the path
				// is null, but photoPath and upPicPath change only for a non-null path.
				if (result.getCode()==1) {
					String imgPath=result.getPicpath();
					person_photo.setImageUrl(imgPath, 0, 140, ApplicationContext.getInstance().getCacheManager());
					person_msg_photo.setImageUrl(imgPath, 0, 140, ApplicationContext.getInstance().getCacheManager());
					if(imgPath !=null){
						photoPath=imgPath;
						upPicPath=imgPath;
					}	
					// A null or empty mobile (and, below, email) shows the per_data_nont_prompt
					// text instead.
					if (result.getMobile()!=null&&!"".equals(result.getMobile())) {
						person_msg_phone.setText(result.getMobile());
					}else {
						person_msg_phone.setText(R.string.per_data_nont_prompt);
					}
					
					if (result.getEmail()!=null&&!"".equals(result.getEmail())) {
						person_msg_email.setText(result.getEmail());
					}else {
						person_msg_email.setText(R.string.per_data_nont_prompt);
					}
					
					// An empty name hides the motto line and blanks all three name views. Any
					// other name, including null, goes to the else branch.
					if ("".equals(result.getName())) {
						person_msg_nickname.setVisibility(View.GONE);
						person_msg_nickname.setText("");
						person_nsky_nickname.setText("");
						person_edt_nickname.setText("");
					}else {
						person_msg_nickname.setVisibility(View.VISIBLE);
						person_msg_nickname.setText(result.getName());
						person_nsky_nickname.setText(result.getName());
						person_edt_nickname.setText(result.getName());
					}
					
					// The edit fields are overwritten only when the value is not "", so an empty
					// mobile or email leaves whatever those fields already held.
					if (!"".equals(result.getMobile())) 
						person_edt_phone.setText(result.getMobile());
					if (!"".equals(result.getEmail())) 
						person_edt_email.setText(result.getEmail());
					
				}else {
					// Any other code shows the server's message as a tip.
					UiCommon.INSTANCE.showTip(result.getMsg().toString(), new Object[]{});
				}
			} else {
				// A null result shows placeholders in both fields. The failure tip appears only
				// when checkNetworkDialog returns false.
				person_msg_phone.setVisibility(View.VISIBLE);
				person_msg_phone.setText(R.string.per_data_nont_prompt);
				person_msg_email.setVisibility(View.VISIBLE);
				person_msg_email.setText(R.string.per_data_nont_prompt);
				if (!BaseCommon.INSTANCE.checkNetworkDialog(PersonalInfoActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail, new Object[] {});
				}
			}
		}
	}
	
	
	/**
	 * 重新获取用户信息
	 */
	private class DelayGetUserInfo extends TimerTask{
		@Override
		public void run() {
			// Runs on the Timer's thread, so it only posts 1111 and leaves the view work to
			// iHandler on the main thread.
			Message message=new Message();
	    	message.what=1111;
	    	iHandler.sendMessage(message);
		}
		
	}
	
	
	/**
	 * 编辑个人信息（异步）
	 * 
	 */
	private class EditUserInfoTask extends LoadingDialog<Void, User> {

		public EditUserInfoTask(Activity act, int loadMsgRes, int failRes) {
			super(act, loadMsgRes, failRes);
		}

		@Override
		public User doInBackground(Void... unused) {
			// 服务对象为空就进行初始化
			if (server == null)
				server = ApplicationContext.getInstance().getApiManager();
			// Sends the trimmed nickname, phone and email together with the current photoPath,
			// which is either the loaded avatar or the latest upload.
			String nickname=person_edt_nickname.getText().toString().trim();
			String phone=person_edt_phone.getText().toString().trim();
			String email=person_edt_email.getText().toString().trim();
			
			return server.setUserInfo(UiCommon.INSTANCE.getPuid(), nickname, phone, email, photoPath);
		}
		
		@Override
		public void doStuffWithResult(User result) {
			if(result!=null){
				// On success, the edited nickname is copied into the read view at once. The full
				// reload follows 1000 ms later, when the Timer posts 1111 and the handler calls
				// toDefault.
				if (result.getCode()==1) {
					person_nsky_nickname.setText(person_edt_nickname.getText().toString().trim());
					UiCommon.INSTANCE.showTip(R.string.per_data_setok, new Object[0]);
					isClick=true;
					if(timer==null){
						timer=new Timer();
					}
					timer.schedule(new DelayGetUserInfo(), 1000);
				}else {
					// On a non-1 code, the edit view and the save text are restored and isClick
					// becomes false, so the user can retry without retyping.
					isClick=false;
					personRightBtnTxt.setText(getResources().getString(R.string.per_data_save));
					personRelMiddle.setVisibility(View.GONE);
					personRelButtom.setVisibility(View.GONE);
					personRelMiddleEdit.setVisibility(View.VISIBLE);
					personRelButtomEdit.setVisibility(View.VISIBLE);
				}
			}else {
				// Same restore for a null result, plus the network check and failure tip used by
				// the other tasks.
				isClick=false;
				personRightBtnTxt.setText(getResources().getString(R.string.per_data_save));
				personRelMiddle.setVisibility(View.GONE);
				personRelButtom.setVisibility(View.GONE);
				personRelMiddleEdit.setVisibility(View.VISIBLE);
				personRelButtomEdit.setVisibility(View.VISIBLE);
				
				if (!BaseCommon.INSTANCE.checkNetworkDialog(PersonalInfoActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail, new Object[] {});
				}
			}
			
		}
	}
	
	
	/**
	 * 上传图片(异步)
	 * 
	 */
	private class UpLoadPicTask extends LoadingDialog<Void, Upload> {

		/**
		 * Holds the Base64 JPEG built by savePic or setPic.
		 */
		private String picCoadStr;//传入的编码字符串
		public UpLoadPicTask(String picCoad,Activity act,int loadMsgRes,int failRes) {
			super(act, loadMsgRes, failRes);
			this.picCoadStr=picCoad;
		}
		@Override
		public Upload doInBackground(Void... unused) {

			if (server == null)
				server = ApplicationContext.getInstance().getApiManager();
			
			// An empty string skips the network call and returns null, which doStuffWithResult
			// handles like a network failure.
			if(!picCoadStr.equals("")){
				return server.uploadPic(picCoadStr,"jpg",UiCommon.ARTIST_ID);
			}else {
				return null;
			}
		}
		
		@Override
		public void doStuffWithResult(Upload result) {
			if(result!=null){
				// The new path goes into photoPath only. It reaches the profile when
				// EditUserInfoTask next sends it. 1112 makes the handler show it right away.
				if(result.getCode()==1){
					UiCommon.INSTANCE.showTip(R.string.perpic_upload_ok, new Object[0]);
					photoPath=result.getPicpath();
					Log.i("PersonalInfoActivity------", photoPath);
					Message msg=new Message();
					msg.what=1112;
					iHandler.sendMessage(msg);
				}else if (result.getMsg()==null||result.getMsg().equals("")){
					UiCommon.INSTANCE.showTip(R.string.get_data_fail, new Object[0]);
				}else {
					UiCommon.INSTANCE.showTip(result.getMsg().toString(), new Object[0]);
				}
				
			}else {
				if (!BaseCommon.INSTANCE.checkNetworkDialog(PersonalInfoActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail, new Object[] {});
				}
			}
		}
	}
	
	
	/**
	 * 处理相机、图库和裁剪返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes from the camera button. A returned Uri goes to cropping. Without one,
		// savePic uploads the bitmap from the extras directly and skips cropping.
		if(requestCode==1){//调取摄像机
			if(resultCode==Activity.RESULT_OK){
				Uri uri=data.getData();
				if (uri!=null) {
					startPhotoZoom(uri);
				} else {
					savePic(data);
				}
			}
		} else if (requestCode==2) {//调取图库
			// Request 2 comes from the gallery button. A missing Uri also falls back to savePic.
			if(resultCode==Activity.RESULT_OK){
				Uri uri=data.getData();
				if(uri!=null){
					Cursor cursor = null;
					try {
						//选择了系统图库
						cursor=PersonalInfoActivity.this.getContentResolver().query(uri, null, null, null, null);
						String filePath = "";//文件路径
						if(cursor != null && cursor.moveToFirst()){
							// The DATA column of the first row is read as the file path. Cropping starts
							// only if that file exists; otherwise the path-failed tip is shown.
							filePath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						}	
						//判断文件是否存在
						if(filePath == null || "".equals(filePath)){
							UiCommon.INSTANCE.showTip(R.string.perpic_path_failed, new Object[]{});
						} else {
							File file=new File(filePath);
							if(file.exists()){
								startPhotoZoom(uri);
							} else {
								UiCommon.INSTANCE.showTip(R.string.perpic_path_failed, new Object[]{});
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						UiCommon.INSTANCE.showTip(R.string.perpic_path_failed, new Object[]{});
					} finally {
						// The cursor is closed on every path, including after an exception.
						if(cursor != null){
							cursor.close();
						}
						
					}
				} else {
					savePic(data);
				}
			}
		}else if(requestCode==3){//设置裁剪的数据
			if(resultCode==Activity.RESULT_OK){
				setPic(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存拍摄的照片并上传
	 */
public void savePic(Intent data){
	// Reads the "data" bitmap from the extras, compresses it as a quality-100 JPEG, writes a copy
	// to disk, and uploads the in-memory bytes.
	Bitmap bitmap = null;
	FileOutputStream fOut = null;
	ByteArrayOutputStream baos = null;
	Bundle extras = data.getExtras();
	//设置照片
	bitmap=(Bitmap)extras.get("data");
	try {
		if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] baosBytes=baos.toByteArray();
				//保存路径设置
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMdd_HHmmss");
				String picName=dateFormat.format(new Date())+".jpg";
				String picPath=UiCommon.PIC_BASEPATH;
				File dirFile=new File(picPath);
				// The folder is used if it exists or can be made with mkdir. If it cannot, or the
				// file already exists, or createNewFile fails, nothing is written, but the upload
				// below still runs.
				if(dirFile.isDirectory() || dirFile.mkdir()){
					File file = new File(picPath+picName);
					if(!file.exists()){
						if(file.createNewFile()){
							
						fOut = new FileOutputStream(file);
						fOut.write(baosBytes);
						}else {
							fOut=null;
						}
					}else {
						fOut=null;
					}
				}else {
					fOut=null;
				}
				
				// The upload uses the compressed bytes in memory, not the file, so it does not
				// depend on the disk write succeeding.
				if(baosBytes!=null){
					String picCode=getPicBase64(baosBytes);
					loadPic = new UpLoadPicTask(picCode,PersonalInfoActivity.this, R.string.upload_photo_loading,
							R.string.upload_photo_fail).execute();
				}
		
		} else {
			UiCommon.INSTANCE.showTip("无法获取图片资源", new Object[0]);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}finally {
		// Cleanup runs in every case. Recycling the bitmap here is safe to order last because
		// compress has already copied its pixels into the byte array.
		try {
			if (baos != null) {
				baos.close();
				baos = null;
			}
			if (fOut != null) {
				fOut.close();
				fOut = null;
			}
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

	/**
	  * 缩放图片(bitmap)
	  * @param bm 源图片
	  * @param newWidth 新宽度
	  * @param newHeight 新高度
	  */
	
	protected Bitmap scaleImg(Bitmap bm,int newWidth,int newHeight){
		//获取图片原始宽高
		int width=bm.getWidth();
		int height=bm.getHeight();
		//计算缩放比例
		float scaleWidth=((float)newWidth)/width;
		// Each axis is scaled on its own. For example, a 220x330 source with a 110x110 target
		// gives factors 0.5 and about 0.333, so the aspect ratio is not kept.
		float scaleHeight=((float)newHeight)/height;
		//取得想要缩放大小的matrix参数
		Matrix matrix=new Matrix();
		//设置图片缩放比
		matrix.postScale(scaleWidth, scaleHeight);
		
		// Filtering is on, which smooths the result when it is scaled down.
		return Bitmap.createBitmap(bm, 0, 0, width, height,matrix, true);
	}
	
	/**
	 * 缩放裁剪后的头像并上传
	 */
public void setPic(Intent data){
	// The crop screen returns its bitmap in the extras because startPhotoZoom set return-data. It
	// is scaled to PIC_X by PIC_Y, compressed as a quality-100 JPEG, Base64 encoded and uploaded.
	FileOutputStream fOut = null;
	ByteArrayOutputStream baos=null;
	Bundle extras = data.getExtras();
	Bitmap bitmap=(Bitmap)extras.get("data");
	//修改图片尺寸
	Bitmap scaledBitmap=scaleImg(bitmap, PIC_X, PIC_Y);
	try {
		
				baos = new ByteArrayOutputStream();
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] baosByte=baos.toByteArray();
				if(baosByte!=null){
					String picCode=getPicBase64(baosByte);
					loadPic = new UpLoadPicTask(picCode, PersonalInfoActivity.this, 
							R.string.upload_photo_loading, R.string.upload_photo_fail).execute();
				}
	} catch (Exception e) {
		e.printStackTrace();
	}finally {
		try {
			if(baos != null){
				baos.close();
				baos = null;
			}
			if (fOut != null) {
				fOut.close();
				fOut = null;
			}
			// Both the cropped source and the scaled copy are recycled after compress has captured
			// the bytes.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			if (scaledBitmap != null) {
				scaledBitmap.recycle();
				scaledBitmap = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
	/***
	 *选择对话框
	 */
	public void setPicKindDialog() {
		// The dialog is inflated with the current activity from UiCommon.
		LayoutInflater lay = LayoutInflater.from(UiCommon.INSTANCE.getCurrActivity());
		View v = lay.inflate(R.layout.set_pickind_dialog, null);
		Button takePhotoBtn=(Button)v.findViewById(R.id.setPic_takePhoto);//拍照上传
		Button localPicBtn=(Button)v.findViewById(R.id.setPic_localPic);//手机图库
		Button exitBtn = (Button)v.findViewById(R.id.setPic_exit);
		// The dialog is held in a final local so each button's listener can dismiss it after
		// acting.
		final android.app.AlertDialog builder=new AlertDialog.Builder(
				UiCommon.INSTANCE.getCurrActivity()).setTitle(R.string.perpic_set)
				.setView(v)
				.show();
		takePhotoBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 1 is handled by the camera branch of onActivityResult.
				startActivityForResult(intent, 1);
				builder.dismiss();
			}
		});
		
		localPicBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 2, for any image type, is handled by the gallery branch of
				// onActivityResult.
				startActivityForResult(intent, 2);
				builder.dismiss();
			}
		});
		
		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}


	
	/**
	 * 裁剪头像
	 * @param uri
	 */
	 public void startPhotoZoom(Uri uri){
		 
		 // A null Uri is ignored, so no crop screen opens.
		 if(uri != null){
			// Asks for a 1:1 crop of 110x110 pixels, returned inline as data with face detection
			// off. The result arrives under request code 3.
			Intent intent=new Intent("com.android.camera.action.CROP");
		    intent.setDataAndType(uri, "image/*");
		    
			intent.putExtra("outputX", PIC_X);
			intent.putExtra("outputY", PIC_Y);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("crop", true);
			
			intent.putExtra("noFaceDetection", true);
			
			intent.putExtra("return-data", true);
			intent.putExtra("outputFormat", "JPEG");
			
			PersonalInfoActivity.this.startActivityForResult(intent, 3);
		 }
		 
	} 
	 
	 /**
	  * 回到默认状态
	  */
	 public void toDefault(){
		 // Shows the read layout and the edit text on the button. It does not change isClick, so
		 // each caller sets that itself.
		 personRightBtnTxt.setText(getResources().getString(R.string.per_data_edit));
		 personRelMiddle.setVisibility(View.VISIBLE);
		 personRelButtom.setVisibility(View.VISIBLE);
		 personRelMiddleEdit.setVisibility(View.GONE);
		 personRelButtomEdit.setVisibility(View.GONE);
	 }
	 
	
	 /**
	  * Each clear listener empties its own edit field.
	  */
	 class DelAccountListener implements OnClickListener {
			@Override
			public void onClick(View v) {
				
				// Text that is blank after trimming is left in place, so a field holding only
				// spaces keeps them.
				if (!person_edt_nickname.getText().toString().trim().equals("")) {
					person_edt_nickname.getText().clear();
				}
			}
		}
	 
	 
	 class DelPhoneListener implements OnClickListener {
			@Override
			public void onClick(View v) {
				
				// Clears the phone field under the same rule.
				if (!person_edt_phone.getText().toString().trim().equals("")) {
					person_edt_phone.getText().clear();
				}
			}
		}
	 
	 class DelEmailListener implements OnClickListener {
			@Override
			public void onClick(View v) {
				
				// Clears the email field under the same rule.
				if (!person_edt_email.getText().toString().trim().equals("")) {
					person_edt_email.getText().clear();
				}
			}
		}
}
