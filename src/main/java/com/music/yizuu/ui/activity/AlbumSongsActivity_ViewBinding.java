/*
 * Looks up the activity's view fields in one pass, attaches debounced click listeners to a fixed
 * list of ids plus a separate play view, and records each view that got a listener. The field set
 * is the album screen's with tv_play_all and btn_retry bound as extra fields. Every lookup is
 * required, so an absent id or a view of the wrong class throws during construction. unbind may
 * run once: it drops the target first, nulls each field, then detaches and forgets the recorded
 * listeners.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.music.yizuu.R;

/**
 * Binds AlbumSongsActivity's views (PlaylistDetailActivity2's, with a play-all text and a retry
 * button in place of the shuffle text); the clickable ones call OnClickListener with the clicked
 * view, and the play view calls onViewClicked.
 */
public class AlbumSongsActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; unbind sets it to null, which marks the binding as spent so a second unbind
     * throws.
     */
    private AlbumSongsActivity target;
    /**
     * Every view given a click listener, in the order attached: the 13 loop ids, then the play
     * view, 14 entries in all.
     */
    private final java.util.List<View> clickViews = new java.util.ArrayList<>();

    @UiThread
    public AlbumSongsActivity_ViewBinding(AlbumSongsActivity target) {
        // Uses the decor view as the search root, so setContentView must have run already or the
        // first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumSongsActivity_ViewBinding(final AlbumSongsActivity target, View source) {
        this.target = target;

        // Reused for each click view below; the field lookups assign straight to the target.
        View view;
        // findRequiredViewAsType checks both presence and class, throwing IllegalStateException
        // that quotes the field name, so a layout change to this container's type surfaces on
        // screen creation.
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ibfo, "field 'adContainer'", LinearLayout.class);
        // Plain findRequiredView only checks that the id exists; the field stays typed as View.
        target.edit_search = Utils.findRequiredView(source, R.id.ifkl, "field 'edit_search'");
        target.tv_select_num = Utils.findRequiredViewAsType(source, R.id.ijnq, "field 'tv_select_num'", TextView.class);
        target.mPlayAll = Utils.findRequiredViewAsType(source, R.id.ieez, "field 'mPlayAll'", LinearLayout.class);
        target.mCbExit = Utils.findRequiredViewAsType(source, R.id.inns, "field 'mCbExit'", CheckBox.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.ipqk, "field 'mTvSave'", TextView.class);
        target.mIvSave = Utils.findRequiredViewAsType(source, R.id.ibxa, "field 'mIvSave'", ImageView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.inag, "field 'mListView'", RecyclerView.class);
        target.mVAddToplaylist = Utils.findRequiredView(source, R.id.ikvb, "field 'mVAddToplaylist'");
        target.mRlCtn = Utils.findRequiredView(source, R.id.iewg, "field 'mRlCtn'");
        target.ly_add_save_list = Utils.findRequiredView(source, R.id.ijol, "field 'ly_add_save_list'");
        target.tv_gosearch = Utils.findRequiredViewAsType(source, R.id.ibxy, "field 'tv_gosearch'", TextView.class);
        target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.iokl, "field 'tv_search_num'", TextView.class);
        target.tv_select = Utils.findRequiredViewAsType(source, R.id.ignu, "field 'tv_select'", TextView.class);
        target.tv_select_title = Utils.findRequiredViewAsType(source, R.id.ilpl, "field 'tv_select_title'", TextView.class);
        target.tv_share_title = Utils.findRequiredViewAsType(source, R.id.iojq, "field 'tv_share_title'", TextView.class);
        target.ly_all_search_view = Utils.findRequiredView(source, R.id.ifbg, "field 'ly_all_search_view'");
        target.ly_all_edit_view = Utils.findRequiredView(source, R.id.iejj, "field 'ly_all_edit_view'");
        target.ly_all_edit_child_view = Utils.findRequiredView(source, R.id.ioif, "field 'ly_all_edit_child_view'");
        target.tv_edit_cancel = Utils.findRequiredViewAsType(source, R.id.ihgj, "field 'tv_edit_cancel'", TextView.class);
        target.ly_add_to_download = Utils.findRequiredView(source, R.id.icaz, "field 'ly_add_to_download'");
        target.iv_save_list = Utils.findRequiredViewAsType(source, R.id.iblg, "field 'iv_save_list'", AppCompatImageView.class);
        target.iv_add_to_download = Utils.findRequiredViewAsType(source, R.id.iaaa, "field 'iv_add_to_download'", AppCompatImageView.class);
        target.tv_save_list = Utils.findRequiredViewAsType(source, R.id.icrh, "field 'tv_save_list'", TextView.class);
        target.tv_add_to_download = Utils.findRequiredViewAsType(source, R.id.iflf, "field 'tv_add_to_download'", TextView.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.iaju, "field 'tv_cancel'", TextView.class);
        target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.ionz, "field 'tv_search_context'", TextView.class);
        target.search_right_download = Utils.findRequiredViewAsType(source, R.id.ijxx, "field 'search_right_download'", RelativeLayout.class);
        target.loading = Utils.findRequiredView(source, R.id.iovp, "field 'loading'");
        target.error = Utils.findRequiredView(source, R.id.ioel, "field 'error'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.iiow, "field 'mTvTitle'", TextView.class);
        target.mVEdit = Utils.findRequiredView(source, R.id.iozq, "field 'mVEdit'");
        target.mTvSongs = Utils.findRequiredViewAsType(source, R.id.iogl, "field 'mTvSongs'", TextView.class);
        target.favParent = Utils.findRequiredView(source, R.id.iiry, "field 'favParent'");
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iblw, "field 'mIvCover'", ImageView.class);
        target.mIvDrop = Utils.findRequiredViewAsType(source, R.id.ieka, "field 'mIvDrop'", ImageView.class);
        // Bound only as a field; no listener is attached to it in this class.
        target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.ijzv, "field 'tv_play_all'", TextView.class);
        // btn_retry is absent from the click list below, so this binding sets no listener on it;
        // presence is all that is checked here.
        target.btn_retry = Utils.findRequiredView(source, R.id.igvp, "field 'btn_retry'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.iboc, "field 'mToolbar'", Toolbar.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iaeg, "field 'mIvRight'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.iiwf, "field 'mTvDesc'", TextView.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.ipcf, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.iinq, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.rootAnimation = Utils.findRequiredViewAsType(source, R.id.ipjb, "field 'rootAnimation'", CoordinatorLayout.class);
        target.ly_botton_download_view = Utils.findRequiredView(source, R.id.iajn, "field 'ly_botton_download_view'");
        target.ly_download_all = Utils.findRequiredView(source, R.id.ibze, "field 'ly_download_all'");
        target.ly_go_link = Utils.findRequiredView(source, R.id.iana, "field 'ly_go_link'");
        target.ly_share = Utils.findRequiredView(source, R.id.ihhk, "field 'ly_share'");
        target.tv_download = Utils.findRequiredViewAsType(source, R.id.ignl, "field 'tv_download'", TextView.class);
        // Each id is looked up a second time for its listener, separately from the field lookups;
        // most also back a field (iaju is tv_cancel, iozq is mVEdit), while iczn is bound only for
        // clicks. All go to the one OnClickListener method, which receives the clicked view to
        // tell them apart.
        for (int id : new int[]{R.id.iaju, R.id.ibxy, R.id.ibze, R.id.icaz, R.id.iczn, R.id.ieez, R.id.ifkl, R.id.ihgj, R.id.ihhk, R.id.iiry, R.id.ijol, R.id.ioel, R.id.iozq}) {
            // The message quotes the handler method, so a missing id reports which click target
            // lost its view.
            view = Utils.findRequiredView(source, id, "method 'OnClickListener'");
            // Added before the listener is set, so no view can carry a listener that unbind does
            // not know about.
            clickViews.add(view);
            // ButterKnife's DebouncingOnClickListener shares one enabled flag across all
            // instances: the first click clears it and posts its re-enable to the view's queue, so
            // a quick double tap on any of these views runs a handler only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The listener captures the final constructor parameter, not the field, so
                    // each view holding it keeps the activity reachable until unbind detaches it.
                    target.OnClickListener(view);
                }
            });
        }
        // The play view calls its own no-argument handler and sits outside the shared id list, but
        // is still recorded so unbind detaches it.
        view = Utils.findRequiredView(source, R.id.playlist_detail_play, "method 'onViewClicked'");
        clickViews.add(view);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Overrides of unbind in a subclass must call through to this one, which performs the
     * clearing.
     */
    @CallSuper
    @Override
    public void unbind() {
        AlbumSongsActivity target = this.target;
        // Unbinding twice is an error and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any field, so the binding is spent even if a later step throws.
        this.target = null;

        // Nulls each field from the constructor in the same order, so the activity stops holding
        // its views; a later read of any of them returns null.
        target.adContainer = null;
        target.edit_search = null;
        target.tv_select_num = null;
        target.mPlayAll = null;
        target.mCbExit = null;
        target.mTvSave = null;
        target.mIvSave = null;
        target.mListView = null;
        target.mVAddToplaylist = null;
        target.mRlCtn = null;
        target.ly_add_save_list = null;
        target.tv_gosearch = null;
        target.tv_search_num = null;
        target.tv_select = null;
        target.tv_select_title = null;
        target.tv_share_title = null;
        target.ly_all_search_view = null;
        target.ly_all_edit_view = null;
        target.ly_all_edit_child_view = null;
        target.tv_edit_cancel = null;
        target.ly_add_to_download = null;
        target.iv_save_list = null;
        target.iv_add_to_download = null;
        target.tv_save_list = null;
        target.tv_add_to_download = null;
        target.tv_cancel = null;
        target.tv_search_context = null;
        target.search_right_download = null;
        target.loading = null;
        target.error = null;
        target.mTvTitle = null;
        target.mVEdit = null;
        target.mTvSongs = null;
        target.favParent = null;
        target.mIvCover = null;
        target.mIvDrop = null;
        // The two extra fields are nulled too, keeping unbind in step with the constructor.
        target.tv_play_all = null;
        target.btn_retry = null;
        target.mToolbar = null;
        target.mIvRight = null;
        target.mTvDesc = null;
        target.mAppbarLayout = null;
        target.mCollapsingToolbar = null;
        target.rootAnimation = null;
        target.ly_botton_download_view = null;
        target.ly_download_all = null;
        target.ly_go_link = null;
        target.ly_share = null;
        target.tv_download = null;

        // Removing the listeners drops each view's reference to the captured activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // Emptied so the binding keeps no views once unbound.
        clickViews.clear();
    }
}
