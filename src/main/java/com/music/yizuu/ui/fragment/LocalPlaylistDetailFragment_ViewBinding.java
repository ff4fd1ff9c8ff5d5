/*
 * Extends the playlist detail binding with the views of the device playlist detail. The parent
 * binds its own fields first, then this class binds five more and wires the add and delete views
 * to one debounced handler. unbind() reverses this in the opposite order: it clears this class's
 * fields and listeners first and then calls the parent's unbind().
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds the device playlist detail's empty view, bottom bar and its add/delete buttons on top of
 * the playlist detail bindings.
 */
public class LocalPlaylistDetailFragment_ViewBinding extends PlaylistDetailFragment_ViewBinding {
    /**
     * This is separate from the parent's own target field and typed as the subclass so the extra
     * fields can be set. It is nulled by this unbind(), and the parent nulls its own.
     */
    private LocalPlaylistDetailFragment target;

    /**
     * Kept apart from the fragment's mAddto so the listener can still be removed after the
     * fragment's field is nulled. viewDelt below is kept for the same reason.
     */
    private View viewAddto;

    private View viewDelt;

    @UiThread
    public LocalPlaylistDetailFragment_ViewBinding(final LocalPlaylistDetailFragment target, View source) {
        // Runs first, so the parent's fields are bound from the same source before these lookups.
        // A failed lookup in the parent stops this constructor before any of the fields below are
        // set.
        super(target, source);

        this.target = target;

        target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.icgl, "field 'tv_desc_nodata'", TextView.class);
        // mEmpty and mBtmView are looked up without a type check, so any View class in the layout
        // is accepted.
        target.mEmpty = Utils.findRequiredView(source, R.id.iogz, "field 'mEmpty'");
        target.mBtmView = Utils.findRequiredView(source, R.id.iiba, "field 'mBtmView'");
        viewAddto = Utils.findRequiredView(source, R.id.ipfw, "field 'mAddto' and method 'onClickOperate'");
        target.mAddto = viewAddto;
        viewDelt = Utils.findRequiredView(source, R.id.ijkf, "field 'mDelt' and method 'onClickOperate'");
        target.mDelt = viewDelt;
        // One listener instance serves both buttons, and onClickOperate gets the clicked view to
        // tell them apart. Butter Knife's debounce drops a click that arrives before the main
        // thread re-enables clicks, so two quick taps run the handler only once.
        DebouncingOnClickListener operate = new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickOperate(v);
            }
        };
        viewAddto.setOnClickListener(operate);
        viewDelt.setOnClickListener(operate);
    }

    @Override
    public void unbind() {
        LocalPlaylistDetailFragment target = this.target;
        // A second call throws here, before super.unbind(), so the parent binding is never
        // released twice through this class.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_desc_nodata = null;
        target.mEmpty = null;
        target.mBtmView = null;
        target.mAddto = null;
        target.mDelt = null;

        // Listeners are removed through the kept views, because the fragment's fields were nulled
        // just above.
        viewAddto.setOnClickListener(null);
        viewAddto = null;
        viewDelt.setOnClickListener(null);
        viewDelt = null;

        // Called last, after this class's state is cleared. The parent then runs its own
        // already-cleared check and clears the base fields.
        super.unbind();
    }
}
