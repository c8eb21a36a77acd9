/*
 * Maps the resource names the pages use onto fields of the app's R table, as static int constants
 * grouped by resource kind. The XxxIds classes read R directly, and most entries of the lower-case
 * classes copy an XxxIds field, so both names give the same id. id.product_info and
 * string.card_code_invalid, card_code_title and input_empty read R themselves and have no XxxIds
 * twin. StringIds.balanceNotEnoughAccountFormat and buyAccountFormat point at one string, so
 * string.account_format gives the same text as either.
 */
package com.nd.commplatform.res;

import com.torvira.jinsha1.R;

/**
 * Stand-in for the 91 platform SDK's ResourceIds (outside code that can't be had): the nd resources
 * of the app's resource table (com.torvira.jinsha1.R), under the two naming schemes the pages use.
 * The lower-case classes name the same resources as the XxxIds classes.
 */
public class ResourceIds {

	public static final class LayoutIds {
		public static final int buyContent = R.layout.nd3_pay_template;
		public static final int errorContent = R.layout.nd3_network_error;
		public static final int loginDirector = R.layout.nd_login_director;
		public static final int passwordDialog = R.layout.nd3_pay_password_check;
	}

	public static final class ViewIds {
		public static final int backButton = R.id.nd3_return;
		public static final int balance = R.id.nd3_pay_template_current_balance;
		public static final int content = R.id.nd3_user_content;
		public static final int count = R.id.nd3_pay_template_count;
		public static final int countLabel = R.id.nd3_pay_template_count_label;
		public static final int detail = R.id.nd3_pay_template_detail;
		public static final int dialogInput = R.id.nd3_pay_password_check_edit;
		public static final int dialogTitle = R.id.nd3_pay_password_check_text;
		public static final int discount = R.id.nd3_pay_template_discount;
		public static final int errorExtra = R.id.nd3_error_image;
		public static final int errorTip = R.id.nd3_error_desc;
		public static final int header = R.id.nd3_user_image;
		public static final int hint = R.id.nd3_pay_template_hint;
		public static final int invite = R.id.nd3_user_action_btn;
		public static final int loadingText = R.id.nd3_empty_listview_txt;
		public static final int loginButton = R.id.nd_goto_login;
		public static final int messageContent = R.id.nd3_message_content;
		public static final int messageTime = R.id.nd3_message_time_txt;
		public static final int name = R.id.nd3_user_name_txt;
		public static final int newMessageFlag = R.id.nd3_new_message_flag;
		public static final int noDataText = R.id.nd3_empty_listview_no_data_txt;
		public static final int productName = R.id.nd3_pay_template_product;
		public static final int rank = R.id.nd3_rank_txt;
		public static final int receiveContent = R.id.nd3_message_rcv_txt;
		public static final int recordTime = R.id.nd3_messagetiem_txt;
		public static final int retryButton = R.id.nd3_network_error_retry;
		public static final int sendContent = R.id.nd3_message_send_txt;
		public static final int totalPrice = R.id.nd3_pay_template_money;
		public static final int userInfo = R.id.nd3_pay_template_account;
	}

	public static final class StringIds {
		public static final int MSG_NOT_INITIALIZED = R.string.nd3_sdk_error_app_id_invalid;
		public static final int autoLoginText = R.string.nd3_auto_login_tip;
		public static final int back = R.string.nd3_return_str;
		public static final int balanceCustomFormat = R.string.nd3_pay_value_current_balance_virtual_format;
		public static final int balanceFormat = R.string.nd3_pay_value_current_balance_91_format;
		public static final int balanceNotEnoughAccountFormat = R.string.nd3_more_account_account_format;
		public static final int balanceNotEnoughTitle = R.string.nd3_blance_not_enough;
		public static final int buyAccountFormat = R.string.nd3_more_account_account_format;
		public static final int buyConfirm = R.string.nd3_confim_pay;
		public static final int buyTitle = R.string.nd3_pay_title_buy;
		public static final int cancel = R.string.nd3_cancel;
		public static final int errorTip = R.string.nd3_network_error_content;
		public static final int leaderboardLabel = R.string.nd3_ranking;
		public static final int loadingHint = R.string.nd3_list_item_loading;
		public static final int loginText = R.string.nd3_account_login_title;
		public static final int ok = R.string.nd3_ok;
		public static final int payFailed = R.string.nd3_pay_fail;
		public static final int payFailed4003 = R.string.nd3_sdk_error_balance_not_enough;
		public static final int payPasswordEmpty = R.string.nd3_pay_password_null;
		public static final int payPasswordInvalid = R.string.nd3_error_newpsw_invalid;
		public static final int recharge = R.string.nd3_91dou_recharge;
		public static final int rechargeHint = R.string.nd3_balance_not_enough_recharge;
		public static final int rechargeThenPayHint = R.string.nd3_pay_after_recharged;
		public static final int retry = R.string.nd3_retry;
		public static final int setPayPasswordTitle = R.string.nd3_set_91beans_passw;
	}

	public static final class ColorIds {
		public static final int highlightText = R.color.nd3_balance_color;
	}

	public static final class DrawableIds {
		public static final int backButtonBackground = R.drawable.nd3_title_bar_return_btn_xml;
		public static final int leaderboardIcon = R.drawable.nd3_rank_image;
		public static final int manualLoginBackground = R.drawable.nd_login_btn_portrait_selector;
	}

	public static final class layout {
		public static final int purchase_confirm = LayoutIds.buyContent;
		public static final int input_dialog = LayoutIds.passwordDialog;
	}

	public static final class id {
		public static final int account_name = ViewIds.userInfo;
		public static final int balance = ViewIds.balance;
		public static final int balance_notice = ViewIds.hint;
		public static final int confirm = ViewIds.detail;
		public static final int count = ViewIds.count;
		public static final int dialog_input = ViewIds.dialogInput;
		public static final int dialog_title = ViewIds.dialogTitle;
		public static final int pay_options = ViewIds.discount;
		public static final int product_info = R.id.nd3_pay_template_product_info;
		public static final int product_name = ViewIds.productName;
		public static final int quantity_label = ViewIds.countLabel;
		public static final int total_price = ViewIds.totalPrice;
	}

	public static final class string {
		public static final int account_format = StringIds.buyAccountFormat;
		public static final int balance_custom_format = StringIds.balanceCustomFormat;
		public static final int balance_format = StringIds.balanceFormat;
		public static final int cancel = StringIds.cancel;
		public static final int card_code_invalid = R.string.nd3_sdk_error_recharge_card_number_error;
		public static final int card_code_title = R.string.nd3_recharge_card_title;
		public static final int input_empty = R.string.nd3_input_empty;
		public static final int ok = StringIds.ok;
		public static final int pay_failed = StringIds.payFailed;
		public static final int pay_not_enough = StringIds.payFailed4003;
		public static final int purchase_confirm = StringIds.buyConfirm;
		public static final int purchase_title = StringIds.buyTitle;
	}

	public static final class color {
		public static final int amount_highlight = ColorIds.highlightText;
	}
}
