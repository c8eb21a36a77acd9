package com.unionpay.upomp.bypay.other;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the UnionPay plugin's connection to its payment server (outside code that can't be
 * had). It posts the request XML on its own thread to the address of the manifest setting
 * upomp_bypay_server (the plugin's own target stays encoded and unused) and puts the reply into
 * PluginConfig.pinKey, where PayAsyncTask waits for it. A failed send clears PluginConfig.engine,
 * which PayAsyncTask takes as the end of the request.
 */
public class PayRequestSender
{
	private static final String TAG = "PayRequestSender";

	private String server;

	public PayRequestSender(Context context)
	{
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			server = info.metaData != null ? info.metaData.getString("upomp_bypay_server") : null;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			Log.d(TAG, "no application info", e);
		}
	}

	public void send(final PayRequestData data)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					HttpURLConnection conn = (HttpURLConnection)new URL(server).openConnection();
					conn.setConnectTimeout(PluginConfig.timeoutMs);
					conn.setReadTimeout(PluginConfig.timeoutMs);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(data.body.getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for(int n; (n = in.read(buf)) > 0;)
					{
						reply.write(buf, 0, n);
					}
					in.close();
					// a reply to a request that was given up is dropped
					if(PluginConfig.engine == data)
					{
						PluginConfig.pinKey = reply.toString("UTF-8");
					}
				}
				catch(Exception e)
				{
					Log.d(TAG, "send to " + server + " failed", e);
					if(PluginConfig.engine == data)
					{
						PluginConfig.engine = null;
					}
				}
			}
		}.start();
	}
}
