/*
 * Connects EditProfileFragment's view fields to the inflated layout and disconnects them again.
 * The constructor looks up each view by id and stores it on the fragment. unbind drops the
 * fragment reference first and then nulls every field it set, so the fragment must not use those
 * views after unbinding.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.view.CircleImageView;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * findRequiredViewAsType throws when an id is absent from source or the view has the wrong type,
   * so a layout missing any of these ids fails at bind time rather than at first use.
   */
  @UiThread
  public EditProfileFragment_ViewBinding(EditProfileFragment target, View source) {
    this.target = target;

    // Each string label names its field in the error raised for a missing or wrongly typed view.
    target.ly_set_header = Utils.findRequiredViewAsType(source, R.id.iaxh, "field 'ly_set_header'", LinearLayout.class);
    target.ly_set_nickname = Utils.findRequiredViewAsType(source, R.id.icwl, "field 'ly_set_nickname'", LinearLayout.class);
    target.ly_set_gender = Utils.findRequiredViewAsType(source, R.id.ihea, "field 'ly_set_gender'", LinearLayout.class);
    target.ly_set_birthday = Utils.findRequiredViewAsType(source, R.id.ikvv, "field 'ly_set_birthday'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.ijvf, "field 'image'", CircleImageView.class);
    target.tv_birthady = Utils.findRequiredViewAsType(source, R.id.ipeh, "field 'tv_birthady'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.ihcv, "field 'tv_gender'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.ikei, "field 'tv_nickname'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.ijfu, "field 'tv_email'", TextView.class);
    target.tv_switch_account = Utils.findRequiredViewAsType(source, R.id.inea, "field 'tv_switch_account'", TextView.class);
    target.tv_sign_out = Utils.findRequiredViewAsType(source, R.id.iowx, "field 'tv_sign_out'", TextView.class);
    target.tv_bound = Utils.findRequiredViewAsType(source, R.id.ibel, "field 'tv_bound'", TextView.class);
    target.tv_email_title = Utils.findRequiredViewAsType(source, R.id.ifpf, "field 'tv_email_title'", TextView.class);
    target.tv_google_title = Utils.findRequiredViewAsType(source, R.id.icjp, "field 'tv_google_title'", TextView.class);
    target.tv_birthday_title = Utils.findRequiredViewAsType(source, R.id.ioen, "field 'tv_birthday_title'", TextView.class);
    target.tv_gender_title = Utils.findRequiredViewAsType(source, R.id.ibwr, "field 'tv_gender_title'", TextView.class);
    target.tv_nickname_title = Utils.findRequiredViewAsType(source, R.id.iqaw, "field 'tv_nickname_title'", TextView.class);
    target.tv_pro_title = Utils.findRequiredViewAsType(source, R.id.iesk, "field 'tv_pro_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same eighteen fields the constructor set; the fragment's onBackPressed checks
    // tv_nickname and tv_birthady for null to detect this state.
    target.ly_set_header = null;
    target.ly_set_nickname = null;
    target.ly_set_gender = null;
    target.ly_set_birthday = null;
    target.image = null;
    target.tv_birthady = null;
    target.tv_gender = null;
    target.tv_nickname = null;
    target.tv_email = null;
    target.tv_switch_account = null;
    target.tv_sign_out = null;
    target.tv_bound = null;
    target.tv_email_title = null;
    target.tv_google_title = null;
    target.tv_birthday_title = null;
    target.tv_gender_title = null;
    target.tv_nickname_title = null;
    target.tv_pro_title = null;
  }
}
