/*
 * Looks up the nine views SleepTimerDialog uses by id, assigns them to its fields, and clears them
 * again in unbind. No click handling is set up here; the dialog attaches its own listeners in
 * code. The one-argument form searches the dialog window's decor view.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class SleepTimerDialog_ViewBinding implements Unbinder {
  private SleepTimerDialog target;

  @UiThread
  public SleepTimerDialog_ViewBinding(SleepTimerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepTimerDialog_ViewBinding(SleepTimerDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected class, and the
    // error message names the field.
    target.radio_gpl = Utils.findRequiredViewAsType(source, R.id.iije, "field 'radio_gpl'", RadioGroup.class);
    target.radio_timer_off = Utils.findRequiredViewAsType(source, R.id.inia, "field 'radio_timer_off'", RadioButton.class);
    target.radio_timer_ten = Utils.findRequiredViewAsType(source, R.id.ikjl, "field 'radio_timer_ten'", RadioButton.class);
    target.radio_timer_twenty = Utils.findRequiredViewAsType(source, R.id.iofk, "field 'radio_timer_twenty'", RadioButton.class);
    target.radio_timer_thirty = Utils.findRequiredViewAsType(source, R.id.iiea, "field 'radio_timer_thirty'", RadioButton.class);
    target.radio_timer_sixty = Utils.findRequiredViewAsType(source, R.id.ijrs, "field 'radio_timer_sixty'", RadioButton.class);
    target.radio_timer_custom = Utils.findRequiredViewAsType(source, R.id.inpo, "field 'radio_timer_custom'", RadioButton.class);
    target.radio_stop_end = Utils.findRequiredViewAsType(source, R.id.ifzl, "field 'radio_stop_end'", CheckBox.class);
    // The title uses the same id as RenameDialog's title, but each binding searches only its own
    // dialog's view tree.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepTimerDialog target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are cleared here; this class set no listeners, so there are none
    // to remove.
    target.radio_gpl = null;
    target.radio_timer_off = null;
    target.radio_timer_ten = null;
    target.radio_timer_twenty = null;
    target.radio_timer_thirty = null;
    target.radio_timer_sixty = null;
    target.radio_timer_custom = null;
    target.radio_stop_end = null;
    target.tv_title = null;
  }
}
