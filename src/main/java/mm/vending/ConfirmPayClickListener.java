package mm.vending;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.telephony.TelephonyManager;

import com.zentezo.vending.billing.BillingDialog;
import com.zentezo.vending.billing.BillingThread;
import com.zentezo.vending.billing.PasswordKeypadDialog;
import com.zentezo.vending.billing.SubscribeRequest;

/**
 * Checks the dialog inputs, closes the dialog, and queues a BillingThread on the purchase handler.
 * The thread gets a message with what 1, which PurchaseHandler turns back into showBillingDialog.
 */
final class ConfirmPayClickListener implements View.OnClickListener {
    final Purchase purchase;
    final Dialog dialog;
    final PasswordKeypadDialog dialogBuilder;
    final BillingDialog billInfo;

    ConfirmPayClickListener(Purchase purchase, Dialog dialog, PasswordKeypadDialog dialogBuilder, BillingDialog billInfo) {
        this.purchase = purchase;
        this.dialog = dialog;
        this.dialogBuilder = dialogBuilder;
        this.billInfo = billInfo;
    }

    @Override
    public final void onClick(View v) {
    	// A missing view with id 0 or 1 means that field is not in use, so its check is skipped.
    	// The answer is required whenever its field exists, and the password only while its field
    	// is shown.
    	final EditText answerObj = (EditText) dialog.findViewById(0);
        if (answerObj != null && answerObj.getText().toString().length() == 0) {
            Toast.makeText(purchase.activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        final EditText passwordObj = (EditText) dialog.findViewById(1);
        if (passwordObj != null && passwordObj.isShown() && passwordObj.getText().toString().length() == 0) {
            Toast.makeText(purchase.activity, "请输入支付密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismissed only after both checks pass, so an empty field leaves the dialog open for
        // correction.
        dialog.dismiss();
        SubscribeRequest request = new SubscribeRequest();
        request.setSidKey(purchase.appId);
        request.setCheckAnswer(dialogBuilder.getAnswer());
        request.setCheckId(billInfo.getTitle());
        request.setImei(((TelephonyManager) purchase.activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        request.setImsi(((TelephonyManager) purchase.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
        request.setPassword(dialogBuilder.getPassword());
        request.setSubscribeNum(Integer.valueOf(dialogBuilder.getQuantity()).intValue());
        // The token was set by the LicenseTask that showed this dialog.
        request.setProgramHash(purchase.token);
        request.setSessionId(billInfo.getMessage());
        request.setProductId(dialogBuilder.getMessage());
        request.setCertificate(dialogBuilder.getTitle());
        request.setFirstBuy(dialogBuilder.getShowQuantity());
        request.setPending(billInfo.isAutoDismiss());
        // What 1 matches the only case PurchaseHandler handles.
        Message msg = purchase.handler.obtainMessage(1);
        BillingThread thread = new BillingThread(billInfo.getListener(), request, msg, purchase.activity);
        // Runs on the purchase handler thread, after any work already queued there.
        purchase.handler.post(thread);
    }
}
