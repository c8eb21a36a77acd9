package com.unionpay.upomp.bypay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.BackspaceListener;
import com.unionpay.upomp.bypay.other.BaseActivity;
import com.unionpay.upomp.bypay.other.DefaultKeyboardTabListener;
import com.unionpay.upomp.bypay.other.LetterKeyboardTabListener;
import com.unionpay.upomp.bypay.other.NumKeyboardTabListener;
import com.unionpay.upomp.bypay.other.PasswordMaskClickListener;
import com.unionpay.upomp.bypay.other.PayAsyncTask;
import com.unionpay.upomp.bypay.other.PluginConfig;
import com.unionpay.upomp.bypay.other.ShowHideTouchListener;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Stand-in for the UnionPay plugin's card payment screen (outside code that can't be had): the
 * amount (PluginConfig.sortKey), debit or credit card, card number, mobile number, SMS code, then
 * the PIN through the plugin's own keyboard (debit, appId "1") or the expiry (AddCardActivity) and
 * CVN2 (credit, appId "2"); "立即支付" runs PayAsyncTask, which reads these views through the static
 * getters.
 */
public class PayItActivity extends BaseActivity
{
	private static TextView amount;
	private static EditText card;
	private static EditText mobile;
	private static EditText mac;
	private static EditText cvn2;
	private static Button pin;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PluginConfig.activity = this;
		PluginConfig.appContext = this;
		Utils.context = this;
		PluginConfig.appId = "1";
		PluginConfig.tapCount = 0;
		PluginConfig.baseYear = PluginConfig.pinDefaultYear;
		setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_pay_it"));
		amount = (TextView)view("upomp_bypay_pay_it_amount");
		card = (EditText)view("upomp_bypay_pay_it_card");
		mobile = (EditText)view("upomp_bypay_pay_it_mobile");
		mac = (EditText)view("upomp_bypay_pay_it_mac");
		cvn2 = (EditText)view("upomp_bypay_pay_it_cvn2");
		pin = (Button)view("upomp_bypay_pay_it_pin");
		final View expiry = view("upomp_bypay_pay_it_expiry");
		amount.setText(PluginConfig.sortKey);

