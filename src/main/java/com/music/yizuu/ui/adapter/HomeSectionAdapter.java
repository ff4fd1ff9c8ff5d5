/*
 * Builds the home screen's vertical list of sections from HomeSectionBean entries, using nine view
 * types: history row, native-ad container, section header, custom invite link, pager banner, and
 * horizontal or three-column lists of feature or banner entries. getItemViewType maps each bean to
 * a type code, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to
 * a per-kind bind method. The constructor starts a native ad load and keeps the ad AdManager2
 * holds at that moment, which container rows render. In the grids, a more tap switches the bar to
 * a loading state and hands the bean and position to an OnMoreClickListener.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.music.yizuu.data.event.MovieRemove;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.SectionDetailActivity;
import com.music.yizuu.ui.widget.sivin.Banner;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.Constants;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnMoreClickListener listener;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list; setItems copies into it, so later changes to the caller's list
     * do not reach the adapter.
     */
    private List<HomeSectionBean> items = new ArrayList<>();
    /**
     * Compared only against 0. It picks analytics code 3 (when 0) or 4 (any other value) in the
     * click handlers, and it is passed on to PlayerLauncher and BannerPagerAdapter.
     */
    private int sourceType;

    public HomeSectionAdapter(Activity activity, int sourceType) {
        this.activity = activity;
        this.sourceType = sourceType;
        // Starts a fresh load, then takes whatever ad AdManager2 already holds. This class assigns
        // nativeAd only here, so an ad that finishes loading later is not picked up by this
        // adapter.
        loadNativeAd();
        nativeAd = AdManager2.nativeAd;
    }

    /**
     * Does not notify, so the caller must refresh the view afterwards. A null argument makes
     * addAll throw after the old items have already been cleared.
     */
    public void setItems(List<HomeSectionBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A bean with type 0 gets its type from data_type and display_type. data_type "5" gives 7
        // with display "2" and 8 otherwise; any other data_type gives 5 with display "2" and 6
        // otherwise. For example, data_type "3" with display_type "1" gives 6, a three-column
        // grid. A nonzero type is used as is, and only 1, 2, 3, 4 and 9 have a layout below.
        if (items.size() > 0) {
            if (items.get(position).type == 0) {
                HomeSectionBean item = items.get(position);
                if (TextUtils.equals("5", item.data_type)) {
                    if (TextUtils.equals("2", item.display_type)) {
                        return 7;
                    } else {
                        return 8;
                    }

                } else {
                    if (TextUtils.equals("2", item.display_type)) {
                        return 5;
                    } else {
                        return 6;
                    }
                }
            } else {
                return items.get(position).type;
            }
        }
        // Reached only when the list is empty.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created lazily from the activity on the first holder creation, then reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        switch (viewType) {
            case 1:
                View historyView = inflater.inflate(R.layout.n3visible_noblemen, parent, false);
                return new HistoryHolder(historyView);
            case 2:
                View containerView = inflater.inflate(R.layout.e6resume_recommend, parent, false);
                return new ContainerHolder(containerView);
            case 3:
                View sectionView = inflater.inflate(R.layout.l5concern_storage, parent, false);
                return new SectionHolder(sectionView);
            case 9:
                View customView = inflater.inflate(R.layout.o5origin_custom, parent, false);
                return new CustomHolder(customView);
            case 4:
                View bannerView = inflater.inflate(R.layout.j21network_article, parent, false);
                return new BannerHolder(bannerView);
            // Types 5 to 8 inflate the same layout; they differ only in the holder class and the
            // inner adapter it attaches.
            case 5:
                View featureView = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                return new FeatureHolder(featureView);
            case 6:
                View gridView = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                return new GridHolder(gridView);
            case 7:
                View bannerRowView = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                return new BannerRowHolder(bannerRowView);
            case 8:
                View bannerGridView = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
                return new GridBannerHolder(bannerGridView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and each holder class comes from exactly one case in
        // onCreateViewHolder.
        if (holder instanceof FeatureHolder) {
            bindFeatureHolder((FeatureHolder) holder, position);
        } else if (holder instanceof GridHolder) {
            bindGridHolder((GridHolder) holder, position);
        } else if (holder instanceof HistoryHolder) {
            bindHistoryHolder((HistoryHolder) holder, position);
        } else if (holder instanceof SectionHolder) {
            bindSectionHolder((SectionHolder) holder, position);
        } else if (holder instanceof ContainerHolder) {
            bindContainerHolder((ContainerHolder) holder, position);
        }else if (holder instanceof BannerHolder) {
            bindBannerHolder((BannerHolder) holder, position);
        } else if (holder instanceof BannerRowHolder) {
            bindBannerRowHolder((BannerRowHolder) holder, position);
        }else if (holder instanceof GridBannerHolder) {
            bindBannerGridHolder((GridBannerHolder) holder, position);
        }else if (holder instanceof CustomHolder) {
            bindCustomHolder((CustomHolder) holder, position);
        }
    }

    private void bindCustomHolder(CustomHolder holder, int position) {
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // antialiasing has to be switched back on in the next line.
        holder.label.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        holder.label.getPaint().setAntiAlias(true);//抗锯齿
        // The label is read from the shared Constants.customLabel each time the row binds.
        holder.label.setText(Constants.customLabel);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler in this adapter starts with this check, which drops repeat
                // taps that ClickThrottle reports as throttled.
                if (ClickThrottle.isThrottled()) {
                    return;
                }
                Analytics.logAction(16, 3);

                // The invite dialog opens only when the host is a MainActivity that is not
                // finishing; otherwise the tap only logs.
                if (activity != null) {
                    if (activity.isFinishing() == false) {
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).showInviteDialog(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Refills the holder's own MovieGridAdapter2 with the bean's historyData. A tap on the header
     * opens the player through PlayerLauncher with this adapter's sourceType.
     */
    private void bindHistoryHolder(HistoryHolder holder, int position) {
        HomeSectionBean item = items.get(position);
        holder.title.setText(StringResources.getInstance().getString(101));
        holder.historyAdapter.setItems(item.historyData);
        holder.historyAdapter.notifyDataSetChanged();
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isThrottled()) {
                    return;
                }

                // sourceType 0 logs with code 3, and any other value logs with code 4.
                if (sourceType == 0) {
                    Analytics.logEvent(5, "", "", "", "", 3);
                } else {
                    Analytics.logEvent(5, "", "", "", "", 4);
                }

                PlayerLauncher.launch(activity, sourceType,0);

            }
        });
    }

    /**
     * A new horizontal layout manager is set on every bind. The flag passed to FeatureRowAdapter
     * is true exactly when moreTitle is non-empty.
     */
    private void bindFeatureHolder(FeatureHolder holder, int position) {
        final HomeSectionBean item = items.get(position);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.list.setLayoutManager(layout);
        holder.featureAdapter.setData(item.featureData, !TextUtils.isEmpty(item.moreTitle),item.secdisplayname, item.mlist_id, item.videoType, item.data_type, item.secname);
        holder.featureAdapter.notifyDataSetChanged();
    }

    private void bindGridHolder(GridHolder holder, int position) {
        final HomeSectionBean item = items.get(position);
        holder.list.setLayoutManager(new GridLayoutManager(activity, 3));
        // moreflag "1" shows the more bar; any other value, including null, hides it.
        if (TextUtils.equals(item.moreflag, "1")) {
            holder.moreLayer.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayer.setVisibility(View.GONE);
        }
        // Resets the bar to its idle look on every bind. A recycled holder may still show the
        // spinner and loading text from an earlier more tap.
        holder.moreIcon.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.GONE);
        holder.label.setText(StringResources.getInstance().getString(347));
        holder.moreLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isThrottled()) {
                    return;
                }

                Analytics.logEvent(15, item.mlist_id, "", "", "", sourceType == 0 ? 3 : 4, item.secname, item.secdisplayname, "", "");
                // Without a listener the tap only logs. With one, the bar switches to a spinner
                // and loading text, and the listener gets the bean with the position captured at
                // bind time.
                if (listener != null) {
                    holder.moreIcon.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.label.setText(AppContextHolder.getString(R.string.loadings));

                    listener.onMoreClick(item, position);
                }
            }
        });
        // A null featureData leaves the grid adapter's earlier contents as they were.
        if (item.featureData != null) {
            holder.gridAdapter.setData(item.featureData, item.secdisplayname, item.mlist_id, item.videoType, item.data_type, item.secname);
            holder.gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like bindFeatureHolder, but feeds bannerData into a BannerListAdapter.
     */
    private void bindBannerRowHolder(BannerRowHolder holder, int position) {
        final HomeSectionBean item = items.get(position);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.list.setLayoutManager(layout);
        holder.bannerAdapter.setData(item.bannerData, !TextUtils.isEmpty(item.moreTitle),item.secdisplayname, item.mlist_id, item.videoType, item.data_type, item.secname);
        holder.bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same more-bar handling as bindGridHolder, with bannerData passed to
     * BannerGridAdapter. Unlike the grid case, it is passed without a null check.
     */
    private void bindBannerGridHolder(GridBannerHolder holder, int position) {
        final HomeSectionBean item = items.get(position);
        holder.list.setLayoutManager(new GridLayoutManager(activity, 3));
        if (TextUtils.equals(item.moreflag, "1")) {
            holder.moreLayer.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayer.setVisibility(View.GONE);
        }
        holder.moreIcon.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.GONE);
        holder.label.setText(StringResources.getInstance().getString(347));
        holder.moreLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isThrottled()) {
                    return;
                }

                Analytics.logEvent(15, item.mlist_id, "", "", "", sourceType == 0 ? 3 : 4, item.secname, item.secdisplayname, "", "");
                if (listener != null) {
                    holder.moreIcon.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.label.setText(AppContextHolder.getString(R.string.loadings));

                    listener.onMoreClick(item, position);
                }
            }
        });
        holder.bannerGridAdapter.setData(item.bannerData, item.secdisplayname, item.mlist_id, item.videoType, item.data_type, item.secname);
        holder.bannerGridAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new BannerPagerAdapter on every bind and then restarts the banner.
     */
    private void bindBannerHolder(BannerHolder holder, int position) {
        final HomeSectionBean item = items.get(position);
        BannerPagerAdapter adapter = new BannerPagerAdapter(activity, item.bannerData,item.data_type, item.secname, item.secdisplayname, sourceType);
        holder.banner.setBannerAdapter(adapter);
        holder.banner.start();
    }

    private void bindSectionHolder(final SectionHolder holder, int position) {
        final HomeSectionBean item = items.get(position);
        holder.title.setText(item.secdisplayname);
        // Hidden when moreTitle is null or empty. The text is still set below, so a reused holder
        // does not keep the previous section's text.
        if (TextUtils.isEmpty(item.moreTitle)) {
            holder.moreText.setVisibility(View.GONE);
        } else {
            holder.moreText.setVisibility(View.VISIBLE);
        }
        holder.moreText.setText(item.moreTitle);

        // The dismiss button appears only for sections whose data_type is "4".
        if (TextUtils.equals(item.data_type, "4")) {
            holder.dismissButton.setVisibility(View.VISIBLE);
        } else {
            holder.dismissButton.setVisibility(View.GONE);
        }

        holder.dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isThrottled()) {
                    return;
                }

                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size() - position);
                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size() - position);
                items.remove(position);
                // Other parts of the app learn of the dismissal through a MovieRemove event
                // carrying the bound position, and the CLOSE_18_MOVIE preference is set to true.
                RxBus.getInstance().post(new MovieRemove(position));
                PrefUtil.putBoolean(activity, "CLOSE_18_MOVIE", true);
            }
        });
        // A tap on the header opens SectionDetailActivity for the section's list id, display name,
        // video type and data type.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isThrottled()) {
                    return;
                }
                Analytics.logEvent(10, "", "", "", "", sourceType == 0 ? 3 : 4, item.secname, item.secdisplayname, "", "");
                SectionDetailActivity.start(activity, item.mlist_id, item.secdisplayname, item.videoType, item.data_type);
            }
        });
    }

    /**
     * Container rows show the native ad that was kept at construction.
     */
    private void bindContainerHolder(final ContainerHolder holder, int position) {
        bindAdToLayout(holder.container);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class ContainerHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        public ContainerHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ikfr);
        }
    }

    private class HistoryHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout container;
        TextView moreText;
        RecyclerView list;
        /**
         * Each history holder owns one MovieGridAdapter2, created once here and refilled on every
         * bind.
         */
        MovieGridAdapter2 historyAdapter;

        public HistoryHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.iljw);
            container = itemView.findViewById(R.id.iakf);
            moreText = itemView.findViewById(R.id.icku);
            // The more text is always visible with a fixed string here, whereas bindSectionHolder
            // toggles it for each item.
            moreText.setVisibility(View.VISIBLE);
            list = itemView.findViewById(R.id.ifhh);
            LinearLayoutManager layout = new LinearLayoutManager(activity);
            layout.setOrientation(LinearLayoutManager.HORIZONTAL);
            list.setLayoutManager(layout);
            historyAdapter = new MovieGridAdapter2(activity);
            list.setAdapter(historyAdapter);
            moreText.setText(StringResources.getInstance().getString(443));
        }
    }

    private class MoreHolder extends RecyclerView.ViewHolder {

        RelativeLayout moreLayer;
        TextView label;

        public MoreHolder(View itemView) {
            super(itemView);

            moreLayer = itemView.findViewById(R.id.ipbk);
            label = itemView.findViewById(R.id.ilox);
        }
    }


    private class SectionHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView title;
        TextView moreText;
        TextView dismissButton;

        /**
         * Fixed texts are set once here; bindSectionHolder overwrites the title and more text for
         * each item.
         */
        public SectionHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.iljw);
            container = itemView.findViewById(R.id.iakf);
            dismissButton = itemView.findViewById(R.id.ieeq);
            dismissButton.setText(StringResources.getInstance().getString(194));
            moreText = itemView.findViewById(R.id.icku);
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(StringResources.getInstance().getString(238));

            dismissButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            dismissButton.getPaint().setAntiAlias(true);//抗锯齿
        }
    }

    private class BannerHolder extends RecyclerView.ViewHolder {

        Banner banner;

        public BannerHolder(View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.ibhy);
            // The banner takes the full screen width and half that height; for example, 1080 px
            // wide gives 540 px tall.
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth(activity);
            params.height = ScreenUtil.getScreenWidth(activity) / 2;

            banner.setLayoutParams(params);
        }
    }

    private class FeatureHolder extends RecyclerView.ViewHolder {

        RecyclerView list;
        FeatureRowAdapter featureAdapter;

        /**
         * No layout manager is set here; bindFeatureHolder sets a new one on each bind.
         */
        public FeatureHolder(View itemView) {
            super(itemView);

            list = itemView.findViewById(R.id.ifhh);
            featureAdapter = new FeatureRowAdapter(activity);
            list.setAdapter(featureAdapter);
        }
    }

    private class BannerRowHolder extends RecyclerView.ViewHolder {

        RecyclerView list;
        BannerListAdapter bannerAdapter;

        public BannerRowHolder(View itemView) {
            super(itemView);

            list = itemView.findViewById(R.id.ifhh);
            bannerAdapter = new BannerListAdapter(activity);
            list.setAdapter(bannerAdapter);
        }
    }



    private class GridHolder extends RecyclerView.ViewHolder {

        RecyclerView list;
        RelativeLayout moreLayer;
        TextView label;
        ProgressBar progress;
        ImageView moreIcon;
        MovieGridAdapter.ThreeColumnAdapter gridAdapter;

        /**
         * The three-column layout manager is set on each bind, not here; this constructor only
         * attaches the adapter and the initial label.
         */
        public GridHolder(View itemView) {
            super(itemView);

            list = itemView.findViewById(R.id.ifhh);
            moreLayer = itemView.findViewById(R.id.ipbk);
            label = itemView.findViewById(R.id.ilox);
            progress = itemView.findViewById(R.id.ifka);
            moreIcon = itemView.findViewById(R.id.ikce);

            gridAdapter = new MovieGridAdapter.ThreeColumnAdapter(activity);
            list.setAdapter(gridAdapter);
            label.setText(StringResources.getInstance().getString(347));
        }
    }

    private class GridBannerHolder extends RecyclerView.ViewHolder {

        RecyclerView list;
        RelativeLayout moreLayer;
        TextView label;
        ProgressBar progress;
        ImageView moreIcon;
        BannerGridAdapter bannerGridAdapter;

        public GridBannerHolder(View itemView) {
            super(itemView);

            list = itemView.findViewById(R.id.ifhh);
            moreLayer = itemView.findViewById(R.id.ipbk);
            label = itemView.findViewById(R.id.ilox);
            progress = itemView.findViewById(R.id.ifka);
            moreIcon = itemView.findViewById(R.id.ikce);

            bannerGridAdapter = new BannerGridAdapter(activity);
            list.setAdapter(bannerGridAdapter);
            label.setText(StringResources.getInstance().getString(347));
        }
    }

    private class CustomHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView label;

        public CustomHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.iaer);
            label = itemView.findViewById(R.id.igjj);
        }
    }

    /**
     * Creates a MoPubNative for the ad unit id and asks AdManager2 to load it. The result is not
     * read here; the constructor reads AdManager2.nativeAd right after this call.
     */
    private void loadNativeAd() {
        MoPubNative moPubNative = AdManager2.getInstance().createMoPubNative(activity, "YOUR_MOPUB_NATIVE_AD_UNIT_ID");
        AdManager2.getInstance().loadNativeAd(moPubNative);
    }

    /**
     * The ad captured at construction. While it is null, container rows are left without an ad.
     */
    NativeAd nativeAd;

    private void bindAdToLayout(LinearLayout layout) {
        // A new AdapterHelper is built on each bind, even when there is no ad to render.
        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);
        if (nativeAd != null) {
            AdManager2.getInstance().renderNativeAd(layout, nativeAd, adapterHelper);
        }
    }

    /**
     * onMoreClick receives the bean and bound position from a grid's more bar. This class never
     * calls onCloseClick.
     */
    public interface OnMoreClickListener {
        void onMoreClick(HomeSectionBean data, int position);

        void onCloseClick();
    }
}
