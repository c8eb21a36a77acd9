/*
 * Deletes the character before the cursor in the owner dialog's password field when the keypad's
 * backspace key is pressed.
 */
package com.zentezo.vending.billing;

import android.view.View;

final class BackspaceListener
  implements View.OnClickListener
{
  final PasswordKeypadDialog owner;

  BackspaceListener(PasswordKeypadDialog paramPasswordKeypadDialog)
  {
    this.owner = paramPasswordKeypadDialog;
  }

  public final void onClick(View paramView)
  {
    this.owner.passwordField.requestFocus();
    String str = this.owner.passwordField.getText().toString();
    StringBuilder localStringBuilder = new StringBuilder(str);
    // A start of 0 (or -1 when there is no cursor) means nothing lies before the cursor, so
    // nothing is deleted; "1234" with the cursor at 2 becomes "134".
    int i = this.owner.passwordField.getSelectionStart();
    if (i > 0)
      localStringBuilder.deleteCharAt(i - 1);
    // setText moves the cursor, so it is put back one place left, at 1 in that example.
    this.owner.passwordField.setText(localStringBuilder.toString());
    if (i > 0)
      this.owner.passwordField.setSelection(i - 1);
  }
}
