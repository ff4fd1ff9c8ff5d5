/*
 * Lists radio stations with a logo, name, genres and a play-state icon, and starts playback when a
 * row is tapped. setStations supplies the station list and setCategory the screen's category
 * label. Binding reads the list by position and compares each item's id with
 * RadioPlayer.currentRadio to pick the icon. A tap launches the station through PlayerLauncher and
 * then records an analytics event whose code depends on which localized category string the
 * category equals.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.newplayer.player.radio.RadioPlayer;
import com.music.yizuu.mvc.model.DataModel;
import com.music.yizuu.ui.fragment.CountryRadioFragment;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.NetworkUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;

import java.util.List;

public class RadioStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy, and starts null, so setStations must run before
     * the RecyclerView asks for a count or binds.
     */
    private List<RadioFavorite> stations;
    private LayoutInflater inflater;
    private DataModel model;
    /**
     * Compared with localized strings in trackStationPlay and dereferenced there, so it must be
     * set before any row is tapped.
     */
    private String category;

    public RadioStationAdapter(Context context) {
        this.context = context;
    }

    public void setStations(List<RadioFavorite> stations) {
        this.stations = stations;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given at construction.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View itemView = inflater.inflate(R.layout.r25dotage_boundary, parent, false);
        return new RadioViewHolder(itemView);
    }

    private class RadioViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        public final ImageView logo;
        public final TextView nameText;
        public final TextView genresText;
        public final ImageView playingIcon;

        public RadioViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            logo = rootView.findViewById(R.id.ikfe);
            nameText = rootView.findViewById(R.id.iljw);
            genresText = rootView.findViewById(R.id.ihcv);
            playingIcon = rootView.findViewById(R.id.icur);
            setupClick();
        }

        private void setupClick() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Position is read at click time; playback starts before the analytics call.
                    final int pos = getLayoutPosition();
                    final RadioFavorite item = stations.get(pos);
                    PlayerLauncher.playRadio(context, item, "", 0, 0, 117, 4);
                    trackStationPlay(item);
                }
            });
        }
    }


    /**
     * The category strings are looked up again on every tap, and each comparison is a separate if.
     * A category matching none sends no event, and one equal to several strings sends each
     * matching event. Every event also carries the station name, the category and
     * CountryRadioFragment.countryCode.
     */
    public void trackStationPlay(RadioFavorite item) {
        final String trending = StringResources.getInstance().getString( 101);
        final String recommendations = StringResources.getInstance().getString( 646);
        final String popular = StringResources.getInstance().getString( 654);
        final String world = StringResources.getInstance().getString( 499);
        final String news = StringResources.getInstance().getString( 367);
        final String sport = StringResources.getInstance().getString( 429);
        final String music = StringResources.getInstance().getString( 370);

        if (category.equals(trending)) {
            Analytics.trackRadioPlay(19, item.radio_name, category, CountryRadioFragment.countryCode);
        }
        if (category.equals(recommendations)) {
            Analytics.trackRadioPlay(10, item.radio_name, category, CountryRadioFragment.countryCode);
        }
        if (category.equals(popular)) {
            Analytics.trackRadioPlay(12, item.radio_name, category, CountryRadioFragment.countryCode);
        }
        if (category.equals(world)) {
            Analytics.trackRadioPlay(14, item.radio_name, category, CountryRadioFragment.countryCode);
        }
        if (category.equals(news)) {
            Analytics.trackRadioPlay(4, item.radio_name, category, CountryRadioFragment.countryCode);
        }
        if (category.equals(sport)) {
            Analytics.trackRadioPlay(8, item.radio_name, category, CountryRadioFragment.countryCode);
        }
        if (category.equals(music)) {
            Analytics.trackRadioPlay(20, item.radio_name, category, CountryRadioFragment.countryCode);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RadioViewHolder vh = (RadioViewHolder) holder;
        RadioFavorite item = stations.get(position);


        try {
            // With no 100x100 logo, both logo fields on the shared item are set to empty strings
            // and the placeholder is shown.
            if (item.logo100x100 != null) {
                // The logo loads with the mipmap placeholder.
                ImageLoader.load(context, vh.logo, item.logo100x100, R.mipmap.t5unleashed_bawled);
            } else {
                item.logo100x100 = "";
                item.logo300x300 = "";
                ImageLoader.load(context, vh.logo, item.logo100x100, R.mipmap.t5unleashed_bawled);
            }

            vh.nameText.setText(item.radio_name);
            vh.genresText.setText(item.genres);
        } catch (Exception e) {

        }
        // Offline, the idle icon always shows. Online, the playing icon shows only when
        // RadioPlayer.currentRadio matches this item's id.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // ids are compared with equals on the playing station's id, so that id must be
            // non-null whenever currentRadio is set.
            if (RadioPlayer.currentRadio != null && RadioPlayer.currentRadio.id.equals(item.id)) {
                vh.playingIcon.setImageDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.a8innately_filter));
            } else {
                vh.playingIcon.setImageDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.m9item_selection));
            }
        } else {
            vh.playingIcon.setImageDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.m9item_selection));
        }
        // The logo view is forced visible on every bind.
        vh.logo.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

}
