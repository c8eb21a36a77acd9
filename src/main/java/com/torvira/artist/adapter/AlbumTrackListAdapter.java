/*
 * Renders an album's track list, one row per track, with a zero-padded number, the title,
 * alternating backgrounds and either a more button or a buy button. Rows are reused through a
 * ViewHolder kept in the view tag. At draw time each row compares its track id with the player's
 * selected track and swaps the number for a playing marker while that track plays. The more and
 * buy buttons pass the track to SCommon, and both are guarded by UiCommon's shared dialog-click
 * flag so that a second tap is ignored while the flag is set.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.api.bean.TrackEx;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.Playlist;
import com.torvira.control.RemoteImageView;
import com.torvira.jinsha1.R;

public class AlbumTrackListAdapter extends ArrayListAdapter<TrackEx> {

    public AlbumTrackListAdapter(Activity context) {
        super(context);
    }

    /**
     * Caches the row's child views so a recycled row skips the lookups.
     */
    static class ViewHolder {
        RemoteImageView image;
        TextView tvItemNumber;
        TextView tvTitle;
        ImageView ivLeftEdge;
        ImageView ivRightEdge;
        ImageView allSingsRightBuy;
        ImageView allSing_list1;
        ImageView allSing_list2;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        View cell = convertView;
        ViewHolder holder;
        // Visibility set during inflation is only a starting state; the play-marker and button
        // blocks below set it again on every bind.
        if (null == cell) {
            LayoutInflater linf = mContext.getLayoutInflater();
            cell = linf.inflate(R.layout.album_allsing_row, null);
            holder = new ViewHolder();
            
            holder.allSing_list1 = (ImageView) cell.findViewById(R.id.allSing_list1);
			holder.allSing_list2 = (ImageView) cell.findViewById(R.id.allSing_list2);
            
            holder.tvItemNumber = (TextView) cell.findViewById(R.id.allSingsItemNumber);
            holder.tvItemNumber.setTextColor(Color.parseColor(FontColor.NUMBER_FONTCOLOR));
            holder.tvItemNumber.setVisibility(View.VISIBLE);
            holder.ivLeftEdge = (ImageView) cell.findViewById(R.id.allSingsLeftEdge);
            holder.ivLeftEdge.setVisibility(View.GONE);
            holder.allSingsRightBuy = (ImageView) cell.findViewById(R.id.allSingsRightBuy);
            holder.allSingsRightBuy.setVisibility(View.VISIBLE);
            holder.ivRightEdge = (ImageView) cell.findViewById(R.id.allSingsRightEdge);
            holder.ivRightEdge.setVisibility(View.VISIBLE);
            holder.tvTitle = (TextView) cell.findViewById(R.id.allSingsTitle);
            holder.tvTitle.setTextColor(Color.parseColor(FontColor.LIST_FONTCOLOR));
            holder.tvTitle.setVisibility(View.VISIBLE);
            cell.setTag(holder);
        } else {
            holder = (ViewHolder) cell.getTag();
        }
        // Numbers are one-based and padded to two digits below ten. Position 0 gives "01.",
        // position 8 gives "09." and position 9 gives "10.". The expression 0 + "" turns the
        // leading zero into a string before the rest is appended.
        if (position + 1 < 10) {
            holder.tvItemNumber.setText(0 + "" + (position + 1) + ".");
        } else {
            holder.tvItemNumber.setText(position + 1 + ".");
        }
		// Odd positions show allSing_list1 and even ones show allSing_list2, for example position
		// 1 shows list1.
		if (position % 2 != 0) {
			holder.allSing_list1.setVisibility(View.VISIBLE);
			holder.allSing_list2.setVisibility(View.GONE);
		} else {
			holder.allSing_list1.setVisibility(View.GONE);
			holder.allSing_list2.setVisibility(View.VISIBLE);
		}
        final TrackEx ex = mList.get(position);
        holder.tvTitle.setText(ex.getTrack());
        //提示播放状态
        Playlist playList = ApplicationContext.getInstance()
                .getPlayerEngineManager().getPlaylist();
        // Any link in this chain may be null. Without a selected track that has a track id, the
        // row shows its number and no play marker.
        if (playList != null && playList.getSelectedTrack() != null
                && playList.getSelectedTrack().getTrack() != null
                && playList.getSelectedTrack().getTrack().getTrackid() != null) {
            // When the ids match and the player is running, ivLeftEdge replaces the number. A
            // match while paused, or no match at all, shows the number again, which a recycled row
            // needs if it last marked the playing track.
            if (playList.getSelectedTrack().getTrack().getTrackid()
                    .equals(ex.getTrackid())) {
                if (UiCommon.INSTANCE.getPlayerEngine().isPlaying()) {
                    holder.ivLeftEdge.setVisibility(View.VISIBLE);
                    holder.tvItemNumber.setVisibility(View.GONE);
                } else {
                    holder.ivLeftEdge.setVisibility(View.GONE);
                    holder.tvItemNumber.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivLeftEdge.setVisibility(View.GONE);
                holder.tvItemNumber.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivLeftEdge.setVisibility(View.GONE);
            holder.tvItemNumber.setVisibility(View.VISIBLE);
        }
        //更多按钮
        holder.ivRightEdge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!UiCommon.INSTANCE.isDialogIsClick()) {
                    UiCommon.INSTANCE.setDialogIsClick(true);
                    if (mList.size() > position) {
                        SCommon.INSTANCE.moreDialog(ex, mContext, UiCommon.ACTIVITY_IDX_ALBUM_INFO);
                    } else {
                        UiCommon.INSTANCE.setDialogIsClick(false);
                    }
                }
            }
        });
        // Sets the same shared flag as the more button, then starts the purchase for this row's
        // track.
        holder.allSingsRightBuy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!UiCommon.INSTANCE.isDialogIsClick()) {
                    UiCommon.INSTANCE.setDialogIsClick(true);
                    SCommon.INSTANCE.buyOp(ex);
                }
            }
        });
        //按钮显示
        String pid = ex.getPid();
        if (pid.equals("0")) {
            holder.ivRightEdge.setVisibility(View.VISIBLE);
            holder.allSingsRightBuy.setVisibility(View.GONE);
        } else if (!pid.equals("0")) {
            if (ex.getIsorder() == 1) {
                holder.ivRightEdge.setVisibility(View.VISIBLE);
                holder.allSingsRightBuy.setVisibility(View.GONE);
            } else {
                holder.ivRightEdge.setVisibility(View.GONE);
                holder.allSingsRightBuy.setVisibility(View.VISIBLE);
            }
        }
        return cell;
    }

}
