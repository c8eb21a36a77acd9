/*
 * Shows the purchase confirmation page and carries out the purchase. Account, balance, product and
 * total-price views are filled from buy info taken from DisplayMode or the router intent. The
 * confirm button picks a path: with no pay password set, a dialog sets one; with password checking
 * enabled, a dialog verifies it; otherwise it buys at once. Both dialogs register a callback under
 * MODE_PURCHASE and call purchaseProduct on success. purchaseProduct registers its own callback
 * under MODE_RECHARGE, refuses to start while one exists, removes it when the result arrives, and
 * reports the outcome to PaymentReporter and DisplayMode.
 */
package com.nd.commplatform.view.buy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commplatform.util.ErrorToaster;
import com.nd.commplatform.util.InputValidator;
import com.nd.commplatform.util.PaymentReporter;
import com.nd.commplatform.util.VirtualCurrencyManager;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.SessionManager;
import com.nd.commplatform.res.ResourceIds.ColorIds;
import com.nd.commplatform.res.ResourceIds.LayoutIds;
import com.nd.commplatform.res.ResourceIds.StringIds;
import com.nd.commplatform.res.ResourceIds.ViewIds;
import com.nd.commplatform.page.ControlCenterRouter;
import com.nd.commplatform.page.DisplayMode;
import com.nd.commplatform.page.PageParams;
import com.nd.commplatform.action.CardRecharge;
import com.nd.commplatform.config.GlobalState;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdVirtualCurrency;
import com.nd.commplatform.entry.NdVirtualCurrencyBalance;
import com.nd.commplatform.entry.NdVirtualPayResult;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.text.DecimalFormat;

public class ProductBuyContent extends NdFrameInnerContent {

	/**
	 * Keys for callbacks registered with add: MODE_RECHARGE is the key the purchase request uses
	 * and guards on, MODE_PURCHASE the key for both password requests.
	 */
	private static final int MODE_PURCHASE = 1;
	private static final int MODE_RECHARGE = 2;

	private NdBuyInfo buyInfo;

	private TextView userInfoView;
	private TextView countLabelView;
	private TextView balanceView;
	private TextView productNameView;
	private TextView countView;
	private TextView totalPriceView;
	private View detailButton;
	private TextView discountView;
	private View hintView;

	public ProductBuyContent(Context context) {
		super(context);
	}