		((RadioGroup)view("upomp_bypay_pay_it_type")).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				boolean credit = checkedId == Utils.getResourceId(PayItActivity.this, "id", "upomp_bypay_pay_it_credit");
				PluginConfig.appId = credit ? "2" : "1";
				pin.setVisibility(credit ? View.GONE : View.VISIBLE);
				expiry.setVisibility(credit ? View.VISIBLE : View.GONE);
				cvn2.setVisibility(credit ? View.VISIBLE : View.GONE);
			}
		});
		pin.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showKeyboard();
			}
		});
		expiry.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// for a result, so that the forwarding in startActivity stays off it
				startActivityForResult(new Intent(PayItActivity.this, AddCardActivity.class), 0);
			}
		});
		Button pay = (Button)view("upomp_bypay_pay_it_pay");
		PluginConfig.inputField = null;
		PluginConfig.submitButton = pay;
		pay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new PayAsyncTask(PayItActivity.this).execute();
			}
		});
		view("upomp_bypay_pay_it_cancel").setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * PayAsyncTask opens the result page and closes this screen: the result page answers the screen
	 * that opened this one.
	 */
	@Override
	public void startActivity(Intent intent)
	{
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		super.startActivity(intent);
	}

	private View view(String name)
	{
		return findViewById(Utils.getResourceId(this, "id", name));
	}

	/**
	 * the plugin's keyboard for the PIN, in a popup: digits, letters, symbols, backspace, enter
	 */
	private void showKeyboard()
	{
		final View kb = getLayoutInflater().inflate(Utils.getResourceId(this, "layout", "upomp_bypay_keyboard"), null);
		PopupWindow popup = new PopupWindow(kb, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		EditText input = (EditText)find(kb, "upomp_bypay_keyboard_input");
		RelativeLayout num = (RelativeLayout)find(kb, "upomp_bypay_keyboard_number");
		RelativeLayout letter = (RelativeLayout)find(kb, "upomp_bypay_keyboard_letter");
		RelativeLayout symbol = (RelativeLayout)find(kb, "upomp_bypay_keyboard_symbol");
		RelativeLayout preview = (RelativeLayout)find(kb, "upomp_bypay_keyboard_preview");
		TextView previewText = (TextView)find(kb, "upomp_bypay_keyboard_preview_text");
		Button numTab = (Button)find(kb, "upomp_bypay_keyboard_tab_number");
		Button letterTab = (Button)find(kb, "upomp_bypay_keyboard_tab_letter");
		Button symbolTab = (Button)find(kb, "upomp_bypay_keyboard_tab_symbol");
		final Button shift = (Button)find(kb, "upomp_bypay_keyboard_shift");
		int pinId = pin.getId();

		Utils.setInputText("");
		Utils.setKeyboardState(0, 1);
		PluginConfig.loggedIn = false;
		numTab.setOnClickListener(new DefaultKeyboardTabListener(kb, num, letter, symbol, numTab, letterTab, symbolTab));
		letterTab.setOnClickListener(new LetterKeyboardTabListener(shift, kb, num, letter, symbol, numTab, letterTab, symbolTab));
		symbolTab.setOnClickListener(new NumKeyboardTabListener(num, letter, symbol, numTab, letterTab, symbolTab));
		find(kb, "upomp_bypay_keyboard_back").setOnClickListener(new BackspaceListener(input));
		find(kb, "upomp_bypay_keyboard_enter").setOnClickListener(new PasswordMaskClickListener(getWindow().getDecorView(), pinId, popup));
		shift.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PluginConfig.loggedIn = !PluginConfig.loggedIn;
				shift.setBackgroundResource(Utils.getResourceId(Utils.context, "drawable", PluginConfig.loggedIn ? "upomp_bypay_keyboard_letter_a2" : "upomp_bypay_keyboard_letter_a1"));
				Utils.updateKeyboardView(kb);
			}
		});
		for(View panel : new View[] { num, letter, symbol })
		{
			bindKeys(panel, shift, pinId, preview, previewText, input);
		}
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private View find(View root, String name)
	{
		return root.findViewById(Utils.getResourceId(this, "id", name));
	}

	private void bindKeys(View v, Button shift, int pinId, RelativeLayout preview, TextView previewText, EditText input)
	{
		if(v instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				bindKeys(((ViewGroup)v).getChildAt(i), shift, pinId, preview, previewText, input);
			}
		}
		else if(v instanceof Button && v != shift)
		{
			v.setOnTouchListener(new ShowHideTouchListener((Button)v, pinId, preview, previewText, input));
		}
	}

	public static String getCardNumber(PayItActivity activity)
	{
		return ((TextView)activity.view("upomp_bypay_pay_it_card")).getText().toString();
	}

	public static TextView getSignView()
	{
		return mobile;
	}

	public static TextView getAppKeyView()
	{
		return mac;
	}

	public static TextView getChannelView()
	{
		return card;
	}

	public static TextView getDeviceIdView()
	{
		return pin;
	}

	public static TextView getAppKeyInputView()
	{
		return mac;
	}

	public static TextView getChannelInputView()
	{
		return card;
	}

	public static TextView getSessionView()
	{
		return cvn2;
	}

	public static TextView getSignInputView()
	{
		return mac;
	}

	public static TextView getCardView()
	{
		return card;
	}

	public static TextView getPinView()
	{
		return pin;
	}

	public static TextView getAmountView()
	{
		return amount;
	}

	public static String getItemNames()
	{
		return PluginConfig.itemNames == null ? "" : android.text.TextUtils.join(",", PluginConfig.itemNames);
	}

	/**
	 * debit card after a failed send: the PIN again
	 */
	public static void resetCardInput()
	{
		pin.setText("");
		Utils.setInputText("");
	}

	/**
	 * credit card after a failed send: the CVN2 again
	 */
	public static void resetPinInput()
	{
		cvn2.setText("");
	}

	public static void resetTransInput()
	{
		mac.setText("");
	}

	public static void resetSmsInput()
	{
		pin.setText("");
		Utils.setInputText("");
	}

	public static void reloadPage(PayItActivity activity)
	{
		activity.recreate();
	}
}
