package com.renlelio.wlan;

/**
 * Stands in for the MM client SDK's Base64 (com.renlelio.wlan.Base64, not shipped): BouncyCastle's
 * Base64 under the SDK's name; com.zentezo.vending.util.Encrypt calls decode(String).
 */
public class Base64 extends org.bouncycastle.util.encoders.Base64 {
}
