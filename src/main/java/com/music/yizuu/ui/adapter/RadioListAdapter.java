/*
 * Shows a list of radio stations, each row with a cover logo, name and genres. Tapping a row opens
 * the station through NetworkUtil, and the more button opens a RadioPopupMenu whose delete removes
 * the station from the list. The list reference is shared with the caller rather than copied, and
 * neither setter notifies, so the caller must refresh the view after setting data. Both click
 * handlers look up the station from the holder's layout position at tap time.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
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
import com.music.yizuu.mvc.model.RadioModel;
import com.music.yizuu.ui.popwindow.RadioPopupMenu;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: Radio列表数据
 */
public class RadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * After setRadios this is the caller's own list, so removals made here also show up in the
     * caller's list.
     */
    private List<RadioFavorite> radios = new ArrayList<>();
    private Context context;
    private RadioModel radioModel;
    private LayoutInflater inflater;
    private String keyword;
    private int page;

    public RadioListAdapter(Context context) {
        this.context = context;
    }

    public void setRadios(List<RadioFavorite> radios) {
        this.radios = radios;
    }

    /**
     * Same as setRadios.
     */
    public void setData(List<RadioFavorite> radios) {
        setRadios(radios);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given; the inflater is built once and
        // reused.
        if (context == null) {
            context = parent.getContext();
        }

        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(context);
        }

        View favItemView = inflater.inflate(R.layout.g5primary_delete, parent, false);
        return new RadioHolder(favItemView);
    }

    private void showRadioMenu(RadioFavorite item) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        RadioPopupMenu menu = new RadioPopupMenu((Activity) context, item, 1);
        menu.setOnPopupActionListener(new RadioPopupMenu.OnPopupActionListener() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onToggle(boolean playing) {

            }

            @Override
            public void onDelete() {
                // Removes by equals from the shared list and redraws all rows.
                radios.remove(item);
                notifyDataSetChanged();
            }
        });
        menu.show();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RadioHolder itemHolder = (RadioHolder) holder;

        RadioFavorite radio = radios.get(position);
        try {
            // When the small logo is null, both logo fields on the shared bean are set to "", and
            // the cover shows the placeholder.
            if (radio.logo100x100 != null) {
                ImageLoader.load(context, itemHolder.cover, radio.logo100x100, R.mipmap.t5unleashed_bawled);
            } else {
                radio.logo100x100 = "";
                radio.logo300x300 = "";
                ImageLoader.load(context, itemHolder.cover, radio.logo100x100, R.mipmap.t5unleashed_bawled);
            }
            itemHolder.name.setText(radio.radio_name);
            itemHolder.genres.setText(radio.genres);

        } catch (Exception e) {

        }
        // Runs even after an exception in the block above, so the cover is always visible.
        itemHolder.cover.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    /**
     * Listeners are attached once in the constructor rather than in onBindViewHolder, so they find
     * their station by position at tap time.
     */
    private class RadioHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;
        public final TextView genres;
        private final View rootView;
        private final View moreButton;

        public RadioHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cover = itemView.findViewById(R.id.ikfe);
            name = itemView.findViewById(R.id.iljw);
            genres = itemView.findViewById(R.id.ihcv);
            moreButton = itemView.findViewById(R.id.ifjq);
            bindClicks();
        }

        private void bindClicks() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read on each tap rather than captured at bind, so the index follows the
                    // redraw that comes after a delete.
                    final int adapterPosition = getLayoutPosition();
                    RadioFavorite item = radios.get(adapterPosition);
                    NetworkUtil.openRadio(context, item);
                    Analytics.logEvent(3, 4, "", "", item.radio_name);
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int adapterPosition = getLayoutPosition();
                    RadioFavorite item = radios.get(adapterPosition);
                    showRadioMenu(item);

                    Analytics.logEvent(3, 5, "", "", item.radio_name);
                }
            });
        }
    }
}
