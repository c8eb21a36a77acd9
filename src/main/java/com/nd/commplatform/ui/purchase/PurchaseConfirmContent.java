/*
 * Shows the purchase confirmation page: product name, quantity and total price, the user's
 * virtual-currency balance, and the logged-in account. Purchase data arrives in _initContent,
 * either from embedded display mode or from the router's page parameters. The title bar's right
 * button picks a payment path from session flags: a card-code dialog, a recharge-code dialog, or
 * an immediate payOrder. Both dialogs call payOrder once their recharge succeeds. Every server
 * request is sent with a registered NdCallbackListener and the loading indicator on, and each
 * callback turns the indicator off before acting on the response code.
 */
package com.nd.commplatform.ui.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.SessionManager;
import com.nd.commplatform.config.GlobalState;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdProductInfo;
import com.nd.commplatform.entry.NdReqPurchaseResultInfo;
import com.nd.commplatform.entry.NdVirtualCurrency;
import com.nd.commplatform.entry.NdVirtualCurrencyBalance;
import com.nd.commplatform.entry.NdVirtualPayResult;
import com.nd.commplatform.navigation.ControlCenterRouter;
import com.nd.commplatform.navigation.DisplayMode;
import com.nd.commplatform.navigation.PageParams;
import com.nd.commplatform.recharge.CardRecharge;
import com.nd.commplatform.res.ResourceIds;
import com.nd.commplatform.util.ErrorToaster;
import com.nd.commplatform.util.InputValidator;
import com.nd.commplatform.util.PaymentReporter;
import com.nd.commplatform.util.VirtualCurrencyManager;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.text.DecimalFormat;

public class PurchaseConfirmContent extends NdFrameInnerContent {
	/**
	 * MODE_CARD_RECHARGE is the key under which payOrder registers its listener; while that key
	 * holds a listener, further payOrder calls do nothing.
	 */
	private static final int MODE_DIRECT_BUY = 1;
	private static final int MODE_CARD_RECHARGE = 2;
	
	private TextView balanceView;
	private TextView balanceNoticeView;
	private View productInfoRow;
	private TextView productNameView;
	private TextView countView;
	private TextView totalPriceView;
	private View payOptionGroup;
	private View confirmButton;
	/**
	 * Product, count, prices and order serial for this purchase; set in _initContent and updated
	 * by createOrder and refreshProductInfo.
	 */
	private NdBuyInfo buyInfo;
	private TextView accountNameView;
	private TextView quantityLabelView;
		
