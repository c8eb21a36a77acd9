package com.unionpay.upomp.bypay.other;

import android.app.Activity;

/**
 * Stand-in for the base class of the UnionPay plugin's screens (outside code that can't be had).
 */
public class BaseActivity extends Activity
{
}
