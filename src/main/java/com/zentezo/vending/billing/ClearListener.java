/*
 * Empties the owner dialog's password field when the keypad's clear key is pressed, giving the
 * field focus first.
 */
package com.zentezo.vending.billing;

import android.view.View;

final class ClearListener
  implements View.OnClickListener
{
  final PasswordKeypadDialog owner;

  ClearListener(PasswordKeypadDialog paramPasswordKeypadDialog)
  {
    this.owner = paramPasswordKeypadDialog;
  }

  public final void onClick(View paramView)
  {
    this.owner.passwordField.requestFocus();

    this.owner.passwordField.setText("");
  }
}
