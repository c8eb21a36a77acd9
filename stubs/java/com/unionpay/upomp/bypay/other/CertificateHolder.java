package com.unionpay.upomp.bypay.other;

/**
 * Stand-in for the UnionPay plugin's certificate holder (outside code that can't be had). The beans
 * only keep a reference to one; nothing in the plugin reads or makes one.
 */
public class CertificateHolder
{
}
