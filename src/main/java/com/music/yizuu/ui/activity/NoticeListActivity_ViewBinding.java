/*
 * Finds NoticeListActivity's views by id under a root view, casts each to its field's type and
 * stores it, and routes clicks on the back, header icon, delete and read views to onViewClicked
 * through debouncing listeners. unbind clears those fields and listeners and may run only once.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  private View ivBackView;

  private View ivIconPlayView;

  private View tvDeleteLlView;

  private View tvReadLlView;

  @UiThread
  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    // The one-argument form binds against the window's decor view, so the layout must be in place
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeListActivity_ViewBinding(final NoticeListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; castView then throws when the view is not an
    // ImageView, naming the field in either message.
    view = Utils.findRequiredView(source, R.id.iczn, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iczn, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Rapid repeat taps are collapsed by DebouncingOnClickListener, so onViewClicked runs once for
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step by findRequiredViewAsType.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.ihpj, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ijqr, "field 'ivIconPlay' and method 'onViewClicked'");
    target.ivIconPlay = Utils.castView(view, R.id.ijqr, "field 'ivIconPlay'", ImageView.class);
    ivIconPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyHeaderAll = Utils.findRequiredViewAsType(source, R.id.ijgp, "field 'lyHeaderAll'", LinearLayout.class);
    target.llManager = Utils.findRequiredViewAsType(source, R.id.ihxu, "field 'llManager'", LinearLayout.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.iiiw, "field 'rcyView'", RecyclerView.class);
    target.cbEditParent = Utils.findRequiredViewAsType(source, R.id.ievr, "field 'cbEditParent'", CheckBox.class);
    // The delete and read labels are clickable TextViews, bound like the image buttons: find,
    // cast, then attach the listener.
    view = Utils.findRequiredView(source, R.id.iopp, "field 'tvDeleteLl' and method 'onViewClicked'");
    target.tvDeleteLl = Utils.castView(view, R.id.iopp, "field 'tvDeleteLl'", TextView.class);
    tvDeleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijyk, "field 'tvReadLl' and method 'onViewClicked'");
    target.tvReadLl = Utils.castView(view, R.id.ijyk, "field 'tvReadLl'", TextView.class);
    tvReadLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbarTitle = null;
    target.ivIconPlay = null;
    target.lyHeaderAll = null;
    target.llManager = null;
    target.rcyView = null;
    target.cbEditParent = null;
    target.tvDeleteLl = null;
    target.tvReadLl = null;

    // The four clickable views are held separately so their listeners can be removed after the
    // activity's own fields are cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivIconPlayView.setOnClickListener(null);
    ivIconPlayView = null;
    tvDeleteLlView.setOnClickListener(null);
    tvDeleteLlView = null;
    tvReadLlView.setOnClickListener(null);
    tvReadLlView = null;
  }
}
