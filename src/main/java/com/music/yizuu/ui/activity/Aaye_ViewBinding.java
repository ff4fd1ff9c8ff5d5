/*
 * Binds the activity's annotated view fields: each one is looked up by id under a root view,
 * checked for type and assigned, and unbind clears them. The activity's content view must already
 * be set when the binding is built, and unbind may be called only once.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.view.ListViewForScrollView;

public class Aaye_ViewBinding implements Unbinder {
  private Aaye target;

  @UiThread
  public Aaye_ViewBinding(Aaye target) {
    // The decor view is used as the search root, so the layout must already be inflated into the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Aaye_ViewBinding(Aaye target, View source) {
    this.target = target;

    // Each id and field here must match the @BindView annotation on the same activity field.
    // findRequiredViewAsType throws, naming the field, when a view is missing or of the wrong
    // class, so a layout change surfaces at bind time instead of as a later null.
    target.listview = Utils.findRequiredViewAsType(source, R.id.iazf, "field 'listview'", ListViewForScrollView.class);
    target.ly_header_all = Utils.findRequiredViewAsType(source, R.id.ijgp, "field 'ly_header_all'", LinearLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.ihpj, "field 'toolbar_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'iv_back'", ImageView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.ijqr, "field 'iv_icon_play'", ImageView.class);
    target.ly_save_favorite = Utils.findRequiredViewAsType(source, R.id.inva, "field 'ly_save_favorite'", LinearLayout.class);
    target.ly_season_select = Utils.findRequiredViewAsType(source, R.id.ichk, "field 'ly_season_select'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.ijul, "field 'scroll_view'", ScrollView.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.iook, "field 'control_progress_bar'", ProgressBar.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btn_retry'", Button.class);
    target.ib_save_favorite = Utils.findRequiredViewAsType(source, R.id.ieqw, "field 'ib_save_favorite'", ImageView.class);
    target.tv_rate_num = Utils.findRequiredViewAsType(source, R.id.ikzj, "field 'tv_rate_num'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.ifqb, "field 'tv_type'", TextView.class);
    target.tv_des_no_eps = Utils.findRequiredViewAsType(source, R.id.ijee, "field 'tv_des_no_eps'", TextView.class);
    target.tv_stars = Utils.findRequiredViewAsType(source, R.id.ikns, "field 'tv_stars'", TextView.class);
    target.tv_county = Utils.findRequiredViewAsType(source, R.id.ioli, "field 'tv_county'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.ijyq, "field 'tv_description'", TextView.class);
    target.tv_Season_now = Utils.findRequiredViewAsType(source, R.id.icab, "field 'tv_Season_now'", TextView.class);
    target.iv_bg_cover = Utils.findRequiredViewAsType(source, R.id.ikcn, "field 'iv_bg_cover'", ImageView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.igqo, "field 'iv_cover'", ImageView.class);
    target.ly_no_data_num = Utils.findRequiredViewAsType(source, R.id.iirj, "field 'ly_no_data_num'", LinearLayout.class);
    target.tv_more_info = Utils.findRequiredViewAsType(source, R.id.ioqx, "field 'tv_more_info'", LinearLayout.class);
  }

  /**
   * The target is cleared before the fields, so a second call hits the null check and throws
   * IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    Aaye target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field in the activity is null. Any callback still running, such as a
    // pending network result, would fail if it touched these views.
    target.listview = null;
    target.ly_header_all = null;
    target.toolbar_title = null;
    target.iv_back = null;
    target.iv_icon_play = null;
    target.ly_save_favorite = null;
    target.ly_season_select = null;
    target.scroll_view = null;
    target.control_progress_bar = null;
    target.btn_retry = null;
    target.ib_save_favorite = null;
    target.tv_rate_num = null;
    target.tv_type = null;
    target.tv_des_no_eps = null;
    target.tv_stars = null;
    target.tv_county = null;
    target.tv_description = null;
    target.tv_Season_now = null;
    target.iv_bg_cover = null;
    target.iv_cover = null;
    target.ly_no_data_num = null;
    target.tv_more_info = null;
  }
}
