/*
 * Builds a mixed search result list in which each section is either a nested three-column grid of
 * matches or a native ad row. The section's type field picks the holder: 0 gets a grid holder that
 * owns its own SearchMovieAdapter, and 2 gets an ad container. On bind, grid sections push their
 * SearchData and the current keyword into the nested adapter. Ad rows render the one native ad
 * captured when this adapter was built.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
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
import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeSectionBean> items;

    private String keyword;
    private LayoutInflater inflater;
    private final int screenWidth;

    NativeAd nativeAd;

    public SearchMixAdapter(Activity activity) {
        items = new ArrayList<>();
        // activity is assigned before loadNativeAd runs, because the ad request is created with
        // it.
        this.activity = activity;
        screenWidth = ScreenUtil.getScreenWidth(activity );
        loadNativeAd();
        // Read once, right after the load is started, so all ad rows share the ad AdManager2 held
        // at that point.
        nativeAd = AdManager2.nativeAd;
    }

    /**
     * A null list is ignored and leaves the current sections; no notify call is made here.
     */
    public void setItems(List<HomeSectionBean> items){
        if (items!=null){
            this.items.clear();
            this.items.addAll(items);
        }
    }
    @Override
    public int getItemViewType(int position) {

        if (items.size()>0){
            // The type comes straight from the section, so sections must use 0 or 2, the only
            // types onCreateViewHolder builds a holder for.
            return items.get(position).type;

        }

        return super.getItemViewType(position);
    }


    private Activity activity;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null){
            inflater = LayoutInflater.from(activity);
        }
        View itemView;
        switch (viewType) {
            case 0 :
                 itemView = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                return new SearchListHolder(itemView);
            case 2:{
                 itemView = inflater.inflate(R.layout.e6resume_recommend, parent, false);
                return new AdContainerHolder(itemView);
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchListHolder) {
            bindSearchHolder((SearchListHolder) holder, position);
        }
        if (holder instanceof AdContainerHolder) {
            bindAdHolder((AdContainerHolder) holder, position);
        }

    }

    private void bindAdHolder(AdContainerHolder holder, int position) {
        bindAdView(holder.adContainer);
    }

    private void bindSearchHolder(SearchListHolder holder, int position) {
        HomeSectionBean section = items.get(position);
        // The nested adapter is refilled and notified on every bind, so a recycled grid holder
        // shows the new section's items with the keyword set at that moment. Calling setKeyword
        // alone does not rebind rows already on screen.
        holder.adapter.setItems(section.SearchData);
        holder.adapter.setKeyword(keyword);
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private void loadNativeAd() {
        MoPubNative mpn = AdManager2.getInstance().createNative(activity,
                "YOUR_MOPUB_AD_UNIT_ID");

        AdManager2.getInstance().loadNative(mpn);
    }
    private void bindAdView(LinearLayout layout) {
        AdapterHelper adapterHelper = new AdapterHelper(activity,0,3);
        if(nativeAd != null){
            AdManager2.getInstance().renderNativeAd(layout, nativeAd, adapterHelper);
        }

    }

    private class SearchListHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        SearchMovieAdapter adapter;

        public SearchListHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ifhh);
            //设置列表样式
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter = new SearchMovieAdapter(activity);
            recyclerView.setAdapter(adapter);
        }
    }

    private class AdContainerHolder extends RecyclerView.ViewHolder {

        LinearLayout adContainer;

        public AdContainerHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ikfr);

        }
    }

}
