/*
 * Opens a web page for the address passed in the "activeAddr" extra. onCreate restores that
 * address from saved state or from the launching intent. loadNet then binds the views, appends
 * order, user, login type and an MD5 signature to the address, and loads it in a
 * JavaScript-enabled WebView. A loading overlay with a percentage covers the page until the first
 * load reaches 100%. The close button and the back key both set UiCommon's refresh-my-music flag
 * before finishing.
 */
package com.torvira.artist.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

public class ActiveActivity extends ExActivity {
    private RelativeLayout activityWebViewLay;
    private RelativeLayout actiLoad;
    private String addr;
    private WebView recWb;

    /**
     * True until the first page load reports 100% progress; after that, progress callbacks no
     * longer toggle the loading overlay.
     */
    private boolean firstLoad = true;
    private TextView actiLoadTxt;
    private TextView actiTitle;
    private TextImageView actiClose;

    private void addControlEvent() {
    }

    private void loadNet() {
        actiTitle = (TextView) findViewById(R.id.actiTitle);
        actiTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
        actiClose = (TextImageView) findViewById(R.id.actiClose);
        actiClose.setTextSize(13);
        actiClose.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
        activityWebViewLay = (RelativeLayout) findViewById(R.id.activityWebViewLay);
        actiLoadTxt = (TextView) findViewById(R.id.actiLoadTxt);
        activityWebViewLay.setVisibility(View.GONE);

        actiLoad = (RelativeLayout) findViewById(R.id.actiLoad);
        actiLoad.setVisibility(View.VISIBLE);

        recWb = (WebView) findViewById(R.id.activityWebView);

        actiClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCommon.INSTANCE.setRefreshMymusic(true);
                ActiveActivity.this.finish();
            }
        });

        String flagString = "huodongid";
        // Skips "huodongid" plus one more character, the separator; e.g. an addr ending in
        // "huodongid=42" puts start just past '=' and gives activeid "42". This relies on addr
        // being non-null and containing the marker.
        int start = addr.indexOf(flagString) + flagString.length() + 1;

        // url地址新增4个参数
        String activeid = addr.substring(start, addr.length());
        String orderid = "0";
        String userid = UiCommon.INSTANCE.getPuid();
        String md5key = "MD5_KEY_PLACEHOLDER";
        String type = String.valueOf(UiCommon.INSTANCE.getLoginType());

        // The signature is the MD5 of userid, orderid, activeid and the key joined in that order
        // with no separators, so reordering or changing any of them changes the md5 parameter.
        String md5 = BaseCommon.toMd5((userid + orderid + activeid + md5key).getBytes());
        // The parameters are appended with "&", so addr is expected to carry a query string
        // already, as the huodongid marker implies.
        String url = addr + "&orderid=" + orderid + "&userid=" + userid + "&type=" + type + "&md5=" + md5;

        recWb.getSettings().setJavaScriptEnabled(true);
        recWb.requestFocus();
        recWb.loadUrl(url);
        // Links followed inside the page load in this same WebView instead of being handed
        // elsewhere; returning true marks each URL as handled here.
        recWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        recWb.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                new AlertDialog.Builder(ActiveActivity.this).setTitle(R.string.prompt).setMessage(message)
                    .setPositiveButton(R.string.DoSure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                // The alert is confirmed at once rather than from the dialog button, so the page's
                // script resumes while the native dialog stays up; returning true suppresses the
                // default WebView alert.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 40 on the first load shows "正在加载数据 40%". At 100 the overlay is
                // swapped for the page and firstLoad becomes false, so later link loads show no
                // overlay.
                if (firstLoad == true) {
                    if (newProgress < 100) {
                        activityWebViewLay.setVisibility(View.GONE);
                        actiLoad.setVisibility(View.VISIBLE);
                        actiLoadTxt.setText("正在加载数据 " + newProgress + "%");
                    } else if (newProgress == 100) {
                        activityWebViewLay.setVisibility(View.VISIBLE);
                        actiLoad.setVisibility(View.GONE);
                        firstLoad = false;
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        // Saved state wins over intent extras, so a recreated activity reloads the same address;
        // addr has to be set before loadNet parses it.
        if (savedInstanceState != null) {
            addr = savedInstanceState.getString("activeAddr");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                addr = bundle.getString("activeAddr"); // 该页面显示地址
            }
        }
        addControlEvent();
        loadNet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the close button: it sets the refresh flag and finishes, while other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UiCommon.INSTANCE.setRefreshMymusic(true);
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null && addr != null) {
            outState.putString("activeAddr", addr);
        }
        super.onSaveInstanceState(outState);
    }
}
