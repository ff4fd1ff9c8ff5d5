/*
 * Hosts a two-page pager under a header with back, play and search controls and two tab labels.
 * onCreate builds the pages, attaches the adapter and registers this activity as the page
 * listener. Each page change stores its index in selectedPosition, moves the underline to the
 * matching tab and reports the tab. The play and search actions read selectedPosition to report
 * the click against tab 1 or 2. The tab labels only set the pager's current page and leave the
 * rest to onPageSelected.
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
import com.music.yizuu.cache.user.ViewStyler;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.examine.ChartFragment;
import com.music.yizuu.ui.examine.TrailerFragment;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.dkxj)
    ViewPager viewPager;
    @BindView(R.id.dAYK)
    View audio_line;
    @BindView(R.id.daFI)
    View video_line;
    @BindView(R.id.dfbZ)
    View iv_back;
    @BindView(R.id.dMMa)
    ImageView iv_title_play;
    @BindView(R.id.dIPX)
    TextView tv_gosearch;
    @BindView(R.id.dIzu)
    TextView tvAudio;
    @BindView(R.id.dCcR)
    TextView tvVideo;

    private List<Fragment> fragments = new ArrayList<>();
    private MainPagerAdapter adapter;
    /**
     * Starts at 0 because the pager opens on its first page; onPageSelected keeps it current for
     * the click reports.
     */
    private int selectedPosition = 0;

    @OnClick(R.id.dfbZ)
    public void back() {
        finish();
    }

    @OnClick(R.id.dMMa)
    public void titlePlay() {
        // Resumes playback, then sends a broadcast with a fixed action string.
        UIHelper.resumeCurrentPlayback(this, 102, 1);
        Intent intent = new Intent();
        intent.setAction("com.music.yizuu.youtobe.CHONGQI");
        sendBroadcast(intent);
        // Page 0 is reported as 1 and any other page as 2.
        if (selectedPosition == 0) {
            StatsReporter2.reportClick(1, 12);
        } else {
            StatsReporter2.reportClick(2, 12);

        }
    }

    @OnClick(R.id.dIPX)
    public void gosearch() {
        startActivity(new Intent(this, SearchActivity.class));
        if (selectedPosition == 0) {
            StatsReporter2.reportClick(1, 1);
        } else {
            StatsReporter2.reportClick(2, 1);

        }
    }

    @OnClick(R.id.dEuQ)
    public void audioClick() {
        // Changing the page fires onPageSelected, which updates the underline and the report;
        // selecting the page already shown fires nothing.
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.dicn)
    public void videoClick() {
        viewPager.setCurrentItem(1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.l20state_initial;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void setTextLabels() {
        tvAudio.setText(StringResources.getInstance().getString(52));
        tvVideo.setText(StringResources.getInstance().getString(74));
    }

    /**
     * Fragments must be in the list before the adapter is built from it. Page 0 is the audio list
     * and page 1 the video list.
     */
    private void initViewPager() {
        String keyword_format = StringResources.getInstance()
                .getString(122);
        String keyword = StringResources.getInstance().getString(24);
        // The search hint is built by formatting string 24 into the template from string 122.
        tv_gosearch.setText(StringFormatter.format(keyword_format, keyword));
        ViewStyler.applyStyle(iv_title_play);
        Fragment video = new TrailerFragment();
        Fragment audio = new ChartFragment();
        // Adding order sets page order: ChartFragment becomes page 0 and TrailerFragment page 1.
        fragments.add(audio);
        fragments.add(video);
        adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // A limit equal to the page count keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The first page is reported here because the listener is not called for the page shown
        // initially.
        reportTabClick(1);
    }

    /**
     * Page 0 reports tab 1 and page 1 reports tab 2, each with its underline; any other position
     * changes nothing.
     */
    private void updateTabState(int position) {
        if (position == 0) {
            reportTabClick(1);
            audio_line.setVisibility(View.VISIBLE);
            video_line.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            audio_line.setVisibility(View.INVISIBLE);
            video_line.setVisibility(View.VISIBLE);
            reportTabClick(2);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewPager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        updateTabState(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void reportTabClick(int tab) {
        StatsReporter2.reportTab(tab);
    }
}
