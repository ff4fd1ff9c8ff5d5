/*
 * Hosts two fragments in a ViewPager and keeps a pair of text tabs in step with it. setupPager
 * builds the adapter once in onCreate, tab clicks move the pager, and onPageSelected restyles the
 * tabs after a swipe. currentPage records the selected page and is written by both the click
 * handler and the page listener; updateTabStyle paints one tab active and the other inactive. The
 * close button finishes the activity.
 */
package com.music.player.mvc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.R;
import com.music.yizuu.mvc.fragment.SelectableVideoFragment;
import com.music.yizuu.mvc.fragment.SongListFragment;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab pager with a close button. Tab 0 (loginTab) shows the downloaded videos
 * (SelectableVideoFragment) and tab 1 (registerTab) the downloaded songs (SongListFragment).
 */
public class AuthTabActivity extends BaseInitialActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView closeButton;
    private TextView loginTab, registerTab;
    private ViewPager viewPager;

    private MainPagerAdapter pagerAdapter;
    /**
     * Index of the selected pager page, 0 or 1; it starts at 0, so the first fragment is shown on
     * open.
     */
    private int currentPage = 0;
    /**
     * Order in this list is the tab order: index 0 pairs with loginTab and index 1 with
     * registerTab.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n4feller_start);

        initViews();
        setupPager();
    }

    // Its texts once the views are bound (TabPagerActivity, the same screen, names it so).
    @Override
    protected void updateTexts() {
        // Tab labels are looked up by index in the StringResources table rather than taken from
        // layout text.
        loginTab.setText(StringResources.getInstance().getString(80));
        registerTab.setText(StringResources.getInstance().getString(670));
    }

    private void initViews() {
        closeButton = findViewById(R.id.iczn);
        loginTab = findViewById(R.id.iebz);
        registerTab = findViewById(R.id.ikli);
        viewPager = findViewById(R.id.inku);

        closeButton.setOnClickListener(this);
        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
    }

    private void setupPager() {
        SelectableVideoFragment localAudioFragment = new SelectableVideoFragment();
        SongListFragment songListFragment = new SongListFragment();

        fragments.add(localAudioFragment);
        fragments.add(songListFragment);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // With two pages and a limit equal to the list size, the pager keeps both fragments alive,
        // so neither is torn down when the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());

        // The tabs are styled here directly instead of waiting for onPageSelected, which the pager
        // need not fire when the requested item is already current.
        updateTabStyle(currentPage);
        viewPager.setCurrentItem(currentPage, false);
    }

    /**
     * A page value other than 0 or 1 leaves both tabs unchanged. The active tab gets cje text on
     * the o5font_tint background, and the inactive one gets cgf text on a flat cpq colour.
     */
    private void updateTabStyle(int page) {
        if (page == 0) {
            loginTab.setTextColor(context.getResources().getColor(R.color.cje));
            loginTab.setBackgroundResource(R.drawable.o5font_tint);
            registerTab.setTextColor(context.getResources().getColor(R.color.cgf));
            registerTab.setBackgroundColor(context.getResources().getColor(R.color.cpq));
        } else if (page == 1) {
            loginTab.setTextColor(context.getResources().getColor(R.color.cgf));
            loginTab.setBackgroundColor(context.getResources().getColor(R.color.cpq));
            registerTab.setTextColor(context.getResources().getColor(R.color.cje));
            registerTab.setBackgroundResource(R.drawable.o5font_tint);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iczn:
                finish();
                break;
            case R.id.iebz:
                // Skipped when the tab is already selected, so a repeat tap neither restyles nor
                // moves the pager. Passing false to setCurrentItem jumps to the page without the
                // scroll animation.
                if (currentPage != 0) {
                    currentPage = 0;
                    updateTabStyle(currentPage);
                    viewPager.setCurrentItem(currentPage, false);
                }
                break;
            case R.id.ikli:
                if (currentPage != 1) {
                    currentPage = 1;
                    updateTabStyle(currentPage);
                    viewPager.setCurrentItem(currentPage, false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes as well as for the setCurrentItem calls made in onClick, so the tab
        // styling follows the visible page even when no tab is tapped.
        currentPage = position;
        updateTabStyle(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
