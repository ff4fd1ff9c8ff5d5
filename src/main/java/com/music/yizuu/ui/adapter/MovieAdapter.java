/*
 * Shows movie or TV-show poster cards three to a row, and sends taps to a player, a detail screen
 * or a TV-show player. setData stores the routing and analytics values (sourceId, categoryId,
 * type, mode, sourcePage) and replaces the items; it does not notify the adapter itself. In mode
 * "6" each card also shows a download action, which adds the item to DownloadService and redraws
 * its label and icon from DownloadService.isAdded. Every holder sizes its card from the screen
 * width read once in the constructor.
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
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieHomeResponse;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.ui.activity.MovieDetailActivity;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only list that getItemCount and binding read; setData clears and refills this same
     * instance.
     */
    private List<MovieHomeResponse.DataBeanX.DataBean.Movies20Bean> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private final int screenWidth;
    /**
     * These five fields are set only by setData. The tap handlers and the analytics calls read
     * them when a card is clicked, so they apply to every card in the current list.
     */
    private String sourceId;
    private String type;
    private String mode;
    private String sourcePage;
    private String categoryId;

    public MovieAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = ScreenUtil.getScreenWidth(this.activity);
    }

    @Override
    public int getItemViewType(int position) {
        int size = items.size();
        if (size > 0){
            // The view type is the item's id parsed as an int, or 0 when the id is empty; for
            // example, id "512" gives type 512. A non-numeric id makes parseInt throw
            // NumberFormatException. onCreateViewHolder ignores viewType, so every type gets the
            // same layout.
            return TextUtils.isEmpty(items.get(position).getId()) ? 0 : Integer.parseInt(items.get(position).getId());
        }else {
            return super.getItemViewType(position);
        }
    }

    public void setData(List<MovieHomeResponse.DataBeanX.DataBean.Movies20Bean> list, String sourceId,String categoryId, String type,String mode,String sourcePage) {
        this.sourceId = sourceId;
        this.categoryId = categoryId;
        this.type = type;
        this.sourcePage = sourcePage;
        this.mode = mode;

        // The list is cleared before the check, so passing null or an empty list leaves the
        // adapter empty.
        items.clear();
        if (list != null && list.size() > 0){
            items.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on the first holder and then reused for every later one.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View v = inflater.inflate(R.layout.b5menu_timestamp, parent, false);

        return new MovieViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MovieViewHolder) {
            bindMovieHolder((MovieViewHolder) holder, position);
        }
    }

    private void bindMovieHolder(final MovieViewHolder h, int position) {
        final MovieHomeResponse.DataBeanX.DataBean.Movies20Bean bean = items.get(position);
        // Visibility is reset on every bind because holders are recycled, and an earlier bind may
        // have hidden these views.
        h.ratingText.setVisibility(View.VISIBLE);
        h.ratingBar.setVisibility(View.VISIBLE);
        h.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty rate hides the rating bar. A one-character rate gets ".0" appended, so "8"
        // becomes "8.0". The bean itself is changed, so later binds see "8.0" and skip this
        // branch.
        if (TextUtils.isEmpty(bean.getRate())) {
            h.ratingBar.setVisibility(View.GONE);
        } else if (bean.getRate().length() == 1) {
            bean.setRate(bean.getRate() + ".0");
        }
        h.ratingText.setText(bean.getRate());
        h.titleText.setText(bean.getTitle());
        ImageLoader.loadWithPlaceholder(AppContextHolder.getContext(),h.cover,bean.getCover(),R.mipmap.t5unleashed_bawled);
        if(TextUtils.isEmpty(bean.getNew_flag())) { //老剧
            h.tagText.setTextColor(this.activity.getResources().getColor(R.color.chl));
            h.tagText.setBackgroundColor(this.activity.getResources().getColor(R.color.cjp));

            h.tagText.setText(bean.getSs_eps());
            h.tagText.setTypeface(Typeface.DEFAULT);
        } else {
            h.tagText.setTextColor(this.activity.getResources().getColor(R.color.cfv));
            h.tagText.setBackgroundColor(this.activity.getResources().getColor(R.color.cfh));

            h.tagText.setText(StringResources.getInstance().getString(444)+" · "+bean.getSs_eps());
            h.tagText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // When episode text is present, the tag replaces the rating bar. The rating bar stays
        // visible only when the rate is non-empty and ss_eps is empty.
        if (TextUtils.isEmpty(bean.getSs_eps())) {
            h.tagText.setVisibility(View.GONE);
        } else {
            h.ratingBar.setVisibility(View.GONE);
            h.tagText.setVisibility(View.VISIBLE);
        }


        // A new listener is made on each bind and captures this bean. ClickThrottle drops rapid
        // repeat taps.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick())return;
                // For type "mtype" the event is logged with code 3. Mode "1" or "4" opens the
                // movie player, "2" opens the detail screen, and "6" opens the TV-show player; any
                // other mode does nothing.
                if (TextUtils.equals("mtype",type)){
                    if (TextUtils.equals(mode, "1") || TextUtils.equals(mode,"4")) {
                        Analytics.logMovieEvent(1, "" + bean.getId(), bean.getTitle(), "", "", 3, sourcePage, sourceId, "", "");
                        PlayerLauncher.startMovie(activity,""+bean.getId(),bean.getTitle(),1,9,"","");
                    } else if (TextUtils.equals(mode, "2")){
                        Analytics.logMovieEvent(1, "" + bean.getId(), bean.getTitle(), "", "", 3, sourcePage, sourceId, "", "");
                        MovieDetailActivity.start(activity,""+bean.getId(),sourceId,type,mode);
                    }else if (TextUtils.equals(mode,"6")){
                        Analytics.logMovieEvent(11, "" + bean.getId(), bean.getTitle(), "", "", 3, sourcePage, sourceId, "", "");
                        PlayerLauncher.startTvShow(activity,""+bean.getId(),bean.getTitle());
                    }
                }else {
                    // For any other type the event is logged with code 4 before mode is checked,
                    // so it is logged even when nothing opens. In mode "1", m_type picks source 2
                    // for "tt_mflx" and 1 for "m_123"; any other m_type opens nothing.
                    Analytics.logMovieEvent(1, "" + bean.getId(), bean.getTitle(), "", "", 4, sourcePage, sourceId, "", "");
                    if (TextUtils.equals(mode, "1")){
                        if (TextUtils.equals(bean.getM_type(),"tt_mflx")){
                            PlayerLauncher.startMovieFromSource(activity,""+bean.getId(),"","",9,2,bean.getTitle(),4,"","");
                        }else if (TextUtils.equals(bean.getM_type(),"m_123")){
                            PlayerLauncher.startMovieFromSource(activity,""+bean.getId(),"","",9,1,bean.getTitle(),4,"","");
                        }
                    }else if (TextUtils.equals(mode,"2")){
                        MovieDetailActivity.start(activity,""+bean.getId(),sourceId,type,mode);
                    }
                }
            }
        });

        // Only mode "6" shows the download label and icon. Their state comes from DownloadService
        // each time the card is bound.
        if (TextUtils.equals(mode, "6")){
            h.actionText.setVisibility(View.VISIBLE);
            h.actionIcon.setVisibility(View.VISIBLE);
            refreshDownloadState(bean, h.actionText, h.actionIcon);
            h.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick())return;
                    addToDownloads(bean, h.actionText, h.actionIcon);
                }
            });
        }else {
            h.actionText.setVisibility(View.GONE);
            h.actionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class MovieViewHolder extends RecyclerView.ViewHolder {
        View itemContainer;
        RelativeLayout cardLayout;
        ImageView cover;
        TextView ratingText;
        TextView titleText;
        TextView tagText;
        LinearLayout bottomBar;
        LinearLayout ratingBar;
        TextView actionText;
        ImageView actionIcon;

        public MovieViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.ioap);
            cardLayout = itemView.findViewById(R.id.icfc);
            cover = itemView.findViewById(R.id.ipqh);
            ratingText = itemView.findViewById(R.id.ikij);
            titleText = itemView.findViewById(R.id.iljw);
            tagText = itemView.findViewById(R.id.ikul);
            bottomBar = itemView.findViewById(R.id.ikbu);
            ratingBar = itemView.findViewById(R.id.iaug);
            actionText = itemView.findViewById(R.id.ibov);
            actionText.setText(StringResources.getInstance().getString(471));
            actionIcon = itemView.findViewById(R.id.ibac);
            // Three cards per row; the height follows the 182:268 poster ratio
            int cardHeight = (screenWidth - 160) / 3 * 268 / 182;
            // A screen exactly 720 px wide uses a 140 px margin and a 90/115 width ratio. For
            // example, (720 - 140) / 3 = 193, 193 * 268 / 182 = 284 high, and 284 * 90 / 115 = 222
            // wide. The order divide, multiply, divide truncates at each step.
            if (screenWidth == 720) {
                cardHeight = (screenWidth - 140) / 3 * 268 / 182;
            }
            ViewGroup.LayoutParams lp = cardLayout.getLayoutParams();
            if (screenWidth == 720) {
                lp.width = cardHeight * 90 / 115;
            } else {
                // On other screens, for example 1080 px, the card is (920 / 3 = 306) * 268 / 182 =
                // 450 high and 450 * 87 / 115 = 340 wide.
                lp.width = cardHeight * 87 / 115;
            }

            lp.height = cardHeight;
            cardLayout.setLayoutParams(lp);
        }
    }

    /**
     * Builds a DownloadMovie from the bean with videofrom 0 and hands it to DownloadService.
     * Whether the service then reports the id as added decides the logged event: 12 if added, 13
     * if not. When added, it also sets the "TV_DOWN_SAVE_RED_DOT" preference and posts
     * "DOWN_POINT" on RxBus. Any exception is swallowed, which leaves the label as it was.
     */
    private void addToDownloads(MovieHomeResponse.DataBeanX.DataBean.Movies20Bean bean, TextView actionText,ImageView actionIcon) {
        try {
            final DownloadMovie downloadBean = new DownloadMovie();

            downloadBean.videofrom = 0;
            downloadBean.setMovie_id(bean.getId());
            downloadBean.downPosterUrl = bean.getCover();
            downloadBean.title = bean.getTitle();

            DownloadService.getInstance().addDownload(downloadBean, activity);

            if (DownloadService.getInstance().isAdded(downloadBean.getMovie_id())) {
                Analytics.logMovieEvent(12, bean.getId(), "", "", "", 3, "" , "" , "", "");
                PrefUtil.putBoolean(AppContextHolder.getContext(), "TV_DOWN_SAVE_RED_DOT",true);
                RxBus.getInstance().post("DOWN_POINT");
            } else {
                Analytics.logMovieEvent(13, bean.getId(), "", "", "", 3, "" , "" , "", "");
            }

            refreshDownloadState(bean, actionText, actionIcon);
        }catch (Exception ignored){}
    }

    /**
     * The selected state, text, colour and icon all follow DownloadService.isAdded for the bean's
     * id. The text is string 471 when added and 292 otherwise; the holder constructor also starts
     * the label at 471.
     */
    private void refreshDownloadState(MovieHomeResponse.DataBeanX.DataBean.Movies20Bean vo, TextView actionText, ImageView actionIcon) {
        boolean isDownloaded = DownloadService.getInstance().isAdded(vo.getId());
        actionText.setSelected(isDownloaded);
        if (isDownloaded) {
            actionText.setText(StringResources.getInstance().getString(471));
            actionText.setTextColor(AppContextHolder.getColor(R.color.clz));
            actionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.t3dotage_fired));
        } else {
            actionText.setText(StringResources.getInstance().getString(292));
            actionText.setTextColor(AppContextHolder.getColor(R.color.cgx));
            actionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.s21decreases_scoundrel));
        }
    }
}
