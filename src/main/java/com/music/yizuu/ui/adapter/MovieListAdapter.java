/*
 * Fills a grid of movie posters, optionally ending with a placeholder tile that opens the full
 * list. setItemsWithTags stores the module, title, tag, type, subject and tracking values that the
 * click handlers later read, then hands the list to setItems. Each holder is sized once from the
 * screen width captured in the constructor, in one of two layouts chosen by useBlurLayout.
 * bindItem draws either the placeholder tile or a movie card. A movie tap, after throttling and
 * the listener call, is routed by listTag, listType, subject and m_type to a detail page, the
 * player or another list screen.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Owned list of bound items; setItems replaces its contents rather than the reference, and it
     * may end with one extra placeholder entry.
     */
    private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> items = new ArrayList<>();
    private Activity activity;
    private boolean useBlurLayout;
    private String pageTitle;
    private String moduleId;
    private String listTag;
    private String listType;
    private String trackExtra;
    private String subject;
    /**
     * Screen width read once in the constructor; every view holder sizes its poster from this
     * value, so later width changes are not reflected.
     */
    private final int columnWidth;
    private OnContentClickListener listener;

    public MovieListAdapter(Activity activity) {
        this.activity = activity;
        columnWidth = ScreenUtil.getScreenWidth(activity);
    }

    /**
     * A null list leaves the current items untouched. No notify call is made here, so the caller
     * refreshes the RecyclerView afterwards. Example: three movies with paging true give four
     * entries, the last with id "-100"; an empty list with paging true gives zero entries.
     */
    public void setItems(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> items, boolean paging) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            // A trailing placeholder item with id "-100" opens the full list.
            if (items.size() > 0 && paging) {
                MovieListResponse.DataBeanX.DataBean.Movies20Bean bean = new MovieListResponse.DataBeanX.DataBean.Movies20Bean();
                bean.setId("-100");
                this.items.add(bean);
            }
        }
    }

    /**
     * Stores the navigation and tracking context before the items so that click handlers bound
     * later read these values; every one is overwritten on each call, null included.
     */
    public void setItemsWithTags(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> items, boolean paging, String pageTitle
    , String moduleId, String listTag, String listType, boolean useBlurLayout, String subject, String trackExtra) {
        this.pageTitle = pageTitle;
        this.useBlurLayout = useBlurLayout;
        this.moduleId = moduleId;
        this.listTag = listTag;
        this.listType = listType;
        this.subject = subject;
        this.trackExtra = trackExtra;
        setItems(items, paging);
    }

    /**
     * Opens the full list screen, started by class name.
     */
    private static void startMovieList(Activity activity, String moduleId, String title, String listTag, String listType) {
        // The target screen reads these four extras by key; for a tapped list-type-2 item the
        // module id passed in is that item's id.
        Intent intent = new Intent().setClassName(activity, "com.music.yizuu.ui.activity.MovieListActivity");
        intent.putExtra("module_id", moduleId);
        intent.putExtra("title", title);
        intent.putExtra("list_tag", listTag);
        intent.putExtra("list_type", listType);
        activity.startActivity(intent);
    }

    public void setOnContentClickListener(OnContentClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item id parsed as an int, so an empty id gives 0 and the
        // placeholder gives -100; a non-numeric id makes parseInt throw NumberFormatException.
        // onCreateViewHolder ignores viewType, so this only splits recycling so that holders are
        // reused between items with equal ids.
        if (items.size() > 0) {
            return TextUtils.isEmpty(items.get(position).getId()) ? 0 : Integer.parseInt(items.get(position).getId());
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created lazily from the activity on first use and then reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        View view;
        // useBlurLayout is read when a holder is created, so changing it through setItemsWithTags
        // affects only holders created afterwards.
        if(useBlurLayout) {
            view = inflater.inflate(R.layout.h4manage_blur, parent, false);
        } else {
            view = inflater.inflate(R.layout.b5menu_timestamp, parent, false);
        }
        return new MovieViewHolder(view, useBlurLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            bindItem((MovieViewHolder) holder, position);
        }
    }

    private void bindItem(MovieViewHolder holder, int position) {
        final MovieListResponse.DataBeanX.DataBean.Movies20Bean item = items.get(position);
        // Placeholder branch: the title is cleared and the rating and tag views are hidden, since
        // the holder may already show other content.
        if(TextUtils.equals(item.getId(), "-100")) {
            holder.titleText.setText("");
            holder.rateText.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.GONE);
            holder.poster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.poster.setBackgroundColor(activity.getResources().getColor(R.color.cje));

            ImageLoader.loadResource(AppContextHolder.getContext(), holder.poster, R.drawable.s17cloister_logged);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full list with the adapter's own module id, title, tag and type.
                    startMovieList(activity, moduleId, pageTitle, listTag, listType);
                }
            });
        } else {
            holder.rateText.setVisibility(View.VISIBLE);
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // An empty rate hides the tag block that was just made visible. A one-character rate
            // gets ".0" appended, so "8" becomes "8.0"; the item itself is changed, so later binds
            // see three characters and skip this.
            if(TextUtils.isEmpty(item.getRate())) {
                holder.tagLayout.setVisibility(View.GONE);
            } else {
                if(item.getRate().length() == 1) {
                    item.setRate(item.getRate() + ".0");
                }
            }

            holder.rateText.setText(item.getRate());
            holder.titleText.setText(item.getTitle());

            ImageLoader.load(AppContextHolder.getContext(), holder.poster, item.getCover(), R.mipmap.t5unleashed_bawled);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated fast taps are dropped by ClickThrottle; the listener hears of every
                    // accepted tap before any navigation.
                    if (!ClickThrottle.isFastClick()) {
                        if(listener != null){
                            listener.onClick();
                        }
                        // Tags containing "_m" in any case take this branch: listType "1" opens a
                        // detail page, "2" opens another list keyed by the item id, and any other
                        // type does nothing beyond the listener call.
                        if (!TextUtils.isEmpty(listTag) && (listTag.toLowerCase().contains("_mtype") || listTag.toLowerCase().contains("_m"))) {
                            if (TextUtils.equals(listType, "1")) {
                                int trackId;
                                int trackType;
                                // subject is lower-cased here, so it must be non-null on this
                                // path. It picks the tracking pair: "relatedm_info" gives 11/19,
                                // "cast_minfo" gives 13/23, anything else 12/21.
                                if (TextUtils.equals("relatedm_info", subject.toLowerCase())) {
                                    trackId = 11;
                                    trackType = 19;
                                    // This assigns the field, not a local, so trackExtra stays
                                    // empty for all later clicks until setItemsWithTags sets it
                                    // again; only the "cast_minfo" path keeps the passed value.
                                    trackExtra = "";
                                } else if (TextUtils.equals("cast_minfo", subject.toLowerCase())) {
                                    trackId = 13;
                                    trackType = 23;
                                } else {
                                    trackId = 12;
                                    trackType = 21;
                                    trackExtra = "";
                                }
                                Analytics.logDetailEvent(item.getId(), item.getTitle(), trackId, trackType, "", "", 1, 0, trackExtra, moduleId, item.getId());
                                // The detail page starts from App.currentActivity when it is set,
                                // falling back to the adapter's activity.
                                PlayerLauncher.openDetail(App.currentActivity == null ? activity : App.currentActivity, (item.getId() + ""), item.getTitle(), 1, trackId, trackExtra, moduleId);
                            } else if (TextUtils.equals(listType, "2")) {
                                startMovieList(activity, (item.getId() + ""), pageTitle, listTag, listType);
                            }
                        } else if (TextUtils.equals(listType, "1")) {
                            if (TextUtils.equals(item.getM_type(), "tt_mflx")) {
                                PlayerLauncher.openPlayer(activity, (item.getId() + ""), "", "", 9, 2, pageTitle, 3,"", "");
                            } else if(TextUtils.equals(item.getM_type(), "m_123")) {
                                PlayerLauncher.openPlayer(activity, (item.getId() + ""), "", "", 9, 1, pageTitle, 2, "", "");
                            }
                        } else if (TextUtils.equals(listType, "2")) {
                            startMovieList(activity, (item.getId() + ""), pageTitle, listTag, listType);
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class so it can read columnWidth; it finds the child views once and fixes the poster
     * size at creation, per the layout picked by useBlurLayout.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder {
        View root;
        RelativeLayout posterLayout;
        ImageView poster;
        TextView rateText;
        TextView titleText;
        LinearLayout infoLayout;
        LinearLayout tagLayout;

        public MovieViewHolder(View itemView, boolean useBlurLayout) {
            super(itemView);
            root = itemView.findViewById(R.id.ioap);
            posterLayout = itemView.findViewById(R.id.icfc);
            poster = itemView.findViewById(R.id.ipqh);
            rateText = itemView.findViewById(R.id.ikij);
            titleText = itemView.findViewById(R.id.iljw);
            infoLayout = itemView.findViewById(R.id.ikbu);
            tagLayout = itemView.findViewById(R.id.iaug);

            if(useBlurLayout) {
                // Three posters per row; the height keeps the 182:268 aspect ratio.
                int w = (columnWidth - 160) / 3;
                // Example with columnWidth 1080: w = 920 / 3 = 306, and h = 306 * 268 / 182 = 450
                // after integer division.
                int h = w * 268 / 182;

                ViewGroup.LayoutParams layoutParams = posterLayout.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                posterLayout.setLayoutParams(layoutParams);

                layoutParams = infoLayout.getLayoutParams();
                layoutParams.width = w;
                // The info block fills the height of its parent.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                infoLayout.setLayoutParams(layoutParams);
            } else {
                // Height from a third of the screen width; 720px-wide screens use a different margin and ratio.
                int h = (columnWidth - 160) / 3 * 268 / 182;
                // Division runs left to right in integers. With 1080: 920 / 3 = 306, then 306 *
                // 268 / 182 = 450; with 720: 580 / 3 = 193, then 193 * 268 / 182 = 284.
                if(columnWidth==720) {
                    h = (columnWidth - 140) / 3 * 268 / 182;
                }
                ViewGroup.LayoutParams layoutParams = posterLayout.getLayoutParams();
                // Width follows from the height: 284 * 90 / 115 = 222 at 720, and at 1080 the
                // other branch gives 450 * 87 / 115 = 340.
                if(columnWidth==720) {
                    layoutParams.width = h * 90 / 115;
                } else {
                    layoutParams.width = h * 87 / 115;
                }
                layoutParams.height = h;
                posterLayout.setLayoutParams(layoutParams);
            }
        }
    }
    /**
     * Fired on every accepted tap on a movie card, before navigation; it carries no item data and
     * is not fired for the placeholder tile.
     */
    public interface OnContentClickListener{
        void onClick();
    }
}
