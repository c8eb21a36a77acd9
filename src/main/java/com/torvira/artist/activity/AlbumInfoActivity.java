/*
 * Shows one album's track list for the albumId taken from the intent or saved state, with album
 * details in a list header and a playing-animation button. onResume starts a NewTask that, in the
 * background, queries the album tracks and resolves each track's play URL and purchase state; it
 * then fills the title and the AlbumTrackListAdapter on the UI thread. A PlayerEngineListener
 * registered in onResume keeps the animation in step with playback. A list tap either plays the
 * track within the album list or starts the purchase flow. Reloads also come from the refresh menu
 * item, an UPDATE_MYMUSIC message and UiCommon's refresh flag.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Album;
import com.torvira.api.bean.AlbumTrack;
import com.torvira.api.bean.TrackEx;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.AlbumTrackListAdapter;
import com.torvira.artist.bean.BuyList;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.artist.widget.AlbumInfoHeadView;
import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.jinsha1.R;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;

import java.util.ArrayList;

public class AlbumInfoActivity extends ExActivity {
    private TextView artistAlbumTitle;
    private ListView albumSingList;
    private ImageView album_playing;

    /**
     * Stays 0 if neither the intent extras nor saved state supply it.
     */
    private int albumId;

    /**
     * 是不是第一次进入
     */
    private boolean firstLoad = true;
    /**
     * Obtained lazily from ApplicationContext on the first background load and reused afterwards.
     */
    private Get2Api server = null;
    /**
     * Set by onTrackChanged and cleared after the next progress callback, so the animation update
     * and list redraw run once per track change rather than on every progress tick.
     */
    private boolean firstIn = true;
    /**
     * Holds only the most recently started task; onPause cancels it if it is still running.
     */
    private AsyncTask<Void, WSError, AlbumTrack> loadTask = null;
    private AnimationDrawable ani;/* 歌曲播放的动画效果 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Row 0 is the AlbumInfoHeadView header, so taps on it are ignored and data rows are
            // shifted by one; e.g. position 3 maps to list index 2. The adapter comes back wrapped
            // in a HeaderViewListAdapter because a header was added.
            if (position > 0) {
                int pos = position - 1;
                HeaderViewListAdapter wrapList = (HeaderViewListAdapter) albumSingList.getAdapter();
                AlbumTrackListAdapter adapter = (AlbumTrackListAdapter) wrapList.getWrappedAdapter();
                ArrayList<TrackEx> list = adapter.getList();
                TrackEx trackEx = list.get(pos);
                // A pid of "0" or an isorder of 1 lets the track play straight away. Any other
                // track goes to the purchase flow, which runs only while the dialog-click flag is
                // unset; setting the flag first keeps repeated taps from starting it twice.
                if (trackEx.getPid().equals("0")) {
                    controlPlay(list, pos, adapter);
                } else if (trackEx.getIsorder() == 1) {// 购买后且允许播放
                    controlPlay(list, pos, adapter);
                } else {
                    if (!UiCommon.INSTANCE.isDialogIsClick()) {
                        UiCommon.INSTANCE.setDialogIsClick(true);
                        SCommon.INSTANCE.buyOp(trackEx);
                    }
                }
            }

        }
    };

    Album myAlbum = null;
    // 添加一些数据变化到UI上的监听事件
    private PlayerEngineListener mPlayingEngineListener = new PlayerEngineListener() {
        @Override
        public void onTrackStreamError() {
            judgePlay();
            // Picks the tip by connectivity: with 3G or Wi-Fi available the failure is reported as
            // a playback failure, otherwise as a network failure.
            if (APNMgr.INSTANCE.is3GNetwork(AlbumInfoActivity.this) || APNMgr.INSTANCE.isWifiAvailable(AlbumInfoActivity.this)) {
                UiCommon.INSTANCE.showTip(R.string.play_failed);
            } else {
                UiCommon.INSTANCE.showTip(R.string.play_net_failed);
            }
        }

        @Override
        public void onTrackChanged(PlaylistEntry entry, boolean isFirst) {
            firstIn = true;
        }

        @Override
        public boolean onTrackStart() {
            return true;
        }

        @Override
        public void onTrackStop(boolean wasLast) {
            judgePlay();
        }

        @Override
        public void onTrackPause() {
            judgePlay();
        }

        @Override
        public void onTrackProgress(int percent) {
            // Redraws the rows once after a track change. The adapter is reached through its
            // header wrapper, and the redraw is skipped if the list has no adapter yet.
            if (firstIn) {
                judgePlay();
                if (albumSingList != null) {
                    HeaderViewListAdapter wrapList = (HeaderViewListAdapter) albumSingList.getAdapter();
                    if (wrapList != null) {
                        AlbumTrackListAdapter adapter = (AlbumTrackListAdapter) wrapList.getWrappedAdapter();
                        adapter.notifyDataSetChanged();
                    }
                }
                firstIn = false;
            }
        }

        @Override
        public void onTrackBuffering(int percent) {

        }
    };

    private void addMsgEvent() {
        // Assigns the iHandler field; each UPDATE_MYMUSIC message starts an uncached reload and
        // replaces loadTask.
        iHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case UiCommon.UPDATE_MYMUSIC:
                    loadTask = new NewTask(false, AlbumInfoActivity.this, R.string.get_data_loading,
                        R.string.get_data_fail).execute((Void) null);
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_info);
        addMsgEvent();
        // Saved state takes priority over intent extras, so a recreated activity keeps the same
        // album.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                albumId = bundle.getInt("albumId");
            }
        } else {
            albumId = savedInstanceState.getInt("albumId");
        }

        artistAlbumTitle = (TextView) findViewById(R.id.artistAlbumTitle);
        artistAlbumTitle.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
       
        // 专辑单曲列表
        albumSingList = (ListView) findViewById(R.id.albumSingList);
        albumSingList.setDividerHeight(0);
        albumSingList.setOnItemClickListener(itemClickListener);

        album_playing = (ImageView) findViewById(R.id.album_playing);
        // The background is cast to AnimationDrawable, so the music_btn_playnow resource must be
        // an animation list; judgePlay starts and stops it, and a tap stops it and opens the
        // player screen.
        album_playing.setBackgroundDrawable(getResources().getDrawable(R.anim.music_btn_playnow));
        ani = (AnimationDrawable) album_playing.getBackground();
        album_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ani != null) {
                    ani.stop();
                }
                UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
            }
        });

        // 返回按钮
        ImageView albumGoBack = (ImageView) findViewById(R.id.albumGoBack);
        albumGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                AlbumInfoActivity.this.finish();
            }
        });
        
        UiCommon.INSTANCE.bindNaviButtons();
    }

    /**
     * 清除
     * 
     */
    public void clear() {
        if (albumSingList != null) {
            HeaderViewListAdapter wrapList = (HeaderViewListAdapter) albumSingList.getAdapter();
            if (wrapList != null) {
                AlbumTrackListAdapter adapter = (AlbumTrackListAdapter) wrapList.getWrappedAdapter();
                if (adapter != null) {
                    ArrayList<TrackEx> list = adapter.getList();
                    if (list != null) {
                        list.clear();
                    }
                }
            }
        }
    }

    /**
     * needCache is passed to query_album_tracklist: the first load after onResume passes true, and
     * refresh requests pass false.
     */
    private class NewTask extends LoadingDialog<Void, AlbumTrack> {
        private boolean needCache;

        public NewTask(boolean _needCache, Activity activity, int loadingResId, int failResId) {
            super(activity, loadingResId, failResId);
            needCache = _needCache;
        }

        @Override
        public AlbumTrack doInBackground(Void... params) {
            if (server == null) {
                server = ApplicationContext.getInstance().getApiManager();
            }
            AlbumTrack songs = server.query_album_tracklist(albumId, 0, UiCommon.ARTIST_ID, needCache);

            // For each track, listen1 resolves a play URL with the user's puid before the list is
            // shown, so this loop makes one call per track on the background thread.
            if (songs != null) {
                TrackEx[] tracks = songs.getTracks();
                if (tracks != null) {
                    int len = tracks.length;
                    for (int i = 0; i < len; i++) {
                        TrackEx trackEx = tracks[i];
                        String url = server.listen1(trackEx.getTrack12530(), 0, UiCommon.INSTANCE.getPuid(),
                            AlbumInfoActivity.this);
                        trackEx.setPlayurl(url);
                    }
                    // Purchase state is set two ways. When not logged in, each track is checked
                    // against the stored buy list via checkBuy. When logged in, initTrackOrder
                    // handles the whole array, but only if a buy list exists.
                    if (!UiCommon.INSTANCE.isLogin()) {
                        BuyList bList = UiCommon.INSTANCE.getBuyList();
                        if (bList != null) {
                            ArrayList<TrackEx> bdList = bList.getList();
                            if (bdList != null) {
                                for (int i = 0; i < len; i++) {
                                    TrackEx trackEx = tracks[i];
                                    SCommon.INSTANCE.checkBuy(bdList, trackEx, server, AlbumInfoActivity.this);
                                }
                            }
                        }
                    } else {
                        BuyList bList = UiCommon.INSTANCE.getBuyList();
                        if (bList != null) {
                            SCommon.INSTANCE.initTrackOrder(AlbumInfoActivity.this, tracks);
                        }
                    }
                    songs.setTracks(tracks);
                }
            }
            return songs;
        }

        @Override
        public void doStuffWithResult(AlbumTrack result) {
            if (result != null) {
                myAlbum = result.getAlbum();
                if (myAlbum != null) {
                    artistAlbumTitle.setText(myAlbum.getAlbum());
                } else {
                    artistAlbumTitle.setText("");
                }

                HeaderViewListAdapter wrapList = (HeaderViewListAdapter) albumSingList.getAdapter();
                // A missing wrapper means the first successful load, so the header and a new
                // adapter are created once; later loads reuse that adapter and only replace its
                // list.
                if (wrapList == null) {
                    AlbumTrackListAdapter adapter = new AlbumTrackListAdapter(AlbumInfoActivity.this);
                    AlbumInfoHeadView aihv = new AlbumInfoHeadView(AlbumInfoActivity.this, myAlbum);
                    // 需要在setAdapter之前调用addHeaderView
                    albumSingList.addHeaderView(aihv);
                    if (result.getTracks() != null) {
                        adapter.setList(result.getTracks());
                    }
                    albumSingList.setAdapter(adapter);

                } else {

                    AlbumTrackListAdapter adapter = (AlbumTrackListAdapter) wrapList.getWrappedAdapter();
                    if (result.getTracks() != null) {
                        adapter.setList(result.getTracks());
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A null result shows the generic failure tip only when checkNetworkDialog returns
                // false.
                if (!BaseCommon.INSTANCE.checkNetworkDialog(AlbumInfoActivity.this)) {
                    UiCommon.INSTANCE.showTip(R.string.get_data_fail);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.toHelp) {
            UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP, null);
        }else if (item.getItemId() == R.id.toRefresh) {
            // Refresh bypasses the cache; the method returns true for every item.
            loadTask = new NewTask(false, this, R.string.get_data_loading, R.string.get_data_fail)
            .execute((Void) null);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clear();
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The animation runs while the engine is playing or prepared and stops otherwise. This is
     * called from stream error, stop, pause and the first progress callback after a track change.
     */
    public void judgePlay() {
        if (ani != null) {
            if (getPlayerEngine().isPlaying() || getPlayerEngine().isPrepared()) {
                ani.start();
            } else {
                ani.stop();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling a running load resets firstLoad, so the next onResume starts a fresh cached
        // load.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            firstLoad = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While isCanExitApp is true, nothing is loaded or registered. The first-load and
        // refresh-flag branches can both run in one resume; that starts two tasks, and loadTask
        // keeps only the second.
        if (!UiCommon.INSTANCE.isCanExitApp()) {
            if (firstLoad) {
                loadTask = new NewTask(true, this, R.string.get_data_loading,
                    R.string.get_data_fail).execute((Void) null);
                firstLoad = false;
            }
            if (UiCommon.INSTANCE.isRefreshMymusic()) {
                loadTask = new NewTask(false, this, R.string.get_data_loading, R.string.get_data_fail)
                    .execute((Void) null);
                UiCommon.INSTANCE.setRefreshMymusic(false);
            }

            PlayerEngine pe = ApplicationContext.getInstance().getPlayerEngineManager();
            // The listener is set again on every resume. The follow-up onTrackChanged call sets
            // firstIn, so the next progress callback syncs the animation with a track that is
            // already playing.
            pe.setListener(mPlayingEngineListener);

            if (getPlayerEngine().getPlaylist() != null && getPlayerEngine().getPlaylist().size() > 0)
                mPlayingEngineListener.onTrackChanged(getPlayerEngine().getPlaylist().getSelectedTrack(), true);
        }
    }

    /**
     * When checkTrackPlay returns false, setPlay is given the whole album list and the tapped
     * index, and the rows are redrawn; when it returns true, nothing else happens here.
     */
    public void controlPlay(ArrayList<TrackEx> list, int pos, AlbumTrackListAdapter adapter) {
        Track track = list.get(pos);
        PlayerEngine pe = ApplicationContext.getInstance().getPlayerEngineManager();
        boolean isPlaying = UiCommon.INSTANCE.checkTrackPlay(track, pe);
        if (!isPlaying) {
            UiCommon.INSTANCE.setPlay(list, pos);
            adapter.notifyDataSetChanged();
        }
    }

    private PlayerEngine getPlayerEngine() {
        return ApplicationContext.getInstance().getPlayerEngineManager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Restored in onCreate, so a recreated screen reloads the same album.
            outState.putInt("albumId", albumId);
        }
        super.onSaveInstanceState(outState);
    }
}
