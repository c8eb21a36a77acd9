/*
 * Builds the "more" screen and keeps it current. onCreate builds it once, the handler rebuilds it
 * when a new-message notice arrives, and onResume rebuilds it on each return unless the screen was
 * just created or a child screen asked to leave it alone. showContent replaces the whole content
 * view, so all button wiring has to be redone inside it after each rebuild.
 */
package com.torvira.artist.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.jinsha1.R;

/*
 * 更多activity: 用户中心(MoreHeadView), 精品推荐入口, 设置帮助等(MoreButtomView)
 */
public class MoreActivity extends ExActivity {

	/** 刚创建, 首次onResume不再重建界面 */
	private boolean fresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iHandler = new Handler() {
			public void handleMessage(Message message) {
				// 新消息到达, 重建界面以刷新未读数
				if (message.what == UiCommon.UPDATE_MORE_MESSAGE) {
					showContent();
				}
				super.handleMessage(message);
			}
		};
		showContent();
		fresh = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 子界面关闭时设了不刷新标记; 其余情况(如登录、注销后)重建界面
		if (!fresh && !UiCommon.INSTANCE.isDontNewMore()) {
			showContent();
		}
		fresh = false;
		UiCommon.INSTANCE.setDontNewMore(false);
	}

	private void showContent() {
		// Replacing the layout drops the old views and their listeners, which is why the
		// navigation buttons and the recommendation entry are bound again below.
		setContentView(R.layout.more_act);
		UiCommon.INSTANCE.bindNaviButtons();
		findViewById(R.id.moreProList).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MORECOOL, null);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.layout.more_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu opens, so the login item's title follows the current login
		// state.
		menu.findItem(R.id.loginM).setTitle(UiCommon.INSTANCE.isLogin() ? "注销" : "登录");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.artistM) {
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MAIN, null);
		} else if (item.getItemId() == R.id.loginM) {
			if (UiCommon.INSTANCE.isLogin()) {
				SCommon.INSTANCE.isLogout(this);
			} else {
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOGIN, null);
			}
		} else if (item.getItemId() == R.id.helpM) {
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP, null);
		}
		// Every item, matched or not, is reported as handled.
		return true;
	}
}
