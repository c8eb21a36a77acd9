package com.unionpay.upomp.bypay.other;

/**
 * Stand-in for the UnionPay plugin's settings object (outside code that can't be had). PluginConfig
 * makes one when it loads; nothing reads it. The server address that PayRequestSender uses is the
 * manifest setting upomp_bypay_server.
 */
public class Settings
{
}
