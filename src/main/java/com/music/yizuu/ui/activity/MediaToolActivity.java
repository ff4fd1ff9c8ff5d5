/*
 * Two-tab screen with an audio page (ChartFragment) and a video page (TrailerFragment) in a
 * ViewPager. Tab taps, swipes and the underline views are kept in step through onPageSelected.
 * currentPosition, updated only in onPageSelected, decides which analytics tab id the search and
 * play buttons report. initPager must run after super.onCreate, so that the bound views exist.
 */
package com.music.yizuu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.ui.examine.ChartFragment;
import com.music.yizuu.ui.examine.TrailerFragment;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class MediaToolActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.iekp)
    View audio_line;
    @BindView(R.id.iciq)
    View video_line;
    @BindView(R.id.iczn)
    View iv_back;
    @BindView(R.id.icue)
    ImageView iv_title_play;
    @BindView(R.id.ibxy)
    TextView tv_gosearch;
    @BindView(R.id.iclw)
    TextView tvAudio;
    @BindView(R.id.ijhs)
    TextView tvVideo;
    @BindView(R.id.iczy)
    ViewPager viewPager;
    private MainPagerAdapter adapter;
    /**
     * The fragment order fixes the page positions: index 0 is audio and index 1 is video. Tab
     * clicks and updateTabLine rely on this.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * It starts at 0 to match the first page the ViewPager shows. Until the user changes page, the
     * buttons report the audio tab.
     */
    private int currentPosition = 0;

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
        tvAudio.setText(StringResources.getInstance().getString(52));
        tvVideo.setText(StringResources.getInstance().getString(74));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPager();
    }

    private void initPager() {
        // Builds the search hint by formatting string 122 with string 24 as its argument. Both
        // come from StringResources.
        String tvGosearchText = String.format(StringResources.getInstance().getString(122), StringResources.getInstance().getString(24));
        tv_gosearch.setText(tvGosearchText);
        ViewHelper.bindPlayIcon(iv_title_play);
        ChartFragment audioFragment = new ChartFragment();
        TrailerFragment videoFragment = new TrailerFragment();
        fragments.add(audioFragment);
        fragments.add(videoFragment);

        adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The limit equals the page count, 2. Both fragments stay attached instead of being
        // destroyed when off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Reports the initial tab as index 1. Tab indexes are page position plus one, and this
        // call covers the first page.
        reportPageIndex(1);
    }

    @OnClick(R.id.ibxy)
    public void gosearch() {
        Intent intent = new Intent(MediaToolActivity.this, SearchActivity.class);
        startActivity(intent);

        // Tab id 1 means audio, that is position 0. Any other position is reported as video, tab
        // id 2. The second argument, 1, is the event code for search.
        if (currentPosition == 0) {
            // audio tab
            Analytics.reportToolEvent(1, 1);
        } else {
            // video tab
            Analytics.reportToolEvent(2, 1);
        }
    }

    @OnClick(R.id.iczn)
    public void back() {
        finish();
    }

    @OnClick(R.id.icue)
    public void titlePlay() {
        // Besides opening the player, it sends a broadcast with the "CHONGQI" action. Event code
        // 12 tags this button in analytics.
        PlayerLauncher.openPlayer(this, 102, 1);
        Intent intent = new Intent();
        intent.setAction("com.music.yizuu.youtobe.CHONGQI");
        sendBroadcast(intent);
        if (currentPosition == 0) {
            // audio tab
            Analytics.reportToolEvent(1, 12);
        } else {
            // video tab
            Analytics.reportToolEvent(2, 12);
        }
    }

    @OnClick(R.id.iirg)
    public void audioClick() {
        // This only moves the pager. The underline and analytics update through the onPageSelected
        // callback.
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.inon)
    public void videoClick() {
        viewPager.setCurrentItem(1);
    }

    private void updateTabLine(int position) {
        // Page 0 shows the audio underline and reports tab 1. Page 1 shows the video underline and
        // reports tab 2. Any other position changes nothing.
        if (position == 0) {
            reportPageIndex(1);
            audio_line.setVisibility(View.VISIBLE);
            video_line.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            audio_line.setVisibility(View.INVISIBLE);
            video_line.setVisibility(View.VISIBLE);
            reportPageIndex(2);
        }
    }

    private void reportPageIndex(int index) {
        Analytics.reportToolTab(index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.r15resume_date;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This is the only place currentPosition changes, so the click handlers see the tab that
        // was last selected.
        currentPosition = position;
        updateTabLine(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
