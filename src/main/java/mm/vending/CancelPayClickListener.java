package mm.vending;

import android.app.Dialog;
import android.view.View;

import com.zentezo.vending.billing.BillingDialog;

final class CancelPayClickListener implements View.OnClickListener {
    final Purchase purchase;
    final Dialog dialog;
    final BillingDialog billInfo;

    CancelPayClickListener(Purchase purchase, Dialog dialog, BillingDialog billInfo) {
        this.purchase = purchase;
        this.dialog = dialog;
        this.billInfo = billInfo;
    }

    @Override
    public final void onClick(View v) {
        // Cancelling sends no request. The billing listener gets BILL_CANCEL_FAIL after the dialog
        // closes.
        dialog.dismiss();
        billInfo.getListener().onBillingFinish(OnBillingListener.StatusCode.BILL_CANCEL_FAIL);
    }
}
