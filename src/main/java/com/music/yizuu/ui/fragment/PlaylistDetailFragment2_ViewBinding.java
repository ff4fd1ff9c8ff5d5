/*
 * Connects the fragment's fields to views in the inflated layout on top of the parent class's
 * bindings, and sends clicks on the add and delete buttons to onClickOperate. The button views are
 * kept here so unbind can remove their listeners. unbind nulls every field, throws if run a second
 * time and calls the parent's unbind last.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class PlaylistDetailFragment2_ViewBinding extends PlaylistDetailFragment_ViewBinding {
    private PlaylistDetailFragment2 target;

    private View viewAddto;

    private View viewDelt;

    @UiThread
    public PlaylistDetailFragment2_ViewBinding(final PlaylistDetailFragment2 target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is not in the layout, so these views are never null after
        // binding.
        target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.icgl, "field 'tv_desc_nodata'", TextView.class);
        target.mEmpty = Utils.findRequiredView(source, R.id.iogz, "field 'mEmpty'");
        target.mBtmView = Utils.findRequiredView(source, R.id.iiba, "field 'mBtmView'");
        View view;
        view = Utils.findRequiredView(source, R.id.ipfw, "field 'mAddto' and method 'onClickOperate'");
        target.mAddto = view;
        viewAddto = view;
        // The debouncing listener ignores a repeated click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickOperate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijkf, "field 'mDelt' and method 'onClickOperate'");
        target.mDelt = view;
        viewDelt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickOperate(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistDetailFragment2 target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_desc_nodata = null;
        target.mEmpty = null;
        target.mBtmView = null;
        target.mAddto = null;
        target.mDelt = null;

        // Listeners are removed through the stored views, since the target's fields were nulled
        // just above.
        viewAddto.setOnClickListener(null);
        viewAddto = null;
        viewDelt.setOnClickListener(null);
        viewDelt = null;

        super.unbind();
    }
}
