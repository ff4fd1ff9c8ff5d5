/*
 * Builds a home screen list from HomeSectionBean sections, and each section becomes one row whose
 * type picks a layout. Type 0 is a three-column movie grid, 6 is featured movies, 7 is search
 * results, 1 is a horizontal history strip, 2 is an ad slot and 3 is a title bar with a more
 * button. An optional header view sits above the sections at position 0 and shifts every section
 * index by one, which getItemViewType, onBindViewHolder and getItemCount all account for. Each
 * grid row owns a nested RecyclerView whose adapter is created once per holder and refilled on
 * bind. Ad slots are filled from a NativeAd read from AdManager2, and taps in search results go to
 * an OnMovieSelectedListener.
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
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.ui.activity.Navigator;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private String sourceTag;
    private List<HomeSectionBean> sections = new ArrayList<>();

    private LayoutInflater inflater;
    private final int adSpaceId;
    private String keywordOne;
    private String keywordTwo;
    private String keywordThree;
    private OnMovieSelectedListener listener;

    public HomeAdapter(Activity context, String sourceTag) {
        this.context = context;
        this.sourceTag = sourceTag;
        adSpaceId = ScreenUtil.getScreenWidth(context);
        // The ad object is read from AdManager2.nativeAd here. If it is still null, it is read
        // again when an ad slot is bound.
        loadNativeAd();
        nativeAd =AdManager2.nativeAd;
    }

    /**
     * Replaces the section list with the given entries and sends no change notification, so the
     * caller must notify the adapter. A null list throws at addAll after the old sections have
     * already been cleared.
     */
    public void setSections(List<HomeSectionBean> sectionList) {
        this.sections.clear();
        this.sections.addAll(sectionList);
    }

    /**
     * Unlike setSections, this ignores a null list entirely: neither the sections nor the three
     * keywords change. The keywords are kept for feature rows, which pass them to their inner
     * adapter on every bind.
     */
    public void setSectionsWithKeywords(List<HomeSectionBean> sectionList, String keywordOne, String keywordTwo, String keywordThree) {
        if (sectionList != null) {
            this.keywordOne = keywordOne;
            this.keywordTwo = keywordTwo;
            this.keywordThree = keywordThree;
            sections.clear();
            sections.addAll(sectionList);
        }
    }

    /**
     * Chosen outside the section types handled in onCreateViewHolder (0, 1, 2, 3, 6, 7), so the
     * header never collides with a section row.
     */
    public static final int HEADER_VIEW_TYPE = 101;
    private View headerView;
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null){
            return HEADER_VIEW_TYPE;
        }
        // With a header, list positions run one ahead of section indexes: position 3 reads
        // sections.get(2). Position 0 was handled above, so this never asks for index -1.
        if(sections.size()>0&&headerView!=null){
            return sections.get(position-1).type;
        }
        if(sections.size()>0){
            return sections.get(position).type ;
        }
        return super.getItemViewType(position);
    }


    public void setHeaderView(View view) {
        // Every section row moves down by one, which is why an insert at position 0 is reported.
        headerView = view;
        notifyItemInserted(0);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is made on first use and cached for later rows.
        if(null==inflater){
            inflater = LayoutInflater.from(context);
        }
        switch (viewType){
            case 0:
                // Types 0, 6 and 7 inflate the same grid layout and differ only in which inner
                // adapter the holder attaches.
                View dataGridView  = inflater.inflate(R.layout.i22sensitive_moments,parent,false);
                return new DataGridHolder(dataGridView);
            case 1:
                View historyView = inflater.inflate(R.layout.n3visible_noblemen,parent,false);
                return new HistoryHolder(historyView);
            case 2:
                View ads = inflater.inflate(R.layout.e6resume_recommend,parent,false);
                 return new SimpleHolder(ads);
            case 3:
                View titleLayout = inflater.inflate(R.layout.l5concern_storage,parent,false);
                return new TitleHolder(titleLayout);
            case 6:
                View featureGridView  = inflater.inflate(R.layout.i22sensitive_moments,parent,false);
                return new FeatureGridHolder(featureGridView);
            case 7:
                View searchView  = inflater.inflate(R.layout.i22sensitive_moments,parent,false);
                return new SearchResultHolder(searchView);
            case HEADER_VIEW_TYPE:
                // The header holder wraps the view given to setHeaderView directly, so that one
                // view is used for the header row.
                return new HeaderHolder(headerView);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Turns the list position into a section index. For the header row it becomes -1, but
        // HeaderHolder matches none of the branches below, so no section is read.
        if(headerView!=null){
            position --;
        }
        if(holder instanceof DataGridHolder){
            bindDataListHolder((DataGridHolder) holder, position);
        }else if(holder instanceof FeatureGridHolder){
            bindFeatureHolder((FeatureGridHolder) holder, position);
        }else if(holder instanceof HistoryHolder){
            bindHistoryHolder((HistoryHolder) holder, position);
        }else if(holder instanceof TitleHolder){
            bindMoreHolder((TitleHolder) holder, position);
        }else if (holder instanceof SimpleHolder) {
            bindHeaderHolder((SimpleHolder) holder, position);
        } else if (holder instanceof SearchResultHolder) {
            bindSearchHolder((SearchResultHolder) holder, position);
        }
    }

    /**
     * Fills the history strip from the section's historyData. The more button reports an event and
     * opens the list screen through PlayerLauncher.
     */
    private void bindHistoryHolder(HistoryHolder holder, int position) {
        HomeSectionBean sectionBean = sections.get(position);
        holder.titleView.setText(StringResources.getInstance().getString(101));
        holder.historyAdapter.setItems(sectionBean.historyData);
        holder.historyAdapter.notifyDataSetChanged();
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportEvent(5,"","","","",1);
                PlayerLauncher.openList(context,0,0);
            }
        });
    }

    private void bindDataListHolder(DataGridHolder holder, int position) {
        HomeSectionBean sectionBean = sections.get(position);
        holder.dataListAdapter.setData(sectionBean.dataList);
        holder.dataListAdapter.notifyDataSetChanged();
    }

    private void bindFeatureHolder(FeatureGridHolder holder, int position) {
        HomeSectionBean sectionBean = sections.get(position);
        // The keywords are the ones last passed to setSectionsWithKeywords. If only setSections
        // has been used, they keep whatever was stored before, which is null if nothing was ever
        // set.
        holder.featureAdapter.updateData(sectionBean.featureData, keywordOne,keywordTwo,keywordThree);
        holder.featureAdapter.notifyDataSetChanged();
    }

    private void bindSearchHolder(SearchResultHolder holder, int position) {
        HomeSectionBean sectionBean = sections.get(position);
        holder.searchAdapter.setItems(sectionBean.SearchData);
        // The method reference calls onSearchMovieClick, which reads listener at tap time, so a
        // listener set after binding still gets the click.
        holder.searchAdapter.setOnItemClickListener(this::onSearchMovieClick);
        holder.searchAdapter.notifyDataSetChanged();
    }

    private void onSearchMovieClick(SearchMovieResponse.SearchMovieDetailBean2 bean) {
        if (listener != null) {
            listener.onMovieSelected(bean);
        }
    }

    /**
     * Title rows carry no section data, so position is not read, and the text and the more
     * button's target are the same for every such row.
     */
    private void bindMoreHolder(TitleHolder holder, int position) {
        holder.titleView.setText(StringResources.getInstance().getString(31));
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.start(context,1);
            }
        });
    }

    /**
     * Binds the type 2 ad slot by rendering the native ad into its layout; position is not read.
     */
    private void bindHeaderHolder(SimpleHolder holder, int position) {
            loadAdInto(holder.headerLayout);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when there is one, so a header with no sections still shows
        // a single row.
        if(headerView==null){
           return sections.size();
        }
        return sections.size()+1;
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view) {
            super(view);
        }
    }

    private class HistoryHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout contentLayout;
        TextView moreView;
        RecyclerView recyclerView;
        MovieGridAdapter2 historyAdapter;
        /**
         * The history row scrolls horizontally and always shows its more button; both are set up
         * once here, not on every bind.
         */
        public HistoryHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.iljw);
            contentLayout = view.findViewById(R.id.iakf);
            moreView =  view.findViewById(R.id.icku);
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(StringResources.getInstance().getString(443));
            recyclerView  = view.findViewById(R.id.ifhh);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            historyAdapter = new MovieGridAdapter2(context);
            recyclerView.setAdapter(historyAdapter);
        }
    }

    private class FeatureGridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        MovieGridAdapter.ThreeColumnAdapter featureAdapter;
        public FeatureGridHolder(View view) {
            super(view);
            recyclerView  = view.findViewById(R.id.ifhh);
            recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            featureAdapter = new MovieGridAdapter.ThreeColumnAdapter(context);
            recyclerView.setAdapter(featureAdapter);
        }
    }
    private class SearchResultHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        SearchMovieAdapter searchAdapter;
        public SearchResultHolder(View view) {
            super(view);
            recyclerView  = view.findViewById(R.id.ifhh);
            recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            searchAdapter = new SearchMovieAdapter(context);
            recyclerView.setAdapter(searchAdapter);
        }
    }
    private class DataGridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        MovieHomeAdapter dataListAdapter;
        public DataGridHolder(View view) {
            super(view);
            recyclerView  = view.findViewById(R.id.ifhh);
            recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            dataListAdapter = new MovieHomeAdapter(context);
            recyclerView.setAdapter(dataListAdapter);
        }
    }
    private class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout contentLayout;
        TextView moreView;
        public TitleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.iljw);
            contentLayout = view.findViewById(R.id.iakf);
            moreView =  view.findViewById(R.id.icku);
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(StringResources.getInstance().getString(238));
        }
    }
    private class SimpleHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        public SimpleHolder(View view) {
            super(view);
            headerLayout = view.findViewById(R.id.ikfr);
        }
    }

    NativeAd nativeAd;
    /**
     * Creates a MoPubNative through AdManager2 and asks AdManager2 to load it. The loaded ad is
     * picked up later from AdManager2.nativeAd.
     */
    private void loadNativeAd(){
        MoPubNative mpn = AdManager2.getInstance().createMoPubNative(context, "YOUR_MOPUB_AD_UNIT_ID");
        AdManager2.getInstance().loadNativeAd(mpn);
    }


    /**
     * If the constructor saw no ad, AdManager2.nativeAd is read again on each ad bind until one
     * appears. From then on, the same NativeAd is rendered into every ad slot. With none
     * available, the slot keeps its inflated contents.
     */
    private void loadAdInto(LinearLayout viewGroups){
        AdapterHelper adapterHelper = new AdapterHelper(context,0,3);
        if(nativeAd==null) {
            nativeAd = AdManager2.nativeAd;
        }
        if(nativeAd!=null) {
            AdManager2.getInstance().renderNativeAd(viewGroups, nativeAd, adapterHelper);
        }
    }

    /**
     * Receives taps on search result movies. Setting null stops delivery without error, since
     * onSearchMovieClick checks for it.
     */
    public void setItemClickListener(OnMovieSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMovieSelectedListener {
        void onMovieSelected(SearchMovieResponse.SearchMovieDetailBean2 movie);
    }


}
