/*
 * Feeds a ViewPager one ImageView per SectionSong and loads each cover with Glide. Each page's
 * view is also its key object, so isViewFromObject compares by identity and destroyItem removes
 * that same view. A tap runs a search for the song's name, and a null song list shows no pages.
 */
package com.music.yizuu.mvc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.music.yizuu.mvc.model.SectionSong;
import com.music.yizuu.util.UIHelper;

import java.util.List;

/**
 * The pages of a home banner row: one cover per song of the section. A tap searches for the song,
 * as the section grid's tiles do.
 */
public class BannerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<SectionSong> songs;

    public BannerAdapter(Activity activity, List<SectionSong> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide.with(activity) ties the load to the activity's lifecycle, so a pending request
        // stops when the activity is destroyed.
        Glide.with(activity).load(songs.get(position).cover).into(image);
        // The lambda looks up position when tapped, so the search uses whatever song is at that
        // index at that moment.
        image.setOnClickListener(v -> UIHelper.openSearchWithWord(activity, 1, songs.get(position).name));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
