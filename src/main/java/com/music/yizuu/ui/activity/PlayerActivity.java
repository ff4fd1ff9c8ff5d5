/*
 * Toolbar screen hosting PlaylistsFragment, with a back icon, a play icon and a top banner.
 * onCreate sets the title, wires both icons, installs the fragment and styles the play icon
 * through ViewStyler. onResume asks BannerAdManager to fill banner_container, so the banner
 * request repeats each time the screen returns to the foreground. start launches it from any
 * Context.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.cache.user.ViewStyler;
import com.music.yizuu.mvc.fragment.PlaylistsFragment;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.UIHelper;

public class PlayerActivity extends BaseActivity {

    @BindView(R.id.dfbZ)
    ImageView iv_back;
    @BindView(R.id.dkMX)
    TextView toolbar_title;
    @BindView(R.id.dKih)
    ImageView iv_icon_play;
    @BindView(R.id.dEba)
    LinearLayout banner_container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_title.setText(StringResources.getInstance().getString(185));
        // Needs the bound views; it must come after super.onCreate.
        initViews();
        ViewStyler.applyStyle(iv_icon_play);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        BannerAdManager.getInstance().showTopBanner(banner_container);
    }

    private void initViews(){

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerActivity.this.finish();
            }
        });

        // Tapping the play icon resumes the current playback through openPlayer.
        iv_icon_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer();
            }
        });

        // A fresh fragment on each onCreate; replace swaps out any instance restored after
        // recreation.
        PlaylistsFragment playerFragment = new PlaylistsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.dfWv, playerFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds a bare explicit intent with no extras and no flags.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, PlayerActivity.class));
    }

    public void openPlayer(){

        // Delegates to UIHelper with this activity and two fixed codes; the screen itself keeps no
        // playback state.
        UIHelper.resumeCurrentPlayback(this, 102, 1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.c16playable_resource;
    }

    @Override
    protected String getTitleText() {
        return null;
    }
}
