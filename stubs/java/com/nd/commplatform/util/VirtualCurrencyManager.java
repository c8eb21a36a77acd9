package com.nd.commplatform.util;

import android.content.Context;

import com.nd.commplatform.NdPlatformServer;
import com.nd.commplatform.SessionManager;
import com.nd.commplatform.entry.NdVirtualCurrency;
import com.nd.commplatform.entry.NdVirtualCurrencyBalance;
import com.torvira.jinsha1.R;

/**
 * Stand-in for the 91 platform SDK's VirtualCurrencyManager (outside code that can't be had): the
 * account's balance in 91 beans as the platform stand-in reports it, read again once SessionManager
 * marks it dirty, and the texts of its currency. Each member has the two names the pages use.
 */
public class VirtualCurrencyManager {

	private static VirtualCurrencyManager sInstance;

	private NdVirtualCurrencyBalance mBalance;

	public static synchronized VirtualCurrencyManager getInstance() {
		if (sInstance == null) {
			sInstance = new VirtualCurrencyManager();
		}
		return sInstance;
	}

	public NdVirtualCurrencyBalance getBalance() {
		SessionManager sm = SessionManager.getInstance();
		if (mBalance == null || sm.isBalanceDirty()) {
			mBalance = new NdVirtualCurrencyBalance(NdPlatformServer.balanceOf(sm.getUserId()),
					new NdVirtualCurrency(NdVirtualCurrency.NdVirtualCurrencyType.BEAN91, null, null));
			sm.setBalanceDirty(false);
		}
		return mBalance;
	}

	public NdVirtualCurrencyBalance getCurrencyBalance() {
		return getBalance();
	}

	public String getCurrencyPrefix(Context context) {
		NdVirtualCurrency currency = getBalance().getCurrency();
		return currency.getType() == NdVirtualCurrency.NdVirtualCurrencyType.CUSTOM ? currency
				.getUnit() : context.getString(R.string.nd3_bean91_unit);
	}

	public String getUnitText(Context context) {
		return getCurrencyPrefix(context);
	}

	public String getCurrencySuffix(Context context) {
		NdVirtualCurrency currency = getBalance().getCurrency();
		return currency.getType() == NdVirtualCurrency.NdVirtualCurrencyType.CUSTOM ? currency
				.getName() : context.getString(R.string.nd3_bean91);
	}

	public String getNameText(Context context) {
		return getCurrencySuffix(context);
	}
}
