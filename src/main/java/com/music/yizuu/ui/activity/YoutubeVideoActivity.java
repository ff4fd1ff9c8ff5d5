/*
 * Plays one YouTube video in an embedded player view and lists related videos under a header with
 * the video's name, view count and an options button. onCreate reads the video bean from the
 * intent, builds the list and header, wires the seek bar and player listeners, and asks the
 * presenter for related videos. showVideo then fills the adapter with them. When the player
 * reports ready, the cover is hidden and the video is loaded by its YouTube id. Favorites use one
 * of two paths: Rx queries against the local repository when logged out, and a server request
 * through FavQueryCallback and FavToggleCallback when logged in. The lifecycle methods pause,
 * resume and destroy the player. onDestroy reports how long the screen was open.
 */
package com.music.yizuu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.presenter.YtbVideoPresenter;
import com.music.yizuu.view.VideoView;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.FavListResponse;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.dbtable.YtbFavVideo;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.mvp.other.MvpActivity;
import com.music.yizuu.newplayer.YoutubePlayerView;
import com.music.yizuu.ui.adapter.RelatedVideoAdapter;
import com.music.yizuu.ui.adapter.ItemClickListener;
import com.music.yizuu.ui.dialogs.VideoOptionsDialog;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.TimeFormatUtil;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.statusbar.StatusBarUtil;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.SharedPrefs;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class YoutubeVideoActivity extends MvpActivity<YtbVideoPresenter> implements VideoView, ItemClickListener<VideoListResponse.DataBean> {
    /**
     * Extra key under which onCreate and onNewIntent read the Serializable video bean.
     */
    public static final String EXTRA_VIDEO_BEAN = "YTB_VIDEO_BEAN";
    public static final String TAG = "cbzcf";
    /**
     * Created in onCreate and passed to every VideoOptionsDialog; onActivityResult forwards
     * results into it.
     */
    CallbackManager callbackManager;
    View tooltipView;
    NativeContentAd nativeAd;
    @BindView(R.id.dJyO)
    ImageView ivCover;
    @BindView(R.id.dACW)
    ImageView ivGoWeb;
    @BindView(R.id.dpPo)
    ImageButton ivPlay;
    @BindView(R.id.deYP)
    IRecyclerView listView;
    @BindView(R.id.dJAq)
    YoutubePlayerView playerView;
    @BindView(R.id.dEiO)
    ProgressBar progressBar;
    /**
     * Found in the video header; initHeader stops before refreshIfLoggedIn when it is null.
     */
    FrameLayout lockFrame;
    View lockView;
    /**
     * The video on screen. onCreate sets it and onNewIntent replaces it; most methods return early
     * when it is null or its YouTube id is empty.
     */
    private VideoListResponse.DataBean videoBean;
    @BindView(R.id.dccY)
    SeekBar seekBar;
    RelatedVideoAdapter adapter;
    @BindView(R.id.dEhR)
    Toolbar toolbar;
    @BindView(R.id.dFoI)
    TextView tvCurrent;
    @BindView(R.id.dbQX)
    TextView tvTotal;
    List<VideoListResponse.DataBean> dataList;
    /**
     * Hidden by onNewIntent and made visible again by showVideo.
     */
    LinearLayout headerLayout;
    TextView nameText;
    TextView countText;
    /**
     * Its click opens VideoOptionsDialog. It is also passed to the favorite callbacks, where a
     * null button suppresses their toasts.
     */
    ImageButton favButton;
    /**
     * Set at the end of onCreate; onDestroy reports the elapsed whole seconds, so 95400 ms are
     * reported as 95.
     */
    long startTime = 0;
    /**
     * queueFavorite sets this to true when a local record is emitted, and queryFavorite sets it to
     * the result of the server list check.
     */
    private boolean isFavorite = false;

    /**
     * Adds the tooltip header only when the PLAY_BACK_CHOOSE preference is 0 or business mode is
     * on.
     */
    private void addTooltip() {
        boolean is_business_mode = (boolean) SharedPrefs.get(this, "BUSINESS_MODE", false);
        // With the default -1 and business mode off, this returns. So does PLAY_BACK_CHOOSE 2 with
        // business mode off; only 0 or business mode passes.
        if (((int) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", -1)) != 0 && !is_business_mode) {
            return;
        }
        tooltipView = LayoutInflater.from(this).inflate(R.layout.f20added_tooltip, null, false);
        if (listView != null && tooltipView != null) {
            listView.addHeaderView(tooltipView);
        }
    }

    /**
     * initList calls this after the adapter is set. For non-VIP users the tooltip header is added
     * before the video header.
     */
    private void initHeader() {
        if (!StatsReporter.isVipMode()) {
            addTooltip();
        }
        // Without a list or bean no header is built, which leaves nameText, countText and
        // headerLayout null; onNewIntent and showVideo check them for that.
        if (listView == null || videoBean == null) {
            return;
        }

        View headerView = LayoutInflater.from(this).inflate(R.layout.e3headers_lock, null, false);
        nameText = headerView.findViewById(R.id.dmcD);
        countText = headerView.findViewById(R.id.dBSv);
        favButton = headerView.findViewById(R.id.daXu);
        headerLayout = headerView.findViewById(R.id.dmuU);
        lockFrame = headerView.findViewById(R.id.dKiC);
        lockView = headerView.findViewById(R.id.dgKG);
        TextView titleText = headerView.findViewById(R.id.dhdI);
        titleText.setText(StringResources.getInstance().getString(354));
        nameText.setText(videoBean.getName() + "");

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog for the current videoBean with the shared
                // callbackManager.
                VideoOptionsDialog dialog = new VideoOptionsDialog(YoutubeVideoActivity.this, callbackManager, videoBean);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        // The count shown is browser_count + 1, so the current view is included: 999 is passed to
        // formatCount as 1000. The result fills format string 338.
        countText.setText(StringFormatter.format(StringResources.getInstance().getString(338), FileUtil.formatCount(videoBean.getBrowser_count() + 1) + ""));
        listView.addHeaderView(headerView);

        // The same gate as addTooltip, so the lock part only proceeds when PLAY_BACK_CHOOSE is 0
        // or business mode is on.
        boolean is_business_mode = (boolean) SharedPrefs.get(this, "BUSINESS_MODE", false);
        if (((int) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", -1)) != 0 && !is_business_mode) {
            return;
        }
        if (lockFrame == null) {
            return;
        }
        refreshIfLoggedIn();
    }

    private void refreshIfLoggedIn() {
        if (StatsReporter.isVipMode()) {
        }
    }

    /**
     * Only reads the favorite state and never changes it. When logged out it looks up a local
     * record by YouTube id on the io scheduler and handles the result on the main thread. When
     * logged in it queries the server list.
     */
    private void queueFavorite() {
        if (videoBean == null || TextUtils.isEmpty(videoBean.getYoutube_id())) {
           return;
        }

        if (!App.appPrefs.getBoolean("IS_LOGIN", false)) {
            Subscription subscription = AppRepository
                    .getInstance()
                    .queueFavYtbVideo(videoBean.getYoutube_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<YtbFavVideo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(YtbFavVideo ytbFavVideo) {
                            // Any emitted record marks the video as favorite.
                            isFavorite = true;
                        }
                    });
            addSubscription(subscription);
        } else {
            // The server path uses the numeric video_id, not the YouTube id.
            queryFavorite(videoBean.getVideo_id(), favButton);
        }
    }

    /**
     * Turns off pull-to-refresh and load-more, puts a RelatedVideoAdapter over dataList with this
     * activity as the item click listener, and then builds the headers. onCreate runs it before
     * asking the presenter for related videos, so the adapter exists when showVideo adds items.
     */
    private void initList() {
        if (listView == null) {
            return;
        }

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);

        dataList = new ArrayList<>();
        adapter = new RelatedVideoAdapter(this, dataList);
        adapter.setItemClickListener(this);
        listView.setIAdapter(adapter);

        initHeader();
    }

    /**
     * The seek bar and progress bar count whole seconds, while the player listeners report float
     * seconds. onPlayerReady starts playback, and onPlaybackStateChange toggles the cover and play
     * button.
     */
    private void initPlayer() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in seconds and is scaled to milliseconds for the label: 75 becomes
                // 75000.
                tvCurrent.setText(TimeFormatUtil.formatMillis(progress * 1000) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 1 = playing, 2 = paused
                if (playerView.getPlaybackState() == 1
                        || playerView.getPlaybackState() == 2) {
                    // The seek target is the bar's progress, which is in seconds.
                    playerView.seekTo(seekBar.getProgress(), true);
                }
            }
        });

        playerView.initialize();
        playerView.setCurrentTimeListener(new YoutubePlayerView.FloatListener() {
            @Override
            public void onValue(float seconds) {
                Log.d(TAG, "setCurrentTimeListener==>" + seconds);
                // Rounds to the nearest second, so 12.6 sets both bars to 13; the label uses the
                // same value in milliseconds, 12600.
                seekBar.setProgress(Math.round(seconds));
                progressBar.setProgress(Math.round(seconds));
                tvCurrent.setText(TimeFormatUtil.formatMillis(Math.round(1000 * seconds)) + "");
            }
        });

        playerView.setDurationListener(new YoutubePlayerView.FloatListener() {
            @Override
            public void onValue(float seconds) {
                Log.d(TAG, "setDurationListener==>" + seconds);
                // The duration sets the maximum of both bars: 213.4 gives 213.
                seekBar.setMax(Math.round(seconds));
                progressBar.setMax(Math.round(seconds));
                tvTotal.setText(TimeFormatUtil.formatMillis(Math.round(1000 * seconds)) + "");
            }
        });

        playerView.setVideoLoadedFractionListener(new YoutubePlayerView.FloatListener() {
            @Override
            public void onValue(float fraction) {
                Log.d(TAG, "setVideoLoadedFractionListener==>" + fraction);
            }
        });

        // Runs when the player reports ready: it hides the cover, then calls playVideo and loads
        // the current video by YouTube id.
        playerView.setOnPlayerReadyRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "setOnPlayerReadyRunnable==>");
                ivCover.setVisibility(View.GONE);
                playerView.playVideo();
                if (videoBean != null && !TextUtils.isEmpty(videoBean.getYoutube_id())) {
                    loadVideo(videoBean.getYoutube_id());
                }
            }
        });

        // Maps the player's state codes: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering,
        // 5 cued. Ended shows the cover and play button so a tap can reload through
        // onPlayingClick. Playing hides both. Paused and buffering hide only the play button. Any
        // other code only logs or does nothing.
        playerView.setOnPlaybackStateChange(new Runnable() {
            @Override
            public synchronized void run() {
                // onDestroy sets playerView to null, so a late state callback returns here.
                if (playerView == null) {
                    return;
                }

                int state = playerView.getPlaybackState();

                switch (state) {
                    case -1:
                        Log.d(TAG, "setOnPlaybackStateChange==>UNSTARTED");
                        break;
                    case 0:
                        Log.d(TAG, "setOnPlaybackStateChange==>ENDED");
                        ivCover.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Log.d(TAG, "setOnPlaybackStateChange==>PLAYING");
                        ivCover.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        break;
                    case 2:
                        Log.d(TAG, "setOnPlaybackStateChange==>PAUSED");
                        ivPlay.setVisibility(View.GONE);
                        break;
                    case 3:
                        Log.d(TAG, "setOnPlaybackStateChange==>BUFFERING");
                        ivPlay.setVisibility(View.GONE);
                        break;
                    case 5:
                        Log.d(TAG, "setOnPlaybackStateChange==>CUED");
                        break;
                }
            }
        });
    }

    /**
     * Watches RxBus on the main thread for the "islogin" event and redraws the related list so
     * rows can reflect the new login state.
     */
    @Override
    protected Subscription subscribeLoginEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {

                    @Override
                    public void call(Object data) {
                        if (data.equals("islogin")) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .subscribe(RxBus.emptyAction());
    }

    @OnClick(R.id.dACW)
    public void onClickListener() {
        StatsReporter2.reportPlayerEvent(1);
        if (videoBean != null && videoBean.getYoutube_id() != null && !TextUtils.isEmpty(videoBean.getYoutube_id())) {
            Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + videoBean.getYoutube_id());
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(viewIntent);
        }
    }

    /**
     * Returns on an empty id or after onDestroy has nulled the player.
     */
    private void loadVideo(String youtubeId) {
        if (TextUtils.isEmpty(youtubeId) || playerView == null) {
            return;
        }
        if (!TextUtils.isEmpty(youtubeId)) {
            playerView.loadVideo(youtubeId);
        } else {
            ToastUtil.show(this, "Error 1");
        }
    }

    /**
     * First registers each asset view by id with the ad view, then fills the texts. Only the first
     * image is used; an empty image list leaves the image view unchanged.
     */
    private void populateAd(NativeContentAd nativeAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.dEIN));
        adView.setImageView(adView.findViewById(R.id.deDd));
        adView.setBodyView(adView.findViewById(R.id.djac));
        adView.setCallToActionView(adView.findViewById(R.id.djrw));
        adView.setLogoView(adView.findViewById(R.id.dHmt));
        adView.setAdvertiserView(adView.findViewById(R.id.dfEh));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        List<NativeAd.Image> images = nativeAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeAd.getLogo();

        // INVISIBLE rather than GONE, so a missing logo keeps its space in the layout.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected YtbVideoPresenter createPresenter() {
        return new YtbVideoPresenter(this);
    }

    @Override
    protected void initViews() {
    }

    /**
     * When logged out, the local record decides: if one exists it is deleted, otherwise the video
     * is inserted. When logged in, the server list is queried and FavQueryCallback adds or
     * removes. The logged-in branch also uses the parameter.
     */
    public void toggleFavorite(VideoListResponse.DataBean videoBean) {
        // Same guard as queueFavorite: no bean or empty YouTube id means nothing happens.
        if (videoBean == null || TextUtils.isEmpty(videoBean.getYoutube_id())) {
            return;
        }
        if (!App.appPrefs.getBoolean("IS_LOGIN", false)) {
            Subscription subscription = AppRepository
                    .getInstance()
                    .queueFavYtbVideo(videoBean.getYoutube_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<YtbFavVideo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.log("dlj======1==", e.getMessage());
                        }

                        @Override
                        public void onNext(YtbFavVideo ytbFavVideo) {
                            // A record already stored for this YouTube id is deleted by its local
                            // id. A null emission inserts the bean as a new record.
                            if (ytbFavVideo != null) {
                                Subscription subscription = AppRepository
                                        .getInstance()
                                        .deleteFavYtbVideos(ytbFavVideo.getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<List<YtbFavVideo>>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtil.log("dlj======2==", e.getMessage());
                                            }

                                            @Override
                                            public void onNext(List<YtbFavVideo> ytbFavVideos) {
                                                // Nothing is shown when the emitted list is null or
                                                // empty.
                                                if (ytbFavVideos != null && ytbFavVideos.size() > 0) {
                                                    boolean removed = false;
                                                    for (int i = 0; i < ytbFavVideos.size(); i++) {
                                                        // The toast uses string 395 only when an entry has
                                                        // this video's YouTube id and favButton exists;
                                                        // otherwise it uses string 304.
                                                        if (ytbFavVideos.get(i).getYoutubeid().equals(videoBean.getYoutube_id())) {
                                                            if (favButton != null) {
                                                                removed = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    ToastUtil.show(YoutubeVideoActivity.this, removed ? StringResources.getInstance().getString(395) : StringResources.getInstance().getString(304));
                                                }
                                            }
                                        });
                                addSubscription(subscription);
                            } else {
                                Subscription subscription = AppRepository
                                        .getInstance()
                                        .insertFavYtbVideos(videoBean)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<YtbFavVideo>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtil.log("dlj======3==", e.getMessage());
                                            }

                                            @Override
                                            public void onNext(YtbFavVideo ytbFavVideo) {
                                                // The event and the toast need a returned record
                                                // whose YouTube id matches this video, plus a
                                                // non-null favButton.
                                                if (ytbFavVideo != null && !TextUtils.isEmpty(ytbFavVideo.getYoutubeid()) && ytbFavVideo.getYoutubeid().equals(videoBean.getYoutube_id())) {
                                                    if (favButton != null) {
                                                        StatsReporter.reportEvent("", "column_fav_video", false, true);
                                                        ToastUtil.show(YoutubeVideoActivity.this, StringResources.getInstance().getString(316));
                                                    }
                                                }
                                            }
                                        });
                                addSubscription(subscription);
                            }
                        }
                    });
            addSubscription(subscription);
        } else {
            // The logged-in path sends the numeric video_id; FavQueryCallback decides between add
            // and remove.
            toggleFavoriteOnServer(videoBean.getVideo_id(), favButton);
        }
    }

    /**
     * Checks login again, then requests the server favorites list and hands the reply to
     * FavQueryCallback with the id and button.
     */
    private void toggleFavoriteOnServer(int favId, ImageView fav) {
        if (App.appPrefs.getBoolean("IS_LOGIN", false)) {
            addRequest(RequestSources.videoFavList(), new FavQueryCallback(this, favId, fav));
        }
    }

    /**
     * Sends the same list request as toggleFavoriteOnServer but only stores whether favId is in
     * the list. It sends no add or remove. A null response or null data leaves isFavorite false.
     */
    private void queryFavorite(int favId, ImageView fav) {
        if (App.appPrefs.getBoolean("IS_LOGIN", false)) {
            addRequest(RequestSources.videoFavList(), new ApiCallback2<FavListResponse>() {
                @Override
                public void onSuccess(FavListResponse response) {
                    boolean isInList = false;
                    if (response != null) {
                        List<FavListResponse.DataBean> data = response.getData();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getId() == favId) {
                                    isInList = true;
                                    break;
                                }
                            }
                        }
                    }
                    isFavorite = isInList;
                }

                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Here videoBean is the clicked row's item, which shadows the field, not the video on screen.
     * Tapping dIsG reports item events 5 and 2 with its YouTube id and opens that video. Tapping
     * dkoE shows the options dialog for it. Clicks on other ids are ignored.
     */
    @Override
    public void onItemChildClick(int position, VideoListResponse.DataBean videoBean, View view) {
        switch (view.getId()) {

            case R.id.dIsG:
                StatsReporter2.reportItemEvent(5, videoBean.getYoutube_id() + "");
                StatsReporter2.reportItemSource(2, videoBean.getYoutube_id() + "");
                UIHelper.openYoutubeVideo(YoutubeVideoActivity.this, videoBean);
                break;

            case R.id.dkoE:
                VideoOptionsDialog dialog = new VideoOptionsDialog(YoutubeVideoActivity.this, callbackManager, videoBean);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void showError(String error) {
        // Null or empty messages are dropped without a toast.
        if (TextUtils.isEmpty(error)) {
            return;
        }
        ToastUtil.show(this, error);
    }

    @Override
    public void showVideo(VideoListResponse response) {
        // The header is shown on every call, even when no related videos came back.
        if (headerLayout != null)
            headerLayout.setVisibility(View.VISIBLE);

        // Only a non-empty list replaces the rows. A null or empty response keeps the previous
        // items.
        if (response != null && response.getData() != null &&
                response.getData().size() > 0) {

            adapter.clear();
            adapter.addAll(response.getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to the Facebook CallbackManager lets flows started from the options dialogs
        // receive their results.
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The cover and the play button act the same way. Player event 7 is reported before the id
     * check, and the current video is then loaded again.
     */
    @OnClick({R.id.dJyO, R.id.dpPo})
    public void onPlayingClick(View view) {
        switch (view.getId()) {
            case R.id.dJyO:
            case R.id.dpPo:
                StatsReporter2.reportPlayerEvent(7);
                if (videoBean == null || TextUtils.isEmpty(videoBean.getYoutube_id())) {
                    return;
                }
                loadVideo(videoBean.getYoutube_id());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views such as seekBar are used straight after this call.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.aAi));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoBean = (VideoListResponse.DataBean) bundle.getSerializable(EXTRA_VIDEO_BEAN);
        }

        seekBar.setPadding(0, 0, 0, 0);

        if (videoBean != null) {
            ImageLoader.loadWithPlaceholder(this, ivCover, videoBean.getCover() + "", R.drawable.l6diplomats_frames);
        }

        toolbar.setBackground(null);
        // Must exist before onActivityResult can forward results. The dialog click listeners read
        // it when they run.
        callbackManager = CallbackManager.Factory.create();
        setToolbarTitle("");
        // The list and header come first, then the player listeners, then the request for related
        // videos.
        initList();
        initPlayer();

        if (presenter != null) {
            // Related videos are requested by the video's YouTube id and category.
            presenter.loadRelatedVideos(videoBean.getYoutube_id(), videoBean.getCategory());
        }

        startTime = System.currentTimeMillis();

        if (playerView != null) {
            // Gives the player links that stay inside the view and full-screen video through
            // VideoChromeClient.
            playerView.setWebViewClient(new VideoWebViewClient());
            playerView.setWebChromeClient(new VideoChromeClient());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting playerView to null makes the state callback and the later lifecycle methods skip
        // the player.
        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }
        StatsReporter2.reportPlayerEvent(6);
        // Reports player event 6 and the time on screen in whole seconds, with integer division.
        StatsReporter2.reportPlayDuration((System.currentTimeMillis() - startTime) / 1000);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.s4collection_blur;
    }

    /**
     * Reuses this screen for another video. It replaces the bean and cover and loads the video at
     * once without waiting for a ready callback. It refreshes the header texts with the same +1
     * count rule as initHeader, hides the header layout until showVideo runs, and requests the new
     * related list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.aAi));
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            videoBean = (VideoListResponse.DataBean) bundle.getSerializable(EXTRA_VIDEO_BEAN);
        }
        if (videoBean != null) {
            ImageLoader.load(this, ivCover, videoBean.getCover());
        }

        loadVideo(this.videoBean.getYoutube_id());

        if (nameText != null) {
            nameText.setText(videoBean.getName() + "");
        }

        if (countText != null) {
            countText.setText(StringFormatter.format(StringResources.getInstance().getString(338), FileUtil.formatCount(videoBean.getBrowser_count() + 1) + ""));
        }

        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
        if (presenter != null) {
            presenter.loadRelatedVideos(this.videoBean.getYoutube_id(), this.videoBean.getCategory());
        }
    }

    /**
     * Pauses playback first, then the view's page and timers. onResume restores them in reverse
     * order and plays again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pauseVideo();
            playerView.onPause();
            playerView.onHostPause();
            playerView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resumeTimers();
            playerView.onHostResume();
            playerView.onResume();
            playerView.playVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null) {
            // Stops any page load still running in the player when the screen is no longer
            // visible.
            playerView.stopLoading();
        }
    }

    /**
     * Loads every navigated URL in the same view. Returning true marks the URL as handled, so no
     * other app is opened for it.
     */
    class VideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Shows full-screen video by putting the page's custom view over the window's decor view. It
     * saves the orientation and system UI flags first so onHideCustomView can restore them.
     */
    class VideoChromeClient extends WebChromeClient {
        protected FrameLayout videoContainer;
        private View customView;
        private CustomViewCallback customViewCallback;
        private int originalOrientation;
        private int originalUiVisibility;

        public VideoChromeClient() {
        }

        /**
         * Supplies the poster bitmap that the web view shows for a video before it plays.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (YoutubeVideoActivity.this == null) {
                return null;
            }
            return BitmapFactory.decodeResource(YoutubeVideoActivity.this.getApplicationContext().getResources(), R.drawable.youtube_poster);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.originalUiVisibility);
            setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request while a custom view is already up hides the current one and does not
            // show the new one.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            this.originalUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Immersive flags hide the status and navigation bars, and the layout flags let the
            // custom view draw under where they were.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
