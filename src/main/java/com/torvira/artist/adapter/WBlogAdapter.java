/*
 * Renders microblog posts as rows with an author avatar, the time, the text and a verified badge.
 * A row can also hold a thumbnail and an embedded retweet with its own text and thumbnail, and it
 * shows comment count, forward count and source. View lookups happen once per inflated row and are
 * cached in a ViewHolder tag. Each optional part has its visibility set on every bind, because
 * rows are recycled between posts. getWbDetailInfo is separate from binding and opens the detail
 * screen for a list index.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.WBlog;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

/**
 * wbBlog
 * 
 */
public class WBlogAdapter extends ArrayListAdapter<WBlog> {

	public WBlogAdapter(final Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// 如果没有view，则生成一个
		if (view == null) {
			view = mContext.getLayoutInflater().inflate(R.layout.information_wb_row, null);
			ViewHolder row = new ViewHolder();
			row.ivInfoHead = (RemoteImageView) view.findViewById(R.id.ivInfoHead);
			row.tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
			row.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
			row.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
			row.tvComment = (TextView) view.findViewById(R.id.tvComment);
			row.llRe = (LinearLayout) view.findViewById(R.id.llRe);
			row.tvReUserName = (TextView) view.findViewById(R.id.tvReUserName);
			// tvReUserName is hidden at inflation and no bind shows it again; the retweet author
			// appears inside tvReComment instead.
			row.tvReUserName.setVisibility(View.GONE);
			row.tvReComment = (TextView) view.findViewById(R.id.tvReComment);
			row.reThumbnailPic = (RemoteImageView) view.findViewById(R.id.reThumbnailPic);
			row.ThumbnailPic = (RemoteImageView) view.findViewById(R.id.ThumbnailPic);
			row.tvClient = (TextView) view.findViewById(R.id.tvClient);
			row.tvReCommentNum = (TextView) view.findViewById(R.id.tvReCommentNum);
			row.tvForward = (TextView) view.findViewById(R.id.tvForward);
			row.ivVerifie = (ImageView) view.findViewById(R.id.ivVerified);
			row.layoutOtherRow = (LinearLayout) view.findViewById(R.id.layoutOtherRow);
			view.setTag(row);
		}
		// Both paths reach this point with a holder: a new view was just tagged, and a recycled
		// one carries the tag set when it was inflated.
		final ViewHolder holder = (ViewHolder) view.getTag();

		WBlog data = mList.get(position);
		// 第一行，头像，发言人名字，发言时间
		holder.layoutOtherRow.setVisibility(View.VISIBLE);
		holder.ivInfoHead
				.setImageUrl(mList.get(position).getPic_url(), R.drawable.defaultimg_40x40, 40, ApplicationContext.getInstance().getCacheManager());
		// A null time shows an empty string instead of being passed to the formatter.
		holder.tvDateTime.setText(data.getTime() == null ? "" : BaseCommon.DateTimeToString(data.getTime()));
		holder.tvUserName.setText(data.getArtname());
		String wbContent = data.getContent();
		if (wbContent != null) {
			holder.tvComment.setText(wbContent);
		} else {
			holder.tvComment.setText("");
		}

		if (data.isVerified()) {
			holder.ivVerifie.setVisibility(View.VISIBLE);
		} else {
			holder.ivVerifie.setVisibility(View.GONE);
		}

		// ivIcon marks a row that carries any picture. It is first set from the post's own
		// thumbnail, then may be turned on by the retweet's thumbnail, so the order of these two
		// blocks matters. For example, a post without a picture that retweets one with a picture
		// ends with ivIcon visible and ThumbnailPic gone.
		if (data.getThumbnail_pic() != null && !data.getThumbnail_pic().equals("")) { // 判断微博是否带图片
			holder.ivIcon.setVisibility(View.VISIBLE);
			holder.ThumbnailPic.setVisibility(View.VISIBLE);
			holder.ThumbnailPic
					.setImageUrl(data.getThumbnail_pic(), R.drawable.defaultimg_40x40, 80, ApplicationContext.getInstance().getCacheManager());
		} else {
			holder.ivIcon.setVisibility(View.GONE);
			holder.ThumbnailPic.setVisibility(View.GONE);
		}

		if (data.getRetweeted() == null) { // 判断是否是微转发
			holder.llRe.setVisibility(View.GONE);
		} else {
			holder.llRe.setVisibility(View.VISIBLE);
			// The retweet text joins an at sign, the retweet author, a colon with two spaces, and
			// the content: author A with content hi gives "@A:  hi".
			holder.tvReComment.setText("@" + data.getRetweeted().getArtname() + ":  " + data.getRetweeted().getContent());
			// 转发微博是否带图
			if (data.getRetweeted().getThumbnail_pic() != null && !data.getRetweeted().getThumbnail_pic().equals("")) {
				holder.reThumbnailPic.setVisibility(View.VISIBLE);
				holder.reThumbnailPic.setImageUrl(data.getRetweeted().getThumbnail_pic(), R.drawable.defaultimg_40x40, 80, ApplicationContext.getInstance()
						.getCacheManager());
				// 更改通知栏图标显示
				if (holder.ivIcon.getVisibility() == View.GONE) {
					holder.ivIcon.setVisibility(View.VISIBLE);
				}
			} else {
				holder.reThumbnailPic.setVisibility(View.GONE);
			}
		}

		holder.tvReCommentNum.setText(data.getCommentNum());
		holder.tvForward.setText(data.getForwardNum());
		holder.tvClient.setText(data.getSource());

		return view;
	}

	/*
	 * viewholder
	 */
	static class ViewHolder {
		RemoteImageView ivInfoHead;
		RemoteImageView ivPic;// 微博带图（大图）
		TextView tvUserName;
		TextView tvComment;
		TextView tvDateTime;
		ImageView ivIcon;// 通知栏显示带图标识
		LinearLayout llRe;// 转发布局
		RemoteImageView reThumbnailPic;// 转发微博带图
		TextView tvReUserName;
		TextView tvReComment;
		RemoteImageView ThumbnailPic;// 微博带图（原图）
		TextView tvClient;// 来源平台
		TextView tvReCommentNum;// 微博评论条数
		TextView tvForward;// 微博转发条数
		ImageView ivVerifie;
		LinearLayout layoutOtherRow;
	}

	/**
	 * Opens ACTIVITY_IDX_WBLOG_DETAIL with the post under the "twitter" key. The position must be
	 * a valid index into the list.
	 */
	public void getWbDetailInfo(final int position) {
		// The post object itself is put into the bundle as a Serializable, so WBlog must stay
		// serializable for this call to work.
		WBlog detailTwitter = mList.get(position);
		Bundle wbBundle = new Bundle();
		wbBundle.putSerializable("twitter", detailTwitter);
		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_WBLOG_DETAIL, wbBundle);
	}
}
