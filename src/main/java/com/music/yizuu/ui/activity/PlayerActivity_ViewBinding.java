/*
 * ButterKnife binding for PlayerActivity: the constructor looks up four views under the root (the
 * decor view unless one is passed) and stores them in the activity's fields; unbind sets them back
 * to null. A missing id or wrong view type makes the lookup fail with a message naming the field.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class PlayerActivity_ViewBinding implements Unbinder {
    private PlayerActivity target;

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target) {
        // The one-argument form binds against the whole window, so it must run after the layout
        // has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.dfbZ, "field 'iv_back'", ImageView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.dkMX, "field 'toolbar_title'", TextView.class);
        target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.dKih, "field 'iv_icon_play'", ImageView.class);
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.dEba, "field 'banner_container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerActivity target = this.target;
        // target is cleared before the fields, so a repeated unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.toolbar_title = null;
        target.iv_icon_play = null;
        target.banner_container = null;
    }
}
