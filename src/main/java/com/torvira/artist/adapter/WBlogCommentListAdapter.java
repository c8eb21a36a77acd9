/*
 * Binds comments, held as WBlog objects, to rows that show the author name, the formatted publish
 * time and the text. Views are cached in a ViewHolder set as the tag of each newly inflated row.
 * getList is overridden only to call the parent's version, so it returns the same list.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.WBlog;
import com.torvira.jinsha1.R;

import java.util.ArrayList;

public class WBlogCommentListAdapter extends ArrayListAdapter<WBlog> {

	// 初始化，拿到Context
	public WBlogCommentListAdapter(Activity context) {
		super(context);
	}

	@Override
	public ArrayList<WBlog> getList() {
		return super.getList();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// 如果没有view，则生成一个
		if (view == null) {
			view = mContext.getLayoutInflater().inflate(R.layout.information_wb_comment_row, null);
			ViewHolder vh = new ViewHolder();
			vh.commAuthorName = (TextView) view.findViewById(R.id.commAuthorName);
			vh.commAuthorName.setVisibility(View.VISIBLE);
			vh.commPublishDate = (TextView) view.findViewById(R.id.commPublishDate);
			vh.commPublishDate.setVisibility(View.VISIBLE);
			vh.commContent = (TextView) view.findViewById(R.id.commContent);
			vh.commContent.setVisibility(View.VISIBLE);
			view.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) view.getTag();

		WBlog listData = mList.get(position);
		// Each bind overwrites all three text fields, so a recycled row keeps nothing from the
		// comment it showed before.
		vh.commAuthorName.setText(listData.getArtname());
		vh.commPublishDate.setText(BaseCommon.DateTimeToString(listData.getTime()));
		vh.commContent.setText(listData.getContent());

		return view;
	}

	// 保存view内容
	static class ViewHolder {
		TextView commAuthorName;
		TextView commPublishDate;
		TextView commContent;
	}
}
