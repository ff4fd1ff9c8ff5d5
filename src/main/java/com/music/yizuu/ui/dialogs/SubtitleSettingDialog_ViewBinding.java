/*
 * Butter Knife binding for SubtitleSettingDialog: the constructor resolves twenty-two views from a
 * root view into the dialog's package-visible fields, and unbind sets the same twenty-two to null.
 * It attaches no listeners; the dialog wires its own clicks in setupViews.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.view.SrtView.SrtView;

public class SubtitleSettingDialog_ViewBinding implements Unbinder {
  private SubtitleSettingDialog target;

  @UiThread
  public SubtitleSettingDialog_ViewBinding(SubtitleSettingDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubtitleSettingDialog_ViewBinding(SubtitleSettingDialog target, View source) {
    this.target = target;

    // Every lookup throws IllegalStateException when its id is missing or the found view is not of
    // the stated class, naming the field in the message.
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.tv_calcle = Utils.findRequiredViewAsType(source, R.id.ifgu, "field 'tv_calcle'", TextView.class);
    target.cb_subtitle_select = Utils.findRequiredViewAsType(source, R.id.ipxe, "field 'cb_subtitle_select'", CheckBox.class);
    target.llLangChang = Utils.findRequiredViewAsType(source, R.id.iiff, "field 'llLangChang'", LinearLayout.class);
    target.tvShowSubtitle = Utils.findRequiredViewAsType(source, R.id.ipwi, "field 'tvShowSubtitle'", TextView.class);
    target.tvChangeLanguage = Utils.findRequiredViewAsType(source, R.id.ikwv, "field 'tvChangeLanguage'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.ikbe, "field 'tv_progress'", TextView.class);
    target.llChoose = Utils.findRequiredViewAsType(source, R.id.ijgo, "field 'llChoose'", LinearLayout.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.iecx, "field 'llHeader'", LinearLayout.class);
    // The layout must hold an SrtView under this id; a plain view there fails the type check.
    target.srtView = Utils.findRequiredViewAsType(source, R.id.icyr, "field 'srtView'", SrtView.class);
    target.forwardSec = Utils.findRequiredViewAsType(source, R.id.ibzy, "field 'forwardSec'", ImageView.class);
    target.resetProgress = Utils.findRequiredViewAsType(source, R.id.inaq, "field 'resetProgress'", ImageView.class);
    target.delaySec = Utils.findRequiredViewAsType(source, R.id.iagn, "field 'delaySec'", ImageView.class);
    // This field alone is a RelativeLayout; a different container type under this id would fail
    // the lookup.
    target.llAdjustTime = Utils.findRequiredViewAsType(source, R.id.ibee, "field 'llAdjustTime'", RelativeLayout.class);
    target.llSrtSetting = Utils.findRequiredViewAsType(source, R.id.ibuh, "field 'llSrtSetting'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'mTvTitle'", TextView.class);
    target.tvReportSubError = Utils.findRequiredViewAsType(source, R.id.ipge, "field 'tvReportSubError'", TextView.class);
    // Both timing button rows are bound in every orientation; setupViews only changes which one is
    // visible.
    target.delaySec2 = Utils.findRequiredViewAsType(source, R.id.ipsr, "field 'delaySec2'", ImageView.class);
    target.resetProgress2 = Utils.findRequiredViewAsType(source, R.id.inpy, "field 'resetProgress2'", ImageView.class);
    target.forwardSec2 = Utils.findRequiredViewAsType(source, R.id.iorh, "field 'forwardSec2'", ImageView.class);
    target.llSrtSetting2 = Utils.findRequiredViewAsType(source, R.id.iqcj, "field 'llSrtSetting2'", LinearLayout.class);
    // lyProgress is the loading row the dialog shows while the cue position is 0.
    target.lyProgress = Utils.findRequiredViewAsType(source, R.id.iapr, "field 'lyProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubtitleSettingDialog target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.tv_calcle = null;
    target.cb_subtitle_select = null;
    target.llLangChang = null;
    target.tvShowSubtitle = null;
    target.tvChangeLanguage = null;
    target.tv_progress = null;
    target.llChoose = null;
    target.llHeader = null;
    // Once srtView and the buttons are null, the dialog's guarded setters, updateProgress and
    // onSubtitlesLoaded skip their work because of their null checks.
    target.srtView = null;
    target.forwardSec = null;
    target.resetProgress = null;
    target.delaySec = null;
    target.llAdjustTime = null;
    target.llSrtSetting = null;
    target.mTvTitle = null;
    target.tvReportSubError = null;
    target.delaySec2 = null;
    target.resetProgress2 = null;
    target.forwardSec2 = null;
    target.llSrtSetting2 = null;
    target.lyProgress = null;
  }
}
