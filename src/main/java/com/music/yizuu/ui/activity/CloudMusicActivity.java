/*
 * Builds a two-page ViewPager from fragments created here, switches pages from two tab texts, and
 * passes the shown page's index to the menu as its type, so the order of the page list decides
 * which type the menu gets.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.core.ui.DownloadMenuDialog;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.fragment.CloudAudioFragment;
import com.music.yizuu.ui.fragment.CloudVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's cloud music, which the settings' cloud row opens: the cloud songs
 * (CloudAudioFragment) and videos (CloudVideoFragment) as two pages. Its menu offers the shown
 * page's download-all and batch operation (DownloadMenuDialog, type 0 songs, 1 videos).
 */
public class CloudMusicActivity extends BaseActivity {

    /**
     * Kept as a field because the menu click reads its current page long after onCreate.
     */
    private ViewPager pager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_music);
        pager = findViewById(R.id.cloud_pager);
        // List order sets the indices: 0 songs, 1 videos, which the tab clicks and the menu type
        // both rely on.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new CloudAudioFragment());
        pages.add(new CloudVideoFragment());
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), pages));
        TextView songs = findViewById(R.id.cloud_tab_songs);
        TextView videos = findViewById(R.id.cloud_tab_videos);
        songs.setOnClickListener(v -> pager.setCurrentItem(0));
        videos.setOnClickListener(v -> pager.setCurrentItem(1));
        findViewById(R.id.iczn).setOnClickListener(v -> finish());
        findViewById(R.id.cloud_menu).setOnClickListener(v -> {
            ShareParams params = new ShareParams();
            // With that order the index doubles as the type: on the videos page getCurrentItem
            // returns 1, so the menu opens with type 1.
            params.type = pager.getCurrentItem();
            // A new dialog is built on each tap, so it always carries the page shown at that
            // moment.
            DownloadMenuDialog menu = new DownloadMenuDialog(this);
            menu.setData(params);
            menu.show();
        });
    }
}
