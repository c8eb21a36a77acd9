/*
 * Stand-in for the caldavel "Winks" call-show SDK's RUtils (outside code that can't be had): the SDK's
 * resource numbers, which are the host app's R (made by aapt from src/main/res).
 */
package com.caldavel.android.corp.util;

import com.torvira.jinsha1.R;

public class RUtils {

	public static final class layout {
		public static final int isw_ccshow_company_style = R.layout.isw_ccshow_company_style;
		public static final int isw_ccshow_company_style_xf1 = R.layout.isw_ccshow_company_style_xf1;
		public static final int isw_ccshow_company_style_xf2 = R.layout.isw_ccshow_company_style_xf2;
	}

	public static final class id {
		public static final int ccshowImage = R.id.ccshowImage;
		public static final int onTouchClose = R.id.onTouchClose;
		public static final int ccMask = R.id.ccMask;
		public static final int callNumber = R.id.callNumber;
		public static final int callLocation = R.id.callLocation;
		public static final int callDuration = R.id.callDuration;
		public static final int companyName = R.id.companyName;
		public static final int companyInfo = R.id.companyInfo;
		public static final int companyIcon = R.id.companyIcon;
		public static final int acceptSlideView = R.id.acceptSlideView;
		public static final int acceptTriggerPoint = R.id.acceptTriggerPoint;
		public static final int rejectSlideView = R.id.rejectSlideView;
		public static final int rejectTriggerPoint = R.id.rejectTriggerPoint;
		public static final int closeButton = R.id.closeButton;
		public static final int acceptButton = R.id.acceptButton;
		public static final int hangupButton = R.id.hangupButton;
		public static final int onlyHangupButton = R.id.onlyHangupButton;
	}

	public static final class drawable {
		public static final int isw_accept_button = R.drawable.isw_accept_button;
		public static final int isw_accept_button_hover = R.drawable.isw_accept_button_hover;
		public static final int isw_hangup_button = R.drawable.isw_hangup_button;
		public static final int isw_hangup_button_hover = R.drawable.isw_hangup_button_hover;
		public static final int isw_keyboard_normal = R.drawable.isw_keyboard_normal;
		public static final int isw_defaulticon = R.drawable.isw_defaulticon;
	}
}
