/*
 * Links the nine annotated view fields of SongSearchFragment to the views found by id under a
 * given root, and routes taps on the retry button to retryClick. The retry view is kept in its own
 * field so unbind can remove its click listener after nulling the fragment's fields. unbind works
 * once: the second call throws because target has already been cleared.
 */
package com.music.yizuu.ui.x;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SongSearchFragment_ViewBinding implements Unbinder {
  private SongSearchFragment target;

  private View retryButtonView;

  @UiThread
  public SongSearchFragment_ViewBinding(final SongSearchFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dEtY, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.djXZ, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.dErR, "field 'ly_progress'");
    // A single lookup serves both the btnRetry field and the retryClick handler, so the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.dFHo, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.dFHo, "field 'btnRetry'", Button.class);
    retryButtonView = view;
    // DebouncingOnClickListener drops taps that come in right after one that was handled, so a
    // quick double tap calls retryClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
    target.ly_no_data = Utils.findRequiredView(source, R.id.dAmU, "field 'ly_no_data'");
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.dlDj, "field 'll_adcontainer'", LinearLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.dCoi, "field 'tv_progress'", TextView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.dOWF, "field 'iv_close'", ImageView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.dfVr, "field 'edit_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.ly_no_data = null;
    target.ll_adcontainer = null;
    target.tv_progress = null;
    target.iv_close = null;
    target.edit_search = null;

    // Removing the listener drops the link back to the fragment that it holds through target.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
