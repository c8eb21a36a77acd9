/*
 * Binds MessageInfo entries to message rows, with colours and an unread icon chosen by the read
 * flag and an enter button shown for typed messages. Tapping the button first marks the message
 * read in the list and through MessageManager. It then opens a target chosen by the message type,
 * mostly by parsing the address as an integer id where 0 means an overview screen. Last, it calls
 * notifyDataSetChanged so the row is redrawn with read colours.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.MessageInfo;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.Track;
import com.torvira.comm.messagecenter.MessageManager;
import com.torvira.jinsha1.R;

public class MyMessageAdapter extends ArrayListAdapter<MessageInfo> {

	public MyMessageAdapter(Activity context) {
		super(context);
	}

	/**
	 * Recycled rows are refilled from mList.get(position) on each call; the click listener is
	 * replaced each time because it captures position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.my_message_row, null);
			holder = new ViewHolder();
			holder.messageIcon = ((ImageView) convertView
					.findViewById(R.id.messageIcon));
			holder.messageIcon.setVisibility(View.GONE);
			holder.messageTitle = ((TextView) convertView
					.findViewById(R.id.messageTitle));
			holder.messageDate = ((TextView) convertView
					.findViewById(R.id.messageDate));
			holder.messageContent = ((TextView) convertView
					.findViewById(R.id.messageContent));
			holder.messageEnter = (ImageView) convertView
					.findViewById(R.id.messageEnter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageInfo m = mList.get(position);
		int isRead = m.getRead();
		// Read value 0 shows the unread icon and colour; 1 hides it and uses the read colour. Any
		// other value leaves the colours and icon as the recycled row had them.
		if (isRead == 0) {
			// 未读状态
			holder.messageIcon.setVisibility(View.VISIBLE);
			holder.messageTitle.setTextColor(Color
					.parseColor(FontColor.MYMESSAGE_NOREAD_FONTCOLOR));
			holder.messageDate.setTextColor(Color
					.parseColor(FontColor.MYMESSAGE_NOREAD_FONTCOLOR));
			holder.messageContent.setTextColor(Color
					.parseColor(FontColor.MYMESSAGE_NOREAD_FONTCOLOR));
		} else if (isRead == 1) {
			holder.messageIcon.setVisibility(View.GONE);
			holder.messageTitle.setTextColor(Color
					.parseColor(FontColor.MYMESSAGE_READED_FONTCOLOR));
			holder.messageDate.setTextColor(Color
					.parseColor(FontColor.MYMESSAGE_READED_FONTCOLOR));
			holder.messageContent.setTextColor(Color
					.parseColor(FontColor.MYMESSAGE_READED_FONTCOLOR));
		}

		int type = m.getType();
		// Type 0 hides the enter button and positive types show it; a negative type keeps the
		// button's previous visibility.
		if (type == 0) {
			// 消息类型为不关联任何操作时，不显示跳转按钮
			holder.messageEnter.setVisibility(View.GONE);
		} else if (type > 0) {
			holder.messageEnter.setVisibility(View.VISIBLE);
		}

		holder.messageEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type is read again at click time from the list, not from the value drawn
				// with the row.
				int type = mList.get(position).getType();
				
				//对消息进行已读处理
				mList.get(position).setRead(1);
				// The message is marked read both on the in-memory entry and through
				// MessageManager under UiCommon.MEG_TYPE, before any screen opens. Types without a
				// case below, such as 1, only get this marking and the redraw.
				MessageManager.INSTANCE.setReadedMsg(mList.get(position)
						.getId(), UiCommon.MEG_TYPE);
				
				Get2Api mNetApi = ApplicationContext.getInstance()
						.getApiManager();
				Bundle bundle;
				switch (type) {
				case 2:
					String url = mList.get(position).getAddress();
					int channel = 0;
					try{
						// A non-numeric address parses to 0 and calls
						// showActivity(ACTIVITY_IDX_PHONTZS). A negative number opens nothing.
						channel = Integer.parseInt(url);
					}catch(Exception e){
						channel = 0;
					}
					
					if(channel == 0){
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PHONTZS, null);
					}else if(channel > 0){
						bundle = new Bundle();
						bundle.putInt("photoid", channel);
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PHOTO, bundle);
					}
					break;
				case 3:
					// 试听专辑
					String albumURL = mList.get(position).getAddress();
					// The address is passed unchanged to SCommon.queryTrackInfo along with the
					// activity.
					SCommon.INSTANCE.queryTrackInfo(albumURL, mContext);
					break;
				case 4:
					// 试听电台
					bundle = new Bundle();
					// A non-numeric address parses to 0. 0 opens
					// showActivity(ACTIVITY_IDX_ALBUM_MAIN) with currIndex 2; a positive id builds
					// a play URL with down1 and passes it as playUrl.
					int fmId = 0;
					try{
						fmId = Integer.parseInt(mList.get(position).getAddress());
					}catch(Exception e){
						fmId = 0;
					}
					if(fmId == 0){
						//没填写电台id，跳到电台首页
						bundle.putInt("currIndex", 2);
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_MAIN, bundle);
					}else if(fmId > 0){
						// down1 receives the device's unique id, the radio id as a string, 1 and
						// the user's puid; its result becomes playUrl.
						String playUrl = mNetApi.down1(BaseCommon.INSTANCE.getPhoneUniqueId(mContext), fmId + "", 1, UiCommon.INSTANCE.getPuid());
						
						bundle.putString("playUrl", playUrl);
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_VIDEOPLAYER, bundle);
					}
					break;
				case 5:
					// 试听单曲
					String url_play = mList.get(position).getAddress();
					// A Track is built from the message alone. Its id and its Track12530 field
					// both take the address, track type is 1, and the title becomes the track
					// name.
					Track mTrack = new Track();

					mTrack.setTrackType(1);
					mTrack.setTrackid(url_play);
					mTrack.setTrack12530(url_play);
					String title = mList.get(position).getTitle();
					mTrack.setTrack(title);
					
					SCommon.INSTANCE.ringOp(mTrack);
					break;
				case 7:
					// 下载APK
					String apkurl = mList.get(position).getAddress();
					// A null address only marks the message read.
					if(apkurl != null){
						//判断有没有相关的应用包存在 如果有就直接打开  没有就去下载
						if(BaseCommon.INSTANCE.checkApkExist(mContext, apkurl)){
							// The address is used as a package name. If that package is installed,
							// its launch intent is started; a null launch intent starts nothing.
							Intent resolveIntent = mContext.getPackageManager().getLaunchIntentForPackage(apkurl);
							if(resolveIntent != null){
								mContext.startActivity(resolveIntent);
							}
						}else{
							try {
								// Otherwise the trimmed address is opened as a URI with
								// ACTION_VIEW. Any exception, including having no activity to
								// handle it, is swallowed.
								Uri uri = Uri.parse(apkurl.trim());
						        Intent it = new Intent(Intent.ACTION_VIEW, uri);
						        mContext.startActivity(it);
						    } catch (Exception e) {
						    }
						}
					}
					break;
				case 10:
					// 推荐专辑列表
					String jsonStr = mList.get(position).getAddress();
					int parseId = 0;
					try{
						parseId = Integer.parseInt(jsonStr);
					}catch(Exception e){
						parseId = 0;
					}
					bundle = new Bundle();
					// 0 opens showActivity(ACTIVITY_IDX_ALBUM_MAIN) with currIndex 4, and a
					// positive value opens showActivity(ACTIVITY_IDX_ALBUM_INFO) with that albumId.
					// A negative one only marks the message read.
					if(0 == parseId){
					//0表示跳到推荐专辑列表
					bundle.putInt("currIndex", 4);
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_MAIN, bundle);
					}else if(parseId > 0){
						//跳到具体的专辑
						bundle.putInt("albumId", parseId);
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ALBUM_INFO, bundle);
					}
					
					break;
				case 12:
					// 推荐电台列表
					int idliststr = 0;
					try{
						idliststr = Integer.parseInt(mList.get(position).getAddress());
					}catch(Exception e){
						idliststr = 0;
					}
					bundle = new Bundle();
					// Address 0 or non-numeric opens the information screen with currenttype 1; a
					// positive id opens the travel screen with that newsid; a negative one opens
					// nothing.
					if(idliststr == 0){
						bundle.putInt("currenttype", 1);
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION, bundle);
					}else if(idliststr > 0){
						bundle.putInt("newsid", idliststr);
						//电台直接试听
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION_TRAVEL, bundle);
					}
					
					break;
				case 6:
					// 资讯推荐列表
					int idlist = 0;
					try{
						idlist = Integer.parseInt(mList.get(position).getAddress());
					}catch(Exception e){
						idlist = 0;
					}
					bundle = new Bundle();
					// Same scheme as type 12, but 0 uses currenttype 2 and a positive id opens the
					// news screen.
					if (idlist == 0) {
						bundle.putInt("currenttype", 2);
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION, bundle);
					} else if(idlist > 0){
						bundle.putInt("newsid", idlist);
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFOMATION_NEWS, bundle);
					}
					break;
				}
				// Redraws the list so the row just marked read loses its unread icon and colour.
				notifyDataSetChanged();
			}
		});
		// Null title, time or content show as empty text rather than reaching setText as null.
		String messageTitle = mList.get(position).getTitle() == null ? ""
				: mList.get(position).getTitle();
		holder.messageTitle.setText(messageTitle);
		String messageDate = mList.get(position).getTime() == null ? ""
				: mList.get(position).getTime();
		holder.messageDate.setText(messageDate);
		String messageContent = mList.get(position).getContent() == null ? ""
				: mList.get(position).getContent();
		holder.messageContent.setText(messageContent);
		return convertView;
	}

	/**
	 * Caches the row's views; messageIcon is the unread marker and messageEnter the button that
	 * runs the type dispatch.
	 */
	static class ViewHolder {
		ImageView messageIcon;
		TextView messageTitle;
		TextView messageDate;
		TextView messageContent;
		ImageView messageEnter;
	}
}
