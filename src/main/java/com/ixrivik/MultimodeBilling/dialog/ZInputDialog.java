/*
 * Shows a dialog that collects a store account and password, checks them along with the app's
 * manifest meta-data and the phone IMSI, then sends an encrypted payment request and reports the
 * result to an UpdateBalance listener. The submit button drives the flow. The checks fill
 * MultimodeConfig with ids, doEncrypt builds the encrypted parameter string from them, and
 * RequestDispatch answers through wostore_success or wostore_fail. Local check failures and
 * request failures are posted as Messages to myHandler, which turns each code into a failure text
 * from MultimodeConfig.map. The isFail flag tells the handler to show the text supplied with a
 * failure callback instead of looking up the code.
 */
package com.ixrivik.MultimodeBilling.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.MultimodeBilling.MultimodeConfig;
import com.ixrivik.MultimodeBilling.SqlLite.BillSQLiteHelper;
import com.ixrivik.MultimodeBilling.beans.GetMessageRsp;
import com.ixrivik.MultimodeBilling.network.HttpConnect;
import com.ixrivik.MultimodeBilling.network.RequestCallBack;
import com.ixrivik.MultimodeBilling.network.RequestDispatch;
import com.ixrivik.MultimodeBilling.network.UpdateBalance;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.ixrivik.MultimodeBilling.tools.Utilities;
import com.zte.appstore.common.tool.crypt.CryptUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements RequestCallBack so RequestDispatch can call back with request type 0, the only type
 * either callback handles.
 */
public class ZInputDialog extends Dialog implements RequestCallBack {

	/**
	 * Opened writable by initData during construction and closed after a successful payment record
	 * is saved.
	 */
	private SQLiteDatabase db;
	private BillSQLiteHelper dbHelper;
	private Cursor cursor;

	private Activity myContext;
	private EditText mEditText;
	private Button mButton;
	private ProgressDialog mDialog;
	private String mobilePhone = "";
	private String passwd = "";
	private String md5Passwd = "";
	private GetMessageRsp mGetMessageRsp;
	/**
	 * Shared Message field: most senders replace it with a new Message first, but CheckPhoneInfo
	 * reuses the one CheckMetaInfo created.
	 */
	private Message msg = new Message();
	/**
	 * Holds "Fail" only between wostore_fail and the next handler message, where doFailEvent
	 * resets it to "notFail".
	 */
	private String isFail = "notFail";
	private UpdateBalance mUpdateBalance;

	public ZInputDialog(Activity _context, UpdateBalance _UpdateBalance) {
		super(_context);
		this.myContext = _context;
		this.mUpdateBalance = _UpdateBalance;
		init(myContext);
	}

