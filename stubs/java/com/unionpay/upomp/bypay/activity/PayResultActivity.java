package com.unionpay.upomp.bypay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.BaseActivity;
import com.unionpay.upomp.bypay.other.PluginConfig;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Stand-in for the UnionPay plugin's result screen (outside code that can't be had): paid or not
 * (PluginConfig.closed), the order number and amount, the trace number when paid, the server's
 * reason (PluginConfig.memo) when not, and "返回商户", which closes it. The result XML stays in
 * PluginConfig.lastResponse.
 */
public class PayResultActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_pay_result"));
		boolean paid = PluginConfig.closed;
		text("upomp_bypay_pay_result_state").setText(Utils.getResourceId(this, "string", paid ? "upomp_bypay_pay_result_paysucceed" : "upomp_bypay_payfail"));
		text("upomp_bypay_pay_result_order").setText(PluginConfig.pageSize);
		text("upomp_bypay_pay_result_amount").setText(PluginConfig.sortKey);
		text("upomp_bypay_pay_result_trace").setText(PluginConfig.bankName);
		text("upomp_bypay_pay_result_reason").setText(PluginConfig.memo);
		findViewById(Utils.getResourceId(this, "id", paid ? "upomp_bypay_pay_result_failrow" : "upomp_bypay_pay_result_tracerow")).setVisibility(View.GONE);
		findViewById(Utils.getResourceId(this, "id", "upomp_bypay_pay_result_return")).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private TextView text(String name)
	{
		return (TextView)findViewById(Utils.getResourceId(this, "id", name));
	}
}
