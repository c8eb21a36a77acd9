/*
 * Hides the soft keyboard whenever the password field gains focus, and records the focused view's
 * id in the owner.
 */
package com.zentezo.vending.billing;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusListener
  implements View.OnFocusChangeListener
{
  final PasswordKeypadDialog owner;

  FocusListener(PasswordKeypadDialog paramPasswordKeypadDialog)
  {
    this.owner = paramPasswordKeypadDialog;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean) {
    if (paramBoolean) {
      this.owner.focusedId = paramView.getId();
      // Id 1 is the id the owner gives its password field.
      if (this.owner.focusedId == 1)
        ((InputMethodManager)this.owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }
  }
}
