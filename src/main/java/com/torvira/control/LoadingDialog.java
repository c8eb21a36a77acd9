/*
 * Base for background tasks that show a progress dialog. onPreExecute shows it, and the subclass's
 * doInBackground may publish a WSError through progress. onPostExecute closes the dialog, shows a
 * failure toast when needed and then always hands the result to doStuffWithResult. Cancelling the
 * dialog cancels the task, and then only the dialog is closed.
 */
package com.torvira.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvira.comm.bean.WSError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 后台任务: 执行时显示加载框, 结束后把结果交给doStuffWithResult; 结果为null或任务报告了WSError时调用failMsg
 * (提示失败文字或WSError的内容). 结果类型为Void的任务没有结果, null不算失败.
 */
public abstract class LoadingDialog<Params, Result> extends AsyncTask<Params, WSError, Result> {

	protected Activity mActivity;
	private final int loadingMsgResId;
	private final int failMsgResId;
	private final boolean showDialog;
	private ProgressDialog dialog;
	/**
	 * Last WSError published by doInBackground; once set, it makes onPostExecute report failure
	 * even when a result arrived.
	 */
	private WSError error;

	public LoadingDialog(Activity activity, int loadingMsgResId, int failMsgResId) {
		this(activity, loadingMsgResId, failMsgResId, true);
	}

	/**
	 * @param showDialog false时不显示加载框
	 */
	public LoadingDialog(Activity activity, int loadingMsgResId, int failMsgResId, boolean showDialog) {
		this.mActivity = activity;
		this.loadingMsgResId = loadingMsgResId;
		this.failMsgResId = failMsgResId;
		this.showDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		// No dialog for a finishing activity or when showDialog is false; dismiss copes with
		// dialog staying null.
		if (showDialog && mActivity != null && !mActivity.isFinishing()) {
			dialog = ProgressDialog.show(mActivity, null, mActivity.getString(loadingMsgResId), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							// true interrupts the background thread; AsyncTask then calls
							// onCancelled instead of onPostExecute, so doStuffWithResult is not
							// called.
							LoadingDialog.this.cancel(true);
						}
					});
		}
	}

	@Override
	protected void onProgressUpdate(WSError... values) {
		if (values.length > 0) {
			error = values[0];
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		dismiss();
		// A null result counts as failure only when the Result type argument is not Void.
		if (error != null || (result == null && !hasNoResult())) {
			failMsg();
		}
		// Called after failMsg as well, so subclasses must accept null or a result paired with an
		// error.
		doStuffWithResult(result);
	}

	@Override
	protected void onCancelled() {
		dismiss();
	}

	/**
	 * 结果交给子类处理, 可能为null
	 */
	public abstract void doStuffWithResult(Result result);

	/**
	 * 提示失败
	 */
	protected void failMsg() {
		if (mActivity == null) {
			return;
		}
		// The error's message is preferred; with no error, or an empty message, the failMsgResId
		// text is shown.
		String msg = error != null ? error.getMessage() : null;
		if (msg == null || msg.length() == 0) {
			msg = mActivity.getString(failMsgResId);
		}
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/** 结果类型是否Void */
	private boolean hasNoResult() {
		Type t = getClass();
		// Climbs past plain classes to the first generic superclass, e.g. an anonymous
		// LoadingDialog<String, Void> stops there at once.
		while (t instanceof Class) {
			t = ((Class<?>) t).getGenericSuperclass();
		}
		// Walks through generic intermediate classes until LoadingDialog itself is reached, then
		// compares its second type argument with Void.
		while (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() != LoadingDialog.class) {
			t = ((Class<?>) ((ParameterizedType) t).getRawType()).getGenericSuperclass();
		}
		return t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments()[1] == Void.class;
	}
}
