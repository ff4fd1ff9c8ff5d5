/*
 * Shows the favourite-songs list inside an MVP activity with a transparent status bar. onCreate
 * styles the window, sets the title and reads the playlist id from the intent. It then asks the
 * repository to delete the red-point marker and finally places the song-list fragment. The
 * fragment gets a snapshot of DataSource.favoritePlayList.songs copied into a new ArrayList, so
 * later changes to the shared list do not reach those arguments. The red-point result is announced
 * both on RxBus and as an app-wide broadcast.
 */
package com.music.yizuu.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.SongSource;
import com.music.yizuu.presenter.EmptyDownloadPresenter;
import com.music.yizuu.view.EmptyView;
import com.music.yizuu.mvp.other.MvpActivity;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoritePlaylistActivity extends MvpActivity<EmptyDownloadPresenter> implements EmptyView {


    /**
     * Tag given to the fragment in the replace transaction, so the fragment manager can find it
     * again by tag.
     */
    public static final String FRAGMENT_TAG = "FRAG_TAG";
    /**
     * The empty default is overwritten in onCreate by getStringExtra, which yields null when the
     * extra is absent, so ALBUMID may be passed as null.
     */
    String albumId = "";

    @Override
    protected EmptyDownloadPresenter createPresenter() {
        return new EmptyDownloadPresenter(this);
    }

    /**
     * Reads the login flag (false when never stored), runs deleteRedPoint on the io scheduler and
     * delivers results on the main thread; the subscription goes to addSubscription rather than
     * being dropped.
     */
    private void requestDeleteRedPoint() {
        boolean isLogin = App.appPrefs.getBoolean("IS_LOGIN", false);
        addSubscription(AppRepository.getInstance().deleteRedPoint(isLogin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // Completion both posts on RxBus and broadcasts; because onNext also
                        // posts, a request that emits one value and completes posts RX_RED_POINT
                        // twice.
                        RxBus.getInstance().post("RX_RED_POINT");
                        App.getInstance().sendBroadcast(new Intent("com.music.yizuu.REDPOINT"));
                    }

                    // Errors are swallowed: no RxBus event and no broadcast are sent when the
                    // request fails.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        RxBus.getInstance().post("RX_RED_POINT");
                    }
                }));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.k6fatigue_concerted;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this and
        // the status-bar setup run before super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From API 21, content is laid out behind the status bar with stable insets and the window
        // paints the bar itself with colour 0, which is fully transparent; older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }

        super.onCreate(savedInstanceState);
        setToolbarTitle(StringResources.getInstance().getString(229));
        albumId = getIntent().getStringExtra("WEB_FAV_PLAYLIST_ID");
        requestDeleteRedPoint();
        // The red-point request is asynchronous, so the fragment is installed without waiting for
        // it.
        initFavoriteFragment();
    }

    @Override
    protected void initData() {

    }

    private void initFavoriteFragment() {
        // Stays null when no favourite playlist or song list is loaded; the fragment then receives
        // null under KEY_PLAY_LIST.
        ArrayList listFromPlaylist = null;
        if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
            listFromPlaylist = new ArrayList<>(DataSource.favoritePlayList.songs);
        }
        // The favourite songs screen is PlaylistDetailFragment2 (it reads these arguments); started by name.
        Fragment fragment = Fragment.instantiate(this, "com.music.yizuu.ui.fragment.PlaylistDetailFragment2");
        Bundle argument = new Bundle();
        // The song source travels as its enum ordinal under the key "SongSource", so the reader
        // must map it back by position and reordering SongSource changes its meaning.
        argument.putInt(SongSource.class.getSimpleName(), SongSource.FAVORITESONG.ordinal());
        argument.putString("BUNDLE_KEY_TITLE", StringResources.getInstance().getString(229));
        argument.putString("ALBUMID", albumId);
        argument.putSerializable("KEY_PLAY_LIST", listFromPlaylist);
        argument.putInt("SOURCE_FROM", 8);
        fragment.setArguments(argument);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, including one restored after
        // recreation; commitAllowingStateLoss avoids an exception when state is already saved, at
        // the cost of the transaction not being kept in that state.
        transaction.replace(R.id.djkH, fragment, FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

}
