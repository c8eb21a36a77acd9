package com.unionpay.upomp.bypay.other;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.unionpay.upomp.bypay.util.Utils;

public class PasswordMaskClickListener implements View.OnClickListener {

    private final PopupWindow popupWindow;

    private final int buttonId;

    private final View view;

    public PasswordMaskClickListener(View view, int buttonId, PopupWindow popupWindow) {
        this.view = view;
        this.buttonId = buttonId;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Committing first means idType and the button label both get the finished input text.
        Utils.commitInput();
        PluginConfig.idType = Utils.getInputText();
        Button button = (Button) view.findViewById(this.buttonId);
        button.setText(Utils.getInputText());
        // The button shows the entered text masked, like a password field.
        button.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Focus goes to the registered input field and toggles the soft keyboard. With no field,
        // focus goes to the submit button instead.
        if (null != PluginConfig.inputField) {
            PluginConfig.inputField.requestFocus();
            InputMethodManager imm = (InputMethodManager) PluginConfig.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (null != PluginConfig.submitButton) {
            PluginConfig.submitButton.requestFocus();
        }
        Utils.setKeyboardState(1, 0);
        // The popup closes only after the focus and keyboard state are updated.
        this.popupWindow.dismiss();
    }

}