	private void init(Activity myContext) {
		// Must run before setContentView below, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initData();
		if (is3GWap()) {
			// Static flag that is only ever set to true here, so once an APN containing 3gwap is
			// seen it stays on for later HttpConnect use in this process.
			HttpConnect.isNeedProxy = true;
		}
		LinearLayout mLinearLayout = new LinearLayout(myContext);
		mLinearLayout.setPadding(2, 12, 2, 4);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView mTextView = new TextView(myContext);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(350,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mTextView.setText("请输入沃商店账号:");
		mTextView.setTextColor(Color.BLACK);
		mTextView.setTextSize(18);

		// The click listener reads these local editors, not the mEditText field.
		final EditText mEditText = new EditText(myContext);
		mEditText.setLayoutParams(new ViewGroup.LayoutParams(350,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView mTextView2 = new TextView(myContext);
		mTextView2.setLayoutParams(new ViewGroup.LayoutParams(350,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mTextView2.setText("请输入沃商店密码:");
		mTextView2.setTextColor(Color.BLACK);
		mTextView2.setTextSize(18);
		final EditText mEditText2 = new EditText(myContext);
		mEditText2.setLayoutParams(new ViewGroup.LayoutParams(350,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Masks the password as it is typed.
		mEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button mButton = new Button(myContext);
		mButton.setText("提交");
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mEditText);
		mLinearLayout.addView(mTextView2);
		mLinearLayout.addView(mEditText2);
		mLinearLayout.addView(mButton);

		ZInputDialog.this.setContentView(mLinearLayout);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobilePhone = mEditText.getText().toString();
				passwd = mEditText2.getText().toString();
				// Checks run in order: empty account, empty password, then account containing CJK
				// characters; the first failure shows a toast and nothing is sent.
				if (mobilePhone.equals("")) {
					Toast.makeText(myContext, "请输入沃商店账号", Toast.LENGTH_LONG).show();
				} else if (passwd.equals("")) {
					Toast.makeText(myContext, "请输入沃商店密码", Toast.LENGTH_LONG).show();
				} else if (isContain(mobilePhone)) {
					Toast.makeText(myContext, "请输入正确的沃商店账号", Toast.LENGTH_LONG).show();
				} else {
					// The request string carries only this MD5 digest of the password.
					md5Passwd = Utilities.MD5(mEditText2.getText().toString());
					// The && chain short-circuits. CheckMetaInfo must pass before doEncrypt
					// because it stores the appId and fid that doEncrypt reads, and CheckPhoneInfo
					// depends on the Message CheckMetaInfo created.
					if (CheckInternet() && CheckMetaInfo() && CheckPhoneInfo()) {
						showProgressDialog();
						doEncrypt();
						// Request type 0 is the value both callbacks switch on.
						RequestDispatch.getInstance().request(
								0,
								ZInputDialog.this, true);
					}
				}
			}
		});

	}

	private void showProgressDialog() {
		// The null guard allows only one progress dialog at a time; the cancel button and
		// wostore_fail null the field so a later submit can show a new one.
		if (mDialog == null) {
			mDialog = new ProgressDialog(myContext);
			mDialog.setMessage("正在请求数据，请稍后");
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(false);
			// Cancel closes only the spinner; the dispatched request is left running.
			mDialog.setButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dia_interface, int arg1) {
					if (mDialog != null) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
							mDialog = null;
						}
					}
				};
			});
			mDialog.show();
		}
	}

	@Override
	public void wostore_fail(int requestType, Object extraInfos) {
		switch (requestType) {
		case 0: {
			isFail = "Fail";
			msg = new Message();
			msg.what = requestType;
			// Substitutes "" so doFailEvent can call toString on obj without a null.
			msg.obj = extraInfos != null ? extraInfos : "";
			myHandler.sendMessage(msg);
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
			break;
		}
	}

	@Override
	public void wostore_success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 0:
			// Dismisses the spinner but keeps the reference, so showProgressDialog will not show a
			// new one while this instance stays set.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			this.dismiss();
			mGetMessageRsp = (GetMessageRsp) extraInfos;
			// Response handling shows Toasts and calls the listener, so it is posted to the
			// activity's UI thread.
			myContext.runOnUiThread(new Runnable() {
				public void run() {
					if (mGetMessageRsp != null) {
						// With hRet "0" the balance is reported whatever the status; only status
						// "000" adds the success toast.
						if (mGetMessageRsp.getHRet().equals("0")) {
							if (mGetMessageRsp.getStatus().trim().equals("000")) {
								Toast.makeText(myContext, "支付成功，欢迎使用！", Toast.LENGTH_LONG).show();
							}
							mUpdateBalance.getUpdateBalanceSucess("账户余额："
									+ mGetMessageRsp.getBalance());
							if (MultimodeConfig.isNeedSave()) {
								// Saves cpId, appId and consumeCode with six empty columns, then
								// closes the database and cursor.
								dbHelper
										.insert(MultimodeConfig
												.getCpId(), MultimodeConfig
												.getAppId(), MultimodeConfig
												.getConsumeCode(), "", "", "",
												"", "", "");
								Log
										.v(
												"MultimodeConfig.getAppId()",
												MultimodeConfig.getAppId() + "");
								if (db != null) {
									db.close();
								}
								if (cursor != null) {
									cursor.close();
								}
							}
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"001")) {
							Toast.makeText(myContext, "请您先注册沃商店用户，再使用！",
									Toast.LENGTH_LONG).show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"002")) {
							Toast.makeText(myContext, "您尚未注册沃账户，请先注册沃账户！",
									Toast.LENGTH_LONG).show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"003")) {
							Toast.makeText(myContext, "您尚未绑定沃账户，请先绑定沃账户！",
									Toast.LENGTH_LONG).show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"004")) {
							Toast.makeText(myContext, "您的沃账户余额已不足，请及时充值！",
									Toast.LENGTH_LONG).show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"005")) {
							Toast.makeText(myContext, "沃账户支付失败，请您稍后再试！",
									Toast.LENGTH_LONG).show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"006")) {
							Toast.makeText(myContext,
									"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
									.show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"007")) {
							Toast.makeText(myContext,
									"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
									.show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"008")) {
							Toast.makeText(myContext,
									"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
									.show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"009")) {
							Toast.makeText(myContext,
									"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
									.show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"010")) {
							Toast.makeText(myContext, "您的接入ip不安全,请使用联通网关！",
									Toast.LENGTH_LONG).show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"011")) {
							Toast.makeText(myContext, "您好，无法获知您沃账户的余额！",
									Toast.LENGTH_LONG).show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"012")) {
							Toast.makeText(myContext,
									"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
									.show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"013")) {
							Toast.makeText(myContext,
									"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
									.show();
						} else if (mGetMessageRsp.getStatus().trim().equals(
								"014")) {
							Toast.makeText(myContext, "沃商店用户与密码不一致，请您重新输入！",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(myContext,
									"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
									.show();
						}
						// The listener's failure callback fires after the status toast for every
						// non-"0" hRet.
						if (!mGetMessageRsp.getHRet().equals("0")) {
							mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map.get(MultimodeConfig.FAIL));
						}
					} else {
						// A null response reports the generic failure text without a toast.
						mUpdateBalance
								.getUpdateBalanceFailed("请您稍后在试！或及时咨询开发者。");
					}
				}
			});
			break;
		}
	}

	private boolean CheckInternet() {
		try {
			// Only an exception posts code 303; an unavailable network just returns false, so the
			// listener gets no callback.
			if (!PhoneInfoTools.isNetAvailable(myContext)) {
				return false;
			}
		} catch (Exception e) {
			msg = new Message();
			msg.what = 303;
			myHandler.sendMessage(msg);
			return false;
		}
		return true;
	}

	private boolean CheckMetaInfo() {
		// One fresh Message serves all three meta-data checks below.
		msg = new Message();
		try {
			String cpId = PhoneInfoTools.getMetaInfo(myContext, "cpId")
					.toString();
			// Drops the first five characters, so a value of length 8 keeps its last 3. A value
			// shorter than five throws, which lands in the catch as code 101; an empty value
			// therefore fails there rather than at the check below.
			String zcpId = cpId.substring(5, cpId.length());
			MultimodeConfig.setCpId(zcpId);
			// The stripped id is already stored in MultimodeConfig before this check runs.
			if (cpId.equals("") || cpId == null) {
				msg.what = 101;
				myHandler.sendMessage(msg);
				return false;
			}
		} catch (Exception e) {
			msg.what = 101;
			myHandler.sendMessage(msg);
			return false;
		}
		try {
			String appId = PhoneInfoTools.getMetaInfo(myContext, "AppId")
					.toString();
			// Same pattern as cpId, with six characters dropped and code 102 on failure.
			String zappId = appId.substring(6, appId.length());
			MultimodeConfig.setAppId(zappId);
			if (appId.equals("") || appId == null) {
				msg.what = 102;
				myHandler.sendMessage(msg);
				return false;
			}
		} catch (Exception e) {
			msg.what = 102;
			myHandler.sendMessage(msg);
			return false;
		}

		try {
			String fid = PhoneInfoTools.getMetaInfo(myContext, "fid")
					.toString();
			// Same pattern, with four characters dropped and code 103 on failure.
			String zfid = fid.substring(4, fid.length());
			MultimodeConfig.setFid(zfid);
			if (fid.equals("") || fid == null) {
				msg.what = 103;
				myHandler.sendMessage(msg);
				return false;
			}
		} catch (Exception e) {
			msg.what = 103;
			myHandler.sendMessage(msg);
			return false;
		}

		return true;
	}

	private boolean CheckPhoneInfo() {
		try {
			// Reuses the Message from CheckMetaInfo, which is unsent because the && chain reaches
			// here only after that check returned true.
			if (PhoneInfoTools.getIMSI(myContext).equals("")) {
				msg.what = 105;
				myHandler.sendMessage(msg);
				return false;
			} else {
				String imsi = PhoneInfoTools.getIMSI(myContext);
				MultimodeConfig.setImsi(imsi);
			}
		} catch (Exception e) {
			msg = new Message();
			msg.what = 204;
			myHandler.sendMessage(msg);
			return false;
		}
		return true;
	}

	public boolean isContain(String str) {
		boolean flag = false;
		int count = 0;
		// Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		while (m.find()) {
			// The pattern has no groups, so groupCount is 0 and each match adds exactly one;
			// "abc中文" gives count 2 and returns true.
			for (int i = 0; i <= m.groupCount(); i++) {
				count = count + 1;
			}
		}
		if (count > 0) {
			flag = true;
		}
		return flag;
	}

	public static String getAPN(Context context) {
		String NetType = "";
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which yields the same fallback text as a missing extra
		// info.
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo != null) {
			NetType = networkinfo.getExtraInfo();
			if (NetType == null) {
				NetType = "手机未取到网络信息";
			}
		} else {
			NetType = "手机未取到网络信息";
		}
		return NetType;
	}

	public boolean is3GWap() {
		boolean isNeedProxy = false;
		String defaultAPN = getAPN(myContext);
		// Case-sensitive substring test on the APN name or the fallback text.
		if (defaultAPN.contains("3gwap")) {
			isNeedProxy = true;
		} else if (defaultAPN.contains("uninet")) {

		}

		return isNeedProxy;
	}

	/**
	 * 加密
	 */

	private void doEncrypt() {
		String appId = MultimodeConfig.getAppId();
		String consumeCode = MultimodeConfig.getConsumeCode();
		String fid = MultimodeConfig.getFid();
		// Produces, for example, "appid=A&consumeCode=C&fid=F&imsi=&mdn=M&passwd=D", in this fixed
		// key order.
		StringBuffer sb = new StringBuffer();
		sb.append("appid=" + appId);
		sb.append("&consumeCode=" + consumeCode);
		sb.append("&fid=" + fid);
		sb.append("&imsi=");
		sb.append("&mdn=" + mobilePhone);
		sb.append("&passwd=" + md5Passwd);
		// Encrypts with 3DES, then Base64-encodes with the key from MultimodeConfig; the result is
		// stored there before the request is dispatched.
		String encryptStr = CryptUtil.encryptBy3DesAndBase64(sb.toString(),
				MultimodeConfig.getKey());
		MultimodeConfig.setHmac(encryptStr);
	};

	/**
	 * Uses the no-argument constructor, so messages are handled on the looper of the thread that
	 * built the dialog.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A pending failure callback takes priority; its text is shown and the code switch is
			// skipped.
			if (doFailEvent((short) msg.what, msg)) {
				return;
			}
			switch (msg.what) {
			case 202:
				mUpdateBalance
						.getUpdateBalanceFailed(MultimodeConfig.map.get(202));
				break;
			case 101:
				mUpdateBalance
						.getUpdateBalanceFailed(MultimodeConfig.map.get(101));
				break;
			case 102:
				mUpdateBalance
						.getUpdateBalanceFailed(MultimodeConfig.map.get(102));
				break;
			case 103:
				mUpdateBalance
						.getUpdateBalanceFailed(MultimodeConfig.map.get(103));
				break;
			case 104:
				mUpdateBalance
						.getUpdateBalanceFailed(MultimodeConfig.map.get(104));
				break;
			case 105:
				mUpdateBalance
						.getUpdateBalanceFailed(MultimodeConfig.map.get(105));
				break;
			case 204:
				mUpdateBalance
						.getUpdateBalanceFailed(MultimodeConfig.map.get(204));
				break;
			case 303:
				mUpdateBalance
						.getUpdateBalanceFailed(MultimodeConfig.map.get(303));
				break;
			// Code 0 reaches here only if isFail was already reset, and then only a generic
			// network error is reported.
			case 0:
				mUpdateBalance.getUpdateBalanceFailed("网络异常");
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 如果处理失败，第一个返回值写true
	private boolean doFailEvent(short misstion, Message _msgError) {
		// Uses the text carried in obj from wostore_fail, shows it, and passes it to the listener.
		if (isFail.equals("Fail")) {
			String msg = _msgError.obj.toString();
			isFail = "notFail";
			Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();
			mUpdateBalance.getUpdateBalanceFailed(msg);
			return true;
		}
		return false;
	}

	/**
	 * Runs from init before the layout is built, so the database is open before any response can
	 * arrive.
	 */
	public void initData() {
		dbHelper = new BillSQLiteHelper(myContext, "Bill.db", null,
				BillSQLiteHelper.DB_VERSION);// 获得数据库操作对象构造器
		db = dbHelper.getWritableDatabase();// 获得可读写数据库
	}
}
