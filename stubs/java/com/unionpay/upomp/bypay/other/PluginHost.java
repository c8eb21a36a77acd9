package com.unionpay.upomp.bypay.other;

/**
 * Stand-in for the UnionPay plugin's host handle (outside code that can't be had). PluginConfig
 * declares a field of this type; nothing sets or reads it.
 */
public class PluginHost
{
}