	public PurchaseConfirmContent(Context context) {
		super(context);
	}
		
	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(ResourceIds.layout.purchase_confirm, null);
	}

	/**
	 * The product row starts visible, while the pay options, balance notice and confirm button
	 * start hidden; the account line is filled from the session's account name.
	 */
	@Override
	protected void initView(View root) {
		balanceView = (TextView) root.findViewById(ResourceIds.id.balance);
		balanceNoticeView = (TextView) root.findViewById(ResourceIds.id.balance_notice);
		productInfoRow = root.findViewById(ResourceIds.id.product_info);
		quantityLabelView = (TextView) root.findViewById(ResourceIds.id.quantity_label);
		productNameView = (TextView) root.findViewById(ResourceIds.id.product_name);
		countView = (TextView) root.findViewById(ResourceIds.id.count);
		totalPriceView = (TextView) root.findViewById(ResourceIds.id.total_price);
		payOptionGroup = root.findViewById(ResourceIds.id.pay_options);
		confirmButton = root.findViewById(ResourceIds.id.confirm);
		accountNameView = (TextView) root.findViewById(ResourceIds.id.account_name);
		productInfoRow.setVisibility(View.VISIBLE);
		payOptionGroup.setVisibility(View.GONE);
		balanceNoticeView.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new ConfirmClickListener());
		
		accountNameView.setText(getContext().getString(ResourceIds.string.account_format, SessionManager.getInstance().getAccountName()));
	}	
	
	/**
	 * The right title-bar button, labelled with the purchase-confirm string, starts payment
	 * through BottomButtonListener; the bottom bar is disabled.
	 */
	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(ResourceIds.string.purchase_title);
		mRightBtnEnable = true;
		mRightBtnTxt = getContext().getString(ResourceIds.string.purchase_confirm);
		mRightAction = new BottomButtonListener();
		mIsBottomBarEnable = false;
		mIsContentScroll = true;
	}
	
	/**
	 * Only the native UI path loads data. If reading the parcelable extra throws, the exception is
	 * printed and buyInfo keeps its previous value. On first load that value is null, so
	 * showProductInfo returns early and only the balance is shown.
	 */
	@Override
	protected void _initContent(boolean nativeUI, int currentState) {
		
		if(nativeUI){
			if (DisplayMode.isEmbedded()) {
				buyInfo = DisplayMode.getBuyInfo();
			}
			else {
				try {
					buyInfo = (NdBuyInfo) ControlCenterRouter.getParams().getParcelableExtra("productInfo");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			showProductInfo();
			showBalance();
		}
		
	}	
	
	// Colors the leading numeric part of the text.
	private void highlightAmount(TextView tv) {
		// Finds the end of the leading run of digits and dots. For "12.50 coins", digitEnd becomes
		// 5 and "12.50" is coloured. For text starting with any other character, digitEnd stays -1
		// and the text is left plain.
		String text = tv.getText().toString();
		int len = text.length();
		int digitEnd = -1;
		for (int i = 0; i < len; i ++) {
			char c = text.charAt(i);
			if ((c >= '0' && c <= '9') || (c == '.')) {
				digitEnd = i + 1;
			} else {
				break;
			}
		}
		if (digitEnd > 0) {
			SpannableString span = new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(ResourceIds.color.amount_highlight)), 
					0, digitEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(span);
		}
	}
	
	private void showProductInfo() {
		// No product, or a product with an empty name, skips every update and leaves the views as
		// laid out.
		if (buyInfo == null
				|| TextUtils.isEmpty(buyInfo.getProductName())) {
			return;			
		}
		
		productInfoRow.setVisibility(View.VISIBLE);	
		
		quantityLabelView.setText(GlobalState.quantityLabel);
		
		productNameView.setText(buyInfo.getProductName());
		countView.setText(buyInfo.getCount() + "");
		// Total is unit price times count, formatted to two decimals, with the currency prefix and
		// suffix both appended after the number. For example, price 1.5 and count 3 give "4.50"
		// followed by prefix and suffix.
		DecimalFormat df = new DecimalFormat("0.00");
		double price = buyInfo.getProductPrice();
		int count = buyInfo.getCount();
		String priceAndCurrency;
		VirtualCurrencyManager vm = VirtualCurrencyManager.getInstance();
		priceAndCurrency = df.format(price * count) + 
				vm.getCurrencyPrefix(getContext()) + 
				vm.getCurrencySuffix(getContext()) ;					
		totalPriceView.setText(priceAndCurrency);
	}
	
	private void showBalance() {
		NdVirtualCurrencyBalance balance = VirtualCurrencyManager.getInstance().
				getBalance();
		String balanceText;
		NdVirtualCurrency currency = VirtualCurrencyManager.getInstance().getBalance().
				getCurrency();
		// Custom currencies format the balance with their own unit and name, and any other type
		// uses the plain format. highlightAmount then colours the number only if the formatted
		// text starts with it.
		if (currency.getType() == NdVirtualCurrency.NdVirtualCurrencyType.CUSTOM) {
			balanceText = getContext().getString(
					ResourceIds.string.balance_custom_format, balance.getBalance(), 
					currency.getUnit(), currency.getName());
		} else {
			balanceText = getContext().getString(ResourceIds.string.balance_format, 
					balance.getBalance());
		}
		balanceView.setText(balanceText);
		highlightAmount(balanceView);
	}	
	
	/**
	 * Opened when payment is not available. The entered card code must be non-empty and pass
	 * InputValidator before a card recharge is sent.
	 */
	private void showCardCodeDialog() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View dialogView = inflater.inflate(ResourceIds.layout.input_dialog, null);
		TextView titleView = (TextView) dialogView.findViewById(ResourceIds.id.dialog_title);
		titleView.setText(ResourceIds.string.card_code_title);
		final EditText cardCodeInput = (EditText) dialogView.findViewById(ResourceIds.id.dialog_input);
		cardCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(dialogView);
		builder.setPositiveButton(ResourceIds.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String cardCode = cardCodeInput.getText().toString();
						if (cardCode == null || cardCode.length() == 0) {
							Toast.makeText(getContext(), 
									getContext().getString(ResourceIds.string.input_empty), 
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (!InputValidator.isValidCardCode(cardCode)) {
							ErrorToaster.showMessage(getContext(), 
									ResourceIds.string.card_code_invalid);
							return;
						}
						NdCallbackListener<Object> listener = new NdCallbackListener<Object>() {

							@Override
							public void callback(int responseCode, Object result) {
								notifyLoadStatus(false);
								if (responseCode == 0) {
									// A successful recharge marks the session balance dirty and
									// then pays the order.
									SessionManager.getInstance().setBalanceDirty(true);
									payOrder();
								} else {
									ErrorToaster.showError(getContext(), responseCode);
								}
							}
						};
						// The indicator is reset, the listener is registered under key 1, and the
						// indicator is switched on just before the request. The dialog closes
						// right away rather than waiting for the response.
						notifyLoadStatus(false);
						add(1, listener, true);
						notifyLoadStatus(true);
						SessionManager.getInstance().rechargeByCard(null, cardCode, 
								getContext(), listener);					
						dialog.cancel();
					}

					
				});
		builder.setNegativeButton(
				ResourceIds.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();		
	}
	
	/**
	 * Fetches the product again, copies its name, original price and sale price into buyInfo, and
	 * writes buyInfo back to the place _initContent read it from. It then compares the balance
	 * with count times sale price: with count 2 and price 3.0, a balance of 5.0 falls short of
	 * 6.0.
	 */
	private void refreshProductInfo() {
		NdCallbackListener<NdProductInfo> cb = new NdCallbackListener<NdProductInfo>() {

			@Override
			public void callback(int responseCode, NdProductInfo productInfo) {
				notifyLoadStatus(false);
				if (responseCode == 0
						&& productInfo != null) {
					buyInfo.setProductName(productInfo.getProductName());
					buyInfo.setProductOrginalPrice(productInfo.getOrignPrice());
					buyInfo.setProductPrice(productInfo.getSalePrice());
					if(DisplayMode.isEmbedded())
						DisplayMode.setBuyInfo(buyInfo);
					else ControlCenterRouter.getParams().putExtra("productInfo", buyInfo);
					
					NdVirtualCurrencyBalance balance = VirtualCurrencyManager.getInstance().
							getBalance();
					// Null or non-custom balance: a shortfall sets the pay-after-recharge flag and
					// navigates to page 1301, while enough balance only redraws the product info.
					if(balance == null || balance.getCurrency().getType() != NdVirtualCurrency.NdVirtualCurrencyType.CUSTOM){
						if (balance == null
								|| balance.getBalance()<buyInfo.getCount()*buyInfo
								.getProductPrice()) {
							
							ControlCenterRouter.getParams().putExtra(
							"SNSBalanceNoEnoughView_payAfterRecharge", true);
							ControlCenterRouter.navigate(1301,false, null);
						} else {
							showProductInfo();
						}
						
					}else{
						
						// Custom currency: a shortfall reports -18003, clears the
						// pay-after-recharge flag and goes to 1401; otherwise it goes to 1402.
						if(balance==null ||balance.getBalance()<buyInfo.getCount()*buyInfo
								.getProductPrice()){
							PaymentReporter.report(2, -18003);
							ControlCenterRouter.getParams().removeExtra("SNSBalanceNoEnoughView_payAfterRecharge");
							ControlCenterRouter.navigate(1401,false, null);
						} else {
							ControlCenterRouter.navigate(1402,false, null);							
						}
					}
					// The right button is re-enabled after any successful fetch, whichever branch
					// ran.
					mRightBtnEnable = true;
					notifyTitleBarStatus();
				} else {
					ErrorToaster.showError(getContext(), responseCode);
				}
			}
		};
		add(cb);
		notifyLoadStatus(true);
		SessionManager.getInstance().fetchProductInfo(getContext(), 
				buyInfo.getProductId(), cb);
	}
	
	/**
	 * Asks the server to create an order for the current user, product and count. A buyable result
	 * with a serial stores the serial and continues to refreshProductInfo, and a non-buyable
	 * result toasts its error text. A failed request only reports -18003, with no message to the
	 * user.
	 */
	private void createOrder() {
		NdCallbackListener<NdReqPurchaseResultInfo> listener = 
			new NdCallbackListener<NdReqPurchaseResultInfo>() {

				@Override
				public void callback(int responseCode, NdReqPurchaseResultInfo reqResult) {
					notifyLoadStatus(false);
					if (responseCode == 0
							&& reqResult != null) {
						if (reqResult.isCanBuy()
								&& reqResult.getOrderSerial() != null) {
							buyInfo.setSerial(reqResult.getOrderSerial());
							refreshProductInfo();
						} else {
							Toast.makeText(getContext(), reqResult.getErrDesc(), 
									Toast.LENGTH_SHORT).show();							
						}
					} else {
						PaymentReporter.report(2, -18003);
					}
				}
			
		};
		notifyLoadStatus(false);
		add(listener);
		notifyLoadStatus(true);
		SessionManager.getInstance().createOrder(SessionManager.getInstance().getUserId(), 
				buyInfo.getProductId(), 
				buyInfo.getCount(), null, getContext(), listener);
	}
	
	private void payOrder() {
		// Does nothing without product data, or while an earlier payment listener is still
		// registered under MODE_CARD_RECHARGE, so repeated taps send no second payment before the
		// first answers.
		if (buyInfo == null) {
			return;
		}
		
		if (getCallback(MODE_CARD_RECHARGE) == null) {
			NdCallbackListener<Double> listener = new NdCallbackListener<Double>() {

				@Override
				public void callback(int responseCode, Double balance) {
					notifyLoadStatus(false);
					// On success the cached balance takes the value the server returned, and a
					// successful pay result carrying the order serial is reported. Embedded mode
					// gets result code 0, and the page moves to 1303.
					if (responseCode == 0) {
						NdVirtualCurrencyBalance currencyBalance = VirtualCurrencyManager.
								getInstance().getBalance();
						if (currencyBalance != null) {
							currencyBalance.setBalance(balance);
						}
						NdVirtualPayResult itemResult = new NdVirtualPayResult();
						itemResult.setCanBuy(true);
						itemResult.setErrorCode(0);
						itemResult.setOrderSerial(buyInfo.getSerial());
						PaymentReporter.reportResult(itemResult);
						PaymentReporter.report(2, 0);
						if (DisplayMode.isEmbedded()) {
							DisplayMode.setResultCode(0);
						}
						ControlCenterRouter.navigate(1303, null);
					} else {
						// Failure reports -18003 and sets embedded result code -2. Code -4003
						// picks the not-enough message; every other code picks the generic
						// pay-failed one.
						PaymentReporter.report(2, -18003);
						if (DisplayMode.isEmbedded()) {
							DisplayMode.setResultCode(-2);
						}
						String noticeText;
						if (responseCode == -4003) {
							noticeText = getContext().getString(ResourceIds.string.pay_not_enough);							
						} else {
							noticeText = getContext().getString(ResourceIds.string.pay_failed);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setMessage(noticeText);
						builder.setPositiveButton(ResourceIds.string.ok, 
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
						builder.show();	
					}
					// Removing the listener after either outcome is what lets the next payOrder
					// call through.
					remove(MODE_CARD_RECHARGE);					
				}
			
			};	
			notifyLoadStatus(false);
			add(MODE_CARD_RECHARGE, listener, true);
			notifyLoadStatus(true);
			SessionManager.getInstance().payOrder(buyInfo, getContext(), listener);
		}
	}
	
	/**
	 * Opened in card-recharge mode. Unlike showCardCodeDialog, it only checks that the code is
	 * non-empty, sends it through CardRecharge, and pays without marking the balance dirty.
	 */
	private void showRechargeCodeDialog() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View dialogView = inflater.inflate(ResourceIds.layout.input_dialog, null);
		final EditText cardCodeInput = (EditText) dialogView.findViewById(ResourceIds.id.dialog_input);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(dialogView);
		builder.setPositiveButton(ResourceIds.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String cardCode = cardCodeInput.getText().toString();
						if (cardCode == null || cardCode.length() == 0) {
							Toast.makeText(getContext(), 
									getContext().getString(ResourceIds.string.input_empty), 
									Toast.LENGTH_SHORT).show();
							return;
						}
						NdCallbackListener<Object> listener = new NdCallbackListener<Object>() {

							@Override
							public void callback(int responseCode, Object result) {
								notifyLoadStatus(false);
								Log.d("MainActivity", ";responseCode=" + String.valueOf(responseCode));
								if (responseCode == 0) {
									payOrder();
								} else {
									ErrorToaster.showError(getContext(), responseCode);
								}
							}
						};
						notifyLoadStatus(false);
						add(1, listener, true);
						notifyLoadStatus(true);
						new CardRecharge().recharge(cardCode, getContext(), listener);
						dialog.cancel();
					}

					
				});
		builder.setNegativeButton(
				ResourceIds.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();	
	}
	
	private class ConfirmClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Hands the current buyInfo to page 5002 under "productInfo", then navigates to page
			// 1206.
			if (v == confirmButton) {
				PageParams params = new PageParams(5002);
				params.put("productInfo", buyInfo);
				ControlCenterRouter.navigate(params);
				ControlCenterRouter.navigate(1206, null);
			}
		}

	}
	
	private class BottomButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Three paths: payment unavailable opens the card-code dialog, card-recharge mode
			// opens the recharge-code dialog, and any other case pays the order at once.
			if (!SessionManager.getInstance().isPaymentAvailable()) {
				showCardCodeDialog();
			} else {
				if (SessionManager.getInstance().isCardRechargeMode()) {
					showRechargeCodeDialog();
				} else {
					payOrder();
				}
			}
		}
	}
}
