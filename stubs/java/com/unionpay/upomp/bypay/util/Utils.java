package com.unionpay.upomp.bypay.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.PayRequestData;
import com.unionpay.upomp.bypay.other.PluginConfig;

import java.util.Calendar;

/**
 * Stand-in for the UnionPay plugin's utility class (outside code that can't be had), the members
 * that the plugin's classes call: resources by name, the progress and message dialogs, the request
 * XML, the expiry and reply checks, and the input and state of the plugin's own keyboard.
 */
public class Utils
{
	public static Context context;

	/**
	 * the request's elements, in the order PayAsyncTask passes them (card payment, mode "1")
	 */
	private static final String[] FIELDS = { "mode", "cardNo", "mobile", "mac", "account", "password", "expiry", "cvn2",
			"merchantName", "merchantId", "merchantOrderId", "merchantOrderTime", "merchantOrderAmt", "merchantOrderDesc",
			"transTimeout", "sign", "traceNo", "batchNo", "cardHolder", "items" };

	private static ProgressDialog progress;
	private static String input = "";
	private static int keyboardType = 1; // 1 digits, 2 letters, 3 symbols
	private static int keyboardState = 1; // 0 open, 1 closed
	private static boolean keyPreviewShown = false;

	public static int getResourceId(Context c, String type, String name)
	{
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	/**
	 * A ProgressDialog of that style; cancelling it gives up the request that PayAsyncTask waits for.
	 */
	public static void showProgress(Context c, int style)
	{
		dismissProgress();
		progress = new ProgressDialog(c);
		progress.setProgressStyle(style);
		progress.setMessage(c.getString(getResourceId(c, "string", "upomp_bypay_please")));
		progress.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				PluginConfig.engine = null;
			}
		});
		progress.show();
	}

	public static void dismissProgress()
	{
		if(progress != null)
		{
			progress.dismiss();
			progress = null;
		}
	}

	public static void showOKDialog(String title, String message)
	{
		new AlertDialog.Builder(PluginConfig.activity).setTitle(title).setMessage(message)
				.setPositiveButton(getResourceId(context, "string", "upomp_bypay_ok"), null).show();
	}

	/**
	 * Base64 of the text's UTF-8 bytes
	 */
	public static String encodeText(String text)
	{
		return Base64.encodeToString(text.getBytes(java.nio.charset.Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * One element a value, named as FIELDS
	 */
	public static String buildRequest(String... values)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < FIELDS.length; i++)
		{
			String v = values[i] == null ? "" : values[i];
			v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			sb.append('<').append(FIELDS[i]).append('>').append(v).append("</").append(FIELDS[i]).append('>');
		}
		return sb.toString();
	}

	public static String buildPayload(String fields)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><upomp application=\"Pay.Req\">" + fields + "</upomp>";
	}

	public static PayRequestData createRequestData(String target, String body)
	{
		return new PayRequestData(target, body);
	}

	/**
	 * MMYY of a card that is still good: a real month, and not before this month
	 */
	public static boolean isValidExpiry(String mmyy)
	{
		if(mmyy == null || !mmyy.matches("\\d{4}"))
		{
			return false;
		}
		int month = Integer.parseInt(mmyy.substring(0, 2));
		int year = 2000 + Integer.parseInt(mmyy.substring(2));
		Calendar now = Calendar.getInstance();
		return month >= 1 && month <= 12 && year * 12 + month > now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
	}

	/**
	 * an XML reply with a result code
	 */
	public static boolean isValidResponse(String xml)
	{
		return xml.trim().startsWith("<?xml") && xml.contains("<respCode>");
	}

	public static void playKeyClick()
	{
		((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
	}

	/**
	 * haptic feedback (HapticFeedbackConstants, 1 a virtual key) on the plugin's screen
	 */
	public static void playFeedback(int feedback, int flags)
	{
		PluginConfig.activity.getWindow().getDecorView().performHapticFeedback(feedback, flags);
	}

	public static String getInputText()
	{
		return input;
	}

	public static void setInputText(String text)
	{
		input = text;
	}

	/**
	 * ends the key press in progress, if any
	 */
	public static void commitInput()
	{
		keyPreviewShown = false;
	}

	/**
	 * @return whether the type changed
	 */
	public static boolean setKeyboardType(int type)
	{
		boolean changed = keyboardType != type;
		keyboardType = type;
		return changed;
	}

	public static void setKeyboardState(int state, int type)
	{
		keyboardState = state;
		keyboardType = type;
	}

	/**
	 * hides the system's soft keyboard
	 */
	public static void hideKeyboard(View view)
	{
		((InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * letter keys in upper case while shift (PluginConfig.loggedIn) is on
	 */
	public static void updateKeyboardView(View root)
	{
		setCase(root.findViewById(getResourceId(root.getContext(), "id", "upomp_bypay_keyboard_letter")), PluginConfig.loggedIn);
	}

	private static void setCase(View v, boolean upper)
	{
		if(v instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				setCase(((ViewGroup)v).getChildAt(i), upper);
			}
		}
		else if(v instanceof Button && ((Button)v).getText().length() == 1)
		{
			String s = ((Button)v).getText().toString();
			((Button)v).setText(upper ? s.toUpperCase() : s.toLowerCase());
		}
	}

	/**
	 * A key goes down: its character is added to the input, the input field shows it (masked) and
	 * the preview shows the key, while the keyboard is open and no other key is down.
	 */
	public static void showKeyPreview(Button key, int targetId, RelativeLayout preview, TextView previewText, EditText inputText)
	{
		if(keyboardState != 0 || keyPreviewShown)
		{
			return;
		}
		setInputText(getInputText() + key.getText());
		inputText.setText(getInputText());
		previewText.setText(key.getText());
		preview.setVisibility(View.VISIBLE);
		setKeyPreviewShown(true);
	}

	public static void setKeyPreviewShown(boolean shown)
	{
		keyPreviewShown = shown;
	}
}
