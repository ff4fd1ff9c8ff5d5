/*
 * Assigns PodcastListActivity's bound fields from views found under a source view, failing if a
 * required id is missing or has the wrong type. Clicks on the retry button reach retryClick
 * through a debouncing listener. unbind nulls those fields and detaches the listener; a second
 * call throws.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class PodcastListActivity_ViewBinding implements Unbinder {
  private PodcastListActivity target;

  private View retryView;

  @UiThread
  public PodcastListActivity_ViewBinding(PodcastListActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PodcastListActivity_ViewBinding(final PodcastListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dEhR, "field 'toolbar'", Toolbar.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.diOB, "field 'ivRight'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.dhnY, "field 'listView'", IRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dFHo, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.dFHo, "field 'btnRetry'", Button.class);
    // The retry view is kept so that unbind can detach its click listener.
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PodcastListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later call fail with the exception above.
    this.target = null;

    target.toolbar = null;
    target.ivRight = null;
    target.listView = null;
    target.btnRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
