/*
 * Shows the about screen. onCreate inflates the layout, then addControlEvent colors the title and
 * three text views from shared font-color constants and fills the first text view with the app
 * name and the version from BaseCommon. It also hooks the close image to a listener that sets a
 * UiCommon flag and finishes the activity.
 */
package com.torvira.artist.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.jinsha1.R;

/*
 * 关于activity
 */
public class AboutActivity extends ExActivity {

    private TextView about_title;
    private ImageView about_close;
    private TextView about_tx1;
    private TextView about_tx2;
    private TextView about_tx3;
    private EditText about_content;

    /**
     * Must run after setContentView, because every findViewById here looks up a view in the
     * about_act layout and returns null before that layout is set.
     */
    private void addControlEvent() {
        // 标题文本赋值
        about_title = (TextView) (findViewById(R.id.about_title));
        about_title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));

        // 界面关闭按钮
        about_close = (ImageView) (findViewById(R.id.about_close));

        // 客户端名称
        about_tx1 = (TextView) (findViewById(R.id.about_tx1));
        about_tx1.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));

        about_tx2 = (TextView) (findViewById(R.id.about_tx2));
        about_tx2.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));

        about_tx3 = (TextView) (findViewById(R.id.about_tx3));
        about_tx3.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));

        // 内容
        about_content = (EditText) (findViewById(R.id.about_content));
        about_content.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));

        // The version is concatenated as-is into a multi-line label, so a null return would print
        // the text "null".
        String version = BaseCommon.INSTANCE.getVersion(this);
        about_tx1.setText(getResources().getString(R.string.app_name) + "官方客户端\n版本号：" + version + " 平台：Android 1.6以上");

        // 关闭事件
        about_close.setOnClickListener(new AboutBtncolse());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        addControlEvent();
    }

    private class AboutBtncolse implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UiCommon.INSTANCE.setDontNewMore(true);
            AboutActivity.this.finish();
        }
    }
}
