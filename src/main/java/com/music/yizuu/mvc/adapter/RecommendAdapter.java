/*
 * Lists SeeModeSection rows, each either a nested two-column grid of cards or a MoPub native ad
 * row, chosen by the section's view type. The constructor asks AdManager2 to create and register a
 * native ad, then copies AdManager2.nativeAd into a field. Ad rows render that stored ad into
 * their container at bind time and stay empty if it was null. Grid rows give the section's beans,
 * together with the shared ModuleConfig, to a PlaylistCardAdapter made once per holder.
 */
package com.music.yizuu.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.mvc.model.ModuleConfig;
import com.music.yizuu.mvc.model.SeeModeSection;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SeeModeSection> items;
    private ModuleConfig section;
    private LayoutInflater inflater;
    /**
     * Read only once, straight after loadNativeAd in the constructor, so later changes to
     * AdManager2.nativeAd do not reach bindNativeAd.
     */
    NativeAd nativeAd;

    public RecommendAdapter(Context context , List<SeeModeSection> items , ModuleConfig section){
        this.context = context;
        this.items = items;
        this.section = section;
        // Runs before any fallback to the parent's context, so the ad request uses the constructor
        // context exactly as it was passed.
        loadNativeAd();
        nativeAd = AdManager2.nativeAd;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list gets the default view type 0, which onCreateViewHolder treats as a grid
        // row.
        if(items.size() > 0){
            return items.get(position).getViewType();
        }
        return super.getItemViewType(position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(context == null){
            context = parent.getContext();
        }
        if(inflater == null){
            inflater = LayoutInflater.from(context);
        }
        // -100 marks the native ad row
        if( viewType == -100 ){
            View itemView = inflater.inflate(R.layout.e6resume_recommend, parent, false);
            holder = new RecommendHolder(itemView);
        }else{
            View itemView = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
            holder = new SensitiveMomentsHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SensitiveMomentsHolder){
            SensitiveMomentsHolder holderOrdinary = (SensitiveMomentsHolder)holder;
            // setData alone does not redraw the nested grid, so notifyDataSetChanged follows to
            // show this row's beans when a holder is rebound to a different position.
            holderOrdinary.cardAdapter.setData(items.get(position).getSeeModeBeans() , section);
            holderOrdinary.cardAdapter.notifyDataSetChanged();
        }else if(holder instanceof RecommendHolder){
            RecommendHolder rec = (RecommendHolder)holder;
            // The ad is rendered again on every bind of an ad row, each time with a new
            // AdapterHelper.
            bindNativeAd(rec.container);

        }
    }

    private class RecommendHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public RecommendHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ikfr);
        }
    }

    private class SensitiveMomentsHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        PlaylistCardAdapter cardAdapter;

        public SensitiveMomentsHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ifhh);
            // Two spans per row; the context here is the outer adapter's, which onCreateViewHolder
            // has already filled in before the holder is built.
            recyclerView.setLayoutManager(new GridLayoutManager(context , 2));
            cardAdapter = new PlaylistCardAdapter(context);
            recyclerView.setAdapter(cardAdapter);

        }
    }

    private void loadNativeAd() {
        // The MoPubNative has to be created before it is registered; both calls go through the
        // AdManager2 singleton.
        MoPubNative mpn = AdManager2.getInstance().createMoPubNative(context, "YOUR_MOPUB_AD_UNIT_ID");
        AdManager2.getInstance().registerNativeAd(mpn);
    }

    private void bindNativeAd(LinearLayout container) {
        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        if (nativeAd != null)
            AdManager2.getInstance().renderNativeAd(container , nativeAd ,  adapterHelper);
    }
}
