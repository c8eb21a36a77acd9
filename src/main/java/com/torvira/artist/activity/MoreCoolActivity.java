/*
 * Shows a list of recommended products that ProductTask fetches in the background behind a loading
 * dialog, and fills the list once the result arrives. Tapping a web recommendation opens its
 * address in a browser. Both that tap and the close button set the flag that stops MoreActivity
 * from rebuilding when it resumes.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvira.api.bean.Product;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.ProductAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;

/*
 * 精品推荐activity: 推荐应用列表
 */
public class MoreCoolActivity extends ExActivity {

	private ListView coolList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_cool_act);
		coolList = (ListView) findViewById(R.id.coolList);
		findViewById(R.id.coolClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiCommon.INSTANCE.setDontNewMore(true);
				MoreCoolActivity.this.finish();
			}
		});
		coolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 网页推荐(appuuid 为空)的行打开其地址, 应用的行由安装/打开按钮处理
				Product product = (Product) parent.getItemAtPosition(position);
				// A null appuuid does not equal the empty string, so such rows do nothing here.
				if ("".equals(product.getAppuuid())) {
					// Set before starting the browser, so the flag holds even if the start fails.
					UiCommon.INSTANCE.setDontNewMore(true);
					// A missing viewer or a null address throws here. The exception is only
					// printed and the screen stays open.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getAddress().trim())));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		new ProductTask(this, R.string.get_data_loading, R.string.get_data_fail).execute((Void) null);
	}

	/*
	 * 后台查询推荐应用(广告列表位置0)
	 */
	private class ProductTask extends LoadingDialog<Void, Product[]> {

		public ProductTask(Activity context, int loadingMsg, int loadingErrorMsg) {
			super(context, loadingMsg, loadingErrorMsg);
		}

		@Override
		public Product[] doInBackground(Void... v) {
			// Runs off the main thread. The last argument asks for advertising list position 0.
			return ApplicationContext.getInstance().getApiManager().getAdvertising(UiCommon.ARTIST_ID,
					BaseCommon.INSTANCE.getPhoneUniqueId(MoreCoolActivity.this), 0);
		}

		@Override
		public void doStuffWithResult(Product[] result) {
			// On a null result no adapter is set and the list stays empty.
			if (result != null) {
				ProductAdapter adapter = new ProductAdapter(MoreCoolActivity.this);
				adapter.setList(result);
				coolList.setAdapter(adapter);
			}
		}
	}
}
