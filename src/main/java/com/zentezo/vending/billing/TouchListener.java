/*
 * Records the touched view's id in the owner and hides the soft keyboard when a press lands on the
 * password field, whose id is 1.
 */
package com.zentezo.vending.billing;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TouchListener
  implements View.OnTouchListener
{
  final PasswordKeypadDialog owner;

  TouchListener(PasswordKeypadDialog paramPasswordKeypadDialog)
  {
    this.owner = paramPasswordKeypadDialog;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    if (paramMotionEvent.getAction() == 0) {
      this.owner.focusedId = paramView.getId();
      if (this.owner.focusedId == 1)
        ((InputMethodManager)this.owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }
    // Returning false leaves the event unconsumed, so the field still handles the touch itself.
    return false;
  }
}
