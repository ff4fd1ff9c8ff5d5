/*
 * Hosts two fragments in a ViewPager, a selectable video list at page 0 and a song list at page 1,
 * under two text tabs. currentTab is the shared selection: tab clicks set it and jump without
 * animation, swipes set it through onPageSelected, and both paths restyle the tabs through
 * updateTabStyle. The back icon closes the activity.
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

public class TabPagerActivity extends BaseInitialActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView backIcon;
    private TextView localTab;
    private TextView onlineTab;
    private ViewPager viewPager;

    private MainPagerAdapter pagerAdapter;
    /**
     * Index of the selected page, 0 or 1; updateTabStyle ignores any other value.
     */
    private int currentTab = 0;

    /**
     * The order of this list fixes page indexes: 0 is the video fragment and 1 the song fragment,
     * matching the two tabs.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n4feller_start);

        bindViews();
        setupPager();
    }

    @Override
    protected void updateTexts() {
        localTab.setText(StringResources.getInstance().getString(80));
        onlineTab.setText(StringResources.getInstance().getString(670));

    }

    private void bindViews() {
        backIcon = findViewById(R.id.iczn);
        localTab = findViewById(R.id.iebz);
        onlineTab = findViewById(R.id.ikli);
        viewPager = findViewById(R.id.inku);

        backIcon.setOnClickListener(this);
        localTab.setOnClickListener(this);
        onlineTab.setOnClickListener(this);
    }

    private void setupPager() {
        SelectableVideoFragment videoFragment = new SelectableVideoFragment();
        SongListFragment songFragment = new SongListFragment();
        fragments.add(videoFragment);
        fragments.add(songFragment);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit equal to the page count keeps both fragments alive off screen, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The style is applied here because with currentTab 0 the pager already sits on page 0, so
        // onPageSelected may not run.
        updateTabStyle(currentTab);
        viewPager.setCurrentItem(currentTab, false);
    }

    private void updateTabStyle(int position) {
        // The selected tab gets color cje on the o5font_tint background; the other tab gets cgf on
        // a plain cpq background.
        if (position == 0) {
            localTab.setTextColor(context.getResources().getColor(R.color.cje));
            localTab.setBackgroundResource(R.drawable.o5font_tint);
            onlineTab.setTextColor(context.getResources().getColor(R.color.cgf));
            onlineTab.setBackgroundColor(context.getResources().getColor(R.color.cpq));
        } else if (position == 1) {
            localTab.setTextColor(context.getResources().getColor(R.color.cgf));
            localTab.setBackgroundColor(context.getResources().getColor(R.color.cpq));
            onlineTab.setTextColor(context.getResources().getColor(R.color.cje));
            onlineTab.setBackgroundResource(R.drawable.o5font_tint);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iczn:
                finish();
                break;

            case R.id.iebz:
                // A click on the already-selected tab does nothing; otherwise setCurrentItem also
                // reaches onPageSelected, which sets the same value again.
                if (currentTab != 0) {
                    currentTab = 0;
                    updateTabStyle(currentTab);
                    viewPager.setCurrentItem(currentTab, false);
                }
                break;

            case R.id.ikli:
                if (currentTab != 1) {
                    currentTab = 1;
                    updateTabStyle(currentTab);
                    viewPager.setCurrentItem(currentTab, false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes keep currentTab in step with the page, so later tab clicks compare against the
        // page actually shown.
        this.currentTab = position;
        updateTabStyle(this.currentTab);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
