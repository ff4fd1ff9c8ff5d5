/*
 * Shows a bottom popup listing the songs of a PlayList. It is full screen width and two thirds of
 * the screen tall. At construction it binds a LocalFileAdapter over playList.songs and shows the
 * icon and song count for the play mode. It also subscribes to RemoveLocalEvent so the count and
 * list redraw when a file is removed. The play-type and clear rows delegate to an optional
 * PlayListListener. dismiss ends the bus subscriptions.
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
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayMode;
import com.music.yizuu.data.event.RemoveLocalEvent;
import com.music.yizuu.ui.adapter.LocalFileAdapter;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PlayListPopup extends PopupWindow {
    @BindView(R.id.inlc)
    LinearLayout mLlPlayTypeCtn;
    @BindView(R.id.iehe)
    ImageView mIvPlayList;
    @BindView(R.id.ihwf)
    TextView mTvType;
    @BindView(R.id.iiqh)
    LinearLayout mLlClearCtn;
    @BindView(R.id.igqe)
    RecyclerView mRlList;
    @BindView(R.id.ibsf)
    TextView tv_clear;

    @BindView(R.id.ifuy)
    TextView mTvClose;
    /**
     * It must be non-null when a context is given, because initList reads its songs and play mode
     * directly.
     */
    private PlayList playList;
    private Context context;
    private LocalFileAdapter.FileActionListener adapterListener;
    LocalFileAdapter adapter;

    private PlayListListener listener;

    public PlayListPopup(Context context, PlayList playList, LocalFileAdapter.FileActionListener adapterListener) {
        // The height divides before it multiplies; a 1920 px tall screen gives (1920 / 3) * 2 =
        // 1280.
        super(ScreenUtil.getScreenWidth(context), (ScreenUtil.getScreenHeight(context) / 3) * 2);
        this.context = context;
        this.playList = playList;
        this.adapterListener = adapterListener;
        initView(context);
    }

    private void initView(Context context) {
        if (context != null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.v20forget_real, null, false);
            ButterKnife.bind(this, contentView);
            setContentView(contentView);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.r16refreshing_preview));

            // The list is set up before the labels, and it needs the bound RecyclerView, which is
            // why it comes after ButterKnife.bind.
            initList(context);
            mTvClose.setText(StringResources.getInstance().getString(589));
            tv_clear.setText(StringResources.getInstance().getString(510));
        }
    }

    private void initList(Context context) {
        if (mRlList != null && context != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            mRlList.setLayoutManager(layoutManager);
            // The adapter is built on playList.songs, and file actions go to the listener passed
            // to the constructor.
            adapter = new LocalFileAdapter(context, playList.songs);
            mRlList.setAdapter(adapter);
            adapter.setFileActionListener(adapterListener);
            // The first icon and count come from the mode stored in the play list.
            updatePlayMode(playList.playMode);
            // The subscription is made only here, so a popup built without a context never listens
            // for removal events.
            subscribeEvents();
        }
    }

    @OnClick({R.id.inlc, R.id.iiqh, R.id.ifuy})
    public void onPopClick(View v) {
        switch (v.getId()) {
            // The popup does not change the mode itself. It asks the listener for the mode and
            // redraws from that, and nothing changes without a listener.
            case R.id.inlc:
                if (listener != null) {
                    updatePlayMode(listener.getPlayMode());
                }
                break;
            case R.id.iiqh:
                // Clearing is left to the listener; the popup does not redraw its own list here.
                if (listener != null) {
                    listener.onClear();
                }
                break;
            case R.id.ifuy:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Each mode picks an icon and a format string from StringResources, and the song count is
     * inserted as text; 12 songs insert "12". playMode must be non-null, because a switch on a
     * null enum throws NullPointerException.
     */
    public void updatePlayMode(PlayMode playMode) {
        switch (playMode) {
            case LIST:
                mIvPlayList.setImageResource(R.drawable.p13language_operations);
                if (playList != null && playList.songs != null) {
                    mTvType.setText(String.format(StringResources.getInstance().getString(228), playList.songs.size()+""));
                }
                break;
            case SHUFFLE:
                mIvPlayList.setImageResource(R.drawable.m25execution_relation);
                if (playList != null && playList.songs != null) {
                    mTvType.setText(String.format(StringResources.getInstance().getString(88), playList.songs.size()+""));
                }
                break;
            case SINGLE:
                mIvPlayList.setImageResource(R.drawable.b3reacquire_trigger);
                if (playList != null && playList.songs != null) {
                    mTvType.setText(String.format(StringResources.getInstance().getString(663), playList.songs.size()+""));
                }
                break;
            default:
                break;
        }
    }

    public void setListener(PlayListListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Placed at the bottom of the screen with no offset.
        showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * A closed popup is not shown again (its screen builds a new one), so its bus subscriptions
     * end with it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        subscriptions.unsubscribe();
    }

    public interface PlayListListener {
        PlayMode getPlayMode();

        void onClear();
    }

    /**
     * Initialised with its declaration, so it already exists when the constructor reaches
     * subscribeEvents. In RxJava 1, anything added after dismiss has unsubscribed it is
     * unsubscribed at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void subscribeEvents() {
        subscriptions.add(
                RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // Here the count comes from the adapter rather than
                                // playList.songs, and it always uses the LIST-mode format string.
                                if (o instanceof RemoveLocalEvent) {
                                    mTvType.setText(String.format(StringResources.getInstance().getString(228), adapter.getItemCount()+""));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
                        .subscribe(RxBus.defaultSubscriber())
        );
    }
}
