/*
 * Turns a keypad digit press into a real key event: it looks up the button's label in the owner's
 * digit-to-key-code map, building that map on the first press, and starts a KeyInjector thread
 * that sends the key.
 */
package com.zentezo.vending.billing;

import android.view.View;
import android.widget.Button;

import java.util.HashMap;

final class DigitClickListener
  implements View.OnClickListener
{
  final PasswordKeypadDialog owner;

  DigitClickListener(PasswordKeypadDialog paramPasswordKeypadDialog)
  {
    this.owner = paramPasswordKeypadDialog;
  }

  public final void onClick(View paramView)
  {
    // The injected key reaches whichever view holds focus, so the password field must be focused
    // first.
    if (!this.owner.passwordField.hasFocus())
      this.owner.passwordField.requestFocus();
    String str = String.valueOf(((Button)paramView).getText());
    // Digit text to key code (KEYCODE_0 .. KEYCODE_9)
    if (this.owner.keyCodes == null) {
      this.owner.keyCodes = new HashMap();
      this.owner.keyCodes.put("0", Integer.valueOf(7));
      this.owner.keyCodes.put("1", Integer.valueOf(8));
      this.owner.keyCodes.put("2", Integer.valueOf(9));
      this.owner.keyCodes.put("3", Integer.valueOf(10));
      this.owner.keyCodes.put("4", Integer.valueOf(11));
      this.owner.keyCodes.put("5", Integer.valueOf(12));
      this.owner.keyCodes.put("6", Integer.valueOf(13));
      this.owner.keyCodes.put("7", Integer.valueOf(14));
      this.owner.keyCodes.put("8", Integer.valueOf(15));
      this.owner.keyCodes.put("9", Integer.valueOf(16));
    }
    // A label not in the map, anything but "0" to "9", leaves key code 0 to be sent.
    int i = 0;
    if (this.owner.keyCodes.get(str) != null)
      i = ((Integer)this.owner.keyCodes.get(str)).intValue();
    new Thread(new KeyInjector(this, i)).start();
  }
}
