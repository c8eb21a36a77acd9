package com.zentezo.vending.billing;

import android.app.Instrumentation;

/**
 * Injects one key code, fixed at construction, into the view that has focus when it runs.
 */
final class KeyInjector
  implements Runnable
{
  final DigitClickListener listener;
  final int keyCode;

  KeyInjector(DigitClickListener paramDigitClickListener, int paramInt)
  {
    this.listener = paramDigitClickListener;
    this.keyCode = paramInt;
  }

  // Runs off the UI thread, since sendKeyDownUpSync blocks until the key is handled
  public final void run()
  {
    new Instrumentation().sendKeyDownUpSync(this.keyCode);
  }
}
