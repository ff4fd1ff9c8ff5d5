/*
 * Feeds a RecyclerView of radio stations followed by two sentinel rows, one for a native ad and
 * one for a More link. setRadios copies the stations and appends the sentinels, and
 * getItemViewType marks the AD sentinel with type -100. onCreateViewHolder and onBindViewHolder
 * then split rows into an ad holder or a station holder, and the More sentinel is drawn by the
 * station holder. The constructor starts a native ad load and keeps the ad AdManager2 holds at
 * that moment for every ad row. Station taps play the radio, and favorite taps go to the
 * registered OnRadioClickListener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.mvc.model.MusicModel;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.activity.ListActivity;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播adapter
 */

public class RadioAdAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<RadioFavorite> radios;
    OnRadioClickListener clickListener;
    private Context context;

    /**
     * Rebuilds the list as the given stations plus an AD row and a More row, in that order at the
     * end. For three stations the list holds five items, with the ad at index 3 and More at index
     * 4. The sentinels are recognised only by their description text, so a station whose
     * description is AD or More is handled the same way. No notify call is made here.
     */
    public void setRadios( List<RadioFavorite> radios) {
        this.radios.clear();
        this.radios.addAll(radios);
        RadioFavorite advertItem = new RadioFavorite();
        advertItem.description = "AD";
        this.radios.add(advertItem);
        RadioFavorite moreItem = new RadioFavorite();
        moreItem.description = "More";
        this.radios.add(moreItem);
    }

    private LayoutInflater inflater;
    private String source;
    private MusicModel musicModel;
    NativeAd nativeAd;

    public RadioAdAdapter(Context context) {
        radios = new ArrayList<>();
        this.context = context;
        // The load is started before nativeAd is read, and the field is assigned only here. Ad
        // rows therefore show the ad AdManager2 held at construction, and a later load does not
        // reach them.
        loadNativeAd();
        nativeAd = AdManager2.nativeAd;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOnRadioClickListener(OnRadioClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (TextUtils.equals(radios.get(position).description,"AD")){
            return -100;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one, since
        // inflation, image loading and the click handlers all read this field.
        if (context == null){
            context = parent.getContext();
        }
        if (inflater == null){
            inflater = LayoutInflater.from(context);
        }
        if (viewType == -100){
            View itemView = inflater.inflate(R.layout.e6resume_recommend, parent, false);
            return new AdHolder(itemView);
        }
        View itemView = inflater.inflate(R.layout.o23listen_offscreen, parent, false);
        return new ItemHolder( itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if( holder instanceof ItemHolder){
            RadioFavorite item = radios.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            // Holders are recycled between station and More rows, so both views are reset to the
            // station state before the More check can switch them.
            itemHolder.moreView.setVisibility(View.GONE);
            itemHolder.contentView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.description,"More")){
                itemHolder.moreView.setVisibility(View.VISIBLE);
                itemHolder.contentView.setVisibility(View.GONE);
                itemHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListActivity.start(context,2,2);
                    }
                });
                    // The More row carries no station data, so binding stops here.
                    return;

            }
            try {
                if (item.logo100x100 != null ){
                    ImageLoader.loadWithPlaceholder(context, itemHolder.cover, item.logo100x100, R.mipmap.t5unleashed_bawled);
                }else{
                    // A missing small logo is written back to the item as empty for both logo
                    // sizes, so the same item takes the non-null branch on later binds.
                    item.logo100x100 = "";
                    item.logo300x300 = "";
                    ImageLoader.loadWithPlaceholder(context, itemHolder.cover, item.logo100x100, R.mipmap.t5unleashed_bawled);
                }
                itemHolder.nameText.setText(item.radio_name);
            }catch (Exception e){
            }

            itemHolder.cover.setVisibility(View.VISIBLE);
        }else if(holder instanceof AdHolder){
            bindAdView(((AdHolder) holder).layout);
        }
    }
    private void loadNativeAd() {
        MoPubNative mpn = AdManager2.getInstance().createNative(context,
                "YOUR_MOPUB_AD_UNIT_ID");

        AdManager2.getInstance().loadNative(mpn);
    }
    private void bindAdView(LinearLayout layout) {
        AdapterHelper adapterHelper = new AdapterHelper(context,0,3);
        // Without a captured ad, the container is left as it was inflated.
        if(nativeAd != null){
            AdManager2.getInstance().renderAd(layout, nativeAd, adapterHelper);
        }

    }

    public interface OnRadioClickListener {
        void onRadioClick(RadioFavorite item);
    }

    private class AdHolder extends RecyclerView.ViewHolder {

         LinearLayout layout;
        public AdHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ikfr);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        public final ImageView cover;
        public final TextView nameText;
        public final TextView labelText;
        public final ImageView favIcon;
        private final View contentView;
        private final View moreView;
        private final View itemView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cover = (ImageView) itemView.findViewById(R.id.ikfe);
            nameText = (TextView) itemView.findViewById(R.id.iljw);
            labelText = (TextView) itemView.findViewById(R.id.iblo);
            labelText.setText( StringResources.getInstance().getString(529));
            favIcon = (ImageView) itemView.findViewById(R.id.iecg);
            contentView = itemView.findViewById(R.id.ioic);
            moreView = itemView.findViewById(R.id.ihfj);
            setupClickListeners();

        }

        private void setupClickListeners() {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when the tap happens rather than at bind time, so the
                    // station matches the row's current place in the layout.
                    int pos = getLayoutPosition();
                    RadioFavorite item = radios.get(pos);
                    // When no user session is active, the stream list is parsed from the streams
                    // JSON text on each tap, before playback starts.
                    if (!UserSession.isActive()){
                        item.stream = (List<String>) JsonUtils.fromJson(item.streams, new TypeToken<ArrayList<String>>(){}.getType());
                    }
                    PlayerLauncher.playRadio(context, item,"",0,0,116, 4);
                    // The count logged is getItemCount, which includes the AD and More rows.
                    Analytics.logRadioClick(getItemCount(),4,item.radio_name);

                }
            });

            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    int pos = getLayoutPosition();
                    RadioFavorite item = radios.get(pos);
                    // The listener is called without a null check, so setOnRadioClickListener must
                    // be called before any favorite icon can be tapped.
                    clickListener.onRadioClick(item);
                }
            });

        }
    }
}
