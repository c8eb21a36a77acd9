/*
 * Header view for an album page. It inflates its own layout, colors every label with the shared
 * content font color, and fills the picture and text fields from the Album given to the
 * constructor. When there is no album, it shows an empty picture URL and bare labels. The view is
 * filled only once, during construction, and no method refreshes it later.
 */
package com.torvira.artist.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.api.bean.Album;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

/**
 * 专辑信息详情头部
 * 
 */
public class AlbumInfoHeadView extends LinearLayout {

	/** 歌手照片 */
	private RemoteImageView artistPic;

	/** 歌手名--标题 */
	private TextView artistNameTitle;

	/** 歌手名 */
	private TextView artistName;

	/** 歌手简介 */
	private TextView artistIntroduction;

	/** 语言--标题 */
	private TextView languagesTitle;

	/** 语言 */
	private TextView language;

	/** 风格--标题 */
	private TextView styleTitle;

	/** 风格 */
	private TextView style;

	/** 唱片公司标题 */
	private TextView recordComTitle;

	/** 唱片公司 */
	private TextView recordCom;

	/** 发行时间标题 */
	private TextView issuingDateTitle;

	/** 发行时间 */
	private TextView issuingDate;

	/** 专辑信息 */
	private Album album;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param album
	 *            当前页面显示用Album
	 */
	public AlbumInfoHeadView(Context context, Album album) {
		super(context);
		// Must be assigned before init, which reads it.
		this.album = album;
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public AlbumInfoHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Used when inflated from XML; album stays null, so init takes the empty branch.
		init(context);
	}

	/**
	 * 初始化本类
	 * 
	 * @param context
	 */
	private void init(Context context) {

		// 获取子布局
		View v = LayoutInflater.from(context).inflate(
				R.layout.album_info_top_act, null);

		// 取得歌手名--标题TextView
		artistNameTitle = (TextView) v.findViewById(R.id.artistNameTitle);
		// Every field uses CONTENT_FONTCOLOR, so changing that one constant recolors the whole
		// header; Color.parseColor turns the hex string into an int.
		artistNameTitle.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));

		// 取得歌手名
		artistName = (TextView) v.findViewById(R.id.artistName);
		artistName.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));

		// 歌手照片
		artistPic = (RemoteImageView) v.findViewById(R.id.artistPic);
		// 歌手简介
		artistIntroduction = (TextView) v.findViewById(R.id.artistIntroduction);
		artistIntroduction.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));

		// 语言--标题
		languagesTitle = (TextView) v.findViewById(R.id.languagesTitle);
		languagesTitle.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));

		// 语言
		language = (TextView) v.findViewById(R.id.languages);
		language.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));
		// 风格--标题
		styleTitle = (TextView) v.findViewById(R.id.styleTitle);
		styleTitle
				.setTextColor(Color.parseColor(FontColor.CONTENT_FONTCOLOR));

		// 风格
		style = (TextView) v.findViewById(R.id.style);
		style.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));
		// 唱片公司标题
		recordComTitle = (TextView) v.findViewById(R.id.recordComTitle);
		recordComTitle.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));

		// 唱片公司
		recordCom = (TextView) v.findViewById(R.id.recordCom);
		recordCom.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));
		// 发行时间标题
		issuingDateTitle = (TextView) v.findViewById(R.id.issuingDateTitle);
		issuingDateTitle.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));

		// 发行时间
		issuingDate = (TextView) v.findViewById(R.id.issuingDate);
		issuingDate.setTextColor(Color
				.parseColor(FontColor.CONTENT_FONTCOLOR));
		if (null != album) {
			// The album picture URL goes to RemoteImageView together with a default image and the
			// app's cache manager.
			artistPic
					.setImageUrl(album.getPic_url(),
							R.drawable.defaultimg_105x105,
							100, ApplicationContext.getInstance()
									.getCacheManager());

			artistIntroduction.setText(album.getIntro());
			// Each value follows its label, e.g. artname "A" shows 歌手名：A; a null field shows the
			// label followed by "null", because of Java string concatenation.
			artistName.setText("歌手名：" + album.getArtname());
			language.setText("语种：" + album.getLanguage());
			style.setText("风格：" + album.getGenre());
			recordCom.setText("唱片公司：" + album.getCorp());
			issuingDate.setText("发行时间：" + album.getLaunchtime());
		} else {
			// Passes an empty URL with the same default image, and the labels below get no values.
			artistPic
					.setImageUrl("", R.drawable.defaultimg_105x105,
							100, ApplicationContext.getInstance()
									.getCacheManager());

			artistIntroduction.setText("");
			artistName.setText("歌手名：");
			language.setText("语种：");
			style.setText("风格：");
			recordCom.setText("唱片公司：");
			issuingDate.setText("发行时间：");
		}

		// 添加子布局到本布局
		addView(v);
	}
}
