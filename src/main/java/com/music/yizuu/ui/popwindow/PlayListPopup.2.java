/*
 * Shows the current play queue as a popup across the bottom of the screen. It covers the full
 * width and two thirds of the height, and offers play-mode, add-to, clear and close actions. The
 * constructor stores the context, playlist and position source, then builds the view and list. A
 * bus subscription refreshes the count and list whenever a RemoveSongEvent arrives. dismiss ends
 * that subscription. The PlayActionListener supplies the play mode to show and handles clearing;
 * without a listener those two clicks only log.
 */
package com.music.yizuu.ui.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.PlayMode;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.event.RemoveSongEvent;
import com.music.yizuu.ui.adapter.PlaylistAdapter3;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.shapps.mintubeapp.bus.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PlayListPopup extends PopupWindow {
    @BindView(R.id.iehe)
    ImageView mIvPlayList;
    @BindView(R.id.ihwf)
    TextView mTvType;
    @BindView(R.id.inlc)
    LinearLayout mLlPlayTypeCtn;
    @BindView(R.id.icir)
    LinearLayout mLlFavCtn;
    @BindView(R.id.iiqh)
    LinearLayout mLlClearCtn;
    @BindView(R.id.igqe)
    RecyclerView mRlList;
    @BindView(R.id.ifuy)
    TextView mTvClose;
    @BindView(R.id.ijkl)
    TextView tv_addto;
    @BindView(R.id.ibsf)
    TextView tv_clear;

    private PlayActionListener listener;
    PlaylistAdapter3 adapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    PlaylistAdapter3.AdapterPositionSource adapterCallback;
    private Context context;
    private PlayList2 playlist;

    public PlayListPopup(Context context, PlayList2 playList, PlaylistAdapter3.AdapterPositionSource positionSource) {
        // The height is divided before it is multiplied. A 1000-pixel screen gives 1000 / 3 = 333,
        // then 333 * 2 = 666 pixels tall.
        super(ScreenUtil.getScreenWidth(context), (ScreenUtil.getScreenHeight(context) / 3) * 2);
        this.context = context;
        this.playlist = playList;
        this.adapterCallback = positionSource;
        // initView reads this.playlist and this.context, so both have to be assigned before it is
        // called.
        this.initView(context, positionSource);
    }

    private void initView(Context context, PlaylistAdapter3.AdapterPositionSource positionSource) {
        if (context != null) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.h19access_command, null, false);
            ButterKnife.bind(this, v);
            setContentView(v);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.r16refreshing_preview));
            setupList(context, positionSource);
            // The labels are looked up in StringResources by numeric key rather than taken from
            // the layout.
            mTvClose.setText(StringResources.getInstance().getString(589));
            tv_addto.setText(StringResources.getInstance().getString(308));
            tv_clear.setText(StringResources.getInstance().getString(510));
        }
    }

    /**
     * positionSource is used at the end without a null check, so a non-null one is required
     * whenever the list is built.
     */
    private void setupList(Context context, PlaylistAdapter3.AdapterPositionSource positionSource) {
        if (mRlList == null || context == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRlList.setLayoutManager(layoutManager);
        this.adapter = new PlaylistAdapter3(context, this.playlist.songs);
        mRlList.setAdapter(this.adapter);
        this.adapter.setPositionSource(positionSource);
        // The mode row takes its count from playlist.songs.size(), not from the adapter. Later
        // updates from the bus use the adapter count instead.
        this.updatePlayMode(this.playlist.playMode);
        // The subscription is added to a CompositeSubscription that dismiss unsubscribes. In
        // RxJava 1, anything added after that is unsubscribed immediately, so a dismissed popup no
        // longer gets bus updates.
        this.subscribeRemoveEvents();
        mRlList.scrollToPosition(positionSource.getPosition());

        // The favourite row shows when either preference flag is true. INVISIBLE still keeps its
        // space in the layout.
        if (PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false) ||
                (Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false)) {
            mLlFavCtn.setVisibility(View.VISIBLE);
        } else {
            mLlFavCtn.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.inlc, R.id.icir, R.id.iiqh, R.id.ifuy})
    public void onPopClick(View v) {
        // Each branch first logs its own analytics code, then acts. Ids not in the @OnClick list
        // never reach this method.
        switch (v.getId()) {
            case R.id.inlc:
                Analytics.track(1);
                if (this.listener != null) {
                    // The view shows whatever mode the listener returns.
                    PlayMode mode = this.listener.getPlayMode();
                    this.updatePlayMode(mode);
                }
                break;
            case R.id.icir:
                Analytics.track(2);
                this.showSongDialog(this.playlist.getCurrentSong());
                break;
            case R.id.iiqh:
                Analytics.track(3);
                if (this.listener != null) {
                    this.listener.onClearClick();
                }
                break;
            case R.id.ifuy:
                Analytics.track(6);
                this.dismiss();
                break;
        }
    }

    /**
     * Each of the three modes picks an icon and a format string, and the song count is passed in
     * as a string. For example, 12 songs pass "12". Switching on a null mode throws
     * NullPointerException, and any other mode leaves the views unchanged.
     */
    public void updatePlayMode(PlayMode playMode) {
        switch (playMode) {
            case LIST:
                mIvPlayList.setImageResource(R.drawable.p13language_operations);
                mTvType.setText(String.format(StringResources.getInstance().getString(228),
                        "" + this.playlist.songs.size()));
                break;
            case SHUFFLE:
                mIvPlayList.setImageResource(R.drawable.m25execution_relation);
                mTvType.setText(String.format(StringResources.getInstance().getString(88),
                        "" + this.playlist.songs.size()));
                break;
            case SINGLE:
                mIvPlayList.setImageResource(R.drawable.b3reacquire_trigger);
                mTvType.setText(String.format(StringResources.getInstance().getString(663),
                        "" + this.playlist.songs.size()));
                break;
        }
    }

    public void setActionListener(PlayActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shown at the bottom with no offset; the window size comes from the constructor.
     */
    public void show() {
        this.showAtLocation(this.getContentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The bus subscriptions end when the popup closes, so the bus no longer holds it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.subscriptions.unsubscribe();
    }


    /**
     * Subscribe event
     */
    private void subscribeRemoveEvents() {
        // observeOn moves handling to the main thread, because the callback updates views.
        this.subscriptions.add(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only RemoveSongEvent is handled and other bus events are ignored. The
                        // count always uses the list-mode format string, whatever the current mode
                        // is.
                        if (o instanceof RemoveSongEvent) {
                            PlayListPopup.this.mTvType.setText(String.format(StringResources.getInstance().getString(228),
                                    "" + PlayListPopup.this.adapter.getItemCount()));
                            PlayListPopup.this.adapter.notifyDataSetChanged();
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber()));
    }

    /**
     * show add song dialog
     *
     * @param song Song
     */
    private void showSongDialog(Song song) {
        // The queue popup closes only when the dialog reports that the song was added. A negative
        // result leaves it open.
        AddSongPopup popup = new AddSongPopup(context, song, null,
                3);
        popup.setConfirmDialogListener(new AddSongPopup.ConfirmDialogListener() {
            @Override
            public void onConfirm(boolean added) {
                if (added) {
                    PlayListPopup.this.dismiss();
                }
            }
        });
        popup.show();
    }

    public interface PlayActionListener {
        void onClearClick();

        PlayMode getPlayMode();
    }
}
