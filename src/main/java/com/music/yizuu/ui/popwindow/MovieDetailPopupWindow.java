/*
 * Shows one movie's details in a popup as wide as the screen and as tall as its content. The
 * constructor stores the response and calls initView, which inflates the layout, binds the views
 * and sets up a horizontal cast list. It then fills that list and the text rows from movie.data.
 * Cast taps go to the CastClickListener. The close button tells the DismissListener before
 * dismissing, while the back button only dismisses. Both listeners are read when a click happens,
 * so they can be set after construction.
 */
package com.music.yizuu.ui.popwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.ui.adapter.StarAdapter;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringFormatter;

public class MovieDetailPopupWindow extends PopupWindow {
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.ihoc)
    ProgressBar controlProgress;
    @BindView(R.id.iagp)
    TextView tvName;
    @BindView(R.id.ilyz)
    ImageView ivClose;
    @BindView(R.id.iczn)
    ImageView ivBack;
    @BindView(R.id.iljw)
    TextView tv_title;
    @BindView(R.id.ipwc)
    ImageView iv_stars;
    @BindView(R.id.ikij)
    TextView tv_stars_num;
    @BindView(R.id.igzf)
    TextView tv_movie_info1;
    @BindView(R.id.igzl)
    TextView tv_movie_info2;
    @BindView(R.id.ikyo)
    TextView tv_movie_info3;
    @BindView(R.id.igye)
    TextView tv_movie_info4;
    @BindView(R.id.igyp)
    TextView tv_movie_info5;

    private MovieDetailResponse movie;
    StarAdapter adapter;
    private CastClickListener castClickListener;
    private DismissListener closeListener;

    /**
     * movie must be stored before initView runs, because updateCasts and bindMovieInfo read it.
     * With a null context nothing is inflated, so the bound view fields and the adapter stay null.
     */
    public MovieDetailPopupWindow(Activity context, MovieDetailResponse movie) {
        super(ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.movie = movie;
        initView(context);
    }

    public void setCastClickListener(CastClickListener listener) {
        this.castClickListener = listener;
    }

    public void setCloseListener(DismissListener listener) {
        this.closeListener = listener;
    }

    private void initView(Activity context) {
        if (context != null) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.n18blocking_quaver, null, false);
            // This fills every @BindView field from v, so it has to come before any field is used.
            // Each id is looked up as a required view, so a layout missing one of them fails here.
            ButterKnife.bind(this, v);
            setContentView(v);
            setTouchable(true);
            setOutsideTouchable(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rcyv.setLayoutManager(layoutManager);

            adapter = new StarAdapter(context);
            // castClickListener is read at tap time and is not checked for null, so it has to be
            // set before any cast item can be tapped.
            adapter.setOnItemClickListener(new StarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MovieDetailResponse.MovieTVSeriesMyflixerDetailBean3 bean) {
                    castClickListener.onCastClick(bean);
                }
            });
            ivBack.setOnClickListener(this::onBackClick);
            ivClose.setOnClickListener(this::onCloseClick);
            rcyv.setAdapter(adapter);
            // This runs after setAdapter, so the first setItems call updates an adapter that is
            // already attached to the list.
            updateCasts();
            bindMovieInfo();
        }
    }

    private void onBackClick(View v) {
        this.dismiss();
    }

    /**
     * Unlike onBackClick, this notifies closeListener before dismissing, so only the close button
     * reaches the listener.
     */
    private void onCloseClick(View v) {
        if (this.closeListener != null) {
            this.closeListener.onDismiss();
        }
        this.dismiss();
    }

    /**
     * Reads movie.data without checks, so both movie and its data must be non-null. The star icon
     * is hidden when rate is null or empty, but the rate text is set either way.
     */
    private void bindMovieInfo() {
        if (TextUtils.isEmpty(movie.data.rate)) {
            this.iv_stars.setVisibility(View.GONE);
        } else {
            this.iv_stars.setVisibility(View.VISIBLE);
        }
        this.tv_stars_num.setText(movie.data.rate);
        this.tv_title.setText(movie.data.title);
        // Only non-null, non-empty fields are joined, so the string is empty when all three are
        // missing.
        String pubInfo = StringFormatter.joinNonEmpty("  ", movie.data.pub_date, movie.data.country, movie.data.tags);
        String stars = movie.data.stars;
        String description = movie.data.description;
        // Rows are only ever set to GONE here, never back to VISIBLE, so a row with content keeps
        // whatever visibility the layout gives it.
        if (TextUtils.isEmpty(pubInfo)) {
            this.tv_movie_info1.setVisibility(View.GONE);
        }

        // Rows 2 and 3 are hidden unconditionally and never get any text.
        this.tv_movie_info2.setVisibility(View.GONE);
        this.tv_movie_info3.setVisibility(View.GONE);

        if (TextUtils.isEmpty(stars)) {
            this.tv_movie_info4.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(description)) {
            this.tv_movie_info5.setVisibility(View.GONE);
        }
        // Row 4 ends up hidden whatever stars holds; its text is still set below.
        this.tv_movie_info4.setVisibility(View.GONE);

        this.tv_movie_info1.setText(pubInfo);
        this.tv_movie_info4.setText(stars);
        this.tv_movie_info5.setText(description);
    }

    /**
     * Public so callers can push a changed movie.data.casts into the list. It does nothing when
     * the adapter was never created, for example with a null context, or when movie is null;
     * movie.data itself is not checked.
     */
    public void updateCasts() {
        if (this.adapter != null && this.movie != null) {
            this.adapter.setItems(movie.data.casts);
            this.adapter.notifyDataSetChanged();
        }
    }

    public interface CastClickListener {
        void onCastClick(MovieDetailResponse.MovieTVSeriesMyflixerDetailBean3 cast);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
