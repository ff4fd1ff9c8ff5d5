/*
 * Butter Knife view binding for SearchActivity. The constructor looks up twelve views in the
 * source view, checks each one's class and assigns it to the matching activity field. It adds no
 * click listeners, so the activity wires its own search action and button. unbind, allowed once,
 * sets all twelve fields back to null.
 */
package com.music.yizuu.ui.activity;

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
import com.music.yizuu.ui.widget.ClearEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception quoting its description string if the id is absent or
    // the view is of another class.
    target.title = Utils.findRequiredViewAsType(source, R.id.ihpj, "field 'title'", TextView.class);
    target.mTvGoSearch = Utils.findRequiredViewAsType(source, R.id.ibxy, "field 'mTvGoSearch'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.icli, "field 'mLlSearch'", LinearLayout.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.iebr, "field 'mRlRight'", RelativeLayout.class);
    target.mTvMsgBox = Utils.findRequiredViewAsType(source, R.id.igow, "field 'mTvMsgBox'", TextView.class);
    // The box must be a ClearEditText in the layout, not merely an EditText, or this cast check
    // fails.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.ihyf, "field 'mEtSearch'", ClearEditText.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ijwo, "field 'ivMine'", ImageView.class);
    target.iv_icon_adtime = Utils.findRequiredViewAsType(source, R.id.ifvj, "field 'iv_icon_adtime'", ImageView.class);
    target.mIvIconPlay = Utils.findRequiredViewAsType(source, R.id.ijqr, "field 'mIvIconPlay'", ImageView.class);
    target.search_right_download = Utils.findRequiredViewAsType(source, R.id.ijxx, "field 'search_right_download'", RelativeLayout.class);
    target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.iokl, "field 'tv_search_num'", TextView.class);
    target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.iawb, "field 'tv_search_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields are null. Code in the activity that touches them
    // later, such as toggleSearchBar, must tolerate that.
    target.title = null;
    target.mTvGoSearch = null;
    target.mLlSearch = null;
    target.mRlRight = null;
    target.mTvMsgBox = null;
    target.mEtSearch = null;
    target.ivMine = null;
    target.iv_icon_adtime = null;
    target.mIvIconPlay = null;
    target.search_right_download = null;
    target.tv_search_num = null;
    target.tv_search_hint = null;
  }
}
