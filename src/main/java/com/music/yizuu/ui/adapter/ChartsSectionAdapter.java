/*
 * Shows chart sections in a RecyclerView. Each data item's type picks a row: type 2 is an ad slot,
 * type 1 is a nested three-column grid of charts, and a header row takes type 0. Binding gives
 * each grid its item's global charts and a click handler that reports the tap and opens that chart
 * as a playlist. The constructor asks AdManager2 for a native ad, then copies the shared
 * AdManager2.nativeAd into this adapter once, and every ad slot is filled from that copy.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.ChartResponse;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseRecyclerAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;

/**
 * Sectioned charts list. Position 0 is the header when one exists, and data item p - 1 gives the
 * type for position p, so position 2 reads item 1. Without a header, item p gives the type.
 */
public class ChartsSectionAdapter extends BaseRecyclerAdapter<ChartResponse.DataBean> {
    private Context context;
    public ChartsSectionAdapter(Context context,ArrayList<ChartResponse.DataBean> list) {
        setDatas(list);
        this.context = context;
        // loadNativeAd must run before the next line, which copies whatever AdManager2.nativeAd
        // holds at that moment. This class never reads it again, so if it is null here, ad slots
        // stay empty.
        loadNativeAd();
        nativeAd =AdManager2.nativeAd;
    }

    @Override
    public int getItemViewType(int position) {
        if(position ==0 &&null!=getHeaderView()){
        return  0;
        }
        if (getDatas().size() > 0 ) {
            return getDatas().get(null != getHeaderView() ? position - 1 : position).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 2) {
            View ads = inflater.inflate(R.layout.e6resume_recommend,parent,false);
            return new BannerHolder(ads);
        }
        if(viewType == 1){
            View chartView = inflater.inflate(R.layout.i22sensitive_moments,parent,false);
            return new ChartsGridHolder(chartView);
        }
        return null;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position, ChartResponse.DataBean itemData) {
        if (viewHolder instanceof ChartsGridHolder) {
            bindChartsHolder((ChartsGridHolder) viewHolder, position);
        } else if (viewHolder instanceof BannerHolder) {
            loadAdInto(((BannerHolder) viewHolder).headerLayout);
        }
    }
    private void bindChartsHolder(ChartsGridHolder holder, int position) {
        // The grid's inner adapter is reused across binds, so each bind replaces its chart list
        // and click listener rather than adding to them.
        holder.chartAdapter.setCharts(getDatas().get(position).getGlobal_charts());
        holder.chartAdapter.setOnItemClickListener(new OnItemClickListener<ChartResponse.DataBean.GlobalChartsBean>() {
            @Override
            public void onItemClick(int position, ChartResponse.DataBean.GlobalChartsBean itemData) {
                // Taps on items with no id do nothing. The "" + concatenations turn a null name or
                // cover into the text "null" rather than throwing.
                if(null!=itemData&&itemData.getId()!=null) {
                    Analytics.reportAction(2, 3, "" + itemData.getId());
                    PlayerLauncher.openPlaylist(context, "" + itemData.getName(),
                            "" + itemData.getId(), -1,
                            "" + itemData.getCover(), 16);
                     Analytics.reportPlayEvent(17,"",itemData.getName(),false,"");
                }
            }
        });
        holder.chartAdapter.notifyDataSetChanged();
    }
    class ChartsGridHolder extends Holder {
        RecyclerView recyclerView;
        ChartAdapter chartAdapter;
        public ChartsGridHolder(View view) {
            super(view);
            recyclerView=view.findViewById(R.id.ifhh);
            // Each grid holder builds its three-column layout and chart adapter once, when it is
            // created; bindChartsHolder only swaps the data.
            recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            chartAdapter = new ChartAdapter(context);
            recyclerView.setAdapter(chartAdapter);
        }
    }


    private class BannerHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        public BannerHolder(View view) {
            super(view);
            headerLayout = view.findViewById(R.id.ikfr);
        }
    }
    NativeAd nativeAd;
    private void loadNativeAd(){
        MoPubNative mpn = AdManager2.getInstance().getMpNative(context, "YOUR_MOPUB_AD_UNIT_ID");
        AdManager2.getInstance().setMpNative(mpn);
    }

    /**
     * Renders the stored native ad into the slot's LinearLayout. With no ad, the slot is left as
     * it was inflated.
     */
    private void loadAdInto(LinearLayout viewGroups){
        AdapterHelper adapterHelper = new AdapterHelper(context,0,3);
        if(nativeAd!=null) {
            AdManager2.getInstance().setAdView(viewGroups, nativeAd, adapterHelper);
        }
    }

}
