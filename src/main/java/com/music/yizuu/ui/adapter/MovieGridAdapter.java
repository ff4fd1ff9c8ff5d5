/*
 * Holds two grid adapters for movie lists. The outer one draws four-column cards sized from the
 * screen width. On a tap it logs an analytics event with the constructor's type and tag, then
 * opens the movie through PlayerLauncher. The nested ThreeColumnAdapter draws three-column cards
 * with rating and status badges and routes taps by listKind, category and the item's m_type; for
 * category "6" it adds a save toggle kept in DownloadService. Both copy incoming items into their
 * own list and do not notify, so callers refresh after setting data.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.ui.activity.MovieDetailActivity;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor and used by holders to size their cards, so a later change in
     * screen width is not picked up.
     */
    private final int screenWidth;
    private OnMoreClickListener listener;
    private String sourceTag;

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    /**
     * type is stored as source and tag as sourceTag; both are passed only to analytics.
     */
    public MovieGridAdapter(Activity mActivity, String type, String tag) {
        this.activity = mActivity;
        this.screenWidth = ScreenUtil.getScreenWidth(mActivity);
        this.source = type;
        this.sourceTag = tag;
    }

    /**
     * movies must not be null, since addAll is called on it directly; the old items are cleared
     * first.
     */
    public void setMovies(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies) {
        this.movies.clear();
        this.movies.addAll(movies);
    }

    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Always the default type, so every holder comes from one shared pool.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.g11response_player, parent, false);
        return new GridViewHolder(view);
    }
    private String source;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridViewHolder) {
            bindItem((GridViewHolder) holder, position);
        }
    }

    private void bindItem(GridViewHolder holder, int position) {

        final MovieListResponse.DataBeanX.DataBean.Movies20Bean movie = movies.get(position);

        holder.title.setText(movie.getTitle());

        // The cover is loaded with the application context and the given placeholder resource.
        ImageLoader.loadGridCover(AppContextHolder.getContext(),
                holder.cover, movie.getCover(),
                R.mipmap.t5unleashed_bawled);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.setClickSource(3);
                // source + "" turns a null type into the text "null".
                Analytics.logEvent(14, source + "",sourceTag,
                        "", "", 3, "", "", movie.getId(), movie.getStar_name());
                PlayerLauncher.openMovie(
                        activity, movie.getId(), movie.getTitle(), movie.getCover());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardLayout;
        ImageView cover;
        TextView title;
        LinearLayout infoLayout;
        /**
         * rootView is the whole item, so a tap anywhere on the card opens the movie.
         */
        View rootView;

        public GridViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.icfc);
            cover = itemView.findViewById(R.id.ipqh);
            title = itemView.findViewById(R.id.iljw);
            infoLayout = itemView.findViewById(R.id.ikbu);
            this.rootView = itemView;

            // Four columns; card height keeps a 182:268 poster ratio.
            int width = (screenWidth - 160) / 4;
            // With a screen width of 1080, (1080 - 160) / 4 = 230 wide and 230 * 268 / 182 = 338
            // high. Multiplying before dividing leaves integer rounding to the last step.
            ViewGroup.LayoutParams cardLp = cardLayout.getLayoutParams();
            cardLp.width = width;
            cardLp.height = width * 268 / 182;
            cardLayout.setLayoutParams(cardLp);

            // The info strip takes the card width so the title lines up under the cover, and its
            // height fills the parent.
            ViewGroup.LayoutParams infoLp = infoLayout.getLayoutParams();
            infoLp.width = width;
            infoLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            infoLayout.setLayoutParams(infoLp);
        }
    }

    /**
     * Three-column movie grid item adapter (was a second class of this name). It sizes each cover
     * from the screen width, routes taps by listKind and category, and shows save controls only
     * for category "6".
     */
    public static class ThreeColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies = new ArrayList<>();
        private String listKind;
        private String category;
        private String sourceTag;
        private Activity activity;
        private LayoutInflater inflater;
        /**
         * Read once at construction and used by every holder to size its cover.
         */
        private final int screenWidth;


        public ThreeColumnAdapter(Activity activity) {
            this.activity = activity;
            screenWidth = ScreenUtil.getScreenWidth(activity);

        }

        /** A movie home section's titles: its videoType is the listKind, data_type the category. */
        public void setData(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies, String title, String listId, String videoType, String dataType, String secname) {
            // secname becomes the sourceTag passed to analytics and player calls; title and listId
            // are not kept.
            updateData(movies, videoType, dataType, secname);
        }

        /**
         * A null list changes nothing, not even listKind, category or sourceTag, so the old items
         * keep their old routing.
         */
        public void updateData(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies, String listKind, String category, String sourceTag) {
            if (movies != null) {
                this.listKind = listKind;
                this.category = category;
                this.sourceTag = sourceTag;
                this.movies.clear();
                this.movies.addAll(movies);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // 增加标识，区分该条目复用的view
            if (movies.size() > 0) {
                // An id that is not a whole number makes Integer.parseInt throw; an empty or null
                // id gives type 0.
                return TextUtils.isEmpty(movies.get(position).getId()) ? 0 : Integer.parseInt(movies.get(position).getId());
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
            // Every item uses this layout; the id-based view type only splits holders into
            // separate reuse pools.
            View view = inflater.inflate(R.layout.x15selected_counter, parent, false);
            return new MovieGridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MovieGridViewHolder) {
                bindMovie((MovieGridViewHolder) holder, position);
            }
        }

        private void bindMovie(MovieGridViewHolder movieHolder, int position) {
            final MovieListResponse.DataBeanX.DataBean.Movies20Bean data = movies.get(position);

            // Visibilities are set on every bind because recycled holders keep the last item's
            // state.
            movieHolder.rateText.setVisibility(View.VISIBLE);
            movieHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty rate hides the rating container. The one-digit fix is written back to the
            // bean, so a later bind sees "8.0" with length 3 and adds nothing more.
            if (TextUtils.isEmpty(data.getRate())){
                movieHolder.rateContainer.setVisibility(View.GONE);
            } else if (data.getRate().length() == 1) {
                // 只有一位的评分（如 8）显示为 8.0
                data.setRate(data.getRate() + ".0");
            }
            // An item without new_flag gets plain styling and shows only ss_eps. With new_flag it
            // gets bold text and a prefix from StringResources joined by " · ".
            if (TextUtils.isEmpty(data.getNew_flag())) {
                movieHolder.statusText.setTextColor(activity.getResources().getColor(R.color.chl));
                movieHolder.statusText.setBackgroundColor(activity.getResources().getColor(R.color.cjp));
                movieHolder.statusText.setText(data.getSs_eps());
                movieHolder.statusText.setTypeface(Typeface.DEFAULT);
            } else {
                movieHolder.statusText.setTextColor(activity.getResources().getColor(R.color.cfv));
                movieHolder.statusText.setBackgroundColor(activity.getResources().getColor(R.color.cfh));
                movieHolder.statusText.setText(StringResources.getInstance().getString(444) + " · " + data.getSs_eps());
                movieHolder.statusText.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Status and rating share the corner: a non-empty ss_eps shows the status and hides
            // the rating container, while an empty ss_eps hides the status. For example, rate
            // "7.5" with ss_eps "EP 12" shows only the status.
            if (TextUtils.isEmpty(data.getSs_eps())) {
                movieHolder.statusText.setVisibility(View.GONE);
            } else {
                movieHolder.rateContainer.setVisibility(View.GONE);
                movieHolder.statusText.setVisibility(View.VISIBLE);
            }

            movieHolder.rateText.setText(data.getRate());
            movieHolder.titleText.setText(data.getTitle());
            ImageLoader.loadImage(AppContextHolder.getContext(), movieHolder.coverImage, data.getCover(),R.mipmap.t5unleashed_bawled);

            movieHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quick repeat taps reported by ClickThrottle end here, before any event is
                    // logged.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    // With listKind "mtype", category "1" or "4" opens the movie player, "2" the
                    // detail screen and "6" the video player. Otherwise, category "1" opens a
                    // movie source only when m_type is "tt_mflx" or "m_123", with different
                    // arguments for each, and "2" opens the detail screen. Any other combination
                    // logs the event and opens nothing.
                    if (TextUtils.equals("mtype", listKind)) {
                        Analytics.logMovieEvent("1", sourceTag, 1, data.getId(), data.getTitle(), "1");

                        if (TextUtils.equals(category, "1") || TextUtils.equals(category, "4")) {
                            // getId() + "" passes the text "null" for a missing id.
                            PlayerLauncher.openMovie(activity, data.getId() + "", data.getTitle(), 1, 10, "", sourceTag);
                        } else if (TextUtils.equals(category, "2")) {
                            MovieDetailActivity.start(activity, data.getId() + "", data.getTitle(), listKind, category);
                        } else if (TextUtils.equals(category, "6")) {
                            PlayerLauncher.openVideo(activity, data.getId() + "", data.getTitle());
                        }
                    } else {
                        Analytics.logMovieEvent("1", sourceTag, 1, data.getId(), data.getTitle(), "2");

                        if (TextUtils.equals(category, "1")) {
                            if (TextUtils.equals(data.getM_type(), "tt_mflx")) {
                                PlayerLauncher.openMovieSource(activity, data.getId() + "", "", "", 10, 2, data.getTitle(), 3, "", sourceTag);
                            } else if (TextUtils.equals(data.getM_type(), "m_123")) {
                                PlayerLauncher.openMovieSource(activity, data.getId() + "", "", "", 10, 1, data.getTitle(), 2, "", sourceTag);
                            }
                        } else if (TextUtils.equals(category, "2")) {
                            MovieDetailActivity.start(activity, data.getId() + "", data.getTitle(), listKind, category);
                        }
                    }
                }
            });
            // Save controls are shown only for category "6". For other categories they are hidden
            // again so recycled rows don't keep them.
            if (TextUtils.equals(category, "6")) {
                movieHolder.downloadText.setVisibility(View.VISIBLE);
                movieHolder.downloadIcon.setVisibility(View.VISIBLE);
                refreshDownloadState(data,  movieHolder.downloadText, movieHolder.downloadIcon);
                // The handler closes over this bind's item and views, and a recycled holder gets a
                // fresh handler on its next bind.
                movieHolder.downloadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDownloadClicked(data,  movieHolder.downloadText, movieHolder.downloadIcon);
                    }
                });
            } else {
                movieHolder.downloadIcon.setVisibility(View.GONE);
                movieHolder.downloadText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return movies.size();
        }

        /**
         * Builds a MovieFavorite from the item's id, cover and title and toggles it in
         * DownloadService. Any exception in this body ends the method with no further change, so
         * the label may not be refreshed.
         */
        private void onDownloadClicked(MovieListResponse.DataBeanX.DataBean.Movies20Bean data, TextView txt, ImageView img) {
            try {
                MovieFavorite item = new MovieFavorite();
                item.videofrom = 0;
                item.movieId = data.getId();
                item.postUrl = data.getCover();
                item.title = data.getTitle();
                // toggleFavorite flips the saved state, so isFavorite is read afterwards to learn which way
                // it went. The analytics event follows the new state. The red-dot flag and the
                // "DOWN_POINT" post happen only when the item ends up saved.
                DownloadService.getInstance().toggleFavorite(item);
                //埋点
                if (DownloadService.getInstance().isFavorite(item.movieId)) {
                    //保存成功
                    Analytics.logMovieEvent("1", sourceTag, 4, data.getId(), data.getTitle(), "1");
                    // The red-dot flag is written to preferences first, then "DOWN_POINT" is
                    // posted on RxBus.
                    PrefUtil.putBoolean(AppContextHolder.getContext(), "TV_DOWN_SAVE_RED_DOT", true);
                    RxBus.getInstance().post("DOWN_POINT");
                } else {
                    //取消保存
                    Analytics.logMovieEvent("1", sourceTag, 5, data.getId(), data.getTitle(), "1");
                }
                // Refreshes the label and icon from the stored state rather than assuming which
                // way the toggle went.
                refreshDownloadState(data, txt, img);
            } catch (Exception e) {

            }
        }

        private void refreshDownloadState(MovieListResponse.DataBeanX.DataBean.Movies20Bean data, TextView txt, ImageView img) {
            // Reads the saved state from DownloadService on each call. The text view's selected
            // state mirrors it, and the text, color and icon are picked to match.
            boolean downloaded = DownloadService.getInstance().isFavorite(data.getId());
            txt.setSelected(downloaded);
            if (downloaded) {
                txt.setText(StringResources.getInstance().getString(471));
                txt.setTextColor(AppContextHolder.getColor(R.color.clz));
                img.setImageDrawable(activity.getResources().getDrawable(R.drawable.t3dotage_fired));
            } else {
                txt.setText(StringResources.getInstance().getString(292));
                txt.setTextColor(AppContextHolder.getColor(R.color.cgx));
                img.setImageDrawable(activity.getResources().getDrawable(R.drawable.s21decreases_scoundrel));
            }
        }

        /**
         * An inner class, so each holder reads the adapter's screenWidth when it is built.
         */
        private class MovieGridViewHolder extends RecyclerView.ViewHolder {

            View rootLayout;
            RelativeLayout coverContainer;
            ImageView coverImage;
            TextView statusText;
            TextView rateText;
            TextView titleText;
            LinearLayout infoContainer;
            LinearLayout rateContainer;
            TextView downloadText;
            ImageView downloadIcon;

            public MovieGridViewHolder(View movieItemView) {
                super(movieItemView);
                rootLayout = movieItemView.findViewById(R.id.ioap);
                coverContainer = movieItemView.findViewById(R.id.icfc);
                coverImage = movieItemView.findViewById(R.id.ipqh);
                statusText = movieItemView.findViewById(R.id.ikul);
                rateText = movieItemView.findViewById(R.id.ikij);
                titleText = movieItemView.findViewById(R.id.iljw);
                infoContainer = movieItemView.findViewById(R.id.ikbu);
                rateContainer = movieItemView.findViewById(R.id.iaug);
                downloadText = movieItemView.findViewById(R.id.ibov);
                // Sets a starting label. For category "6" refreshDownloadState replaces it on
                // bind, and other categories hide the view.
                downloadText.setText(StringResources.getInstance().getString(471));
                downloadIcon = movieItemView.findViewById(R.id.ibac);

                int rowPadding = 16;
                int columnPadding = 16;
                int n = 3;
                // Sixteen of padding is taken twice for rows and twice for columns. With a screen
                // width of 1080, (1080 - 32 - 32) / 3 = 338 wide and 338 * 268 / 182 = 497 high,
                // which keeps the 182:268 poster ratio.
                int rowWidth = (screenWidth - (rowPadding * 2) - (columnPadding * 2)) / n;
                ViewGroup.LayoutParams coverParams = coverContainer.getLayoutParams();
                coverParams.width = rowWidth;
                coverParams.height = (rowWidth * 268) / 182;
                coverContainer.setLayoutParams(coverParams);

                ViewGroup.LayoutParams infoParams = infoContainer.getLayoutParams();
                infoParams.width = rowWidth;
                // Unlike the outer adapter's info strip, this block wraps its content height.
                infoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                infoContainer.setLayoutParams(infoParams);
            }
        }

    }
}
