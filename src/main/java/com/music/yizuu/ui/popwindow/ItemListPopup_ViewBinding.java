/*
 * Connects ItemListPopup to its inflated layout by looking up five required views by id and
 * storing them in the popup's fields. It adds no click listeners, because the popup wires its own.
 * unbind clears the fields, and a second call throws IllegalStateException.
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

public class ItemListPopup_ViewBinding implements Unbinder {
    private ItemListPopup target;

    @UiThread
    public ItemListPopup_ViewBinding(ItemListPopup target, View source) {
        this.target = target;

        target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
        target.controlProgress = Utils.findRequiredViewAsType(source, R.id.ihoc, "field 'controlProgress'", ProgressBar.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.iagp, "field 'tvName'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ilyz, "field 'ivClose'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the fields can still be cleared after this.target is set to
        // null.
        ItemListPopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyv = null;
        target.controlProgress = null;
        target.tvName = null;
        target.ivClose = null;
        target.ivBack = null;
    }
}
