/*
 * Runs one payment round trip off the UI thread. onPreExecute sets PluginConfig.inputText and
 * shows a progress dialog. doInBackground calls runPayment, which reads the PayItActivity fields
 * for the current sdkMode and appId, copies them into PluginConfig, sends the request and polls
 * PluginConfig.pinKey until a reply appears. onPostExecute calls showResult. All state is shared
 * through static PluginConfig fields: engine doubles as the cancel signal, pinKey carries the raw
 * reply, and lastResponse, closed and memo are set just before PayResultActivity starts.
 */
package com.unionpay.upomp.bypay.other;

import android.content.Intent;
import android.os.AsyncTask;

import com.unionpay.upomp.bypay.activity.PayItActivity;
import com.unionpay.upomp.bypay.activity.PayResultActivity;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayAsyncTask extends AsyncTask<Integer, Integer, PayResponse>
{
	final PayItActivity activity;

	@Override
	protected PayResponse doInBackground(Integer[] params)
	{
		return runPayment(params);
	}

	public PayAsyncTask(PayItActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(PayResponse response)
	{
		showResult(response);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		PluginConfig.inputText = "payit";
		//显示进度条
		Utils.showProgress(PluginConfig.appContext, 0);
	}

	/**
	 * Builds the request payload from the current screen fields, sends it, then waits for the
	 * reply to appear in PluginConfig.pinKey. It returns null on a bad expiry, failed encryption,
	 * timeout, cancel or invalid reply.
	 */
	protected PayResponse runPayment(Integer... params)
	{
		// If no branch below matches, for example sdkMode "1" with an appId other than "1" or "2",
		// payload stays empty and is still sent.
		String payload = "";

		// sdkMode must be non-null here, and appId must be non-null when sdkMode is "1", since
		// equals is called on them.
		if(PluginConfig.sdkMode.equals("1"))
		{
			if(PluginConfig.appId.equals("1"))
			{
				//获取卡号
				PluginConfig.cardNo = PayItActivity.getCardNumber(activity);
				PluginConfig.sign = PayItActivity.getSignView().getText().toString();
				PluginConfig.appKey = PayItActivity.getAppKeyView().getText().toString();
				PluginConfig.channel = Utils.encodeText(PayItActivity.getChannelView().getText().toString());
				PluginConfig.deviceId = PayItActivity.getDeviceIdView().getText().toString();
				
				try
				{
					// The device id is replaced by its encrypted form, built from channel and the
					// configured user phone. Any failure ends the run with null, which showResult
					// turns into an input reset and an error dialog.
					PluginConfig.deviceId = CryptoUtil.encrypt(PluginConfig.deviceId, PluginConfig.channel, PluginConfig.userPhone);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return null;
				}
				payload = Utils.buildRequest(PluginConfig.sdkMode, PluginConfig.cardNo, PluginConfig.sign, PluginConfig.appKey, PluginConfig.channel, PluginConfig.deviceId, PluginConfig.userId, PluginConfig.sessionId, PluginConfig.authMode, PluginConfig.pageIndex, PluginConfig.pageSize, PluginConfig.status, PluginConfig.sortKey, PluginConfig.authToken, PluginConfig.userName, PluginConfig.defaultPin, PluginConfig.traceNo, PluginConfig.batchNo, "", "");
			}
			else if(PluginConfig.appId.equals("2"))
			{
				//获取卡号
				PluginConfig.cardNo = PayItActivity.getCardNumber(activity);
				PluginConfig.sign = PayItActivity.getSignView().getText().toString();
				PluginConfig.appKey = PayItActivity.getAppKeyInputView().getText().toString();
				PluginConfig.channel = Utils.encodeText(PayItActivity.getChannelInputView().getText().toString());
				PluginConfig.deviceId = "";
				// The expiry is the month code at index tapCount followed by baseYear from its
				// third character onward. For example, month code "07" and a baseYear ending in
				// "29" give "0729".
				PluginConfig.userId = PluginConfig.monthCodes[PluginConfig.tapCount]+PluginConfig.baseYear.substring(2);
				
				// An expiry that fails isValidExpiry stops the run before anything is sent.
				if(!Utils.isValidExpiry(PluginConfig.userId))
				{
					return null;
				}
				
				PluginConfig.sessionId = PayItActivity.getSessionView().getText().toString();
				payload = Utils.buildRequest(PluginConfig.sdkMode, PluginConfig.cardNo, PluginConfig.sign, PluginConfig.appKey, PluginConfig.channel, PluginConfig.deviceId, PluginConfig.userId, PluginConfig.sessionId, PluginConfig.authMode, PluginConfig.pageIndex, PluginConfig.pageSize, PluginConfig.status, PluginConfig.sortKey, PluginConfig.authToken, PluginConfig.userName, PluginConfig.defaultPin, PluginConfig.traceNo, PluginConfig.batchNo, "", "");
			}
		}
		else if(PluginConfig.sdkMode.equals("2"))
		{
			PluginConfig.sign = PayItActivity.getSignInputView().getText().toString();
			// Mode 2 puts smsCode in the second argument, where mode 1 puts the card number. It is
			// the only mode that fills the last two arguments, with cardHolder and the screen's
			// item names.
			payload = Utils.buildRequest(PluginConfig.sdkMode, PluginConfig.smsCode, PluginConfig.sign, PluginConfig.appKey, PluginConfig.channel, PluginConfig.deviceId, PluginConfig.userId, PluginConfig.sessionId, PluginConfig.authMode, PluginConfig.pageIndex, PluginConfig.pageSize, PluginConfig.status, PluginConfig.sortKey, PluginConfig.authToken, PluginConfig.userName, PluginConfig.defaultPin, PluginConfig.traceNo, PluginConfig.batchNo, PluginConfig.cardHolder, PayItActivity.getItemNames());
		}
		else if(PluginConfig.sdkMode.equals("3"))
		{
			String userPhone = Utils.encodeText(PayItActivity.getCardView().getText().toString());
			String input = PayItActivity.getPinView().getText().toString();
			
			try
			{
				input = CryptoUtil.encrypt(input, userPhone, PluginConfig.userPhone);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return null;
			}
			
			//获取充值金额
			String topupAmount = PayItActivity.getAmountView().getText().toString();
			// Mode 3 keeps its values in locals, not PluginConfig. The amount, the encoded card
			// text and the encrypted PIN go in the fourth to sixth arguments, where mode 1 puts
			// appKey, channel and deviceId.
			payload = Utils.buildRequest(PluginConfig.sdkMode, "", "", topupAmount, userPhone, input, "", "", PluginConfig.authMode, PluginConfig.pageIndex, PluginConfig.pageSize, PluginConfig.status, PluginConfig.sortKey, PluginConfig.authToken, PluginConfig.userName, PluginConfig.defaultPin, PluginConfig.traceNo, PluginConfig.batchNo, "", "");
		}
		
		try
		{
			// The request is also stored in PluginConfig.engine; setting that field to null
			// elsewhere cancels the wait below.
			PayRequestData requestData = PluginConfig.engine = Utils.createRequestData("aIFpfWl9aXllg2SIZIhohmiIaHtogmiFaH5peWh6aYJkh2l+aIdogmiIaIdpeWh6aYJpfGh+aHxpfml7aH5kh2h8aIhohmSIaXppg2iDaYJkiGaAaHppfWh+Z4BoemmCZIhofWh+aHpohWSHaHpofGl9aIJoiGiH", Utils.buildPayload(payload));
			PluginConfig.connection = new PayRequestSender(PluginConfig.appContext);
			PluginConfig.connection.send(requestData);
			
			// This counts 500 ms sleeps, not seconds. The loop exits once the count passes 240,
			// which is after 241 sleeps, about 120.5 seconds.
			int elapsedSeconds = 0;
			while(PluginConfig.pinKey == null)
			{
				//等待服务器响应，请求被取消或等待超过240次（每次500ms）则视为失败
				if(PluginConfig.engine == null || elapsedSeconds > 240)
				{
					// On cancel or timeout, engine is cleared and titleText gets minutes, seconds
					// and milliseconds, e.g. "0512345" for 05:12.345. The run then returns null.
					PluginConfig.engine = null;
					PluginConfig.titleText = new SimpleDateFormat("mmssSSS").format(new Date());
					return null;
				}
				elapsedSeconds++;
				
				try
				{
					Thread.sleep(500L);
				}
				catch(InterruptedException e)
				{
					// An interrupt is only logged; the loop keeps waiting and still counts the
					// tick.
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			// An exception while creating or sending the request is logged, and control falls
			// through to the reply check with whatever pinKey holds.
			e.printStackTrace();
		}
		
		PayResponse payResponse;
		// A reply that is present but rejected by isValidResponse is discarded, so the run returns
		// null.
		if(PluginConfig.pinKey != null && !Utils.isValidResponse(PluginConfig.pinKey))
		{
			PluginConfig.pinKey = null;
			payResponse = null;
		}
		else
		{
			XmlUtil.tag = "paybynormaldata_tag";
			payResponse = ((ResponseParser)XmlUtil.parse(PluginConfig.pinKey, new ResponseParser())).getPayResponse();
			// pinKey is cleared after reading because the wait loop only waits while it is null. A
			// leftover reply would let the next run skip the wait.
			PluginConfig.pinKey = null;
		}
		
		return payResponse;
	}

	/**
	 * Runs on the UI thread through onPostExecute. It dismisses the progress dialog, then handles
	 * one of four cases: a null response, respCode "0000", respCode "5309" in mode 2, or any other
	 * code.
	 */
	protected void showResult(PayResponse response)
	{
		super.onPostExecute(response);
		
		//隐藏进度条
		Utils.dismissProgress();
		
		//运行错误
		if(response == null)
		{
			// The null case resets the input for the same sdkMode and appId combination that
			// runPayment used.
			if(PluginConfig.sdkMode.equals("1"))
			{
				if(PluginConfig.appId.equals("1"))
				{
					PayItActivity.resetCardInput();
				}
				else if(PluginConfig.appId.equals("2"))
				{
					PayItActivity.resetPinInput();
				}
			}
			else if(PluginConfig.sdkMode.equals("2"))
			{
				PayItActivity.resetTransInput();
			}
			else if(PluginConfig.sdkMode.equals("3"))
			{
				PayItActivity.resetSmsInput();
			}
			
			Utils.showOKDialog(activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_error")), activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_linkerror")));
		}
		//支付成功
		else if(response.getRespCode().equals("0000"))
		{
			// bankName takes the trace number and branchName the qid. branchName fills cupsQid
			// below, and the failure branch writes bankName as cupsTraceNum.
			PluginConfig.bankName = response.getCupsTraceNum();
			PluginConfig.branchName = response.getCupsQid();
			//更新支付结果
			UPOMP.payResult = true;
			
			//将页面返回参数组成报文传入支付结果页面
			PluginConfig.lastResponse = "";
			// Builds a UpPay.Rsp XML document by concatenation. It echoes order fields from
			// PluginConfig along with the reply's cups and response values.
			PluginConfig.lastResponse += "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
			PluginConfig.lastResponse += "<upomp application=\"UpPay.Rsp\">";
			PluginConfig.lastResponse += "<merchantId>" + PluginConfig.pageIndex + "</merchantId>";
			PluginConfig.lastResponse += "<merchantOrderId>" + PluginConfig.pageSize + "</merchantOrderId>";
			PluginConfig.lastResponse += "<merchantOrderTime>" + PluginConfig.status + "</merchantOrderTime>";
			PluginConfig.lastResponse += "<merchantOrderAmt>" + PluginConfig.sortKey + "</merchantOrderAmt>";
			PluginConfig.lastResponse += "<backEndUrl>" + PluginConfig.accountNo + "</backEndUrl>";
			PluginConfig.lastResponse += "<cupsQid>" + PluginConfig.branchName + "</cupsQid>";
			PluginConfig.lastResponse += "<cupsTraceNum>" + response.getCupsTraceNum() + "</cupsTraceNum>";
			PluginConfig.lastResponse += "<cupsTraceTime>" + response.getCupsTraceTime() + "</cupsTraceTime>";
			PluginConfig.lastResponse += "<cupsRespCode>" + response.getCupsRespCode() + "</cupsRespCode>";
			PluginConfig.lastResponse += "<respCode>" + response.getRespCode() + "</respCode>";
			PluginConfig.lastResponse += "<respDesc>" + response.getRespDesc() + "</respDesc>";
			PluginConfig.lastResponse += "</upomp>";
			// closed is true on this success path and false on the generic failure path; the 5309
			// and null paths leave it unchanged.
			PluginConfig.closed = true;
			
			//跳入支付结果页面
			Intent intent = new Intent();
			intent.setClass(PluginConfig.appContext, PayResultActivity.class);
			PluginConfig.activity.startActivity(intent);
			PluginConfig.activity.finish();
		}
		else if(response.getRespCode().equals("5309") && PluginConfig.sdkMode.equals("2"))
		{
			// For 5309 in mode 2, the user stays on the pay screen. A dialog shows
			// "description|code", errorCount is set to 1 and the page reloads instead of opening
			// the result screen.
			Utils.showOKDialog(activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_error")), response.getRespDesc() + "|" + response.getRespCode());
			
			PluginConfig.errorCount = 1;
			PayItActivity.reloadPage(activity);
		}
		//支付失败
		else
		{
			//将页面返回参数组成报文传入支付结果页面
			PluginConfig.lastResponse = "";
			PluginConfig.lastResponse += "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
			PluginConfig.lastResponse += "<upomp application=\"UpPay.Rsp\">";
			PluginConfig.lastResponse += "<merchantName>" + PluginConfig.authMode + "</merchantName>";
			PluginConfig.lastResponse += "<merchantId>" + PluginConfig.pageIndex + "</merchantId>";
			PluginConfig.lastResponse += "<merchantOrderId>" + PluginConfig.pageSize + "</merchantOrderId>";
			PluginConfig.lastResponse += "<merchantOrderTime>" + PluginConfig.status + "</merchantOrderTime>";
			PluginConfig.lastResponse += "<merchantOrderAmt>" + PluginConfig.sortKey + "</merchantOrderAmt>";
			PluginConfig.lastResponse += "<merchantOrderDesc>" + PluginConfig.authToken + "</merchantOrderDesc>";
			PluginConfig.lastResponse += "<transTimeout>" + PluginConfig.userName + "</transTimeout>";
			PluginConfig.lastResponse += "<backEndUrl>" + PluginConfig.accountNo + "</backEndUrl>";
			PluginConfig.lastResponse += "<sign>" + PluginConfig.defaultPin + "</sign>";
			PluginConfig.lastResponse += "<cupsTraceNum>" + PluginConfig.bankName + "</cupsTraceNum>";
			// The failure document always reports respCode 0002 with the localized payfail text.
			// The server's own description and code go to memo instead, e.g. "Declined|1234".
			PluginConfig.lastResponse += "<respCode>0002</respCode>";
			PluginConfig.lastResponse += "<respDesc>" + activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_payfail")) + "</respDesc>";
			PluginConfig.lastResponse += "</upomp>";
			PluginConfig.closed = false;
			PluginConfig.memo = response.getRespDesc() + "|" + response.getRespCode();
			
			//跳入支付结果页面
			Intent intent = new Intent();
			intent.setClass(PluginConfig.appContext, PayResultActivity.class);
			PluginConfig.activity.startActivity(intent);
			PluginConfig.activity.finish();
		}
	}
}
