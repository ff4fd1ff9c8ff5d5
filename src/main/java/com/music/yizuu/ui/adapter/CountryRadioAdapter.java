/*
 * Builds a vertical list of radio sections from RadioCategory entries, each bound to a nested
 * RecyclerView whose layout and adapter depend on the section's type. Types 2 and 3 get a
 * three-column grid of CategoryAdapter; every other type gets a horizontal RadioStationAdapter
 * over the section's stations. setData does not notify, so the caller refreshes after it.
 * setOnCountryMore supplies what the type-11 more control runs.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.RadioCategory;
import com.music.yizuu.ui.activity.RadioListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of a country's radio home, one row each: a title over a horizontal row of stations
 * (favourites type 1, categories type 0, the country's stations type 11), or over a grid of
 * genres (type 2) or topics (type 3), whose tap lists their stations (CategoryAdapter). The more
 * of the favourites opens their whole list (RadioListActivity's local list, type 1), that of the
 * country's stations the host's choice.
 */
public class CountryRadioAdapter extends RecyclerView.Adapter<CountryRadioAdapter.SectionHolder> {

    private final Context context;
    private List<RadioCategory> sections = new ArrayList<>();

    public CountryRadioAdapter(Context context) {
        this.context = context;
    }

    private Runnable onCountryMore;

    public void setData(List<RadioCategory> sections) {
        this.sections = sections;
    }

    public void setOnCountryMore(Runnable onCountryMore) {
        this.onCountryMore = onCountryMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The section type doubles as the view type, though every type inflates the same layout.
        return sections.get(position).type;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.radio_country_section, parent, false);
        return new SectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        RadioCategory section = sections.get(position);
        holder.title.setText(section.title);
        // Only types 1 and 11 show the more control; the listener below is attached for every type
        // but cannot be tapped while the control is gone.
        holder.more.setVisibility(section.type == 1 || section.type == 11 ? View.VISIBLE : View.GONE);
        holder.more.setOnClickListener(v -> {
            if (section.type == 11) {
                onCountryMore.run();
            } else {
                // Given the visibility rule above, any section reaching this branch is type 1; the
                // list screen is asked for the local list under the section's title.
                context.startActivity(new Intent(context, RadioListActivity.class)
                        .putExtra("mordataType", 1).putExtra("mordataTitle", section.title));
            }
        });
        // A new nested adapter and layout manager are made on every bind, so the nested list keeps
        // nothing from the section this holder showed before.
        if (section.type == 2 || section.type == 3) {
            holder.list.setLayoutManager(new GridLayoutManager(context, 3));
            holder.list.setAdapter(new CategoryAdapter(context, section.genres_data, -1));
        } else {
            RadioStationAdapter stations = new RadioStationAdapter(context);
            // Stations come from section.info and are labelled with the section title as their
            // category.
            stations.setStations(section.info);
            stations.setCategory(section.title);
            holder.list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.list.setAdapter(stations);
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Looks up the title, more control and nested list once per inflated row.
     */
    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView more;
        final RecyclerView list;

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.iljw);
            more = itemView.findViewById(R.id.radio_section_more);
            list = itemView.findViewById(R.id.ifhh);
        }
    }
}
