package mm.vending;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentezo.vending.billing.BillingDialog;

/**
 * Bound to Purchase's background looper. Message 1 carries a BillingDialog to show again, and
 * every other what is ignored.
 */
final class PurchaseHandler extends Handler {
    final Purchase purchase;

    PurchaseHandler(Purchase purchase, Looper looper) {
        super(looper);
        this.purchase = purchase;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BillingDialog billInfo = (BillingDialog) msg.obj;
                Purchase.showBillingDialog(purchase, billInfo);
                break;

            default:
                break;
        }
    }
}
