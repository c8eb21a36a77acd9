/*
 * Shows a floating window over a phone call that displays the caller number and the company name,
 * info and icon from CallUtil's current company item, with controls to accept or hang up. onCreate
 * reads ccMode and the company item, and init prepares the screen geometry and window parameters.
 * Nothing is drawn until message 1 reaches ccShowUIHandler. Threads for slide triggers, the
 * call-duration clock and auto-close post numbered messages back to that handler rather than
 * touching views themselves. ccMode picks a full layout (1), a floating layout (5, or 3 with
 * non-empty info) or a mini floating layout for any other case. Slide gestures share the slide
 * geometry fields and CallUtil's bHasAccept/bHasReject flags, and closeCCShow removes the window
 * once per display, guarded by the static bHasClosed.
 */
package com.caldavel.third.app;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.android.corp.bean.CompanyItemBean;
import com.caldavel.android.corp.message.MiniCompanyBg;
import com.caldavel.android.corp.services.WinksEngine;
import com.caldavel.android.corp.telephony.CallUtil;
import com.caldavel.android.corp.util.LOG;
import com.caldavel.android.corp.util.LocalConfig;
import com.caldavel.android.corp.util.RUtils;
import com.caldavel.android.corp.util.WinksTools;
import com.caldavel.android.corp.util.gif.GifView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * Implements OnGestureListener so that the GestureDetector built in init can deliver flings to
 * onFling. The other gesture callbacks do nothing or return false.
 */
public class CCShowService extends Service implements GestureDetector.OnGestureListener {

	private static String TAG = "MiniCCShowService";

	/**
	 * View references are looked up from the inflated layout by the load methods; closeCCShow sets
	 * several of them back to null.
	 */
	private GifView ccshowImage = null;
	private ImageView ccMask = null;
	private TextView callNumber = null;
	private TextView callLocation = null;
	private TextView callDuration = null;
	private TextView companyName = null;
	private TextView companyInfo = null;
	private GifView companyIcon = null;

	private ImageButton closeButton = null;
	private ImageView acceptSlideView = null;
	private ImageView acceptTriggerPoint = null;
	private ImageView rejectSlideView = null;
	private ImageView rejectTriggerPoint = null;
	private ImageButton acceptButton = null;
	private ImageButton hangupButton = null;
	private ImageButton onlyHangupButton = null;

	
	/**
	 * Obtained in getSlideMode, where the keyguard is disabled, and re-enabled in closeCCShow.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Kept as fields so closeCCShow can close whichever stream the last image load left behind.
	 */
	private InputStream ccImageStream = null;
	private Bitmap ccImageBitMap = null;
	
	private InputStream ccIconStream = null;
	private Bitmap ccIconBitMap = null;
	
	private String location = "";
	private ImageView ccTouchClose = null;
	
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;

	private View ccFloatView = null;
	
	private Context ctx = null;
	/**
	 * The initial 1 holds only until onCreate overwrites it from LocalConfig, where the default is
	 * 3.
	 */
	private int ccMode = 1;
	private CompanyItemBean companyItem = null;	
	/**
	 * x and y hold the raw screen position of the latest drag event (y less 50). startX and startY
	 * hold the touch offset inside the view at ACTION_DOWN; updatePosition subtracts them so the
	 * grabbed point stays under the finger.
	 */
	private float x = 0;
	private float y = 0;
	private float startX = 0;
	private float startY = 0;
	
	/**
	 * Set in onCreate and cleared by the auto-close thread; the full-view touch listener uses it
	 * to rebuild the gesture detector.
	 */
	public static CCShowService instance = null;
	private static WinksEngine mimiEngie = WinksEngine.getInstance();
	/**
	 * Static, so its value carries across service instances. It is set false each time a window is
	 * added and true by the first closeCCShow, which makes repeated close requests no-ops and lets
	 * the auto-close thread stop early.
	 */
	private static boolean bHasClosed = false;
	/**
	 * Stamped by checkAutoClose and reset to "" on close; each auto-close thread compares its own
	 * stamp with this value before acting.
	 */
	public String startTS = "";
	
