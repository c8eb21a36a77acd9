package com.torvira.comm.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.torvira.api.Get2Api;
import com.torvira.api.Get2ApiImpl;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.Order;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.activity.PayTypeListActivity;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;

import java.util.ArrayList;

/**
 * 支付管理: InitSelf 打开支付方式列表(PayTypeListActivity); 选定的支付类型先在应用服务器下单
 * (Get2Api.getOrder, 再验证订单), 再由该类型的支付方式付款, 结果码交给 isPayCallback 的监听.
 * 1011 只由支付方式的付款成功报出.
 */
public class PayManager implements PayInterface {

	private static final String TAG = "PayManager";

	public static final int PAY_OK = 1011; // 已支付
	public static final int PAY_FAIL = 1012; // 购物失败
	public static final int ORDER_CHANGED = 1013; // 订单被改
	public static final int ORDER_FAIL = 1014; // 订单支付失败或订单不存在
	public static final int UNKNOWN_ERROR = 1015; // 未知错误

	/**
	 * 支付类型号(签到的 paytypes) → 名称与支付方式, 只在这里对应. 支付 SDK 未进构建的类型 channel 为 null,
	 * 选它报 1015.
	 */
	public enum PayType {
		MM(1, R.string.nskypayd_type_mm, null), // mm.vending
		ND91(2, R.string.nskypayd_type_91, new Nd91Channel()), // com.nd.commplatform, MoreButtomView: "2" 即 91
		UNIONPAY(3, R.string.nskypayd_type_unionpay, new UnionPayChannel()), // com.unionpay.upomp
		WOSTORE(4, R.string.nskypayd_type_wostore, new WoStoreChannel()); // com.ixrivik.MultimodeBilling

		public final int number;
		public final int nameResId;
		final Channel channel;

		PayType(int number, int nameResId, Channel channel) {
			this.number = number;
			this.nameResId = nameResId;
			this.channel = channel;
		}

		public static PayType of(int number) {
			for (PayType t : values()) {
				if (t.number == number) {
					return t;
				}
			}
			return null;
		}
	}

	/**
	 * 一种支付方式(一个支付 SDK). 服务器接受订单后在主线程调用 pay; 付完在主线程调用一次
	 * result.callBack: 1011 仅当该方式的计费确认已付, 否则 1012..1015.
	 */
	public interface Channel {
		/**
		 * @param activity 支付方式列表界面
		 * @param payInfo InitSelf 的 bundle, 另有 PAY_TYPE(int, 选定的类型号)
		 * @param order 服务器的订单(orderId, orderInfo, orderSign, appid3PL, appKey3PL...)
		 */
		void pay(Activity activity, Bundle payInfo, Order order, PayIsPayedCommBackListenner result);
	}

	private static PayManager sCurrent; // 打开了支付方式列表的那个
	private PayIsPayedCommBackListenner listener;
	private Bundle payInfo;

	@Override
	public void isPayCallback(PayIsPayedCommBackListenner listener) {
		this.listener = listener;
	}

	@Override
	public void InitSelf(Activity activity, Bundle bundle) {
		payInfo = bundle;
		sCurrent = this;
		Intent it = new Intent(activity, PayTypeListActivity.class);
		it.putExtras(bundle);
		activity.startActivity(it);
	}

	/**
	 * 支付方式列表选定类型后调用
	 */
	public static void onPayTypeChosen(Activity activity, int payType) {
		if (sCurrent != null) {
			sCurrent.new OrderTask(activity, payType).execute((Void) null);
		}
	}

	/**
	 * PAY_INT_STR 中的类型号, 以非数字字符分隔
	 */
	public static int[] parseTypes(String payIntStr) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String s : (payIntStr == null ? "" : payIntStr).split("[^0-9]+")) {
			if (s.length() > 0) {
				list.add(Integer.valueOf(s));
			}
		}
		int[] types = new int[list.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = list.get(i);
		}
		return types;
	}

	public static String typeName(Context context, int payType) {
		PayType t = PayType.of(payType);
		return t != null ? context.getString(t.nameResId)
				: context.getString(R.string.nskypayd_type_other, payType);
	}

	/**
	 * 商品的第一项(价格、订购类型), 没有时为null
	 */
	public static GoodsInfo firstInfo(Goods goods) {
		ArrayList list = goods.getGoodsInfo();
		return list != null && list.size() > 0 ? (GoodsInfo) list.get(0) : null;
	}

	/**
	 * 下单并验证订单, 成功后交给该类型的支付方式
	 */
	private class OrderTask extends AsyncTask<Void, Void, Integer> {
		private final Activity activity;
		private final int payType;
		private Order order;
		private String msg; // 服务器拒绝时的消息

		OrderTask(Activity activity, int payType) {
			this.activity = activity;
			this.payType = payType;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Get2Api api = new Get2ApiImpl();
			api.ApiInitialization(payInfo.getInt("APPID"), payInfo.getString("T_KEY"), payInfo.getString("T_ID"));
			Goods goods = (Goods) payInfo.getSerializable("GOODS");
			GoodsInfo info = firstInfo(goods);
			String duid = BaseCommon.INSTANCE.getPhoneUniqueId(activity);
			long puid = payInfo.getLong("PUID");
			order = api.getOrder(duid, puid, payInfo.getInt("CID"), goods.getId(), payInfo.getInt("OBJ_TYPE"),
					payInfo.getInt("OBJ_ID"), payType, info != null ? info.getType() : Goods.Type.SINGLE,
					goods.getName(), goods.getSynopsis(), info != null ? info.getPrice() : "");
			if (order == null || order.getCode() != 1) {
				msg = order != null ? order.getMes() : null;
				return PAY_FAIL;
			}
			Order check = api.checkOrder(duid, String.valueOf(puid), String.valueOf(goods.getId()));
			if (check == null || check.getCode() != 1) {
				msg = check != null ? check.getMes() : null;
				return ORDER_FAIL;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer code) {
			if (code == PAY_FAIL) {
				report(activity, code, msg, R.string.nskypayd_pay_fail);
				return;
			}
			if (code == ORDER_FAIL) {
				report(activity, code, msg, R.string.nskypayd_order_fail);
				return;
			}
			PayType type = PayType.of(payType);
			if (type == null || type.channel == null) {
				Log.d(TAG, "no pay channel in the build for type " + payType);
				report(activity, UNKNOWN_ERROR, null, R.string.nskypayd_unknown_error);
				return;
			}
			Bundle b = new Bundle(payInfo);
			b.putInt("PAY_TYPE", payType);
			type.channel.pay(activity, b, order, new PayIsPayedCommBackListenner() {

				@Override
				public void callBack(int returncode, String str, int errorstringid) {
					report(activity, returncode, str, errorstringid);
				}
			});
		}
	}

	private void report(Activity activity, int code, String str, int errorstringid) {
		Log.d(TAG, "pay result " + code + " " + str);
		if ((str == null || str.length() == 0) && errorstringid != 0) {
			str = activity.getString(errorstringid);
		}
		activity.finish();
		if (listener != null) {
			listener.callBack(code, str, errorstringid);
		}
	}
}
