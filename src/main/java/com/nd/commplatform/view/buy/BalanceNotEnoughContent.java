/*
 * Shows the insufficient-balance page of a purchase flow: the account name, the current
 * virtual-currency balance with its leading number highlighted, and the product name, count and
 * total price, with a recharge button in the title bar. initView binds the views and reads the
 * payAfterRecharge flag from the router intent to choose the hint text. _initContent, on creation
 * only, loads the buy info and fills the balance and product views bound by initView. The recharge
 * button records result -3 in DisplayMode and opens a page through ControlCenterRouter.
 */
package com.nd.commplatform.view.buy;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.commplatform.util.VirtualCurrencyManager;
import com.nd.commplatform.SessionManager;
import com.nd.commplatform.res.ResourceIds.ColorIds;
import com.nd.commplatform.res.ResourceIds.LayoutIds;
import com.nd.commplatform.res.ResourceIds.StringIds;
import com.nd.commplatform.res.ResourceIds.ViewIds;
import com.nd.commplatform.page.ControlCenterRouter;
import com.nd.commplatform.page.DisplayMode;
import com.nd.commplatform.page.PageParams;
import com.nd.commplatform.config.GlobalState;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdVirtualCurrency;
import com.nd.commplatform.entry.NdVirtualCurrencyBalance;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.text.DecimalFormat;

public class BalanceNotEnoughContent extends NdFrameInnerContent {

	private NdBuyInfo buyInfo;

	private TextView userInfoView;
	private TextView countLabelView;
	private TextView balanceView;
	private TextView productNameView;
	private TextView countView;
	private TextView totalPriceView;
	private View detailButton;
	private TextView hiddenView;
	private View payHintView;
	/**
	 * Overwritten in initView from the intent extra, which defaults to false when absent; it only
	 * picks which hint string is shown.
	 */
	private boolean payAfterRecharge = true;

	public BalanceNotEnoughContent(Context context) {
		super(context);
	}

	/**
	 * Colors the leading numeric part of the text.
	 */
	private void highlightLeadingNumber(TextView textView) {
		String str = textView.getText().toString();
		char tmp;
		// pos stays -1 when the text is empty or its first character is not a digit or dot, and
		// then no span is applied. Example: "12.50 coins" stops at the space, giving pos 5 and
		// coloring "12.50".
		int pos = -1;
		int len = str.length();
		for (int i = 0; i < len; i++) {
			tmp = str.charAt(i);
			// Only digits and '.' extend the run; a sign or a thousands separator ends it.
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

	private void refreshBalance() {
		NdVirtualCurrencyBalance balance = VirtualCurrencyManager
				.getInstance().getCurrencyBalance();
		NdVirtualCurrency currency = VirtualCurrencyManager
				.getInstance().getCurrencyBalance().getCurrency();
		// Custom currencies format the balance with their own unit and name; other types use the
		// plain balance format.
		if (currency.getType() == NdVirtualCurrency.NdVirtualCurrencyType.CUSTOM) {
			balanceView.setText(getContext().getString(StringIds.balanceCustomFormat,
							balance.getBalance(), currency.getUnit(),
							currency.getName()));
		} else {
			balanceView.setText(getContext().getString(StringIds.balanceFormat,
					balance.getBalance()));
		}
		// Runs after setText so the highlight applies to the formatted string.
		highlightLeadingNumber(balanceView);
	}

	private void showProductInfo() {
		// buyInfo is null when the intent had no parcelable or reading it threw; the product views
		// then keep their inflated content.
		if (buyInfo == null) {
			return;
		}
		countLabelView.setText(GlobalState.countLabel);
		productNameView.setText(buyInfo.getProductName());
		countView.setText(buyInfo.getCount() + "");
		// Example: price 1.5 and count 3 give "4.50", followed by the currency unit and name text.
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
		mTitle = getContext().getString(StringIds.balanceNotEnoughTitle);
		mRightBtnEnable = true;
		mRightBtnTxt = getContext().getString(StringIds.recharge);
		mRightAction = new RechargeClickListener();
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
		hiddenView = (TextView) rootView.findViewById(ViewIds.discount);
		countLabelView = (TextView) rootView.findViewById(ViewIds.countLabel);
		productNameView = (TextView) rootView.findViewById(ViewIds.productName);
		countView = (TextView) rootView.findViewById(ViewIds.count);
		totalPriceView = (TextView) rootView.findViewById(ViewIds.totalPrice);
		payHintView = rootView.findViewById(ViewIds.hint);
		detailButton = rootView.findViewById(ViewIds.detail);
		userInfoView = (TextView) rootView.findViewById(ViewIds.userInfo);

		payAfterRecharge = ControlCenterRouter
				.getIntent()
				.getBooleanExtra(
						"SNSBalanceNoEnoughView_payAfterRecharge",
						false);
		payHintView.setVisibility(View.VISIBLE);
		((TextView) payHintView)
				.setText(payAfterRecharge ? StringIds.rechargeThenPayHint
						: StringIds.rechargeHint);
		// The discount view and the product-detail button of the buy layout are hidden on this
		// page.
		hiddenView.setVisibility(View.GONE);
		detailButton.setVisibility(View.GONE);

		detailButton.setOnClickListener(new ProductDetailClickListener());
		userInfoView.setText(getContext().getString(StringIds.balanceNotEnoughAccountFormat,
				SessionManager.getInstance().getAccountName()));
	}

	@Override
	protected void _initContent(boolean isOnCreate, int orientation) {
		// Buy info is read and the views are filled only on creation; later calls, such as one
		// with a new orientation, leave them as they are.
		if (!isOnCreate) {
			return;
		}
		// In DisplayMode the buy info comes from DisplayMode and result -2 is recorded on entry;
		// otherwise it comes from the router intent's productInfo parcelable.
		if (DisplayMode.isActive()) {
			DisplayMode.setResult(-2);
			buyInfo = DisplayMode.getBuyInfo();
		} else {
			try {
				buyInfo = (NdBuyInfo) ControlCenterRouter
						.getIntent()
						.getParcelableExtra("productInfo");
			} catch (Exception e) {
				// A failed read or cast leaves buyInfo null, which showProductInfo tolerates;
				// refreshBalance still runs.
				e.printStackTrace();
			}
		}
		refreshBalance();
		showProductInfo();
	}

	private class ProductDetailClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view == detailButton) {
				// Passes the current buyInfo, possibly null, under the same productInfo key that
				// _initContent reads.
				PageParams pageParams = new PageParams(5002);
				pageParams.putExtra("productInfo", buyInfo);
				ControlCenterRouter.pushPageParams(pageParams);
				ControlCenterRouter.openPage(
						1206, null);
			}
		}

	}

	private class RechargeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Result -3 is recorded whether or not DisplayMode is active, before the recharge page
			// is opened.
			DisplayMode.setResult(-3);
			ControlCenterRouter.openPage(
					1121, null);
		}

	}

}
