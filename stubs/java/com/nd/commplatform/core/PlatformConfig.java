package com.nd.commplatform.core;

/**
 * Stand-in for the 91 platform SDK's PlatformConfig (outside code that can't be had): the host
 * app's settings for the platform activities.
 */
public class PlatformConfig {

	public interface BackgroundListener {
		public void onPlatformBackground();
	}

	/** 0 portrait, 1 landscape, any other value follows the sensor. */
	public static int orientation = 0;

	/** Told when a platform activity closes and the host app comes back to the front. */
	public static BackgroundListener backgroundListener;
}
