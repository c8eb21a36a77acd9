package com.unionpay.upomp.bypay.other;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.bypay.util.Utils;

public class ShowHideTouchListener implements View.OnTouchListener {

    private final Button button;

    private final RelativeLayout layout;

    private final EditText inputText;

    private final int buttonId;

    private final TextView titleView;

    public ShowHideTouchListener(Button button, int buttonId, RelativeLayout layout, TextView textView,
            EditText editText) {
        this.button = button;
        this.buttonId = buttonId;
        this.layout = layout;
        this.titleView = textView;
        this.inputText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP reaches this
        // listener and hides the preview; ACTION_CANCEL hides it too. Other actions return false and
        // leave the preview as it is.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Utils.showKeyPreview(button, buttonId, layout, titleView, inputText);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            layout.setVisibility(View.GONE);
            Utils.setKeyPreviewShown(false);
            return true;
        default:
            return false;
        }
    }

}
