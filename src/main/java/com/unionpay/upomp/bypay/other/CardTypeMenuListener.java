package com.unionpay.upomp.bypay.other;

import android.view.MenuItem;

import com.unionpay.upomp.bypay.activity.AddCardActivity;

public class CardTypeMenuListener implements MenuItem.OnMenuItemClickListener {

    final AddCardActivity activity;

    public CardTypeMenuListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The chosen item's id is stored in tapCount. Returning false leaves the event unconsumed,
        // so other handlers still run.
        PluginConfig.tapCount = item.getItemId();
        AddCardActivity.getCardTypeView().setText("**");
        return false;
    }

}
