/*
 * Shows the tracks of a Playlist given through setPlaylist as numbered rows, alternating two
 * background images by row parity, and marks the row whose track the player engine has selected
 * and is playing. The rows come from the adapter's own playlist, while the playing marker compares
 * track ids against the selected track of the engine manager's playlist. The right-edge button
 * opens a more dialog for the row's track. A shared dialog-click flag in UiCommon makes repeated
 * taps open only one dialog.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.Track;
import com.torvira.jinsha1.R;

public class PlaylistAdapter2 extends BaseAdapter {
	private Activity mContext;	
	private Playlist mPlaylist;
	
	public PlaylistAdapter2(Activity context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Until setPlaylist is called the list reports zero rows, so a list bound earlier shows
		// nothing.
		return  (mPlaylist != null) ? mPlaylist.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mPlaylist.getTrack(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh = null;		
		if(view == null){
			view = mContext.getLayoutInflater().inflate(R.layout.playing_list_row, null);
			vh = new ViewHolder();
			vh.tvItemNumber = (TextView)view.findViewById(R.id.tvItemNumber);
			vh.tvItemNumber.setTextColor(Color.parseColor(FontColor.NUMBER_FONTCOLOR));
			vh.play_list1 = (ImageView)view.findViewById(R.id.play_list1);
			vh.play_list2 = (ImageView)view.findViewById(R.id.play_list2);
			vh.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
			vh.tvTitle.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
			vh.ivLeftEdge = (ImageView)view.findViewById(R.id.ivLeftEdge);
			vh.ivRightEdge = (ImageView)view.findViewById(R.id.ivRightEdge);
			view.setTag(vh);
		}
		else{
			vh = (ViewHolder)view.getTag();
		}	
		
		// Even positions show play_list2 and odd positions show play_list1. Both visibilities are
		// set on every call because a recycled row may still carry the other state.
		int para = position % 2;
		if(para == 0){
			vh.play_list1.setVisibility(View.GONE);
			vh.play_list2.setVisibility(View.VISIBLE);
		}else{
			vh.play_list1.setVisibility(View.VISIBLE);
			vh.play_list2.setVisibility(View.GONE);
		}
		
		String tt = "";
		// Positions 0 to 8 get a leading zero, so position 0 shows "01." and position 11 shows
		// "12.". The dot is appended when the text is set.
		if(position < 9){
			tt = "0" + (position + 1);
		}else{
			tt = (position + 1) +"";
		}
		Track mTrack = mPlaylist.getTrack(position).getTrack();
		vh.tvItemNumber.setText(tt+".");
		vh.tvTitle.setText(mTrack.getTrack());
		
		// The marker replaces the number only when this row's track id matches the selected track
		// and the engine is playing. With no playlist or no selected track, the number is shown
		// and the marker is hidden.
		vh.ivLeftEdge.setVisibility(View.GONE);
		vh.tvItemNumber.setVisibility(View.VISIBLE);
		Playlist playlist=ApplicationContext.getInstance().getPlayerEngineManager().getPlaylist();
		if(playlist!=null&&playlist.getSelectedTrack()!=null){
			if( playlist.getSelectedTrack().getTrack().getTrackid().equals( mTrack.getTrackid())){
				if ( UiCommon.INSTANCE.getPlayerEngine().isPlaying()) {
					vh.ivLeftEdge.setVisibility(View.VISIBLE);
					vh.tvItemNumber.setVisibility(View.GONE);
				}else{
					vh.ivLeftEdge.setVisibility(View.GONE);
					vh.tvItemNumber.setVisibility(View.VISIBLE);
				}
			}else{
				vh.ivLeftEdge.setVisibility(View.GONE);
				vh.tvItemNumber.setVisibility(View.VISIBLE);
			}
		}
		//点右方的弹出按钮时弹出对话框
		vh.ivRightEdge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is set before the dialog opens, so a second tap is ignored. If the
				// position is no longer inside the playlist, the flag is reset. Otherwise it stays
				// set after moreDialog is called.
				if(!UiCommon.INSTANCE.isDialogIsClick()){
					UiCommon.INSTANCE.setDialogIsClick(true);
					// The position was captured when the row was bound, and the playlist may have
					// shrunk since, so the size is checked again at tap time.
					if(mPlaylist.size() > position){
						Track mTrack = mPlaylist.getTrack(position).getTrack();
						SCommon.INSTANCE.moreDialog(mTrack,mContext,UiCommon.ACTIVITY_IDX_PLAYINGLIST,-1,null,null);
					}else{
						UiCommon.INSTANCE.setDialogIsClick(false);
					}					
				}
			}
		});
		
		return view;
	}
	
	static class ViewHolder{
		ImageView play_list1;
		ImageView play_list2;
		TextView tvTitle;
		TextView tvItemNumber;
		ImageView ivLeftEdge;
		ImageView ivRightEdge;
	}

	public void setPlaylist(Playlist playlist) {	
		mPlaylist = playlist;	
		// Replacing the playlist redraws the visible rows, including the playing marker and the
		// numbers.
		notifyDataSetChanged();
	}


	public Playlist getEntryList() {
		return mPlaylist;
	}
}
