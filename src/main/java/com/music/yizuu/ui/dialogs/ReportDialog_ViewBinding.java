/*
 * Binds ReportDialog's three radio buttons, its labels and its report and cancel controls by id.
 * It routes five clickable views to the single onClickListeners method, which switches on the view
 * id: the report control, the cancel control and three option views. The report and cancel views
 * also fill dialog fields, while the three option views are kept only here. unbind nulls all ten
 * dialog fields and removes all five listeners, and throws if the bindings are already cleared.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  /**
   * Each of these five fields holds a view that carries a listener, so unbind can detach it after
   * the dialog fields are nulled.
   */
  private View viewCancel;

  private View viewOption2;

  private View viewOption1;

  private View viewOption3;

  private View viewReport;

  @UiThread
  public ReportDialog_ViewBinding(ReportDialog target) {
    // Roots every lookup at the dialog window's decor view, so the window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    this.target = target;

    View view;
    target.rdbt1 = Utils.findRequiredViewAsType(source, R.id.icqe, "field 'rdbt1'", RadioButton.class);
    target.rdbt2 = Utils.findRequiredViewAsType(source, R.id.ibvh, "field 'rdbt2'", RadioButton.class);
    target.rdbt3 = Utils.findRequiredViewAsType(source, R.id.icpq, "field 'rdbt3'", RadioButton.class);
    // One lookup serves both the tvReport field and the click route, so the same view object is
    // enabled by option taps and clicked to report.
    view = Utils.findRequiredView(source, R.id.iiyw, "field 'tvReport' and method 'onClickListeners'");
    target.tvReport = Utils.castView(view, R.id.iiyw, "field 'tvReport'", TextView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListeners(v);
      }
    });
    // tv_4 is a plain label with no listener, so only its field is cleared on unbind.
    target.tv_4 = Utils.findRequiredViewAsType(source, R.id.iiyh, "field 'tv_4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iaju, "field 'tv_cancel' and method 'onClickListeners'");
    target.tv_cancel = Utils.castView(view, R.id.iaju, "field 'tv_cancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListeners(v);
      }
    });
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.ilve, "field 'tv_3'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.ilvh, "field 'tv_2'", TextView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.ilvl, "field 'tv_1'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
    // The option views have no dialog field. onClickListeners maps this id to rdbt1, the next id
    // to rdbt2 and the last to rdbt3.
    view = Utils.findRequiredView(source, R.id.ifik, "method 'onClickListeners'");
    viewOption1 = view;
    // All five listeners forward the clicked view itself, because the dialog branches only on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListeners(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iaeh, "method 'onClickListeners'");
    viewOption2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListeners(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ifwr, "method 'onClickListeners'");
    viewOption3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListeners(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDialog target = this.target;
    // A null target means unbind already ran; clearing it first makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdbt1 = null;
    target.rdbt2 = null;
    target.rdbt3 = null;
    target.tvReport = null;
    target.tv_4 = null;
    target.tv_cancel = null;
    target.tv_3 = null;
    target.tv_2 = null;
    target.tv_1 = null;
    target.tv_title = null;

    // Removing each listener releases the anonymous class that captures the final dialog
    // reference.
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOption1.setOnClickListener(null);
    viewOption1 = null;
    viewOption2.setOnClickListener(null);
    viewOption2 = null;
    viewOption3.setOnClickListener(null);
    viewOption3 = null;
  }
}
