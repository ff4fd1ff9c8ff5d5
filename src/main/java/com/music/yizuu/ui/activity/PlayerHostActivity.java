/*
 * Hosts a PlaylistsFragment under a toolbar with a back button, a play icon and a banner area.
 * onCreate sets the title, wires the two buttons, and places the fragment into its container with
 * replace. It then lets ViewHelper bind the play icon. Tapping the play icon starts a player
 * screen for a result with request code 102, and each onResume asks AdManager to show a banner in
 * the container.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.mvc.fragment.PlaylistsFragment;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;

public class PlayerHostActivity extends BaseActivity {

    @BindView(R.id.iczn)
    ImageView iv_back;

    @BindView(R.id.ihpj)
    TextView toolbar_title;

    @BindView(R.id.ijqr)
    ImageView iv_icon_play;

    @BindView(R.id.ibfo)
    LinearLayout banner_container;

    /**
     * Launches the screen with no extras, since it reads no input from its Intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PlayerHostActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_title.setText(StringResources.getInstance().getString(185));
        initViews();
        ViewHelper.bindPlayIcon(iv_icon_play);
    }

    private void initViews() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_icon_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });

        PlaylistsFragment playlistFragment = new PlaylistsFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace removes whatever fragment is already in the container. commitAllowingStateLoss
        // lets the commit proceed even after state has been saved, at the cost of this transaction
        // possibly not being restored.
        fragmentTransaction.replace(R.id.ifno, playlistFragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    public void requestPermission() {
        // Starts the player for a result with request code 102 and a second argument of 1.
        PlayerLauncher.launchForResult(this, 102, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so a banner is requested each time the
        // screen returns to the foreground.
        AdManager.getInstance().showBanner(banner_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b16forget_trigger;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {

    }
}
