/*
 * Builds one list row per Track for the ring list, with the same layout logic as the download
 * list. A row counts as "played" when the player's selected track id and playlist name both match
 * UiCommon. Download status comes from the DownloadJob found with second argument 1. For a played
 * row, playback state picks the play icon or the status icon; other rows show the status icon when
 * a job exists and otherwise their number. The "more" button opens SCommon.moreDialog under
 * UiCommon's dialog-click flag.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.Track;
import com.torvira.download.DownloadJob;
import com.torvira.jinsha1.R;

/**
 * 铃音盒适配器
 */
public class MyRingAdapter extends ArrayListAdapter<Track> {

    public MyRingAdapter(Activity context) {
        super(context);
    }

    /**
     * Recycled rows keep earlier visibilities and backgrounds, so each branch below sets the play
     * icon, status icon and number explicitly.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(
                    R.layout.ring_row, null);
            holder = new ViewHolder();
            holder.ringPlay = ((ImageView) convertView.findViewById(R.id.ringPlay));
            // Initial visibilities from inflation only; the branches below override them for every
            // row.
            holder.ringPlay.setVisibility(View.GONE);
            holder.ringList1 = ((ImageView) convertView
                    .findViewById(R.id.ringList1));// 标题列表奇数行背景
            holder.ringList2 = ((ImageView) convertView
                    .findViewById(R.id.ringList2));// 标题列表偶数行背景
            holder.ringDownStatue = ((ImageView) convertView
                    .findViewById(R.id.ringDownStatue));
            holder.ringDownStatue.setVisibility(View.VISIBLE);
            holder.ringItemNumber = ((TextView) convertView
                    .findViewById(R.id.ringItemNumber));
            holder.ringItemNumber.setVisibility(View.VISIBLE);
            holder.ringItemNumber.setTextColor(Color
                    .parseColor(FontColor.NUMBER_FONTCOLOR));
            holder.ringPlayTrack = ((TextView) convertView
                    .findViewById(R.id.ringPlayTrack));
            holder.ringPlayTrack.setTextColor(Color
                    .parseColor(FontColor.LIST_FONTCOLOR));
            holder.ringPlayTrack.setVisibility(View.VISIBLE);
            holder.ringMore = (ImageView) convertView.findViewById(R.id.ringMore);
            holder.ringMore.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 更改标题列表背景
        if (position % 2 != 0) {
            // 第position行奇数行
            holder.ringList1.setVisibility(View.VISIBLE);
            // Odd positions show ringList1 and even ones ringList2, giving alternating backgrounds
            // on recycled rows.
            holder.ringList2.setVisibility(View.GONE);
        } else {
            // 第position行偶数行
            holder.ringList1.setVisibility(View.GONE);
            holder.ringList2.setVisibility(View.VISIBLE);
        }

        String number = "";
        // Numbers are 1-based and padded to two digits: position 0 becomes "01." and position 11
        // becomes "12.".
        int pos = position + 1;
        if (pos < 10) {
            number = "0" + pos;
        } else {
            number = pos + "";
        }

        holder.ringItemNumber.setText(number + ".");
        final Track track = mList.get(position);

        holder.ringPlayTrack.setText(track.getTrack());

        // When a row becomes played, the second status block is skipped and the first block alone
        // sets its icons.
        boolean isPlayed = false;

        // 比较歌曲是否来源与当前专辑列表并且id相同的歌曲
        if (UiCommon.INSTANCE.getPlayerEngine().getPlaylist() != null
                && UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                .getSelectedTrack() != null
                && UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                .getSelectedTrack().getTrack() != null
                && UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                .getSelectedTrack().getTrack().getTrackid() != null) {
            // Matching needs the same track id and the same list name; an equal id from another
            // playlist is not treated as played.
            if (UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                    .getSelectedTrack().getTrack().getTrackid()
                    .equals(track.getTrackid())
                    && UiCommon.INSTANCE.getListName().equals(
                    UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                            .getListName())) {
                // 是正在播放的歌曲列表
                holder.ringItemNumber.setVisibility(View.GONE);

                isPlayed = true;

                // 查询该歌曲的下载状态
                DownloadJob job = UiCommon.INSTANCE.getDownloadManager()
                        .getDownloadJobById(track.getTrackid(), 1);

                // A job exists for the played track. Its status text picks the branch: wait,
                // pause, error or empty count as not downloading.
                if (job != null) {
                    // 该歌曲存在下载任务

                    String statusStr = job.GetDownLoadStatusStr();
                    // 该歌曲不是等待、暂停或出错状态
                    if (!(statusStr.equals("下载等待")
                            || statusStr.equals("下载暂停")
                            || statusStr.equals("下载出错") || statusStr.equals(""))) {
                        // 下载状态
                        if (UiCommon.INSTANCE.getPlayerEngine().isPlaying()) {
                            // 正在播放操作
                            holder.ringPlay.setVisibility(View.VISIBLE);
                            holder.ringDownStatue.setVisibility(View.GONE);
                        } else {
                            // 未播放操作
                            holder.ringPlay.setVisibility(View.GONE);
                            holder.ringDownStatue.setVisibility(View.VISIBLE);
                        }
                        // While downloading, the background is always dl_icon_dling, even when the
                        // status icon is hidden because the player is playing.
                        holder.ringDownStatue
                                .setBackgroundResource(R.drawable.dl_icon_dling);
                    } else {
                        // 非下载状态
                        if (UiCommon.INSTANCE.getPlayerEngine().isPlaying()) {
                            // 正在播放操作
                            holder.ringDownStatue.setVisibility(View.GONE);
                            holder.ringPlay.setVisibility(View.VISIBLE);
                        } else {
                            // 未播放操作
                            holder.ringPlay.setVisibility(View.GONE);
                            holder.ringDownStatue.setVisibility(View.VISIBLE);
                            // Paused with a wait, pause or error status: the icon matches that
                            // text, and the empty text falls through to dl_icon_dling.
                            holder.ringDownStatue.setBackgroundResource(statusStr.equals("下载等待")
                                    ? R.drawable.dl_icon_wait : statusStr.equals("下载暂停")
                                    ? R.drawable.dl_icon_pause : statusStr.equals("下载出错")
                                    ? R.drawable.dl_icon_failed : R.drawable.dl_icon_dling);
                        }
                    }
                } else {
                    // 该歌曲不存在下载任务
                    holder.ringDownStatue.setVisibility(View.GONE);
                    // Played with no job: only the play icon shows, whatever the playback state.
                    holder.ringItemNumber.setVisibility(View.GONE);
                    holder.ringPlay.setVisibility(View.VISIBLE);
                }
            } else {
                // 不是当前播放歌曲列表
                holder.ringPlay.setVisibility(View.GONE);
                // The id or list name differs: both icons hide, and the second block below picks
                // number or status icon.
                holder.ringDownStatue.setVisibility(View.GONE);
            }
        } else {
            // 不是当前播放歌曲列表
            holder.ringPlay.setVisibility(View.GONE);
            holder.ringDownStatue.setVisibility(View.GONE);
        }

        // Runs for every row that is not the played one, including when the player has no selected
        // track.
        if (!isPlayed) {// 歌曲没有播放操作，则判断歌曲的下载状态

            // 查询该歌曲的下载状态
            DownloadJob job = UiCommon.INSTANCE.getDownloadManager()
                    .getDownloadJobById(track.getTrackid(), 1);

            if (job != null) {
                holder.ringPlay.setVisibility(View.GONE);
                holder.ringItemNumber.setVisibility(View.GONE);
                holder.ringDownStatue.setVisibility(View.VISIBLE);
                String statusStr = job.GetDownLoadStatusStr();
                // A null status text becomes "", which falls through to the downloading icon
                // dl_icon_dling.
                statusStr = null == statusStr ? "" : statusStr;
                if (statusStr.equals("下载等待")) {
                    // 等待下载状态
                    holder.ringDownStatue
                            .setBackgroundResource(R.drawable.dl_icon_wait);
                } else if (statusStr.equals("下载暂停")) {
                    // 下载暂停状态
                    holder.ringDownStatue
                            .setBackgroundResource(R.drawable.dl_icon_pause);
                } else if (statusStr.equals("下载出错")) {
                    // 下载错误状态
                    holder.ringDownStatue
                            .setBackgroundResource(R.drawable.dl_icon_failed);
                } else {
                    // 正在下载状态
                    holder.ringDownStatue
                            .setBackgroundResource(R.drawable.dl_icon_dling);
                }
            } else {
                // Without a job, the row shows only its number.
                holder.ringItemNumber.setVisibility(View.VISIBLE);
                holder.ringDownStatue.setVisibility(View.GONE);
                holder.ringPlay.setVisibility(View.GONE);
            }
        }

        // Replaced on each call because position is captured and rows are recycled.
        holder.ringMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only one dialog is opened while UiCommon's flag is set; other clicks are
                // ignored.
                if (!UiCommon.INSTANCE.isDialogIsClick()) {
                    UiCommon.INSTANCE.setDialogIsClick(true);
                    // A row drawn before the list shrank may point past its end; then no dialog
                    // opens and the flag is cleared again.
                    if (mList.size() > position) {
                        // ACTIVITY_IDX_MOVERING is passed through as is; the download list passes
                        // ACTIVITY_IDX_MYDOWNLOAD.
                        SCommon.INSTANCE.moreDialog(mList.get(position),
                                mContext, UiCommon.ACTIVITY_IDX_MOVERING,
                                position, mList, null);
                    }else{
                        UiCommon.INSTANCE.setDialogIsClick(false);
                    }

                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views: two alternating backgrounds, number and title, and the play, status
     * and more icons.
     */
    static class ViewHolder {
        ImageView ringList1, ringList2;
        TextView ringItemNumber, ringPlayTrack;
        ImageView ringPlay, ringDownStatue;
        ImageView ringMore;
    }
}
