/*
 * Connects the fragment's view fields to the inflated layout and clears them again. The
 * constructor looks up each required view in source by id, checks that it has the expected widget
 * type and assigns it to the matching field of the target. unbind sets every field back to null
 * and drops the target reference, so a second unbind call throws. The fragment's null checks on
 * its views depend on this clearing.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyLibraryFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value here marks the bindings as already cleared.
     */
    private MyLibraryFragment target;

    @UiThread
    public MyLibraryFragment_ViewBinding(MyLibraryFragment target, View source) {
        this.target = target;

        target.ll_my_playlist_head = Utils.findRequiredViewAsType(source, R.id.incs, "field 'll_my_playlist_head'", LinearLayout.class);
        target.tvCreateSong = Utils.findRequiredViewAsType(source, R.id.ibof, "field 'tvCreateSong'", TextView.class);
        target.tvCreateSongNumber = Utils.findRequiredViewAsType(source, R.id.ikoz, "field 'tvCreateSongNumber'", TextView.class);
        target.iv_create_song_select_type = Utils.findRequiredViewAsType(source, R.id.iefz, "field 'iv_create_song_select_type'", ImageView.class);
        target.lv_create = Utils.findRequiredViewAsType(source, R.id.igky, "field 'lv_create'", MyListView.class);
        target.rl_favorites = Utils.findRequiredViewAsType(source, R.id.igfl, "field 'rl_favorites'", RelativeLayout.class);
        target.rl_me_create_song = Utils.findRequiredViewAsType(source, R.id.ienr, "field 'rl_me_create_song'", RelativeLayout.class);
        target.tvFavoriteSong = Utils.findRequiredViewAsType(source, R.id.iles, "field 'tvFavoriteSong'", TextView.class);
        target.ll_online_fav_playlist = Utils.findRequiredViewAsType(source, R.id.iogy, "field 'll_online_fav_playlist'", LinearLayout.class);
        target.tvFavoriteSongNumber = Utils.findRequiredViewAsType(source, R.id.iewb, "field 'tvFavoriteSongNumber'", TextView.class);
        target.lv_onlineFav = Utils.findRequiredViewAsType(source, R.id.ihaf, "field 'lv_onlineFav'", MyListView.class);
        target.iv_favorite_song_select_type = Utils.findRequiredViewAsType(source, R.id.iobu, "field 'iv_favorite_song_select_type'", ImageView.class);
        target.favoritesIcon = Utils.findRequiredViewAsType(source, R.id.ilnv, "field 'favoritesIcon'", ImageView.class);
        target.favoritesSize = Utils.findRequiredViewAsType(source, R.id.inew, "field 'favoritesSize'", TextView.class);
        target.title_create = Utils.findRequiredViewAsType(source, R.id.iayw, "field 'title_create'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.iiow, "field 'title'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLibraryFragment target = this.target;
        // Rejects a second unbind instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is dropped before its fields are cleared, so the binding no longer holds the
        // fragment.
        this.target = null;

        target.ll_my_playlist_head = null;
        target.tvCreateSong = null;
        target.tvCreateSongNumber = null;
        target.iv_create_song_select_type = null;
        target.lv_create = null;
        target.rl_favorites = null;
        target.rl_me_create_song = null;
        target.tvFavoriteSong = null;
        target.ll_online_fav_playlist = null;
        target.tvFavoriteSongNumber = null;
        target.lv_onlineFav = null;
        target.iv_favorite_song_select_type = null;
        target.favoritesIcon = null;
        target.favoritesSize = null;
        target.title_create = null;
        target.title = null;
        target.smartRefreshLayout = null;
    }
}
