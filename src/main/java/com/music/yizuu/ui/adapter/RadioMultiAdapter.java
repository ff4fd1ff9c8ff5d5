/*
 * Shows radio favorites in two row types: entries whose description is "AD" get a native ad row,
 * and every other entry gets a station row with logo, name, genres and a play-state icon. The
 * constructor registers a layout for each type, starts a native ad load through AdManager2 and
 * keeps the ad that AdManager2 holds at that moment; ad rows display that ad. Taps on a station
 * row's child view go to the registered listener with the item and its index in the data.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.newplayer.player.radio.RadioPlayer;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.NetworkUtil;

import java.util.List;

public class RadioMultiAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {
    private List<RadioFavorite> items;
    private Context context;
    private String tag;
    private OnItemChildClickListener listener;
    /**
     * Read from AdManager2.nativeAd once in the constructor, right after the load is started;
     * later changes to that static field do not reach this adapter.
     */
    NativeAd nativeAd;

    @Override
    protected void convert(final BaseViewHolder holder, Object item) {
        convertItem(holder, (RadioFavorite) item);
    }

    public RadioMultiAdapter(Context context, List<RadioFavorite> data, String tag) {
        super(data);
        this.context = context;
        this.items = data;
        this.tag = tag;
        addItemType(0, R.layout.i22cloister_atlanta);
        addItemType(1, R.layout.r20priest_enabled);
        loadNativeAd();
        nativeAd = AdManager2.nativeAd;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only description "AD" maps to the ad type 1; every other entry falls back to the base
        // class's type.
        if (TextUtils.equals(((RadioFavorite) getData().get(position)).description, "AD")) {
            return 1;
        }
        return super.getDefItemViewType(position);
    }

    protected void convertItem(BaseViewHolder helper, RadioFavorite item) {
        switch (helper.getItemViewType()) {
            case 0:
                ImageView logoImage = helper.getView(R.id.ikfe);
                ImageView playPauseIcon = helper.getView(R.id.icur);
                // A missing logo blanks both logo fields and shows the placeholder. Exceptions
                // in this block are swallowed, so the play icon and click handler below are still
                // set.
                try {
                    if (item.logo100x100 != null) {
                        ImageLoader.load(context, logoImage, item.logo100x100, R.mipmap.t5unleashed_bawled);
                    } else {
                        item.logo100x100 = "";
                        item.logo300x300 = "";
                        ImageLoader.load(context, logoImage, item.logo100x100, R.mipmap.t5unleashed_bawled);
                    }
                    helper.setText(R.id.iljw, item.radio_name);
                    helper.setText(R.id.ihcv, item.genres);
                } catch (Exception e) {
                }

                // The playing icon is shown only when the network is connected and the item's id
                // equals RadioPlayer.currentRadio's id. Every other case shows the other icon.
                if (NetworkUtil.isConnected(context)) {
                    // When a station is current, its id must be non-null, since equals is called
                    // on it.
                    if (RadioPlayer.currentRadio != null && RadioPlayer.currentRadio.id.equals(item.id)) {
                        playPauseIcon.setImageDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.a8innately_filter));
                    } else {
                        playPauseIcon.setImageDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.m9item_selection));
                    }
                } else {
                    playPauseIcon.setImageDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.m9item_selection));
                }

                logoImage.setVisibility(View.VISIBLE);
                helper.getView(R.id.ihie).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The header count is subtracted so the position indexes the data
                            // list: with one header, layout position 3 reports 2.
                            listener.onItemChildClick(v, helper.getLayoutPosition() - getHeaderLayoutCount(), item);
                        }
                    }
                });
                break;

            case 1:
                LinearLayout flAdContainer = helper.getView(R.id.ikfr);
                showNativeAd(flAdContainer);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position, RadioFavorite items);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    private void loadNativeAd(){
        // The ad is requested with the adapter's context and loading starts at once, before any
        // row is bound.
        MoPubNative moPubNative = AdManager2.getInstance().createNative(context, "YOUR_MOPUB_AD_UNIT_ID");
        AdManager2.getInstance().loadNative(moPubNative);
    }
    private void showNativeAd(LinearLayout flAdContainer){
        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        // With no ad captured at construction, the ad row stays an empty container.
        if(nativeAd != null) {
            AdManager2.getInstance().showNative(flAdContainer, nativeAd, adapterHelper);
        }
    }

}
