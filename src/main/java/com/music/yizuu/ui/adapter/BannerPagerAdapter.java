/*
 * Supplies the pages of a banner ViewPager, one cropped cover image per entry. The constructor
 * copies the entries once, and the page count never changes after that. Each page is a new
 * ImageView that is added to the container and returned as its own key, which is why
 * isViewFromObject compares by identity. A tap logs an event and passes the entry to
 * FeatureRowAdapter.openByType with the banner's data type and section name.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the movie home banner: one cover per entry; a tap opens that entry by the banner's data type.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final Activity activity;
    /**
     * A private copy made in the constructor, so the caller's list can change without affecting
     * the pages.
     */
    private final List<MovieListResponse.DataBeanX.DataBean> entries = new ArrayList<>();
    private final String dataType;
    private final String secname;
    private final int sourceType;

    public BannerPagerAdapter(Activity activity, List<MovieListResponse.DataBeanX.DataBean> entries, String dataType, String secname, String title, int sourceType) {
        this.activity = activity;
        // A null list gives zero pages.
        if (entries != null) this.entries.addAll(entries);
        this.dataType = dataType;
        this.secname = secname;
        this.sourceType = sourceType;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final MovieListResponse.DataBeanX.DataBean entry = entries.get(position);
        // A fresh ImageView is built for every page, with no reuse of views.
        ImageView cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadGridCover(AppContextHolder.getContext(), cover, entry.cover, R.mipmap.t5unleashed_bawled);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sourceType of 0 logs the value 3, and any other sourceType logs 4.
                Analytics.logEvent(14, "", secname, "", "", sourceType == 0 ? 3 : 4, "", "", entry.id, "");
                // Passes null in the fifth argument position of openByType.
                FeatureRowAdapter.openByType(activity, entry.id, entry.title, entry.m_type, null, dataType, secname);
            }
        });
        // The view must be added to the container before it is returned, or the pager would have
        // nothing to show.
        container.addView(cover);
        return cover;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view, so removing it from the container undoes instantiateItem.
        container.removeView((View) object);
    }
}
