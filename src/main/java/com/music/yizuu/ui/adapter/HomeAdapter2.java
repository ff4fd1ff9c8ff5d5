/*
 * Builds a home screen of stacked sections, each a three-column grid backed by its own child
 * adapter for downloads, trailers or favorites, plus a native ad row. setItems supplies
 * HomeSection entries whose type picks the row kind and whose lists fill the child grids on bind.
 * Section holders are kept in creation order, so updateMovie and updateMovieProgress can push
 * download changes straight into the download grid and redraw only the matching cells. The ad
 * request starts when the adapter is built, and the ad object current at that moment is the one
 * rendered.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.mvc.model.HomeSection;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be set through setItems before the RecyclerView asks for a count, because getItemCount
     * reads it without a null check.
     */
    private List<HomeSection> items;
    private LayoutInflater inflater;
    // Section holders, looked up by index in updateMovie / updateMovieProgress
    private ArrayList<RecyclerView.ViewHolder> holders = new ArrayList<>();
    private Activity activity;

    /**
     * Copied from AdManager2.nativeAd once in the constructor, right after the load request, so a
     * later reassignment of that static field is not seen here.
     */
    NativeAd nativeAd;

    public HomeAdapter2(Activity activity) {
        this.activity = activity;
        loadNativeAd();
        nativeAd = AdManager2.nativeAd;

    }

    public void setItems(List<HomeSection> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() > 0) {
            // Each section's own type field is the view type, and onCreateViewHolder maps it to a
            // holder class.
            return items.get(position).type;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        // Types 0, 3 and 1 share one section layout and differ only in holder class. Type 2 uses
        // the ad layout and is not added to holders, so indices in holders count section holders
        // only. Any other type gets null.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.b25recovery_error, parent, false);
                DownloadHolder viewHolder = new DownloadHolder(view);
                holders.add(viewHolder);
                return viewHolder;
            }
            case 3: {
                View view = inflater.inflate(R.layout.b25recovery_error, parent, false);
                TrailerHolder viewHolder = new TrailerHolder(view);
                holders.add(viewHolder);
                return viewHolder;
            }
            case 1: {
                View view = inflater.inflate(R.layout.b25recovery_error, parent, false);
                FavoriteHolder viewHolder = new FavoriteHolder(view);
                holders.add(viewHolder);
                return viewHolder;
            }
            case 2: {

                View view = inflater.inflate(R.layout.e6resume_recommend, parent, false);
                AdHolder adHolder = new AdHolder(view);


                return adHolder;
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type, and each bind method reads the
        // HomeSection at the same position.
        if (holder instanceof DownloadHolder) {
            bindDownloadHolder((DownloadHolder) holder, position);
        } else if (holder instanceof FavoriteHolder) {
            bindFavoriteHolder((FavoriteHolder) holder, position);
        } else if (holder instanceof AdHolder) {
            //bind ad
            bindNativeAd(((AdHolder) holder).adContainer);
        } else if (holder instanceof TrailerHolder) {
            bindTrailerHolder((TrailerHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class DownloadHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout container;
        TextView moreView;
        RecyclerView recyclerView;
        MovieDownloadAdapter downloadAdapter;

        public DownloadHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.iljw);
            container = view.findViewById(R.id.iakf);
            moreView = view.findViewById(R.id.icku);
            recyclerView = view.findViewById(R.id.ifhh);

            titleView.setText(StringResources.getInstance().getString(100));
            // Every section grid shows three columns per row.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            downloadAdapter = new MovieDownloadAdapter(activity);
            recyclerView.setAdapter(downloadAdapter);
            // Turning off change animations lets the frequent notifyItemChanged calls from
            // progress updates rebind a cell without a cross-fade. The cast relies on the item
            // animator being a SimpleItemAnimator, which the default one is.
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);

            moreView.setText(StringResources.getInstance().getString(270));
        }
    }

    private class TrailerHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout container;
        TextView moreView;
        RecyclerView recyclerView;
        View hiddenView;
        TrailerAdapter trailerAdapter;

        public TrailerHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.iljw);
            container = view.findViewById(R.id.iakf);
            moreView = view.findViewById(R.id.icku);
            recyclerView = view.findViewById(R.id.ifhh);
            hiddenView = view.findViewById(R.id.ioyn);

            // Unlike the download section, the trailer and favorite sections hide this extra view.
            hiddenView.setVisibility(View.GONE);

            titleView.setText(StringResources.getInstance().getString(471));
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            trailerAdapter = new TrailerAdapter(activity);
            recyclerView.setAdapter(trailerAdapter);

            moreView.setText(StringResources.getInstance().getString(270));
        }
    }

    private class FavoriteHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout container;
        TextView moreView;
        RecyclerView recyclerView;
        View hiddenView;
        FavoriteAdapter favoriteAdapter;

        public FavoriteHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.iljw);
            container = view.findViewById(R.id.iakf);
            moreView = view.findViewById(R.id.icku);
            recyclerView = view.findViewById(R.id.ifhh);
            hiddenView = view.findViewById(R.id.ioyn);

            hiddenView.setVisibility(View.GONE);

            titleView.setText(StringResources.getInstance().getString(237));
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            favoriteAdapter = new FavoriteAdapter(activity);
            recyclerView.setAdapter(favoriteAdapter);

            moreView.setText(StringResources.getInstance().getString(270));
        }
    }

    /**
     * Each section bind hides the more link, swaps in the section's list and refreshes the whole
     * child grid, because a recycled holder may be showing a completely different list.
     */
    private void bindDownloadHolder(DownloadHolder holder, int position) {

        HomeSection section = items.get(position);

        holder.moreView.setVisibility(View.GONE);
        holder.downloadAdapter.setItems(section.downloadData);
        holder.downloadAdapter.notifyDataSetChanged();
    }

    private void bindFavoriteHolder(FavoriteHolder holder, int position) {
        HomeSection section = items.get(position);

        holder.moreView.setVisibility(View.GONE);
        holder.favoriteAdapter.setItems(section.favoriteData);
        holder.favoriteAdapter.notifyDataSetChanged();
    }

    private void bindTrailerHolder(TrailerHolder holder, int position) {
        HomeSection section = items.get(position);

        holder.moreView.setVisibility(View.GONE);
        holder.trailerAdapter.setItems(section.trailerData);
        holder.trailerAdapter.notifyDataSetChanged();
    }

    private class AdHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public AdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.ikfr);
        }
    }

    /**
     * holders.get(position) returns the section holder created position-th, not the holder at that
     * adapter row, and it must be a DownloadHolder or the cast throws. Every cell whose movie id
     * matches gets the new data and its own notifyItemChanged, so the rest of the grid is not
     * rebound.
     */
    public void updateMovie(int position, DownloadMovie item) {
        DownloadHolder holder = (DownloadHolder) holders.get(position);
        List<DownloadMovie> data = holder.downloadAdapter.getItems();
        for (int k = 0; k < data.size(); k++) {
            DownloadMovie movie = data.get(k);
            if (movie.getMovie_id().equals(item.getMovie_id())) {
                movie.setData(item);
                holder.downloadAdapter.notifyItemChanged(k);
            }
        }

    }

    /**
     * Uses the same lookup as updateMovie, but copies only the progress fields and leaves rows
     * whose status is 300 as they are, so a progress tick cannot overwrite that state.
     */
    public void updateMovieProgress(int position, DownloadMovie item) {
        DownloadHolder holder = (DownloadHolder) holders.get(position);
        List<DownloadMovie> data = holder.downloadAdapter.getItems();
        for (int k = 0; k < data.size(); k++) {
            DownloadMovie movie = data.get(k);
            if (movie.getMovie_id().equals(item.getMovie_id()) && movie.getDownStatus() != 300) {
                movie.setDataProgress(item);
                holder.downloadAdapter.notifyItemChanged(k);
            }
        }
    }

    //创建AD
    private void loadNativeAd() {
        String adId = "YOUR_MOPUB_AD_UNIT_ID";
        // AdManager2 creates and loads the request. The result is not read here but through the
        // static field picked up in the constructor.
        MoPubNative moPubNative = AdManager2.getInstance().createMoPubNative(activity, adId);
        AdManager2.getInstance().load(moPubNative);
    }

    //绑定AD
    private void bindNativeAd(LinearLayout adContainer) {

        // Rendering is skipped when no ad was available at construction, which leaves the
        // container as it was inflated.
        final AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);
        if (nativeAd != null) {
            AdManager2.getInstance().render(adContainer, nativeAd, adapterHelper);
        }

    }

}
