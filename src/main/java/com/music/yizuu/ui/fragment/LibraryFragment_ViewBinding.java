/*
 * Connects LibraryFragment's view fields to its inflated layout through Butter Knife's Unbinder.
 * The constructor looks up each view by resource id in source, checks its type and stores it in
 * the fragment's matching field. unbind() later sets every one of those fields back to null. The
 * binding holds the fragment in target from construction until unbind(), and that field is the
 * only state it keeps.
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
import com.music.yizuu.ui.widget.MyScrollView;
import com.music.yizuu.view.CircleImageView;

/**
 * Binds view fields only and attaches no listeners, so unbind() has only fields to clear.
 */
public class LibraryFragment_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and read only by unbind(). A null value means the binding has been
   * released.
   */
  private LibraryFragment target;

  /**
   * Must run on the main thread, after the fragment's layout is inflated. source must be a view
   * whose hierarchy contains every id looked up below. Each required lookup throws if its id is
   * not found or the view found is of another type. If one throws partway, the constructor never
   * finishes, and any fields already assigned stay set on the fragment.
   */
  @UiThread
  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    // Kept so unbind() knows which instance to clear. unbind() nulls it to mark the binding as
    // used.
    this.target = target;

    // Every field assigned here must also be set to null in unbind(). Otherwise the fragment keeps
    // that view after the binding is released. The two lists must stay in step.
    target.rl_last_played = Utils.findRequiredViewAsType(source, R.id.ikgv, "field 'rl_last_played'", RelativeLayout.class);
    // The quoted "field '…'" text is used only in the exception message, so a missing id names the
    // field that needed it. Keep it equal to the field name when renaming.
    target.recent_size = Utils.findRequiredViewAsType(source, R.id.ilia, "field 'recent_size'", TextView.class);
    // The class argument matches the field's declared type, including the app's own widget
    // classes. If a field's type changes, this argument must change with it.
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.ijul, "field 'scroll_view'", MyScrollView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ibfo, "field 'adContainer'", LinearLayout.class);
    target.rl_device_music = Utils.findRequiredViewAsType(source, R.id.ilxi, "field 'rl_device_music'", RelativeLayout.class);
    target.rl_radio_fav = Utils.findRequiredViewAsType(source, R.id.icgw, "field 'rl_radio_fav'", RelativeLayout.class);
    target.radio_fav_size = Utils.findRequiredViewAsType(source, R.id.iisj, "field 'radio_fav_size'", TextView.class);
    target.tvDownsize = Utils.findRequiredViewAsType(source, R.id.ikfh, "field 'tvDownsize'", TextView.class);
    target.tvDownloadTitle = Utils.findRequiredViewAsType(source, R.id.icil, "field 'tvDownloadTitle'", TextView.class);
    target.textView_playlist = Utils.findRequiredViewAsType(source, R.id.iezo, "field 'textView_playlist'", TextView.class);
    target.ll_my_playlist_head = Utils.findRequiredViewAsType(source, R.id.incs, "field 'll_my_playlist_head'", LinearLayout.class);
    target.tvCreateSong = Utils.findRequiredViewAsType(source, R.id.ibof, "field 'tvCreateSong'", TextView.class);
    target.tvCreateSongNumber = Utils.findRequiredViewAsType(source, R.id.ikoz, "field 'tvCreateSongNumber'", TextView.class);
    target.iv_create_song_select_type = Utils.findRequiredViewAsType(source, R.id.iefz, "field 'iv_create_song_select_type'", ImageView.class);
    target.iv_favorite_song_select_type = Utils.findRequiredViewAsType(source, R.id.iobu, "field 'iv_favorite_song_select_type'", ImageView.class);
    // lv_create and lv_onlineFav are bound as MyListView, the app's own list widget. The layout
    // must declare that class for these ids, not a plain ListView, or the type check fails.
    target.lv_create = Utils.findRequiredViewAsType(source, R.id.igky, "field 'lv_create'", MyListView.class);
    target.ll_online_fav_playlist = Utils.findRequiredViewAsType(source, R.id.iogy, "field 'll_online_fav_playlist'", LinearLayout.class);
    target.tvFavoriteSongNumber = Utils.findRequiredViewAsType(source, R.id.iewb, "field 'tvFavoriteSongNumber'", TextView.class);
    target.tv_down_my_movies_size = Utils.findRequiredViewAsType(source, R.id.ifby, "field 'tv_down_my_movies_size'", TextView.class);
    target.tv_dot_down_my_connect = Utils.findRequiredViewAsType(source, R.id.iari, "field 'tv_dot_down_my_connect'", TextView.class);
    target.lv_onlineFav = Utils.findRequiredViewAsType(source, R.id.ihaf, "field 'lv_onlineFav'", MyListView.class);
    target.rl_favorites = Utils.findRequiredViewAsType(source, R.id.igfl, "field 'rl_favorites'", RelativeLayout.class);
    target.favoritesIcon = Utils.findRequiredViewAsType(source, R.id.ilnv, "field 'favoritesIcon'", ImageView.class);
    target.favoritesSize = Utils.findRequiredViewAsType(source, R.id.inew, "field 'favoritesSize'", TextView.class);
    target.rl_me_create_song = Utils.findRequiredViewAsType(source, R.id.ienr, "field 'rl_me_create_song'", RelativeLayout.class);
    target.rl_down_my_movies = Utils.findRequiredViewAsType(source, R.id.icyh, "field 'rl_down_my_movies'", RelativeLayout.class);
    target.rl_last_playlists = Utils.findRequiredViewAsType(source, R.id.illp, "field 'rl_last_playlists'", RelativeLayout.class);
    target.tv_dot_down_my_movies = Utils.findRequiredViewAsType(source, R.id.iklp, "field 'tv_dot_down_my_movies'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.ikhy, "field 'tv_login'", TextView.class);
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.iqfz, "field 'll_login'", LinearLayout.class);
    // The user's avatar is bound as CircleImageView from the app's view package, not the widget
    // package used by the two custom list and scroll types.
    target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.iaqr, "field 'civ_user_head'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.iiej, "field 'tv_user_name'", TextView.class);
    target.ll_into_profile = Utils.findRequiredViewAsType(source, R.id.icbz, "field 'll_into_profile'", LinearLayout.class);
    target.rl_pro_info = Utils.findRequiredViewAsType(source, R.id.iezf, "field 'rl_pro_info'", RelativeLayout.class);
    target.tv_cloud_music_size = Utils.findRequiredViewAsType(source, R.id.ifbq, "field 'tv_cloud_music_size'", TextView.class);
    target.rl_cloud_music = Utils.findRequiredViewAsType(source, R.id.inhi, "field 'rl_cloud_music'", RelativeLayout.class);
    target.rl_down_audio = Utils.findRequiredViewAsType(source, R.id.ibrj, "field 'rl_down_audio'", RelativeLayout.class);
    target.iv_down_video = Utils.findRequiredViewAsType(source, R.id.ihhq, "field 'iv_down_video'", ImageView.class);
    target.tv_down_video_name = Utils.findRequiredViewAsType(source, R.id.igeo, "field 'tv_down_video_name'", TextView.class);
    target.tv_down_video_size = Utils.findRequiredViewAsType(source, R.id.inlj, "field 'tv_down_video_size'", TextView.class);
    target.tv_dot_down_video = Utils.findRequiredViewAsType(source, R.id.incf, "field 'tv_dot_down_video'", TextView.class);
    target.tv_dot_down_video_size = Utils.findRequiredViewAsType(source, R.id.icoa, "field 'tv_dot_down_video_size'", TextView.class);
    target.rl_down_video = Utils.findRequiredViewAsType(source, R.id.icik, "field 'rl_down_video'", RelativeLayout.class);
    target.tv_down_audio_name = Utils.findRequiredViewAsType(source, R.id.ibpp, "field 'tv_down_audio_name'", TextView.class);
    target.tv_down_audio_size = Utils.findRequiredViewAsType(source, R.id.ipku, "field 'tv_down_audio_size'", TextView.class);
    target.tv_dot_down_audio = Utils.findRequiredViewAsType(source, R.id.iken, "field 'tv_dot_down_audio'", TextView.class);
    target.tv_dot_down_audio_size = Utils.findRequiredViewAsType(source, R.id.iocp, "field 'tv_dot_down_audio_size'", TextView.class);
    target.tv_down_my_movies_name = Utils.findRequiredViewAsType(source, R.id.ickc, "field 'tv_down_my_movies_name'", TextView.class);
    target.tv_last_play = Utils.findRequiredViewAsType(source, R.id.ihjx, "field 'tv_last_play'", TextView.class);
    target.tv_play_list = Utils.findRequiredViewAsType(source, R.id.infj, "field 'tv_play_list'", TextView.class);
    target.textView_radio = Utils.findRequiredViewAsType(source, R.id.iniy, "field 'textView_radio'", TextView.class);
    target.tv_me_favorite_song_tip = Utils.findRequiredViewAsType(source, R.id.iles, "field 'tv_me_favorite_song_tip'", TextView.class);
    target.tv_cloud_m = Utils.findRequiredViewAsType(source, R.id.ipuy, "field 'tv_cloud_m'", TextView.class);
    target.tv_my_title = Utils.findRequiredViewAsType(source, R.id.ilyv, "field 'tv_my_title'", TextView.class);
    target.title_create = Utils.findRequiredViewAsType(source, R.id.iayw, "field 'title_create'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for the nulling below after this.target has been
    // cleared.
    LibraryFragment target = this.target;
    // A second unbind() throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call sees the binding as spent.
    this.target = null;

    // Nulling each field lets the fragment drop its references to the view hierarchy. The fragment
    // object can outlive its views.
    target.rl_last_played = null;
    target.recent_size = null;
    target.scroll_view = null;
    target.adContainer = null;
    target.rl_device_music = null;
    target.rl_radio_fav = null;
    target.radio_fav_size = null;
    target.tvDownsize = null;
    target.tvDownloadTitle = null;
    target.textView_playlist = null;
    target.ll_my_playlist_head = null;
    target.tvCreateSong = null;
    target.tvCreateSongNumber = null;
    target.iv_create_song_select_type = null;
    target.iv_favorite_song_select_type = null;
    target.lv_create = null;
    target.ll_online_fav_playlist = null;
    target.tvFavoriteSongNumber = null;
    target.tv_down_my_movies_size = null;
    target.tv_dot_down_my_connect = null;
    target.lv_onlineFav = null;
    target.rl_favorites = null;
    target.favoritesIcon = null;
    target.favoritesSize = null;
    target.rl_me_create_song = null;
    target.rl_down_my_movies = null;
    target.rl_last_playlists = null;
    target.tv_dot_down_my_movies = null;
    target.tv_login = null;
    target.ll_login = null;
    target.civ_user_head = null;
    target.tv_user_name = null;
    target.ll_into_profile = null;
    target.rl_pro_info = null;
    target.tv_cloud_music_size = null;
    target.rl_cloud_music = null;
    target.rl_down_audio = null;
    target.iv_down_video = null;
    target.tv_down_video_name = null;
    target.tv_down_video_size = null;
    target.tv_dot_down_video = null;
    target.tv_dot_down_video_size = null;
    target.rl_down_video = null;
    target.tv_down_audio_name = null;
    target.tv_down_audio_size = null;
    target.tv_dot_down_audio = null;
    target.tv_dot_down_audio_size = null;
    target.tv_down_my_movies_name = null;
    target.tv_last_play = null;
    target.tv_play_list = null;
    target.textView_radio = null;
    target.tv_me_favorite_song_tip = null;
    target.tv_cloud_m = null;
    target.tv_my_title = null;
    // This is the last of the fields bound in the constructor. Since the constructor attached no
    // listeners, nothing more is needed to release the views.
    target.title_create = null;
  }
}