	/**
	 * Colors the leading numeric part of the text.
	 */
	private void highlightLeadingNumber(TextView textView) {
		String str = textView.getText().toString();
		char tmp;
		int pos = -1;
		int len = str.length();
		// Example: "8.00 coins" gives pos 4, so "8.00" is colored; text that is empty or starts
		// with a letter keeps pos -1 and is left unchanged.
		for (int i = 0; i < len; i++) {
			tmp = str.charAt(i);
			if ((tmp >= '0' && tmp <= '9') || tmp == '.') {
				pos = i + 1;
			} else {
				break;
			}
		}
		if (pos > 0) {
			SpannableString span = new SpannableString(str);
			span.setSpan(
					new ForegroundColorSpan(getContext().getResources()
							.getColor(ColorIds.highlightText)), 0, pos,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(span);
		}
	}

	private void purchaseProduct() {
		if (buyInfo == null) {
			return;
		}
		// A callback still registered under MODE_RECHARGE means a purchase is in flight, so a
		// second tap does nothing until that callback removes the key.
		if (getCallback(MODE_RECHARGE) != null) {
			return;
		}
		NdCallbackListener<NdVirtualPayResult> callback = new NdCallbackListener<NdVirtualPayResult>() {
			@Override
			public void callback(int responseCode, NdVirtualPayResult info) {
				// Every branch first clears the loading state.
				notifyLoadStatus(false);
				if (responseCode == 0) {
					// A successful response can still refuse the sale; isCanBuy decides between
					// the follow-up page and an error dialog.
					if (info.isCanBuy()) {
						// Success: code 0 is reported to PaymentReporter, DisplayMode gets result
						// 0 when active, then the follow-up page opens.
						PaymentReporter.setPayResult(info);
						PaymentReporter.notifyPayResult(MODE_RECHARGE,
								0);
						if (DisplayMode.isActive()) {
							DisplayMode.setResult(0);
						}
						ControlCenterRouter.openPage(
								1403, null);

					} else {
						// Refused sale: reported as -18003 with DisplayMode result -2, and the
						// error description from the result is shown.
						PaymentReporter.setPayResult(info);
						PaymentReporter
								.notifyPayResult(MODE_RECHARGE,
										-18003);
						if (DisplayMode.isActive()) {
							DisplayMode.setResult(-2);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setMessage(info.getErrDesc());
						builder.setPositiveButton(StringIds.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						builder.show();
					}

				} else {
					// Failed request: reported the same way as a refused sale, but the dialog text
					// depends on the response code, and -4003 gets its own message.
					PaymentReporter.setPayResult(info);
					PaymentReporter.notifyPayResult(
							MODE_RECHARGE,
							-18003);
					if (DisplayMode.isActive()) {
						DisplayMode.setResult(-2);
					}
					String msg = "";
					if (responseCode == -4003) {
						msg = getContext().getString(
								StringIds.payFailed4003);
					} else {
						msg = getContext().getString(
								StringIds.payFailed);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage(msg);
					builder.setPositiveButton(StringIds.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					builder.show();
				}
				// Removed in every branch, so the guard at the top admits the next purchase.
				remove(MODE_RECHARGE);
			}
		};

		// Loading is turned on only after the callback is registered; the request then sends the
		// product id, count and description.
		notifyLoadStatus(false);
		add(MODE_RECHARGE, callback, true);
		notifyLoadStatus(true);
		SessionManager
				.getInstance().payForProduct(
						buyInfo.getProductId(), buyInfo.getCount(),
						buyInfo.getDescription(), getContext(), callback);
	}

	/**
	 * Custom currency types add their unit and name to the balance text; the leading number of the
	 * result is then highlighted.
	 */
	private void refreshBalance() {
		NdVirtualCurrencyBalance balance = VirtualCurrencyManager
				.getInstance().getCurrencyBalance();
		NdVirtualCurrency currency = VirtualCurrencyManager
				.getInstance().getCurrencyBalance().getCurrency();
		if (currency.getType() == NdVirtualCurrency.NdVirtualCurrencyType.CUSTOM) {
			balanceView.setText(getContext().getString(StringIds.balanceCustomFormat,
							balance.getBalance(), currency.getUnit(),
							currency.getName()));
		} else {
			balanceView.setText(getContext().getString(StringIds.balanceFormat,
					balance.getBalance()));
		}
		highlightLeadingNumber(balanceView);
	}

	/**
	 * Asks for a new pay password; once the server accepts it, marks it set in SessionManager and
	 * continues to purchaseProduct.
	 */
	private void showRechargeDialog() {
		LayoutInflater factory = LayoutInflater.from(getContext());
		final View dLayout = factory.inflate(LayoutIds.passwordDialog, null);
		TextView textView = (TextView) dLayout.findViewById(ViewIds.dialogTitle);
		textView.setText(StringIds.setPayPasswordTitle);
		final EditText password = (EditText) dLayout
				.findViewById(ViewIds.dialogInput);
		// Plain text input, so the new password is visible while typed.
		password.setInputType(InputType.TYPE_CLASS_TEXT);

		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
		ad.setView(dLayout);
		ad.setPositiveButton(StringIds.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String psw = password.getText().toString();
						// Empty input only shows a toast; non-empty input must pass InputValidator
						// before it is sent, otherwise an invalid-password message is shown.
						if (psw == null || psw.length() == 0) {
							Toast.makeText(getContext(),
									getContext().getString(StringIds.payPasswordEmpty),
									Toast.LENGTH_SHORT).show();
						} else if (InputValidator.isValidPayPassword(psw)) {
							NdCallbackListener<Object> callback = new NdCallbackListener<Object>() {
								@Override
								public void callback(int responseCode, Object s) {
									notifyLoadStatus(false);
									if (responseCode == 0) {
										SessionManager.getInstance().setPayPasswordSet(true);
										purchaseProduct();
									} else {
										ErrorToaster.showError(getContext(), responseCode);
									}
								}
							};
							notifyLoadStatus(false);
							add(MODE_PURCHASE, callback, true);
							notifyLoadStatus(true);
							// The first argument is null; only the new password is passed.
							SessionManager.getInstance().setPayPassword(null, psw,
									getContext(), callback);
							// The dialog closes right after the request starts; the result arrives
							// in the callback.
							dialog.cancel();
						} else {
							ErrorToaster.showMessage(getContext(), StringIds.payPasswordInvalid);
						}
					}
				});

		ad.setNegativeButton(StringIds.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		ad.show();
	}

	/**
	 * Asks for the existing pay password, checks it with CardRecharge, and buys only when the
	 * check returns 0; any other code is shown through ErrorToaster.
	 */
	private void showPayDialog() {
		LayoutInflater factory = LayoutInflater.from(getContext());
		final View dLayout = factory.inflate(LayoutIds.passwordDialog, null);
		final EditText password = (EditText) dLayout
				.findViewById(ViewIds.dialogInput);
		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
		ad.setView(dLayout);
		ad.setPositiveButton(StringIds.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String psw = password.getText().toString();
						// No format check is done here; any non-empty input is sent for checking.
						if (psw == null || psw.length() == 0) {
							Toast.makeText(getContext(),
									getContext().getString(StringIds.payPasswordEmpty),
									Toast.LENGTH_SHORT).show();
						} else {
							NdCallbackListener<Object> callback = new NdCallbackListener<Object>() {
								@Override
								public void callback(int responseCode, Object void_value) {
									notifyLoadStatus(false);
									Log.d("MainActivity", ";responseCode="+ responseCode);
									if (responseCode ==  0) {
										purchaseProduct();
									} else {
										ErrorToaster.showError(
												getContext(), responseCode);
									}
								}
							};
							notifyLoadStatus(false);
							add(MODE_PURCHASE,
									callback, true);
							notifyLoadStatus(true);
							new CardRecharge().checkPayPassword(
									psw, getContext(), callback);
							dialog.cancel();
						}
					}
				});

		ad.setNegativeButton(StringIds.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		ad.show();
	}

	private void showProductInfo() {
		// Also returns when the product name is empty, leaving the product views as inflated.
		if (buyInfo == null || TextUtils.isEmpty(buyInfo.getProductName())) {
			return;
		}
		countLabelView.setText(GlobalState.countLabel);
		productNameView.setText(buyInfo.getProductName());
		countView.setText(buyInfo.getCount() + "");
		// Example: price 2.5 and count 4 give "10.00", followed by the currency unit and name.
		DecimalFormat format = new DecimalFormat("0.00");
		double price = buyInfo.getProductPrice();
		int count = buyInfo.getCount();
		VirtualCurrencyManager vcm = VirtualCurrencyManager
				.getInstance();
		totalPriceView.setText(format.format(price * count)
				+ vcm.getUnitText(getContext())
				+ vcm.getNameText(getContext()));
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(StringIds.buyTitle);
		mRightBtnEnable = true;
		mRightBtnTxt = getContext().getString(StringIds.buyConfirm);
		mRightAction = new PayClickListener();
		mIsBottomBarEnable = false;

		mIsContentScroll = true;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(LayoutIds.buyContent, null);
	}

	@Override
	protected void initView(View rootView) {
		balanceView = (TextView) rootView.findViewById(ViewIds.balance);
		discountView = (TextView) rootView.findViewById(ViewIds.discount);
		countLabelView = (TextView) rootView.findViewById(ViewIds.countLabel);
		productNameView = (TextView) rootView.findViewById(ViewIds.productName);
		countView = (TextView) rootView.findViewById(ViewIds.count);
		totalPriceView = (TextView) rootView.findViewById(ViewIds.totalPrice);
		hintView = rootView.findViewById(ViewIds.hint);
		detailButton = rootView.findViewById(ViewIds.detail);
		userInfoView = (TextView) rootView.findViewById(ViewIds.userInfo);

		// The hint, discount and detail views of the layout are not used on this page.
		hintView.setVisibility(View.GONE);
		discountView.setVisibility(View.GONE);
		detailButton.setVisibility(View.GONE);

		detailButton.setOnClickListener(new DetailClickListener());
		userInfoView.setText(getContext().getString(StringIds.buyAccountFormat,
				SessionManager.getInstance().getAccountName()));
	}

	@Override
	protected void _initContent(boolean isOnCreate, int orientation) {
		// Buy info is loaded only on creation; later calls, such as one with a new orientation,
		// keep the existing views.
		if (!isOnCreate) {
			return;
		}
		// No DisplayMode result is set on entry here; the purchase callback sets it later.
		if (DisplayMode.isActive()) {
			buyInfo = DisplayMode.getBuyInfo();
		} else {
			try {
				buyInfo = (NdBuyInfo) ControlCenterRouter
						.getIntent()
						.getParcelableExtra("productInfo");
			} catch (Exception e) {
				// On failure buyInfo stays null: the page still shows the balance, and
				// purchaseProduct returns without buying.
				e.printStackTrace();
			}
		}
		refreshBalance();
		showProductInfo();
	}

	private class DetailClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view == detailButton) {
				PageParams pageParams = new PageParams(5002);
				pageParams.putExtra("productInfo", buyInfo);
				ControlCenterRouter.pushPageParams(pageParams);
				ControlCenterRouter.openPage(
						1206, null);
			}
		}

	}

	private class PayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Password not set: set one first. Set with checking enabled: verify it first.
			// Otherwise buy directly; the first two paths reach purchaseProduct from their
			// callbacks.
			if (!SessionManager.getInstance().isPayPasswordSet()) {
				showRechargeDialog();
			} else {
				if (SessionManager.getInstance().isPayPasswordCheckEnabled()) {
					showPayDialog();
				} else {
					purchaseProduct();
				}
			}
		}

	}

}
