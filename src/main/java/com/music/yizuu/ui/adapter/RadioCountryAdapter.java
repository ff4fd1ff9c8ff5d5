/*
 * Lists radio countries with a flag and a name, and saves the tapped one as the user's radio
 * country. setCountries copies into an adapter-owned list that binding and clicks both index by
 * position. A tap stores the country as JSON under RADIO_COUNTRY_INFO in SharedPrefs and records
 * an analytics event. When the context is a RadioCountryActivity, the tap also broadcasts that
 * activity's ACTIVITY_NAME action and finishes it.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.mvc.model.DataModel;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.activity.RadioCountryActivity;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class RadioCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null at construction; onCreateViewHolder then takes the parent's context.
     */
    private Context context;
    private List<RadioCountryResponse.RadioCountryBean1> countries = new ArrayList<>();
    private LayoutInflater inflater;
    private DataModel model;

    public RadioCountryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list into the adapter's own list and does not notify, so the caller must
     * trigger the redraw.
     */
    public void setCountries(List<RadioCountryResponse.RadioCountryBean1> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View itemView = inflater.inflate(R.layout.s4reacquire_noblemen, parent, false);
        return new CountryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CountryViewHolder vh = (CountryViewHolder) holder;
        RadioCountryResponse.RadioCountryBean1 item = countries.get(position);


        // The mipmap placeholder is passed for the flag, and the flag view is made visible on
        // every bind.
        ImageLoader.load(context, vh.flag, item.icon, R.mipmap.t5unleashed_bawled);
        vh.nameText.setText(item.country_name);

        vh.flag.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    private class CountryViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        public final ImageView flag;
        public final TextView nameText;

        public CountryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            flag = rootView.findViewById(R.id.ikfe);
            nameText = rootView.findViewById(R.id.iljw);
            setupClick();
        }

        private void setupClick() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Read at click time because the listener is attached once per holder, not on
                    // each bind.
                    final int pos = getLayoutPosition();
                    final RadioCountryResponse.RadioCountryBean1 item = countries.get(pos);

                    // 保存用户选择的国家
                    final String jsonResult = JsonUtils.toJson(item);
                    // Stores the whole bean serialized by JsonUtils, not just its name, under a
                    // fixed key.
                    SharedPrefs.putString(context, "RADIO_COUNTRY_INFO", jsonResult);

                    // analytics
                    Analytics.trackRadioCountry(2, item.country_name);

                    // Outside a RadioCountryActivity the choice is only saved and tracked; no
                    // broadcast is sent and no screen closes.
                    if (context instanceof RadioCountryActivity) {
                        RadioCountryActivity activity = (RadioCountryActivity) context;
                        final Intent intent = new Intent();
                        intent.setAction(RadioCountryActivity.ACTIVITY_NAME);
                        activity.sendBroadcast(intent);
                        activity.finish();
                    }
                }
            });
        }
    }

}
