/*
 * A single process-wide store of mutable static state: the hosting Activity and Context, request
 * and host objects, input widgets, UI counters, menu string arrays and the many string fields of a
 * card payment. Every class that uses these fields shares the same single copy, so a value written
 * on one screen stays visible to later steps until something overwrites it. Nothing here
 * synchronizes access or resets any field.
 */
package com.unionpay.upomp.bypay.other;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contain only static fields used as global variables.
 */
public class PluginConfig {

	/**
	 * Context Objects
	 */
	public static Activity activity = null;
	
	public static Context appContext = null;

	/**
	 * Null until other code assigns it, as with engine and pluginHost, so readers must check for
	 * null first.
	 */
	public static PayRequestSender connection = null;
	
	public static PayRequestData engine = null;
	
	public static PluginHost pluginHost = null;
	
	/**
	 * Dynamic Data Objects
	 */
	public static boolean flagReady = true;

	public static int retryCount = 0;
		
	public static boolean busy = false;
	
	/**
	 * Starts at -1, which no array index can equal, so "nothing chosen" stays distinct from index
	 * 0.
	 */
	public static int selectedIndex = -1;

	public static int lastIndex = -1;
	
	public static String inputText = "";
	
	public static EditText inputField = null;
	
	public static Button submitButton = null;

	/**
	 * A boxed Boolean rather than a primitive, so it can hold null, and unboxing a null in a
	 * condition throws NullPointerException.
	 */
	public static Boolean confirmed = false;

	public static Boolean cancelled = false;

	public static String resultText = "";

	public static int resultCode = 0;	

	/**
	 * These arrays start as null, so reading their length or an element before they are filled
	 * throws NullPointerException.
	 */
	public static String[] itemNames = null;

	public static String[] menuIcons = null;

	public static String[] menuTitles = null;

	public static String[] menuValues = null;

	public static String[] menuKeys = null;

	public static String[] menuHints = null;

	public static String[] menuTips = null;

	public static String[] menuSubtitles = null;

	public static String[] menuOptions = null;

	public static String[] menuExtras = null;

	public static String[] menuCodes = null;

	public static String[] menuFlags = null;

	public static String[] menuLabels = null;
		
	/**
	 * Raw List and ArrayList types carry no element type, so every read needs a cast that is
	 * checked only at run time.
	 */
	public static List pendingItems = null;
	
	public static String[] tempItems = null;

	public static ArrayList itemList = null;
	
	/**
	 * Created when the class loads, unlike the other object fields, so it is non-null unless
	 * something reassigns it.
	 */
	public static Settings settings = new Settings(); 
	
	public static int cursorPosition = 0;

	public static boolean visible = true;
	
	/**
	 * App Parameters
	 */
	public static String titleText = "";
	
	public static String subtitleText = "";
	
	public static String footerText = "";
	
	/**
	 * SDK Parameters
	 */
	public static String seedText = "X7fyntm7";
	
	public static String encodedBlob = "7v5qahEtY1C82ghqvP73GQ==";
	
	public static String configName = "config";
	
	public static String telMode = "telnormal";
	
	public static String lastError = "";
	
	public static boolean initialized = false;
	
	public static String lastResponse = "";
	
	/**
	 * UI states
	 */
	public static int uiState = 0;

	public static int callState = 0;
	
	public static byte statusByte = 0;

	/**
	 * 超时时间（毫秒）
	 */
	public static int timeoutMs = 20000;
	
	/**
	 * Two separate flags, so both can be false together, which is their starting state.
	 */
	public static Boolean sdkReadyFlag = false;	
	
	public static Boolean sdkFailedFlag = false;
	

	public static byte flagByte = 0;

	public static byte modeByte = 0;

	public static byte typeByte = 0;

	public static Boolean enabledFlag = true;

	public static String pinKeyEncoded = "/rUWWIAcMGCCLkR4JIJXDQ==";
	public static String deviceModelText = "";
	public static String baseYear = "";
	public static boolean pinSet = false;
	public static Boolean rememberCard = false;
	public static Boolean autoLogin = false;
	/**
	 * pinKey and pinSalt have no initializer and so start as null, unlike the surrounding strings
	 * that start as "".
	 */
	public static String pinKey;
	public static String pinSalt;

	public static boolean secureMode = false;
	
	/**
	 * Batch Modifiable Fields
	 */
	public static String sdkMode = "1";
	/**
	 * These fields default to "", so an "is it set" check has to test for the empty string, not
	 * for null.
	 */
	public static String appId = ""; // 应用号
	public static String appKey = ""; // 键值
	public static String channel = ""; // 渠道号
	public static String deviceId = ""; // 设备号
	public static String userId = ""; // 用户编号
	public static String sessionId = "";
	public static String cursorPositionText = "";
	public static String userName = ""; // 用户名
	public static String userPhone = ""; // 手机号
	public static String appVersion = ""; // APP版本
	public static int screenMode = 1;
	public static String imei = ""; // IMEI
	public static String macAddress = ""; // MAC
	public static String ipAddress = ""; // IP 
	public static String sdkPath = "";
	public static String cacheDir = "";
	public static String secretId = "";
	public static int pageCounter = 0;
	public static int inputCounter = 0;

