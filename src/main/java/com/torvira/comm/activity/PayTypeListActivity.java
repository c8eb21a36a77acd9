/*
 * Shows the goods from the intent extras above a list of payment types parsed from PAY_INT_STR,
 * with one radio row per type and the price repeated in a footer. Tapping a row moves the
 * selection, and confirming hands the selected type to PayManager. The confirm button then stays
 * disabled until the window regains focus. Results from activities started here go to
 * UnionPayChannel by request code only.
 */
package com.torvira.comm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.comm.pay.PayManager;
import com.torvira.comm.pay.UnionPayChannel;
import com.torvira.jinsha1.R;

/**
 * 支付方式列表(UiCommon 第31屏): 商品名称、信息、价格, PAY_INT_STR 的每个支付类型一行.
 * 确认支付交给 PayManager, 关闭什么也不报.
 */
public class PayTypeListActivity extends Activity {

	private int[] types;
	/**
	 * Index into types, starting at the first type. It never counts header rows.
	 */
	private int chosen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nskypayd_paytypelist_act);
		Bundle bundle = getIntent().getExtras();
		Goods goods = (Goods) bundle.getSerializable("GOODS");
		GoodsInfo info = PayManager.firstInfo(goods);
		// Without goods info, the price text is formatted with an empty string.
		String price = getString(R.string.nskypayd_yuan, info != null ? info.getPrice() : "");
		types = PayManager.parseTypes(bundle.getString("PAY_INT_STR"));

		final ListView list = (ListView) findViewById(R.id.nskypayd_paylist);
		LayoutInflater inflater = LayoutInflater.from(this);
		View top = inflater.inflate(R.layout.nskypayd_paytypelist_top_act, list, false);
		((TextView) top.findViewById(R.id.nskypayd_goodname)).setText(goods.getName());
		((TextView) top.findViewById(R.id.nskypayd_goodinfo)).setText(goods.getSynopsis());
		((TextView) top.findViewById(R.id.nskypayd_goodprice)).setText(price);
		View bottom = inflater.inflate(R.layout.nskypayd_paytypelist_buttom_act, list, false);
		((TextView) bottom.findViewById(R.id.nskypayd_payprice)).setText(price);
		// The header and footer are added as not selectable, so item clicks arrive only for
		// payment rows.
		list.addHeaderView(top, null, false);
		list.addFooterView(bottom, null, false);
		final TypeAdapter adapter = new TypeAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include the header. With one header, the first payment row is
				// position 1 and gives chosen 0.
				chosen = position - list.getHeaderViewsCount();
				// Redraws every row, so only the new choice shows a checked radio button.
				adapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.nskypayd_paylist_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.nskypayd_truepay).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no payment types, the button does nothing.
				if (types.length > 0) {
					// Disabling the button first stops a second tap from starting another payment
					// while one is under way.
					v.setEnabled(false);
					PayManager.onPayTypeChosen(PayTypeListActivity.this, types[chosen]);
				}
			}
		});
	}

	/** 支付方式的对话框关闭而未报结果(如沃商店的"取消")时, 可再选支付方式 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Runs on every focus gain, including the first one after the screen opens.
			findViewById(R.id.nskypayd_truepay).setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// UnionPayChannel receives only the request code; the result code and data are not passed
		// on.
		UnionPayChannel.onActivityResult(requestCode);
	}

	private class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return types.length;
		}

		@Override
		public Object getItem(int position) {
			return types[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so the text and radio state are set on every call to make a
			// recycled row show its new position.
			if (convertView == null) {
				convertView = LayoutInflater.from(PayTypeListActivity.this).inflate(R.layout.nskypayd_paytypelist_row,
						parent, false);
			}
			((TextView) convertView.findViewById(R.id.nskypayd_paytype_text))
					.setText(PayManager.typeName(PayTypeListActivity.this, types[position]));
			((RadioButton) convertView.findViewById(R.id.nskypayd_paytyep_ridia)).setChecked(position == chosen);
			return convertView;
		}
	}
}