	/**
	 * A no-argument Handler binds to the Looper of the creating thread, the main thread for a
	 * Service, so every message runs on the UI thread. Exceptions and Errors are caught here so a
	 * failing UI step is logged and does not escape the looper.
	 */
	public Handler ccShowUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				handleUIMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.d(TAG, "ex: " + ex.toString());
			} catch (Error err) {
				err.printStackTrace();
				Log.d(TAG, "err: " + err.toString());
			}
		}
	};

	/**
	 * startShowDate is set only when the full layout is added; closeCCShow turns the span up to
	 * endShowDate into whole seconds for CallReceiver.
	 */
	public Date startShowDate = null;
	public Date endShowDate = null;
	
	/**
	 * Maps message codes to names for logging only. Code 8 is handled by handleUIMessage but has
	 * no name here, so it logs as "Not Define".
	 */
	public static String getMsgText(int msg) {
		String msgText = "Not Define";
		switch (msg) {
			case 1:
				msgText = "MSG_CCSHOW_UI_DISPLAY";
				break;
			case 2:
				msgText = "MSG_CCSHOW_UI_CANCEL";
				break;
			case 3:
				msgText = "MSG_CCSHOW_UI_SLIDE_ACCEPT_TRIGGER";
				break;
			case 4:
				msgText = "MSG_CCSHOW_UI_SLIDE_HANGUP_TRIGGER";
				break;
			case 5:
				msgText = "MSG_CCSHOW_UI_SLIDE_ACCEPT_ACTION";
				break;
			case 6:
				msgText = "MSG_CCSHOW_UI_SLIDE_HANGUP_ACTION";
				break;
			case 7:
				msgText = "MSG_CCSHOW_UI_REFRESH_CALL_DURATION";
				break;
		}
		return msgText;
	}

	public void onCreate() {
		super.onCreate();
		LOG.debug(TAG, "[onCreate]...");
		instance = this;
		ctx = this;
		
		// LocalConfig default 3 selects the floating layout when the company item has info.
		ccMode = LocalConfig.getInt("ccMode", 3);
		LOG.debug(TAG, "ccMode: " + ccMode);
		// The logging just below reads fields of companyItem, so onCreate expects
		// getCurrentCompanyItem to return a non-null item for the current number.
		companyItem = CallUtil.getCurrentCompanyItem(CallUtil.getCurrentPhoneNumber());
		LOG.debug(TAG, "companyNumber: " + CallUtil.getCurrentPhoneNumber());
		LOG.debug(TAG, "companyName: " + companyItem.name);
		LOG.debug(TAG, "companyInfo: " + companyItem.info);
		LOG.debug(TAG, "companyIcon：" + companyItem.iconid);
		// init must run after ccMode is known, because it builds the window parameters for that
		// mode.
		init();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Only logs; the display is triggered by message 1 on ccShowUIHandler.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LOG.debug(TAG, "[onStart]...");
	}

	private void init() {
		// Fills screenWidth and screenHeight first; getWMParams on the next statement depends on
		// them.
		initKeyParameter();
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		wmParams = CallUtil.getWMParams(ccMode, screenWidth, screenHeight);
		detector = new GestureDetector(this);
	}
	
	/**
	 * Drag-tracking state: xValidInitAccept and xValidInitReject store the x where a drag was
	 * first accepted, and bMoveAccept and bMoveReject latch that drag until ACTION_UP.
	 */
	private int xPos = 0, yPos = 0, action = 0;
	private int xValidInitAccept = 0, xValidInitReject = 0;
	private boolean bMoveAccept = false, bMoveReject = false;
	/**
	 * The slide sizes and keyY come from initKeyParameter's per-resolution table; xAcceptKey and
	 * xRejectKey come from initSlideKey. On a resolution missing from the table, the sizes stay 0.
	 */
	private int xAcceptKey = 0, xRejectKey = 0, slideKeyWidth = 0, slideKeyHeight = 0, keyY = 0, triggerWidth = 0, triggerHeight = 0;
	private int distance = 0;
	private GestureDetector detector = null;
	
	/**
	 * Static, so every instance's initKeyParameter or ccMode-3 branch overwrites them for all
	 * readers.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	public boolean bSlideMode = false;
	private KeyguardManager keyguardManager;
	
	private void getSlideMode() {
		// The keyguard is disabled before the slide-mode check, so the overlay can be used while
		// the phone is locked; closeCCShow re-enables it.
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("");
        if(keyguardLock != null){
        	keyguardLock.disableKeyguard();
        }
	        
		// CallUtil decides from the keyguard restricted-input state whether sliders replace the
		// accept and hang-up buttons.
		bSlideMode = CallUtil.specialModelSlide(keyguardManager.inKeyguardRestrictedInputMode());
		LOG.debug(TAG, "bSlideMode: "+ bSlideMode);
	}
	
	private void handleUIMessage(Message msg) {
		LOG.debug(TAG, "[uiHandler] msg: "+ getMsgText(msg.what));
		switch (msg.what) {
		
			// Slide mode must be known before displayCCShow chooses sliders or buttons.
			// checkAutoClose runs last so its timestamp follows the window being shown.
			case 1:
				getSlideMode();
				displayCCShow();
				WinksTools.restartApp();
				checkAutoClose(CCShowService.this);
				break;
				
			case 2:
				closeCCShow();
				break;
				
			// Snaps the accept slider so its right edge sits on the centre of the accept trigger
			// dot. On 480x800: 320 + 94/2 + 11/2 - 439 = 320 + 47 + 5 - 439 = -67. The delay runs
			// on a separate thread so the snapped slider is drawn before message 5 accepts the
			// call.
			case 3:
				acceptSlideView.setVisibility(View.INVISIBLE);
				hangupButton.setVisibility(View.INVISIBLE);
				AbsoluteLayout.LayoutParams acceptParam = new AbsoluteLayout.LayoutParams(slideKeyWidth, slideKeyHeight,
								xRejectKey + slideKeyHeight / 2 + triggerWidth / 2 - slideKeyWidth, keyY);
				acceptSlideView.setLayoutParams(acceptParam);
				acceptSlideView.setVisibility(View.VISIBLE);
				rejectSlideView.setVisibility(View.INVISIBLE);
				
				new Thread() {
					public void run() {
						try {
							Thread.sleep(200);
							CallUtil.bHasAccept = true;
						} catch (InterruptedException e) {
						}
						ccShowUIHandler.sendEmptyMessage(5);
					}
				}.start();	
				break;
				
			// Snaps the reject slider so its left edge sits on the centre of the reject trigger
			// dot. On 480x800: 480/3 - 47 + 5 = 118. After 200 ms, bHasReject is set and message 6
			// hangs up.
			case 4:
				rejectSlideView.setVisibility(View.INVISIBLE);
				AbsoluteLayout.LayoutParams rejectParam = new AbsoluteLayout.LayoutParams(slideKeyWidth, slideKeyHeight,
						screenWidth / 3 - slideKeyHeight / 2 + triggerWidth / 2, keyY);
				rejectSlideView.setLayoutParams(rejectParam);
				rejectSlideView.setVisibility(View.VISIBLE);
				acceptSlideView.setVisibility(View.INVISIBLE);
				
				new Thread() {
					public void run() {
						try {
							Thread.sleep(200);
							CallUtil.bHasReject = true;
						} catch (InterruptedException e) {
						}
						ccShowUIHandler.sendEmptyMessage(6);
					}
				}.start();				
				break;
				
			// Accepts through CallUtil, then collapses the answer controls when auto-close on
			// answer is off.
			case 5:
				CallUtil.acceptCall(ctx);
				changeUIAfterAccpet();
				break;
				
			// Hides the reject slider and its dot, hangs up, and posts 2 so the window closes on a
			// later loop pass.
			case 6:
				rejectSlideView.setVisibility(View.INVISIBLE);
				rejectTriggerPoint.setVisibility(View.INVISIBLE);
				CallUtil.hangupCall(ctx);
				ccShowUIHandler.sendEmptyMessage(2);
				break;
				
			// The duration thread sends its formatted String in msg.obj. The null check covers
			// ticks that arrive after closeCCShow has released the view.
			case 7:
				if (callDuration != null) {
					callDuration.setVisibility(View.INVISIBLE);
					callDuration.setText((String) msg.obj);
					callDuration.setVisibility(View.VISIBLE);
				}
				break;
				
			// Only changes the controls and does not call acceptCall, unlike code 5.
			case 8:
				changeUIAfterAccpet();
				break;
		}
	}

	/**
	 * The whole build is wrapped in one try. An exception in any step is only logged, and the
	 * steps after it are skipped, even after the view has been added to the window manager.
	 */
	private void displayCCShow() {		
		try {
			LOG.debug(TAG, "[displayCCShow]...");
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
			if (ccMode == 1) {
					// 満屏显示
				ccFloatView = inflater.inflate(RUtils.layout.isw_ccshow_company_style, null);
				loadCCShowView(ccFloatView);
				wm.addView(ccFloatView, wmParams);				
				// Only this branch records startShowDate, so the show duration is computed for the
				// full layout alone.
				startShowDate = new Date();
				bHasClosed = false;
			
				callNumber.setText(CallUtil.getCurrentPhoneNumber());
				String location = "";
				LOG.debug(TAG, "location: " + location);
				callLocation.setText(location);
				
				{
					LOG.debug(TAG, "companyName: " + companyItem.name);
					companyName.setFocusable(true);
					companyName.setFocusableInTouchMode(true);
					companyName.setText(companyItem.name);
				}
				{
					LOG.debug(TAG, "companyInfo: " + companyItem.info);					
					companyInfo.setText(companyItem.info);
				}
				
				{
					LOG.debug(TAG, "companyIcon：" + companyItem.iconid);
					// A path containing ".gif" anywhere, in any letter case, is streamed into the
					// GifView; any other path is decoded into a Bitmap. Every image load in this
					// class flips the first two bytes with 0x12 before use, so a change to the
					// stored format must change each of those loops.
					String imageFile = MiniCompanyBg.getCurrentBgImage();
					LOG.debug(TAG, "imageFile: " + imageFile);
					if (imageFile.toLowerCase().contains(".gif")) {
						// This GIF path has no inner try, so a read failure goes to the outer
						// catch and skips the rest of displayCCShow.
						ccImageStream = new BufferedInputStream(new FileInputStream(imageFile));
						byte[] newBuff = WinksTools.readInputStream(ccImageStream);
						
						// 前两个字节做了异或处理，还原文件头
						for (int i=0; i<2; i++) {
							newBuff[i] ^= 0x12;
						}
						
						// The field now holds the in-memory copy, and that is the stream
						// closeCCShow will close.
						ccImageStream = new ByteArrayInputStream(newBuff);
						ccshowImage.setGifImage(ccImageStream);
					} else {
						try {
							ccImageStream = new FileInputStream(imageFile);
							
							byte[] newBuff = WinksTools.readInputStream(ccImageStream);
							
							for (int i=0; i<2; i++) {
								newBuff[i] ^= 0x12;
							}
							// Closed here and again in finally; a second close of a
							// FileInputStream has no effect. The finally also covers a read or
							// decode failure.
							ccImageStream.close();
							
							Bitmap bitmap = WinksTools.byteToBitmap(newBuff);
							ccshowImage.setImageBitmap(bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								if (ccImageStream != null) {
									ccImageStream.close();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								LOG.debug(TAG, "ex: " + ex.toString());
							}
						}
					}
				}
				
				{
					// iconid holds the icon file path. An empty value shows the packaged default
					// icon.
					if (!WinksTools.isEmpty(companyItem.iconid)) {
						String iconFile = companyItem.iconid;
						if (iconFile.toLowerCase().contains(".gif")) {
							ccIconStream = new BufferedInputStream(new FileInputStream(iconFile));           
							byte[] newBuff = WinksTools.readInputStream(ccIconStream);
							
							for (int i=0; i<2; i++) {
								newBuff[i] ^= 0x12;
							}
							
							ccIconStream = new ByteArrayInputStream(newBuff);
							companyIcon.setGifImage(ccIconStream);
						} else {
							byte[] newBuff = null;
							
							try {
								LOG.debug(TAG, "iconFile:" + iconFile);
								ccIconStream = new FileInputStream(iconFile);
								
								newBuff = WinksTools.readInputStream(ccIconStream);
								
								for (int i=0; i<2; i++) {
									newBuff[i] ^= 0x12;
								}
								ccIconStream.close();
								
								Bitmap bitmap = WinksTools.byteToBitmap(newBuff);
								companyIcon.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									if (ccIconStream != null) {
										ccIconStream.close();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
									LOG.debug(TAG, "ex: " + ex.toString());
								}
							}
						}
						
						companyIcon.setVisibility(View.VISIBLE);
					} else {
						companyIcon.setImageResource(RUtils.drawable.isw_defaulticon);
						companyIcon.setVisibility(View.VISIBLE);
					}
				}
				
				callNumber.setVisibility(View.VISIBLE);
				callLocation.setVisibility(View.VISIBLE);
				companyName.setVisibility(View.VISIBLE);
				companyInfo.setVisibility(View.VISIBLE);
				ccshowImage.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.INVISIBLE);

				// Answer controls appear only when CallUtil.callCurrentStatus is 3; in any other
				// status just the single hang-up button is shown.
				if (CallUtil.callCurrentStatus == 3) {
					CallUtil.bHasAnswer = false;
					
					if (bSlideMode) {
						CallUtil.bHasAccept = false;
						CallUtil.bHasReject = false;
						
						// Each touch on the window goes both to the gesture detector, for flings,
						// and to processSlideEvent, for drags. The listener returns false, so the
						// event is not consumed.
						ccFloatView.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								if (detector == null) {
									detector = new GestureDetector(instance);
								}
								detector.onTouchEvent(event);
								processSlideEvent(event);

								return false;
							}
						});

						// initSlideKey(true) computes the home x of both keys but leaves the
						// sliders at their layout positions until the first ACTION_UP.
						initSlideKey(true);
						acceptSlideView.setVisibility(View.VISIBLE);
						rejectSlideView.setVisibility(View.VISIBLE);
					} else {
						acceptButton.setVisibility(View.VISIBLE);
						hangupButton.setVisibility(View.VISIBLE);
					}
				} else {
					onlyHangupButton.setVisibility(View.VISIBLE);
				}
				bHasClosed = false;

				if (ccMode == 3) {
					DisplayMetrics dm = new DisplayMetrics();
					dm = getResources().getDisplayMetrics();
					screenWidth = dm.widthPixels;
					screenHeight = dm.heightPixels;
					LOG.debug(TAG, "screenWidth=" + screenWidth + "screenHeight=" + screenHeight);
					if (screenWidth == 480 && screenHeight == 800) {
						initCCModePart(companyItem, 80, 80, 10, 25);
					} else if (screenWidth == 480 && screenHeight == 854) {
						initCCModePart(companyItem, 80, 80, 10, 25);
					} else if (screenWidth == 320 && screenHeight == 480) {
						initCCModePart(companyItem, 40, 40, 10, 10);
					} else if (screenWidth == 240 && screenHeight == 320) {
						initCCModePart(companyItem, 40, 40, 10, 10);
					} else if (screenWidth == 480 && screenHeight == 960) {
						initCCModePart(companyItem, 80, 80, 10, 25);
					} else if (screenWidth == 540 && screenHeight == 960) {
						initCCModePart(companyItem, 80, 80, 10, 25);
					} else if (screenWidth == 640 && screenHeight == 960) {
						initCCModePart(companyItem, 80, 80, 10, 25);
					} else if (screenWidth == 240 && screenHeight == 400) {
						initCCModePart(companyItem, 40, 40, 10, 10);
					} else if (screenWidth == 720 && screenHeight == 1280) {
						initCCModePart(companyItem, 120, 140, 10, 40);
					} else if (screenWidth == 800 && screenHeight == 1280) {
						initCCModePart(companyItem, 120, 140, 10, 40);
					}

					if (ccshowImage != null) {
						ccshowImage.setVisibility(View.INVISIBLE);
					}
					if (ccMask != null) {
						ccMask.setVisibility(View.INVISIBLE);
					}
					if (callDuration != null) {
						callDuration.setVisibility(View.INVISIBLE);
					}
					if (closeButton != null) {
						closeButton.setVisibility(View.INVISIBLE);
						closeButton.setEnabled(false);
					}
					if (acceptSlideView != null) {
						acceptSlideView.setVisibility(View.INVISIBLE);
					}
					if (acceptTriggerPoint != null) {
						acceptTriggerPoint.setVisibility(View.INVISIBLE);
					}
					if (rejectSlideView != null) {
						rejectSlideView.setVisibility(View.INVISIBLE);
					}
					if (rejectTriggerPoint != null) {
						rejectTriggerPoint.setVisibility(View.INVISIBLE);
					}
					if (acceptButton != null) {
						acceptButton.setVisibility(View.INVISIBLE);
						acceptButton.setEnabled(false);
					}
					if (hangupButton != null) {
						hangupButton.setVisibility(View.INVISIBLE);
						hangupButton.setEnabled(false);
					}
					if (onlyHangupButton != null) {
						onlyHangupButton.setVisibility(View.INVISIBLE);
						onlyHangupButton.setEnabled(false);
					}
				}
			} else if (ccMode == 3 && companyItem != null && !companyItem.info.equals("")) {
					// 半屏
					LOG.debug(TAG, "load isw_ccshow_company_style_xf1 ");
					// ccMode 3 with a null item or empty info falls through to the mini layout.
					// companyItem.info must be non-null, since equals is called on it.
					ccFloatView = inflater.inflate(RUtils.layout.isw_ccshow_company_style_xf1, null);
					loadCCShowView_XF(ccFloatView,companyItem);
					wm.addView(ccFloatView, wmParams);
					bHasClosed = false;
			} else if (ccMode == 5) {
					LOG.debug(TAG, "load isw_ccshow_company_style_xf1 ");
					ccFloatView = inflater.inflate(RUtils.layout.isw_ccshow_company_style_xf1, null);
					loadCCShowView_XF(ccFloatView,companyItem);
					wm.addView(ccFloatView, wmParams);
					bHasClosed = false;
			} else {
					// 迷你模式
					wmParams = CallUtil.getWMParams_mini(screenWidth, screenHeight);
					
					// wmParams was just replaced by the mini parameters, so later drags in
					// updatePosition move the window with these.
					LOG.debug(TAG, "load isw_ccshow_company_style_xf2 ");
					ccFloatView = inflater.inflate(RUtils.layout.isw_ccshow_company_style_xf2, null);
					loadCCShowView_MiniXF(ccFloatView,companyItem);
					wm.addView(ccFloatView, wmParams);
					bHasClosed = false;
				}
		} catch (Exception e) {
			e.printStackTrace();
			LOG.debug(TAG, "ex: " + e.toString());
		} catch (Error err) {
			err.printStackTrace();
			LOG.debug(TAG, "err: " + err.toString());
		}
	}

	/**
	 * 精简装饰模式UI
	 * 
	 * @param companyItem
	 * @param pcCcWidth
	 * @param pcCcHeight
	 * @param pcCcX
	 * @param pcCcY
	 */
	@SuppressWarnings("deprecation")
	public void initCCModePart(CompanyItemBean companyItem, int pcCcWidth, int pcCcHeight, int pcCcX, int pcCcY) {

		// Subtracting 0x01000000 wraps the alpha byte, so stored RGB values become opaque ARGB.
		// The default 0x000000FF becomes 0xFF0000FF, and 0x00C8FAB4 becomes 0xFFC8FAB4. The four
		// int parameters are the width, height, x and y given to companyIcon.
		int pcCcTextColor = LocalConfig.getInt("partTextColor", 0x000000FF) - 0x01000000;
		int pcCcBgColor = LocalConfig.getInt("partBgColor", 0x00C8FAB4) - 0x01000000;

		if (companyIcon != null) {
			companyIcon.setVisibility(View.INVISIBLE);
			AbsoluteLayout.LayoutParams close_LP = new AbsoluteLayout.LayoutParams(pcCcWidth, pcCcHeight, pcCcX, pcCcY);
			companyIcon.setLayoutParams(close_LP);
			companyIcon.setVisibility(View.VISIBLE);
		}

		if (callNumber != null) {
			// In this compact view, the number and location fields are reused to show the company
			// name and info.
			callNumber.setText(companyItem.name);
			callNumber.setTextColor(pcCcTextColor);
			callNumber.setBackgroundColor(pcCcBgColor);
		}

		if (callLocation != null) {
			callLocation.setText(companyItem.info);
			callLocation.setTextColor(pcCcTextColor);
			callLocation.setBackgroundColor(pcCcBgColor);
		}
	}

	private void showCallDurtion() {
		
		// Polls every 200 ms while CallReceiver.ccShowActive is true and closeCCShow clears it.
		// Elapsed whole seconds are formatted as [HH:]MM:SS: 3725 s gives "01:02:05" and 65 s
		// gives "01:05". An hour count of 10 or more is printed as is. Nothing is sent before the
		// call start is known or while the elapsed time is 0.
		new Thread() {
			public void run() {
				try {
					while (CallReceiver.ccShowActive) {
						if (CallReceiver.callEstablishDate != null) {
							Date currentDate = new Date();
							long start = CallReceiver.callEstablishDate.getTime() / 1000;
							long end = currentDate.getTime() / 1000;
							long times = end - start;
	
							if (times > 0) {
								String timesStr = "";
	
								if ((times / 3600) > 0) {
									if ((times / 3600) < 10) {
										timesStr += "0"+ times / 3600;
									} else {
										timesStr += times / 3600;
									}
									timesStr += ":";
								}
	
								times = times % 3600;
								if (times / 60 < 10) {
									timesStr += "0"+ times / 60;
								} else {
									timesStr += times / 60;
								}
								
								timesStr += ":";
	
								if (times % 60 < 10) {
									timesStr += "0" + times % 60;
								} else {
									timesStr += times % 60;
								}

								Message msg = new Message();
								msg.what = 7;
								msg.obj = timesStr;
								
								// A new message is posted on every tick even when the text has not
								// changed; handler case 7 repaints it.
								ccShowUIHandler.sendMessage(msg);
							}
						}
						
						Thread.sleep(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LOG.debug(TAG, "ex: " + e);
				}
			}
		}.start();
	}

	public void closeCCShow() {
		LOG.debug(TAG, "closeCCShow...");
		LOG.debug(TAG, "bHasClosed=" +bHasClosed);
		
		try {
			// bHasClosed is set before any teardown, so if a later step throws, further calls
			// still do nothing and the remaining cleanup is skipped.
			if (!bHasClosed) {
				bHasClosed = true;
				
				endShowDate = new Date();
				if(startShowDate != null) {
					// Whole seconds by integer division: a span of 6900 ms is stored as 6.
					CallReceiver.ccshowDurationTime = (int)((endShowDate.getTime() - startShowDate.getTime())/1000);
				}
				// Runs on the calling thread; when reached through message 2, the UI thread waits
				// one second before the window is removed.
				Thread.sleep(1000);
				// Clearing this flag ends the call-duration thread's loop.
				CallReceiver.ccShowActive = false;
				wm.removeViewImmediate(ccFloatView);
				LOG.debug(TAG, "closeccFloatView...");
				ccFloatView = null;
				callNumber = null;
				callLocation = null;
				callDuration = null;
				if (ccImageStream != null) {
					ccImageStream.close();
					ccImageStream = null;
				}
				if (ccIconStream != null) {
					ccIconStream.close();
					ccIconStream = null;
				}
				
				if (ccIconBitMap!=null) {
					ccIconBitMap = null;
				}
				if (ccshowImage!=null) {
					ccshowImage.stopDraw();
					ccshowImage = null;
				}
				
				if (ccImageBitMap!=null) {
					ccImageBitMap = null;
				}
				
				if(keyguardLock != null){
					// Pairs with disableKeyguard in getSlideMode.
					keyguardLock.reenableKeyguard();
				}
				startTS = "";
			}			
		} catch (Exception ex) {
			ex.printStackTrace();
			LOG.debug(TAG, "ex: " + ex.toString());
		} catch (Error err) {
			err.printStackTrace();
			LOG.debug(TAG, "err: " + err.toString());
		}
	}

	/**
	 * Looks up every control of the full layout and wires them. The listeners below dereference
	 * these fields, so each id must exist in that layout. All listeners return false and do not
	 * consume events.
	 */
	private void loadCCShowView(View floatView) {
		ccshowImage = (GifView) floatView.findViewById(RUtils.id.ccshowImage);
		ccTouchClose = (ImageView)floatView.findViewById(RUtils.id.onTouchClose);
		ccMask = (ImageView) floatView.findViewById(RUtils.id.ccMask);

		callNumber = (TextView) floatView.findViewById(RUtils.id.callNumber);
		callLocation = (TextView) floatView.findViewById(RUtils.id.callLocation);
		callDuration = (TextView) floatView.findViewById(RUtils.id.callDuration);
		companyName = (TextView) floatView.findViewById(RUtils.id.companyName);
		companyInfo = (TextView) floatView.findViewById(RUtils.id.companyInfo);
		companyIcon = (GifView) floatView.findViewById(RUtils.id.companyIcon);
		acceptSlideView = (ImageView) floatView.findViewById(RUtils.id.acceptSlideView);
		acceptTriggerPoint = (ImageView) floatView.findViewById(RUtils.id.acceptTriggerPoint);
		rejectSlideView = (ImageView) floatView.findViewById(RUtils.id.rejectSlideView);
		rejectTriggerPoint = (ImageView) floatView.findViewById(RUtils.id.rejectTriggerPoint);
		closeButton = (ImageButton) floatView.findViewById(RUtils.id.closeButton);
		acceptButton = (ImageButton) floatView.findViewById(RUtils.id.acceptButton);
		hangupButton = (ImageButton) floatView.findViewById(RUtils.id.hangupButton);
		onlyHangupButton = (ImageButton) floatView.findViewById(RUtils.id.onlyHangupButton);
		
		callNumber.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		callNumber.setSingleLine(true);
		closeButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					closeButton.setBackgroundResource(RUtils.drawable.isw_keyboard_normal);
					break;
				case MotionEvent.ACTION_UP:
					closeButton.setBackgroundResource(RUtils.drawable.isw_keyboard_normal);
					ccShowUIHandler.sendEmptyMessage(2);
					break;
				}

				return false;
			}
		});
		
		// Any touch action on this image, down, move or up, posts a close. The extra posts find
		// bHasClosed set and do nothing.
		ccTouchClose.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Log.d(TAG, "ccshowImageView.ontouch");
				ccShowUIHandler.sendEmptyMessage(2);
				return false;
			}
		});

		acceptButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					acceptButton.setBackgroundResource(RUtils.drawable.isw_accept_button_hover);
					break;
				case MotionEvent.ACTION_UP:
					acceptButton.setBackgroundResource(RUtils.drawable.isw_accept_button);
					// Accepts directly on the UI thread without setting CallUtil.bHasAccept,
					// unlike the slide path.
					CallUtil.acceptCall(ctx);
					changeUIAfterAccpet();
					break;
				}

				return false;
			}
		});

		hangupButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hangupButton.setBackgroundResource(RUtils.drawable.isw_hangup_button_hover);
					break;
				case MotionEvent.ACTION_UP:
					hangupButton.setBackgroundResource(RUtils.drawable.isw_hangup_button);
					CallUtil.hangupCall(ctx);
					ccShowUIHandler.sendEmptyMessage(2);
					// Both hang-up buttons disable the single hang-up button after posting a
					// close.
					onlyHangupButton.setEnabled(false);
					break;
				}

				return false;
			}
		});

		onlyHangupButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					onlyHangupButton.setBackgroundResource(RUtils.drawable.isw_hangup_button_hover);
					break;
				case MotionEvent.ACTION_UP:
					onlyHangupButton.setBackgroundResource(RUtils.drawable.isw_hangup_button);
					CallUtil.hangupCall(ctx);
					ccShowUIHandler.sendEmptyMessage(2);
					onlyHangupButton.setEnabled(false);
					break;
				}
				return false;
			}
		});
		// The clock starts only when CallReceiver.bCallDuration is on and ccMode is not 3.
		if (CallReceiver.bCallDuration && ccMode != 3) { 
			showCallDurtion();
		}
	}
	
	/**
	 * Fills the floating layout with opaque black text (0xff000000) and the icon, and lets the
	 * user drag the window. Here the icon is always decoded as a Bitmap, even for a .gif path.
	 */
	private void loadCCShowView_XF(View floatView, CompanyItemBean companyItemBean) {
			companyIcon = (GifView) floatView.findViewById(RUtils.id.companyIcon);
			companyName = (TextView) floatView.findViewById(RUtils.id.companyName);
			companyInfo = (TextView) floatView.findViewById(RUtils.id.companyInfo);
		try {
			companyName.setText(companyItemBean.name);
			companyInfo.setText(companyItemBean.info);
			companyName.setTextColor(0xff000000);
			companyInfo.setTextColor(0xff000000);

			if (!WinksTools.isEmpty(companyItemBean.iconid)) {
				String iconFile = companyItemBean.iconid;
				byte[] newBuff = null;
				
				try {
					LOG.debug(TAG, "iconFile:" +iconFile);
					ccIconStream = new FileInputStream(iconFile);
					
					newBuff = WinksTools.readInputStream(ccIconStream);
					
					for (int i=0; i<2; i++) {
						newBuff[i] ^= 0x12;
					}
					ccIconStream.close();
					
					Bitmap bitmap = WinksTools.byteToBitmap(newBuff);
					companyIcon.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (ccIconStream != null) {
							ccIconStream.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						LOG.debug(TAG, "ex: " + ex.toString());
					}
				}
			} else {
				companyIcon.setImageResource(RUtils.drawable.isw_defaulticon);
				companyIcon.setVisibility(View.VISIBLE);
			}
			
			
			// Returns true to consume all events. Moves go to updatePosition, and ACTION_UP saves
			// the final on-screen position under initx and inity in LocalConfig.
			floatView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 获取相对屏幕的坐标，即以屏幕左上角为原点
					x = event.getRawX();
					y = event.getRawY()-50; // 减去状态栏的高度
					
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							// 获取相对View的坐标，即以此View左上角为原点
							startX = event.getX();
							startY = event.getY();
							break;
						}
						case MotionEvent.ACTION_UP: {
							updatePosition(v);
							// This local array shadows the location field inside the listener.
							int[] location = new int[2]; 
							v.getLocationOnScreen(location);
							LocalConfig.putInt("initx",location[0]);
							LocalConfig.putInt("inity",location[1]);
							Log.d("TAG", "------X11111111: "+location[0]+"------Y111111111:"+location[1]);
							break;
						}
						
						case MotionEvent.ACTION_MOVE: {
							updatePosition(v);
							Log.d("TAG", "------X1: " + x + "------Y:" + y);
							break;
						}
					}
					
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the mini floating view: the company name with a text size chosen per resolution, and
	 * the icon, with the same drag-and-save behavior as the floating view.
	 */
	@SuppressWarnings("deprecation")
	private void loadCCShowView_MiniXF(View floatView, CompanyItemBean companyItemBean) {
		companyIcon = (GifView) floatView.findViewById(RUtils.id.companyIcon);
		companyName = (TextView) floatView.findViewById(RUtils.id.companyName);
		
		companyName.setFocusable(true);
		companyName.setFocusableInTouchMode(true);
		
		try {
			companyName.setText(companyItemBean.name);
			
			if (screenWidth == 480 && screenHeight == 800) {
				// setTextSize(float) takes sp units. Resolutions not listed keep the size set by
				// the layout.
				companyName.setTextSize(20);
			} else if (screenWidth == 480 && screenHeight == 854) {
				companyName.setTextSize(20);
			} else if (screenWidth == 320 && screenHeight == 480) {
				companyName.setTextSize(20);
			} else if (screenWidth == 240 && screenHeight == 320) {
				companyName.setTextSize(20);
			} else if (screenWidth == 480 && screenHeight == 960) {
				companyName.setTextSize(20);
			} else if (screenWidth == 540 && screenHeight == 960) {
				companyName.setTextSize(20);
			} else if (screenWidth == 640 && screenHeight == 960) {
				companyName.setTextSize(20);
			} else if (screenWidth == 240 && screenHeight == 400) {
				companyName.setTextSize(20);
			} else if (screenWidth == 720 && screenHeight == 1280) {
				companyName.setTextSize(28);
			} else if (screenWidth == 800 && screenHeight == 1280) {
				companyName.setTextSize(28);
			}

			if (!WinksTools.isEmpty(companyItemBean.iconid)) {
				String iconFile = companyItemBean.iconid;
				byte[] newBuff = null;
				
				try {
					LOG.debug(TAG, "iconFile:" +iconFile);
					ccIconStream = new FileInputStream(iconFile);
					
					newBuff = WinksTools.readInputStream(ccIconStream);
					
					for (int i=0; i<2; i++) {
						newBuff[i] ^= 0x12;
					}
					ccIconStream.close();
					
					Bitmap bitmap = WinksTools.byteToBitmap(newBuff);
					companyIcon.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (ccIconStream != null) {
							ccIconStream.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						LOG.debug(TAG, "ex: " + ex.toString());
					}
				}
			} else {
				companyIcon.setImageResource(RUtils.drawable.isw_defaulticon);
				companyIcon.setVisibility(View.VISIBLE);
			}

			floatView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 获取相对屏幕的坐标，即以屏幕左上角为原点
					x = event.getRawX();
					y = event.getRawY() - 50; // 减去状态栏的高度

					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							// 获取相对View的坐标，即以此View左上角为原点
							startX = event.getX();
							startY = event.getY();
								
							break;
						}
						case MotionEvent.ACTION_UP: {
							updatePosition(v);
							int[] location = new int[2]; 
							v.getLocationOnScreen(location);
							LocalConfig.putInt("initx",location[0]);
							LocalConfig.putInt("inity",location[1]);
							Log.d("TAG", "------X1111111: "+location[0]+"------Y1111111:"+location[1]);
							break;
						}
						case MotionEvent.ACTION_MOVE: {
							updatePosition(v);
							Log.d("TAG", "------X1: " + x + "------Y:" + y);
							break;
						}
					}
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: a raw touch at (300, 450) gives y = 400. With a grab offset of (40, 30), the window
	 * moves to x = 260, y = 370. wmParams is shared, so the new position stays in the field for
	 * later updates.
	 */
	private void updatePosition(View v) {
		wmParams.x = (int) (x - startX);
		wmParams.y = (int) (y - startY);
		wm.updateViewLayout(v, wmParams);
	}

	/**
	 * Only onFling reacts to gestures; these callbacks are required by the interface and have no
	 * effect.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/** true成功跟踪移动事件点；false无效 */
	private boolean validInitAcceptMove(int xPos, int yPos) {
		// Once a drag is latched, it stays valid without rechecking. A new drag must start inside
		// the key band, from keyY to keyY + slideKeyHeight, and in the left third of the screen.
		// On 480x800 that means y from 660 to 754 and x up to 160.
		if (bMoveAccept) {
			return true;
		}
		
		if (yPos >= keyY && yPos <= (keyY + slideKeyHeight) && xPos <= screenWidth / 3) {
			xValidInitAccept = xPos;
			bMoveAccept = true;
			return true;
		} else {
			return false;
		}
	}
	
	/** true成功跟踪移动事件点；false无效 */
	private boolean validInitRejectMove(int xPos, int yPos) {
		// Mirror of the accept check: same band, but x must be in the right third, which is 320 or
		// more on a 480-wide screen.
		if (bMoveReject) {
			return true;
		}
		
		if (yPos >= keyY && yPos <= (keyY + slideKeyHeight) && xPos >= (screenWidth * 2 / 3)) {
			xValidInitReject = xPos;
			bMoveReject = true;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Tracks drags of the two slide keys from raw touch events fed by the full-view listener.
	 * Accept is tested first, so a touch that qualifies for both is treated as accept.
	 */
	private void processSlideEvent(MotionEvent event) {
		xPos = (int) event.getX();
		yPos = (int) event.getY();
		action = event.getAction();

		switch (action) {	
			/** 状态复位 */
			case MotionEvent.ACTION_UP:
				// Releasing the finger clears both latches and puts the keys back at their home
				// positions through initSlideKey(false).
				LOG.debug(TAG, "[processSlideEvent] ACTION_UP...");
				bMoveAccept = false;
				bMoveReject = false;
				initSlideKey(false);
				if(CallUtil.bHasAccept){
					closeButton.setVisibility(View.INVISIBLE);
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				/** 跟踪接听滑键 */
				if (validInitAcceptMove(xPos, yPos) || bMoveAccept) {
					
					// Both sliders move right together by the drag distance. Past screenWidth/6
					// (80 px on 480 wide) the reject slider hides and the accept dot shows. On
					// 480x800, xAcceptKey + slideKeyWidth is 160, so accept fires when 160 +
					// distance reaches 372, at a distance of 212 px. bHasAccept keeps it to one
					// accept per call.
					distance = xPos - xValidInitAccept;
					if (distance > 0) {
						acceptSlideView.setVisibility(View.INVISIBLE);
						AbsoluteLayout.LayoutParams acceptParam = new AbsoluteLayout.LayoutParams(slideKeyWidth, slideKeyHeight,
								xAcceptKey + distance, keyY);
						acceptSlideView.setLayoutParams(acceptParam);
						acceptSlideView.setVisibility(View.VISIBLE);
						rejectSlideView.setVisibility(View.INVISIBLE);
						AbsoluteLayout.LayoutParams rejectParam = new AbsoluteLayout.LayoutParams(slideKeyWidth, slideKeyHeight,
										xRejectKey + distance, keyY);
						rejectSlideView.setLayoutParams(rejectParam);
						rejectSlideView.setVisibility(View.VISIBLE);
						if (distance > screenWidth / 6) {
							rejectSlideView.setVisibility(View.INVISIBLE);
							acceptTriggerPoint.setVisibility(View.VISIBLE);
						}
						if (!CallUtil.bHasAccept && xAcceptKey + distance + slideKeyWidth >= xRejectKey + slideKeyHeight / 2 + triggerWidth / 2) {
							LOG.debug(TAG, "Trigger accept...");
							CallUtil.bHasAccept = true;
							CallUtil.acceptCall(ctx);
							changeUIAfterAccpet();
						}
					}
				} else if (validInitRejectMove(xPos, yPos) || bMoveReject) {
					// Mirror for reject: the distance is negative. On 480x800 it fires when 320 +
					// distance falls to 118 or less, at a distance of -202 px, then hangs up and
					// posts a close.
					distance = xPos - xValidInitReject;
					if (distance < 0) {
						rejectSlideView.setVisibility(View.INVISIBLE);
						rejectSlideView.setLayoutParams(new AbsoluteLayout.LayoutParams(slideKeyWidth, slideKeyHeight,
										xRejectKey + distance, keyY));
						rejectSlideView.setVisibility(View.VISIBLE);
						acceptSlideView.setVisibility(View.INVISIBLE);
						acceptSlideView.setLayoutParams(new AbsoluteLayout.LayoutParams(slideKeyWidth, slideKeyHeight,
										xAcceptKey + distance, keyY));
						acceptSlideView.setVisibility(View.VISIBLE);
						if (-distance > screenWidth / 6) {
							acceptSlideView.setVisibility(View.INVISIBLE);
							rejectTriggerPoint.setVisibility(View.VISIBLE);
						}
						if (!CallUtil.bHasReject && xRejectKey + distance <= screenWidth / 3 - slideKeyHeight / 2 + triggerWidth / 2) {
							LOG.debug(TAG, "Trigger reject...");
							CallUtil.bHasReject = true;
							CallUtil.hangupCall(ctx);
							ccShowUIHandler.sendEmptyMessage(2);
						}
					}
				}
				
				break;
		}
	}
	
	private void changeUIAfterAccpet(){
		// The LocalConfig default is true, so by default nothing changes here. With
		// autoCloseCallIn off, the answer controls are hidden and only the single hang-up button
		// is left.
		if (!LocalConfig.getBoolean("autoCloseCallIn", true)) {
			if (acceptSlideView != null) {
				acceptSlideView.setVisibility(View.INVISIBLE);
			}
			if (acceptTriggerPoint != null) {
				acceptTriggerPoint.setVisibility(View.INVISIBLE);
			}
			if (rejectSlideView != null) {
				rejectSlideView.setVisibility(View.INVISIBLE);
			}
			if (rejectTriggerPoint != null) {
				rejectTriggerPoint.setVisibility(View.INVISIBLE);
			}
			if (acceptButton != null) {
				acceptButton.setVisibility(View.INVISIBLE);
			}
			if (hangupButton != null) {
				hangupButton.setVisibility(View.INVISIBLE);
			}
			if (onlyHangupButton != null) {
				onlyHangupButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Slide geometry is a fixed table keyed on exact pixel size. Any other resolution leaves every
	 * value at 0, so the key band becomes the single row y = 0.
	 */
	private void initKeyParameter() {
		DisplayMetrics dm = new DisplayMetrics();  
		dm = getResources().getDisplayMetrics();
	    screenWidth = dm.widthPixels;  
	    screenHeight = dm.heightPixels; 
		if (screenWidth == 480 && screenHeight == 800) {
			slideKeyWidth = 439;
			slideKeyHeight = 94;
			keyY = 660;
			triggerWidth = 11;
			triggerHeight = 12;
		} else if (screenWidth == 480 && screenHeight == 854) {
			slideKeyWidth = 439;
			slideKeyHeight = 94;
			keyY = 730;
			triggerWidth = 11;
			triggerHeight = 12;
		} else if (screenWidth == 320 && screenHeight == 480) {
			slideKeyWidth = 293;
			slideKeyHeight = 58;
			keyY = 396;
			triggerWidth = 7;
			triggerHeight = 7;
		} else if (screenWidth == 240 && screenHeight == 320) {
			slideKeyWidth = 220;
			slideKeyHeight = 33;
			keyY = 260;
			triggerWidth = 5;
			triggerHeight = 6;
		} else if (screenWidth == 480 && screenHeight == 960) {
			slideKeyWidth = 439;
			slideKeyHeight = 104;
			keyY = 802;
			triggerWidth = 11;
			triggerHeight = 12;
		} else if (screenWidth == 540 && screenHeight == 960) {
			slideKeyWidth = 439;
			slideKeyHeight = 94;
			keyY = 822;
			triggerWidth = 11;
			triggerHeight = 12;
		} else if (screenWidth == 640 && screenHeight == 960) {
			slideKeyWidth = 439;
			slideKeyHeight = 94;
			keyY = 822;
			triggerWidth = 11;
			triggerHeight = 12;
		} else if (screenWidth == 240 && screenHeight == 400) {
			slideKeyWidth = 170;
			slideKeyHeight = 45;
			keyY = 320;
			triggerWidth = 5;
			triggerHeight = 6;
		} else if (screenWidth == 720 && screenHeight == 1280) {
			slideKeyWidth = 439;
			slideKeyHeight = 104;
			keyY = 1100;
			triggerWidth = 11;
			triggerHeight = 12;
		} else if (screenWidth == 800 && screenHeight == 1280) {
			slideKeyWidth = 439;
			slideKeyHeight = 104;
			keyY = 1100;
			triggerWidth = 11;
			triggerHeight = 12;
		}
	}

	/**
	 * true only computes the home positions and sets visibility. false also moves both sliders and
	 * both trigger dots back to fixed places. Example on 480x800: xAcceptKey = 160 - 439 = -279,
	 * so the accept key's right edge rests at one third of the width; xRejectKey = 320; the accept
	 * dot sits at x = 320 + 47 = 367 and the reject dot at x = 160 - 47 = 113, both at y = 660 +
	 * 47 - 6 = 701.
	 */
	private void initSlideKey(boolean initFlag) {
		LOG.debug(TAG, "initFlag: " + initFlag);
		bMoveAccept = false;
		bMoveReject = false;
		LOG.debug(TAG, "bHasAccept: " +CallUtil.bHasAccept);
		LOG.debug(TAG, "bHasReject: " +CallUtil.bHasReject);
		if (initFlag) {
			xAcceptKey = screenWidth / 3 - slideKeyWidth;
			
			acceptSlideView.setVisibility(View.VISIBLE);
			xRejectKey = screenWidth * 2 / 3;
			rejectSlideView.setVisibility(View.VISIBLE);
			acceptTriggerPoint.setVisibility(View.INVISIBLE);
			rejectTriggerPoint.setVisibility(View.INVISIBLE);
		} else {
			xAcceptKey = screenWidth / 3 - slideKeyWidth;
			
			acceptSlideView.setVisibility(View.INVISIBLE);
			acceptSlideView.setLayoutParams(new AbsoluteLayout.LayoutParams(slideKeyWidth, slideKeyHeight, xAcceptKey, keyY));
			
			// After an accept, the accept slider stays hidden; the reject slider stays hidden
			// after either an accept or a reject.
			if(CallUtil.bHasAccept){
				acceptSlideView.setVisibility(View.INVISIBLE);
			}
			else {
				acceptSlideView.setVisibility(View.VISIBLE);							
			}
			
			xRejectKey = screenWidth * 2 / 3;
			rejectSlideView.setVisibility(View.INVISIBLE);
			rejectSlideView.setLayoutParams(new AbsoluteLayout.LayoutParams(slideKeyWidth, slideKeyHeight, xRejectKey, keyY));
			
			if(CallUtil.bHasReject || CallUtil.bHasAccept){
				rejectSlideView.setVisibility(View.INVISIBLE);
			}
			else
				rejectSlideView.setVisibility(View.VISIBLE);
			
			acceptTriggerPoint.setLayoutParams(new AbsoluteLayout.LayoutParams(triggerWidth, triggerHeight, xRejectKey + slideKeyHeight / 2,
							keyY + slideKeyHeight / 2 - triggerHeight / 2));
			acceptTriggerPoint.setVisibility(View.INVISIBLE);
			rejectTriggerPoint.setLayoutParams(new AbsoluteLayout.LayoutParams(triggerWidth, triggerHeight, screenWidth / 3 - slideKeyHeight / 2,
							keyY + slideKeyHeight / 2 - triggerHeight / 2));
			rejectTriggerPoint.setVisibility(View.INVISIBLE);
		}

	}
	
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		// Counts only when both ends of the fling lie inside the key band. distance is positive
		// for a leftward fling. Beyond a quarter of the width (120 px on 480 wide), a left fling
		// posts 4 (reject animation) and a right fling posts 3 (accept animation), each once,
		// guarded by its CallUtil flag.
		if (start.getY() >= keyY && start.getY() <= (keyY + slideKeyHeight) && end.getY() >= keyY && end.getY() <= (keyY + slideKeyHeight)) {
			float distance = start.getX() - end.getX();
			LOG.debug(TAG, "[CCShowService/onFling]...");
			LOG.debug(TAG, "[onFling] distance: " + distance);
			LOG.debug(TAG, "[onFling] velocityY: " + velocityY);
			
			if (distance > screenWidth / 4) {
				LOG.debug(TAG, "[onFling] fling to left for Reject call...");
					
					if (end.getAction() == MotionEvent.ACTION_UP && !CallUtil.bHasReject){
						new Thread() {
							public void run() {
								Message msg = new Message();
								msg.what = 2;
								ccShowUIHandler.sendEmptyMessage(4);
							}
						}.start();						
					}
				} else if (distance < - screenWidth / 4) {
					LOG.debug(TAG, "[onFling] fling to right for Accept call...");
					if (end.getAction() == MotionEvent.ACTION_UP && !CallUtil.bHasAccept){
						new Thread() {
							public void run() {
								Message msg = new Message();
								msg.what = 1;
								ccShowUIHandler.sendEmptyMessage(3);
							}
						}.start();						
					}				
				}
		}
		return false;
	}
	
	/**
	 * Stamps startTS, then, if partDuration is 0 or more (the default -1 turns this off), waits up
	 * to partDuration seconds, capped at 120, before closing the window and stopping the service.
	 */
	public void checkAutoClose(final Context ctx) {
		
		startTS = WinksTools.getCurrentTimeStamp();
		final int partDuration = LocalConfig.getInt("partDuration",-1);
		if (partDuration>=0) {
			new Thread() {
				public void run() {
					try {
						String ts = WinksTools.getCurrentTimeStamp();
						int slot = 100;
						int loop = 0;
						// Example: partDuration 5 gives loop = 50. The while runs 51 passes of 100
						// ms, about 5.1 s, and calls restartApp when loop reaches 40, 20 and 0.
						// partDuration 0 gives a single 100 ms pass.
						if (partDuration>=120) 
							loop = 120*1000/slot;
						else
							loop = partDuration*1000/slot;
						while (loop>=0) { // 最长等待120秒
							// The wait stops as soon as any close has happened.
							if(bHasClosed) {
								LOG.debug(TAG, "checkAutoClose cc already closed.");
								return;
							}
							loop--;
							this.sleep(slot);
							if (loop%20 == 0) {
								WinksTools.restartApp();
							}
						}
						// ts was taken when this thread started. If a later checkAutoClose stamped
						// a greater startTS (by string comparison), this older thread does
						// nothing.
						if (!bHasClosed && ts.compareTo(startTS) >= 0) { // 检测CC状态，若已自动关闭则不重复处理
							ccShowUIHandler.sendEmptyMessage(2);
	            			// The pause gives message 2 time to reach the handler before the
	            			// service is stopped.
	            			Thread.sleep(200);
	            			
			            	ctx.stopService(new Intent(ctx, CCShowService.class));
			            	instance = null;
			            	LOG.debug(TAG, "checkAutoClose end!");
						}
					} catch (Exception ex) {
						Log.e(TAG, "ex: " + ex.toString());
					}
				}
			}.start();
		}
	}
		
}
