/*
 * Feeds a vertical home-screen RecyclerView whose rows are sections of different kinds. Each
 * HomeSectionBean's type picks a layout and holder in onCreateViewHolder. onBindViewHolder then
 * routes the holder to a bind method, which either hands the section's list to a nested grid or
 * horizontal-list adapter or fills a header, action or ad row. Callers fill the list through
 * replaceItems or updateData and must notify the adapter themselves, since neither method does.
 * updateData also stores the category and tag strings that movie and feature rows pass to their
 * inner adapters. The constructor starts a native ad load and keeps the ad cached at that moment,
 * which is the ad that ad rows display.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.data.bean.SearchMovieResponse;
import com.music.yizuu.mvc.manager.ads.AdManager2;
import com.music.yizuu.ui.activity.Navigator;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class HomeMultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read from AdManager2.cachedNativeAd only once, in the constructor, and never re-read. While
     * it is null, ad rows are bound with nothing rendered into them.
     */
    NativeAd nativeAd;
    /**
     * Receives search results tapped in search rows. It may be null, in which case taps are
     * dropped by dispatchSearchMovie.
     */
    private OnSearchMovieListener searchListener;
    public interface OnSearchMovieListener {
        void onSearchMovieSelected(SearchMovieResponse.SearchMovieDetailBean2 movie);
    }
    /**
     * Backing list for every position. replaceItems and updateData clear and refill this same list
     * object rather than swapping in the caller's list.
     */
    private List<HomeSectionBean> items = new ArrayList<>();

    /**
     * Context strings passed to movie and feature row adapters on each bind. They stay null until
     * updateData is called with a non-null list.
     */
    private String category;
    private String sourceTag;
    private String subTag;
    private Activity activity;
    /**
     * Created lazily on the first onCreateViewHolder call and reused for all later rows.
     */
    private LayoutInflater inflater;

    private final int screenWidth;
    /**
     * Starts a native ad request, then takes the ad currently cached in AdManager2. Because the
     * field is not read again, ad rows keep showing whatever was cached at construction time.
     */
    public HomeMultiTypeAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = ScreenUtil.getScreenWidth(activity);
        loadAds();
        nativeAd = AdManager2.cachedNativeAd;

    }

    /**
     * Copies the given sections into the backing list without notifying the adapter. A null
     * argument throws from addAll, whereas updateData ignores null.
     */
    public void replaceItems(List<HomeSectionBean> moduleDataList) {
        items.clear();
        items.addAll(moduleDataList);

    }

    /**
     * With a null list nothing changes, including the context strings. Otherwise the strings and
     * the list are replaced together. The adapter is not notified.
     */
    public void updateData(List<HomeSectionBean> items, String category, String sourceTag, String subTag) {
        if (items != null) {
            this.category = category;
            this.sourceTag = sourceTag;
            this.subTag = subTag;
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The section's own type field is used directly as the view type, so it must be one of the
        // values handled in onCreateViewHolder: 0, 1, 2, 3, 6, 7 or 8.
        if (items.size() > 0) {
            return items.get(position).type;
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Types 0, 6, 7 and 8 inflate the same row layout, which holds a nested RecyclerView under
        // the same id. They differ only in which inner adapter their holder installs.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                holder = new ChannelRowViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.n3visible_noblemen, parent, false);
                holder = new HistoryViewHolder(view);
                break;
            case 2:
                // 广告
                view = inflater.inflate(R.layout.e6resume_recommend, parent, false);
                holder = new AdViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.l5concern_storage, parent, false);
                holder = new ActionViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                holder = new MovieRowViewHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                holder = new SearchRowViewHolder(view);
                break;
            case 8:
                view = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                holder = new FeatureRowViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type. A new row kind therefore needs both a
        // case in onCreateViewHolder and a branch here.
        if (holder instanceof ChannelRowViewHolder) {
            bindChannelRow((ChannelRowViewHolder) holder, position);
        } else if (holder instanceof MovieRowViewHolder) {
            bindMovieRow((MovieRowViewHolder) holder, position);
        } else if (holder instanceof HistoryViewHolder) {
            bindHistory((HistoryViewHolder) holder, position);
        } else if (holder instanceof ActionViewHolder) {
            bindActionRow((ActionViewHolder) holder, position);
        } else if (holder instanceof AdViewHolder) {
            bindAdRow((AdViewHolder) holder, position);
        } else if (holder instanceof SearchRowViewHolder) {
            bindSearchRow((SearchRowViewHolder) holder, position);
        } else if (holder instanceof FeatureRowViewHolder) {
            bindFeatureRow((FeatureRowViewHolder) holder, position);
        }
    }

    /**
     * Fills the header and the horizontal list from the section's historyData and refreshes the
     * inner adapter fully. The "more" click listener is reassigned on every bind, replacing the
     * one left on a recycled holder; it logs an analytics event before opening history.
     */
    private void bindHistory(HistoryViewHolder holder, int position) {
        final HomeSectionBean item = items.get(position);
        holder.titleText.setText(StringResources.getInstance().getString(101));
        holder.historyAdapter.setItems(item.historyData);
        holder.historyAdapter.notifyDataSetChanged();
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(5, "", "", "", "", 1);
                PlayerLauncher.openHistory(activity, 0, 0);
            }
        });


    }

    /**
     * Hands the section's dataList to the holder's three-column grid adapter and refreshes it
     * fully on every bind.
     */
    private void bindChannelRow(ChannelRowViewHolder channelHolder, int position) {
        final HomeSectionBean channelItem = items.get(position);
        channelHolder.channelAdapter.setData(channelItem.dataList);
        channelHolder.channelAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the section's featureData, the same field the feature row reads, together with the
     * category and tag strings stored by updateData.
     */
    private void bindMovieRow(MovieRowViewHolder movieHolder, int position) {
        final HomeSectionBean moviesItem = items.get(position);
        movieHolder.movieAdapter.updateData(moviesItem.featureData, category, sourceTag, subTag);
        movieHolder.movieAdapter.notifyDataSetChanged();
    }

    /**
     * The click listener is reinstalled on each bind and forwards through dispatchSearchMovie. The
     * outer listener is therefore read at tap time, and one set after binding still receives taps.
     */
    private void bindSearchRow(SearchRowViewHolder searchHolder, int position) {
        final HomeSectionBean searchItem = items.get(position);
        searchHolder.searchAdapter.setItems(searchItem.SearchData);
        searchHolder.searchAdapter.setOnItemClickListener(item -> dispatchSearchMovie(item));
        searchHolder.searchAdapter.notifyDataSetChanged();
    }

    private void dispatchSearchMovie(SearchMovieResponse.SearchMovieDetailBean2 movie) {
        if (searchListener != null) {
            searchListener.onSearchMovieSelected(movie);
        }
    }

    /**
     * Same inputs as bindMovieRow, but fed to the feature adapter through setData.
     */
    private void bindFeatureRow(FeatureRowViewHolder featureHolder, int position) {
        final HomeSectionBean featureItem = items.get(position);
        featureHolder.featureAdapter.setData(featureItem.featureData, category, sourceTag, subTag);
        featureHolder.featureAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores the section's data. Only the title text and a navigation click are set on each bind.
     */
    private void bindActionRow(ActionViewHolder actionHolder, int position) {
        actionHolder.titleText.setText(StringResources.getInstance().getString(31));

        actionHolder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.start(activity, 1);
            }
        });

    }

    /**
     * The position is not used. Every ad row shows the single ad held in nativeAd.
     */
    private void bindAdRow(AdViewHolder adHolder, int position) {
        showNativeAd(adHolder.adContainer);
    }

    public void setOnSearchMovieListener(OnSearchMovieListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Uses the same view ids as HistoryViewHolder's header. The action text is made visible and
     * labelled once here, because bindActionRow only sets the title.
     */
    private class ActionViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RelativeLayout container;
        TextView actionText;

        public ActionViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.iljw);
            container = view.findViewById(R.id.iakf);
            actionText = view.findViewById(R.id.icku);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(StringResources.getInstance().getString(238));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds a horizontal list with its own SelectableHistoryAdapter once per holder. Binding only
     * swaps that adapter's items.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout container;
        TextView moreText;
        RecyclerView recyclerView;
        SelectableHistoryAdapter historyAdapter;

        public HistoryViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.iljw);
            container = view.findViewById(R.id.iakf);
            moreText = view.findViewById(R.id.icku);
            moreText.setVisibility(View.VISIBLE);
            recyclerView = view.findViewById(R.id.ifhh);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            historyAdapter = new SelectableHistoryAdapter(activity);
            recyclerView.setAdapter(historyAdapter);

            moreText.setText(StringResources.getInstance().getString(443));
        }
    }

    /**
     * Each grid-row holder creates its own three-column layout manager and inner adapter once. A
     * recycled holder keeps that setup, and binds only replace the data.
     */
    private class ChannelRowViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        MovieHomeAdapter channelAdapter;

        public ChannelRowViewHolder(View channelRowView) {
            super(channelRowView);
            recyclerView = channelRowView.findViewById(R.id.ifhh);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            channelAdapter = new MovieHomeAdapter(activity);
            recyclerView.setAdapter(channelAdapter);

        }
    }

    private class MovieRowViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        MovieGridAdapter.ThreeColumnAdapter movieAdapter;


        public MovieRowViewHolder(View movieRowView) {
            super(movieRowView);
            recyclerView = movieRowView.findViewById(R.id.ifhh);

            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            movieAdapter = new MovieGridAdapter.ThreeColumnAdapter(activity);
            recyclerView.setAdapter(movieAdapter);
        }
    }

    private class SearchRowViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        SearchResultAdapter searchAdapter;

        public SearchRowViewHolder(View searchRowView) {
            super(searchRowView);
            recyclerView = searchRowView.findViewById(R.id.ifhh);

            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            searchAdapter = new SearchResultAdapter(activity);
            recyclerView.setAdapter(searchAdapter);

        }
    }
    private class FeatureRowViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        FeatureMovieAdapter featureAdapter;

        public FeatureRowViewHolder(View featureRowView) {
            super(featureRowView);
            recyclerView = featureRowView.findViewById(R.id.ifhh);

            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            featureAdapter = new FeatureMovieAdapter(activity);
            recyclerView.setAdapter(featureAdapter);
        }
    }

    /**
     * Holds only the container into which showNativeAd renders the ad.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        public AdViewHolder(View adView) {
            super(adView);
            adContainer = adView.findViewById(R.id.ikfr);

        }
    }

    /** 原生广告 **/
    private void loadAds() {
        // Creates a native ad loader for this activity and hands it to AdManager2 to load. The
        // loaded result is not read in this method.
        MoPubNative mopubNative = AdManager2.getInstance().createNative(activity, "YOUR_MOPUB_AD_UNIT_ID");
        AdManager2.getInstance().loadNative(mopubNative);
    }
    /**
     * Builds a new AdapterHelper on each call. When no ad was cached, nothing is rendered and the
     * container stays as inflated.
     */
    private void showNativeAd(LinearLayout containerLayout) {
        AdapterHelper mAdapterHelper = new AdapterHelper(activity, 0, 3);

        if (nativeAd != null) {
            AdManager2.getInstance().showNative(containerLayout, nativeAd, mAdapterHelper);
        }
    }
}
