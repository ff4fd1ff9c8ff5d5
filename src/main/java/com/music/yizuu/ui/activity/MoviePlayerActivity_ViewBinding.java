/*
 * Fills MoviePlayerActivity's view fields from a view tree, checking each view's class, and
 * empties those same fields on unbind. Construction runs from the one-argument constructor, which
 * picks the window's decor view, to the two-argument one, which performs every lookup in a fixed
 * order. unbind then runs at most once, guarded by the target field. Unlike the playlist bindings,
 * it sets no click listeners, so this class routes no taps from these views anywhere.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.music.yizuu.R;
import com.music.yizuu.ui.widget.MyTypeTextView;
import com.music.yizuu.view.videogesture.ShowChangeLayout;
import com.music.yizuu.view.videogesture.VideoGestureRelativeLayout;

/**
 * Binds the player activity's views by id and clears them on unbind. Every field set in the
 * two-argument constructor must also be nulled in unbind, so keep both lists in step when adding
 * or removing a view.
 */
public class MoviePlayerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, then null for good; unbind uses that null
     * to refuse a second call.
     */
    private MoviePlayerActivity target;

    @UiThread
    public MoviePlayerActivity_ViewBinding(MoviePlayerActivity moviePlayerActivity2) {
        // Searches the window's decor view, which holds the whole window, so the activity's
        // content view must already be set for the ids to resolve.
        this(moviePlayerActivity2, moviePlayerActivity2.getWindow().getDecorView());
    }

    /**
     * Call this at most once. A second call throws IllegalStateException from the check below,
     * after the first call has already cleared every field.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the activity can still be reached for the nulling below once
        // this.target is cleared.
        MoviePlayerActivity moviePlayerActivity2 = this.target;
        if (moviePlayerActivity2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so from here on any further unbind call fails at the check
        // above.
        this.target = null;
        // Dropping these references lets the views go while the activity object lives on. Any of
        // these fields read after unbind is null.
        moviePlayerActivity2.player_view = null;
        // The fields are nulled in the same order the constructor assigns them, so the two lists
        // can be compared line by line. The order itself has no effect, since these are plain
        // field writes.
        moviePlayerActivity2.rl_control = null;
        moviePlayerActivity2.rl_playerview_container = null;
        moviePlayerActivity2.progressCurrentTime = null;
        moviePlayerActivity2.progressSeekBar = null;
        moviePlayerActivity2.end_time = null;
        moviePlayerActivity2.iv_screen_da = null;
        moviePlayerActivity2.ly_screen_da = null;
        moviePlayerActivity2.iv_back = null;
        moviePlayerActivity2.iv_back2 = null;
        moviePlayerActivity2.startOrStop = null;
        moviePlayerActivity2.control_progress_bar = null;
        moviePlayerActivity2.btn_retry = null;
        moviePlayerActivity2.rl_more_info = null;
        moviePlayerActivity2.tv_title2 = null;
        moviePlayerActivity2.view_progress_bar = null;
        moviePlayerActivity2.ly_button = null;
        moviePlayerActivity2.ll_down = null;
        moviePlayerActivity2.ib_save_favorite = null;
        moviePlayerActivity2.ib_share = null;
        moviePlayerActivity2.ll_adcontainer = null;
        moviePlayerActivity2.rl_banner_all = null;
        moviePlayerActivity2.iv_banner_close = null;
        moviePlayerActivity2.ll_ad_stop_view = null;
        moviePlayerActivity2.iv_native_close = null;
        moviePlayerActivity2.ib_cast = null;
        moviePlayerActivity2.ib_tv = null;
        moviePlayerActivity2.rl_native_all = null;
        moviePlayerActivity2.iv_movie_subtitle = null;
        moviePlayerActivity2.player_mask = null;
        moviePlayerActivity2.tv_subtitle = null;
        moviePlayerActivity2.tv_progress_message = null;
        moviePlayerActivity2.tv_already_down = null;
        // Only the field is nulled; nothing is called on the WebView itself here.
        moviePlayerActivity2.webview = null;
        moviePlayerActivity2.control_progress_bar2 = null;
        moviePlayerActivity2.ly_VG = null;
        moviePlayerActivity2.scl = null;
        moviePlayerActivity2.ivScreenLock = null;
        // lv_movie_more closes both lists, and a field added to the constructor after it needs its
        // own line here as well.
        moviePlayerActivity2.lv_movie_more = null;
    }

    /**
     * Works with any root view that contains every id below, not only the decor view, for example
     * a view inflated on its own for this activity.
     */
    @UiThread
    public MoviePlayerActivity_ViewBinding(MoviePlayerActivity moviePlayerActivity2, View view) {
        // Target is stored first; unbind relies on it to tell a live binding from a cleared one.
        this.target = moviePlayerActivity2;
        // Each id must exist in the bound layout as a view of the listed class.
        moviePlayerActivity2.player_view = Utils.findRequiredViewAsType(view, R.id.dCZn, "field 'player_view'", PlayerView.class);
        // Each call takes its return type from the class argument, so the activity field's
        // declared type must accept that class. The class check itself happens at run time and
        // throws IllegalStateException quoting the field name when the view at the id has another
        // type. If a lookup throws, the fields assigned before it stay set on the activity, since
        // nothing here rolls them back.
        moviePlayerActivity2.rl_control = Utils.findRequiredViewAsType(view, R.id.dhEH, "field 'rl_control'", RelativeLayout.class);
        moviePlayerActivity2.rl_playerview_container = Utils.findRequiredViewAsType(view, R.id.dInu, "field 'rl_playerview_container'", RelativeLayout.class);
        moviePlayerActivity2.progressCurrentTime = Utils.findRequiredViewAsType(view, R.id.dKXt, "field 'progressCurrentTime'", TextView.class);
        // The seek bar must be a real SeekBar, while progressCurrentTime and end_time on the
        // neighbouring lines need only be TextViews.
        moviePlayerActivity2.progressSeekBar = Utils.findRequiredViewAsType(view, R.id.desY, "field 'progressSeekBar'", SeekBar.class);
        moviePlayerActivity2.end_time = Utils.findRequiredViewAsType(view, R.id.dgnV, "field 'end_time'", TextView.class);
        moviePlayerActivity2.iv_screen_da = Utils.findRequiredViewAsType(view, R.id.djej, "field 'iv_screen_da'", ImageView.class);
        moviePlayerActivity2.ly_screen_da = Utils.findRequiredViewAsType(view, R.id.dblv, "field 'ly_screen_da'", LinearLayout.class);
        moviePlayerActivity2.iv_back = Utils.findRequiredViewAsType(view, R.id.dfbZ, "field 'iv_back'", ImageView.class);
        moviePlayerActivity2.iv_back2 = Utils.findRequiredViewAsType(view, R.id.dFox, "field 'iv_back2'", ImageView.class);
        moviePlayerActivity2.startOrStop = Utils.findRequiredViewAsType(view, R.id.dJyp, "field 'startOrStop'", ImageView.class);
        // control_progress_bar must be a ProgressBar, whereas control_progress_bar2 further down
        // is bound as a LinearLayout, so the two ids cannot swap view classes.
        moviePlayerActivity2.control_progress_bar = Utils.findRequiredViewAsType(view, R.id.dDOS, "field 'control_progress_bar'", ProgressBar.class);
        // btn_retry uses the same id as MoreListActivity's retry button, and iv_back the same id
        // as its back view.
        moviePlayerActivity2.btn_retry = Utils.findRequiredViewAsType(view, R.id.dFHo, "field 'btn_retry'", Button.class);
        moviePlayerActivity2.rl_more_info = Utils.findRequiredViewAsType(view, R.id.dmyY, "field 'rl_more_info'", RelativeLayout.class);
        moviePlayerActivity2.tv_title2 = Utils.findRequiredViewAsType(view, R.id.dPGP, "field 'tv_title2'", TextView.class);
        // view_progress_bar and player_mask are bound without a class argument, unlike every other
        // field here.
        moviePlayerActivity2.view_progress_bar = Utils.findRequiredView(view, R.id.dEiO, "field 'view_progress_bar'");
        moviePlayerActivity2.ly_button = Utils.findRequiredViewAsType(view, R.id.dmtw, "field 'ly_button'", LinearLayout.class);
        moviePlayerActivity2.ll_down = Utils.findRequiredViewAsType(view, R.id.dhTD, "field 'll_down'", RelativeLayout.class);
        moviePlayerActivity2.ib_save_favorite = Utils.findRequiredViewAsType(view, R.id.dfJl, "field 'ib_save_favorite'", ImageView.class);
        moviePlayerActivity2.ib_share = Utils.findRequiredViewAsType(view, R.id.dJRl, "field 'ib_share'", ImageView.class);
        moviePlayerActivity2.ll_adcontainer = Utils.findRequiredViewAsType(view, R.id.dlDj, "field 'll_adcontainer'", LinearLayout.class);
        moviePlayerActivity2.rl_banner_all = Utils.findRequiredViewAsType(view, R.id.dorj, "field 'rl_banner_all'", RelativeLayout.class);
        moviePlayerActivity2.iv_banner_close = Utils.findRequiredViewAsType(view, R.id.dleX, "field 'iv_banner_close'", ImageView.class);
        moviePlayerActivity2.ll_ad_stop_view = Utils.findRequiredViewAsType(view, R.id.dgCf, "field 'll_ad_stop_view'", LinearLayout.class);
        moviePlayerActivity2.iv_native_close = Utils.findRequiredViewAsType(view, R.id.dKZP, "field 'iv_native_close'", ImageView.class);
        moviePlayerActivity2.ib_cast = Utils.findRequiredViewAsType(view, R.id.dBjG, "field 'ib_cast'", ImageView.class);
        moviePlayerActivity2.ib_tv = Utils.findRequiredViewAsType(view, R.id.dNNz, "field 'ib_tv'", ImageView.class);
        moviePlayerActivity2.rl_native_all = Utils.findRequiredViewAsType(view, R.id.dLZo, "field 'rl_native_all'", RelativeLayout.class);
        moviePlayerActivity2.iv_movie_subtitle = Utils.findRequiredViewAsType(view, R.id.dEJX, "field 'iv_movie_subtitle'", ImageView.class);
        moviePlayerActivity2.player_mask = Utils.findRequiredView(view, R.id.dEQK, "field 'player_mask'");
        moviePlayerActivity2.tv_subtitle = Utils.findRequiredViewAsType(view, R.id.dEOy, "field 'tv_subtitle'", TextView.class);
        moviePlayerActivity2.tv_progress_message = Utils.findRequiredViewAsType(view, R.id.ddBi, "field 'tv_progress_message'", TextView.class);
        // tv_already_down, ly_VG and scl must be the app's own widget classes in the layout, not
        // their plain platform parents.
        moviePlayerActivity2.tv_already_down = Utils.findRequiredViewAsType(view, R.id.dAil, "field 'tv_already_down'", MyTypeTextView.class);
        moviePlayerActivity2.webview = Utils.findRequiredViewAsType(view, R.id.dLCp, "field 'webview'", WebView.class);
        moviePlayerActivity2.control_progress_bar2 = Utils.findRequiredViewAsType(view, R.id.dEWz, "field 'control_progress_bar2'", LinearLayout.class);
        moviePlayerActivity2.ly_VG = Utils.findRequiredViewAsType(view, R.id.dnGy, "field 'ly_VG'", VideoGestureRelativeLayout.class);
        moviePlayerActivity2.scl = Utils.findRequiredViewAsType(view, R.id.dilj, "field 'scl'", ShowChangeLayout.class);
        moviePlayerActivity2.ivScreenLock = Utils.findRequiredViewAsType(view, R.id.dMtg, "field 'ivScreenLock'", ImageView.class);
        // The last lookup. The constructor only returns once all of them have succeeded, and none
        // of them returns null, so a constructed binding means every field listed here holds a
        // view.
        moviePlayerActivity2.lv_movie_more = Utils.findRequiredViewAsType(view, R.id.daet, "field 'lv_movie_more'", RecyclerView.class);
    }
}
