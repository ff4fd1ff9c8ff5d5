/*
 * Binds MovieDetailPopupWindow's view fields to the inflated layout and clears them again. The
 * constructor looks up each id in source, checks its type and assigns it to the target field.
 * unbind drops the target and nulls the same fields, and it can run only once.
 */
package com.music.yizuu.ui.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class MovieDetailPopupWindow_ViewBinding implements Unbinder {
  private MovieDetailPopupWindow target;

  @UiThread
  public MovieDetailPopupWindow_ViewBinding(MovieDetailPopupWindow target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is not of the
    // given class. The quoted field name appears in the error message.
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.controlProgress = Utils.findRequiredViewAsType(source, R.id.ihoc, "field 'controlProgress'", ProgressBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.iagp, "field 'tvName'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ilyz, "field 'ivClose'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'ivBack'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
    target.iv_stars = Utils.findRequiredViewAsType(source, R.id.ipwc, "field 'iv_stars'", ImageView.class);
    target.tv_stars_num = Utils.findRequiredViewAsType(source, R.id.ikij, "field 'tv_stars_num'", TextView.class);
    target.tv_movie_info1 = Utils.findRequiredViewAsType(source, R.id.igzf, "field 'tv_movie_info1'", TextView.class);
    target.tv_movie_info2 = Utils.findRequiredViewAsType(source, R.id.igzl, "field 'tv_movie_info2'", TextView.class);
    target.tv_movie_info3 = Utils.findRequiredViewAsType(source, R.id.ikyo, "field 'tv_movie_info3'", TextView.class);
    target.tv_movie_info4 = Utils.findRequiredViewAsType(source, R.id.igye, "field 'tv_movie_info4'", TextView.class);
    target.tv_movie_info5 = Utils.findRequiredViewAsType(source, R.id.igyp, "field 'tv_movie_info5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieDetailPopupWindow target = this.target;
    // target is nulled right after this check, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the popup's references are cleared; the views themselves and the popup's other state
    // are left as they are.
    target.rcyv = null;
    target.controlProgress = null;
    target.tvName = null;
    target.ivClose = null;
    target.ivBack = null;
    target.tv_title = null;
    target.iv_stars = null;
    target.tv_stars_num = null;
    target.tv_movie_info1 = null;
    target.tv_movie_info2 = null;
    target.tv_movie_info3 = null;
    target.tv_movie_info4 = null;
    target.tv_movie_info5 = null;
  }
}