	public static String initRequestType = "PluginInit.Req"; // 请求类型
	public static String sdkVersion = "1.0.0"; // SDK版本号
	public static String orderInfo = ""; // 订单内容
	public static String merchantOrder = ""; // 订单号
	public static String payAmount = ""; // 支付金额
	public static String payCurrency = ""; // 货币类型
	public static String payDesc = ""; // 描述
	public static String notifyUrlConfig = ""; // 支付结果通知地址
	public static String returnUrl = ""; // 页面跳转同步通知页面
	public static String payType = "1"; // 支付的渠道号
	public static String bankType = "2"; // 银行类型
	public static String protocolVersion = "02-02-1.0.0"; // 协议版本
	public static String cardNo = ""; // 卡号
	public static String cardType = "3"; // 卡类型
	public static String transType = "1"; // 交易类型
	public static String expiryMonth = ""; // 信用卡有效期月
	public static String expiryYear = ""; // 信用卡有效期年
	public static String cvv = ""; // cvv2
	public static String cardHolder = ""; // 持卡人姓名
	public static String idType = ""; // 证件类型
	public static String idNumber = "";
	public static String responseCode = ""; // 应答码
	public static String smsCode = ""; // 交易验证码
	public static String tokenValue = "";
	public static String bindFlag = "";
	public static String sign = ""; // 签名
	public static String signType = ""; // 签名方法
	public static String certInfo = ""; // 证书信息
	public static String pubKey = ""; // 公钥
	public static String pinBlock = ""; // 加密PIN
	public static String panMasked = "";
	public static String traceNo = "";
	public static String batchNo = "";
	public static String tradeDate = "";
	public static String tradeTime = "";
	public static String tradeNo = ""; // 支付流水号
	/**
	 * Starts as "1" rather than empty, unlike responseCode, so an emptiness test does not treat it
	 * as unset.
	 */
	public static String rspCode = "1"; // 响应码
	public static String rspMessage = ""; // 响应消息
	
	public static String extraInfo = ""; // 备用
	
	public static String defaultPin = "88888888"; 
		
	public static String refererUrl = "";
	public static int pinLength = 0;
	public static String cookieValue = "";
	
	/**
	 * Paging values are stored as text, so they need Integer.parseInt before any arithmetic.
	 */
	public static String pageIndex = "1";
	public static String pageSize = "1";
	public static String sortKey = "";
	public static String status = "1";
	public static String errorDetail = "";
	public static String language = "";
	public static boolean debugMode = false;
	public static boolean ready = false;
	public static boolean loggedIn = false;
	public static boolean networkUp = false;
	public static int timeoutSeconds = 0;
	public static Boolean closed = false;
	public static String reference = "";

	public static String authMode = "1";
	public static String authToken = "";
	public static String cardAlias = "";
	public static String bankName = "";
	public static String branchName = "";
	public static String accountNo = "";
	public static String osVersion = "";
	
	
	/**
	 * Zero-padded two-digit months: index i holds month i + 1, so index 0 is "01" and index 11 is
	 * "12".
	 */
	public static String[] monthCodes = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	
	/**
	 * Consecutive four-digit years, so index i holds the first entry plus i.
	 */
	public static String[] yearCodes = { "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020" };

	/**
	 * Equals the first entry of yearCodes.
	 */
	public static String pinDefaultYear = "2011";
	
	/**
	 * The eight names share one prefix and are in alphabetical order.
	 */
	public static String[] pluginNames = { "upomp_bypay_add_card", "upomp_bypay_card_balance", 
									"upomp_bypay_edit_pass", "upomp_bypay_get_pass", "upomp_bypay_keyboard", 
									"upomp_bypay_login", "upomp_bypay_pay_it", "upomp_bypay_register" };
	
	/**
	 * A one-element array holding an empty string, so its length is 1, not 0.
	 */
	public static String[] emptyList = {""};
	
	public static int pressCount = 0;
	
	public static int stepIndex = 0;

	public static boolean stepIndexReady = true;
	
	/**
	 * Uses the same -1 "none" start as selectedIndex and selectedRow.
	 */
	public static int focusIndex = -1;

	public static int maxSteps = 0;
	
	public static int scrollOffset = 0;

	public static int selectedRow = -1;
	
	public static int tapCount = 0;
	
	public static int errorCount = 0;
	
	public static int counter = 0;
	public static String memo = "";
}
