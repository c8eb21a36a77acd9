/*
 * Builds one list row per Track for the download list, showing a zero-padded position number, the
 * track title and either a play icon or a download-status icon. A row counts as "played" when the
 * player's selected track has the same id and the player's playlist has the same list name as
 * UiCommon. For a played row the icons depend on the DownloadJob found with second argument 0 and
 * on whether the player is playing. Every other row shows the status icon if a job exists, else
 * its number. The "more" button opens SCommon.moreDialog, guarded by UiCommon's dialog-click flag.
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
 * 下载管理适配器
 */
public class MyDownAdapter extends ArrayListAdapter<Track> {

    public MyDownAdapter(Activity context) {
        super(context);
    }

    /**
     * Rows are recycled, so every view whose state depends on the track is set again on each call.
     * A left-over visibility from the track the row showed before would otherwise remain.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(
                    R.layout.my_down_row, null);
            holder = new ViewHolder();
            holder.myDownPlay = ((ImageView) convertView.findViewById(R.id.myDownPlay));
            // These visibilities only apply right after inflating. The branches below overwrite
            // them for every row.
            holder.myDownPlay.setVisibility(View.GONE);
            holder.downList1 = ((ImageView) convertView.findViewById(R.id.downList1));// 标题列表奇数行背景
            holder.downList2 = ((ImageView) convertView
                    .findViewById(R.id.downList2));// 标题列表偶数行背景
            holder.myDownPicStatue = ((ImageView) convertView
                    .findViewById(R.id.myDownPicStatue));
            holder.myDownPicStatue.setVisibility(View.VISIBLE);
            holder.downItemNumber = ((TextView) convertView
                    .findViewById(R.id.downItemNumber));
            holder.downItemNumber.setTextColor(Color
                    .parseColor(FontColor.NUMBER_FONTCOLOR));
            holder.downItemNumber.setVisibility(View.VISIBLE);
            holder.myDownPlayTrack = ((TextView) convertView
                    .findViewById(R.id.myDownPlayTrack));
            holder.myDownPlayTrack.setTextColor(Color
                    .parseColor(FontColor.LIST_FONTCOLOR));
            holder.myDownPlayTrack.setVisibility(View.VISIBLE);
            holder.myDownMore = (ImageView) convertView.findViewById(R.id.myDownMore);
            holder.myDownMore.setVisibility(View.VISIBLE);
            // The holder travels with the recycled view, so later calls skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 更改标题列表背景
        if (position % 2 != 0) {
            // 第position行奇数行
            holder.downList2.setVisibility(View.GONE);
            // Odd positions show downList1 and even positions show downList2. Both are set each
            // time because a recycled row may carry the other background.
            holder.downList1.setVisibility(View.VISIBLE);
        } else {
            // 第position行偶数行
            holder.downList1.setVisibility(View.GONE);
            holder.downList2.setVisibility(View.VISIBLE);
        }

        String number = "";
        // The number is 1-based and padded to two digits: position 0 shows "01.", position 8 shows
        // "09." and position 9 shows "10.". From 99 up it simply grows to three digits.
        int pos = position + 1;
        if (pos < 10) {
            number = "0" + pos;
        } else {
            number = pos + "";
        }

        holder.downItemNumber.setText(number + ".");
        // The track is read by the same position the row is drawn for; position must be below
        // mList.size().
        final Track track = mList.get(position);

        holder.myDownPlayTrack.setText(track.getTrack());
        // isPlayed is set only when both the track id and the list name match below. When set, the
        // second status block is skipped, so the played branch alone decides the icons.
        boolean isPlayed = false;

        // 比较歌曲是否来源与当前专辑列表并且id相同的歌曲
        if (UiCommon.INSTANCE.getPlayerEngine().getPlaylist() != null
                && UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                .getSelectedTrack() != null
                && UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                .getSelectedTrack().getTrack() != null
                && UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                .getSelectedTrack().getTrack().getTrackid() != null) {
            // An equal id alone is not enough. The track must also come from a playlist whose name
            // equals UiCommon's current list name, so the same song from another list is drawn as
            // not played.
            if (UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                    .getSelectedTrack().getTrack().getTrackid()
                    .equals(track.getTrackid())
                    && UiCommon.INSTANCE.getListName().equals(
                    UiCommon.INSTANCE.getPlayerEngine().getPlaylist()
                            .getListName())) {
                // 是正在播放的歌曲列表
                holder.downItemNumber.setVisibility(View.GONE);

                isPlayed = true;

                // 查询该歌曲的下载状态
                DownloadJob job = UiCommon.INSTANCE.getDownloadManager()
                        .getDownloadJobById(track.getTrackid(), 0);

                // Whatever the job status, a playing track shows the play icon and a paused one
                // shows the status icon, drawn for the status text as in the block below.
                if (job != null) {
                    // 该歌曲存在下载任务

                    String statusStr = job.GetDownLoadStatusStr();
                    // 该歌曲不是等待、暂停或出错状态
                    if (!(statusStr.equals("下载等待")
                            || statusStr.equals("下载暂停")
                            || statusStr.equals("下载出错")
                            || statusStr.equals(""))) {
                        // 下载状态
                        if (UiCommon.INSTANCE.getPlayerEngine().isPlaying()) {
                            // 正在播放操作
                            holder.myDownPicStatue.setVisibility(View.GONE);
                            holder.myDownPlay.setVisibility(View.VISIBLE);
                        } else {
                            // 未播放操作
                            holder.myDownPicStatue.setVisibility(View.VISIBLE);
                            holder.myDownPlay.setVisibility(View.GONE);
                        }
                    } else {
                        // 非下载状态
                        if (UiCommon.INSTANCE.getPlayerEngine().isPlaying()) {
                            // 正在播放操作
                            holder.myDownPlay.setVisibility(View.VISIBLE);
                            holder.myDownPicStatue.setVisibility(View.GONE);
                        } else {
                            // 未播放操作
                            holder.myDownPicStatue.setVisibility(View.VISIBLE);
                            holder.myDownPlay.setVisibility(View.GONE);
                        }
                    }
                    // The background is assigned even while the status icon is hidden, so it is
                    // already right when the player pauses. Any text other than wait, pause or
                    // error, the empty string included, falls through to dl_icon_dling.
                    holder.myDownPicStatue.setBackgroundResource(statusStr.equals("下载等待")
                            ? R.drawable.dl_icon_wait : statusStr.equals("下载暂停")
                            ? R.drawable.dl_icon_pause : statusStr.equals("下载出错")
                            ? R.drawable.dl_icon_failed : R.drawable.dl_icon_dling);
                } else {
                    // 该歌曲不存在下载任务
                    holder.myDownPicStatue.setVisibility(View.GONE);
                    // With no job the played row shows only the play icon, whether the player is
                    // playing or paused.
                    holder.downItemNumber.setVisibility(View.GONE);
                    holder.myDownPlay.setVisibility(View.VISIBLE);
                }
            } else {
                // 不是当前播放歌曲列表
                holder.myDownPicStatue.setVisibility(View.GONE);
                // For a non-matching row both icons are hidden here. Whether the number or the
                // status icon shows is decided by the block below.
                holder.myDownPlay.setVisibility(View.GONE);
            }
        } else {
            // 不是当前播放歌曲列表
            holder.myDownPicStatue.setVisibility(View.GONE);
            holder.myDownPlay.setVisibility(View.GONE);
        }

        // Reached for every row that is not the played one, including rows whose playlist has no
        // selected track.
        if (!isPlayed) {// 歌曲没有播放操作，则判断歌曲的下载状态

            // 查询该歌曲的下载状态
            DownloadJob job = UiCommon.INSTANCE.getDownloadManager()
                    .getDownloadJobById(track.getTrackid(), 0);

            // A job exists: the status icon replaces the number and the play icon.
            if (job != null) {
                holder.myDownPicStatue.setVisibility(View.VISIBLE);
                holder.myDownPlay.setVisibility(View.GONE);
                holder.downItemNumber.setVisibility(View.GONE);
                String statusStr = job.GetDownLoadStatusStr();
                // A null status text becomes "", which matches none of the three texts and so
                // draws dl_icon_dling.
                statusStr = null == statusStr ? "" : statusStr;
                if (statusStr.equals("下载等待")) {
                    // 等待下载状态
                    holder.myDownPicStatue
                            .setBackgroundResource(R.drawable.dl_icon_wait);
                } else if (statusStr.equals("下载暂停")) {
                    // 下载暂停状态
                    holder.myDownPicStatue
                            .setBackgroundResource(R.drawable.dl_icon_pause);
                } else if (statusStr.equals("下载出错")) {
                    // 下载错误状态
                    holder.myDownPicStatue
                            .setBackgroundResource(R.drawable.dl_icon_failed);
                } else {
                    // 正在下载状态
                    holder.myDownPicStatue
                            .setBackgroundResource(R.drawable.dl_icon_dling);
                }
            } else {
                // No job and not played: only the number is shown.
                holder.downItemNumber.setVisibility(View.VISIBLE);
                holder.myDownPicStatue.setVisibility(View.GONE);
                holder.myDownPlay.setVisibility(View.GONE);
            }
        }

        // The listener is replaced on every call because it captures position. A recycled row
        // keeping an old listener would act on the wrong entry.
        holder.myDownMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared flag lets only one dialog open at a time. While it is set, a click
                // here does nothing.
                if (!UiCommon.INSTANCE.isDialogIsClick()) {
                    UiCommon.INSTANCE.setDialogIsClick(true);
                    // The list may have shrunk since this row was drawn. In that case no dialog
                    // opens, and the flag is cleared again so later clicks still work.
                    if (mList.size() > position) {
                        // ACTIVITY_IDX_MYDOWNLOAD is passed through as is. The ring adapter passes
                        // ACTIVITY_IDX_MOVERING at the same point.
                        SCommon.INSTANCE.moreDialog(mList.get(position),
                                mContext, UiCommon.ACTIVITY_IDX_MYDOWNLOAD,
                                position, mList, null);
                    } else {
                        UiCommon.INSTANCE.setDialogIsClick(false);
                    }

                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views. The two list backgrounds alternate by position, and the
     * number, play icon and status icon take turns as described in getView.
     */
    static class ViewHolder {
        ImageView downList1, downList2;
        TextView downItemNumber, myDownPlayTrack;
        ImageView myDownPlay, myDownPicStatue;
        ImageView myDownMore;
    }
}
