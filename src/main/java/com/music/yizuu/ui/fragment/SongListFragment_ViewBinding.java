/*
 * Binds SongListFragment's extra views and its two operation buttons on top of the bindings made
 * by PlaylistDetailFragment_ViewBinding. The parent constructor runs first. Then each required
 * view is stored in the fragment, and the add-to and delete buttons get debouncing listeners that
 * call onClickOperate. unbind clears this class's fields and listeners and then calls the parent's
 * unbind, so a second call throws before the parent is reached.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class SongListFragment_ViewBinding extends PlaylistDetailFragment_ViewBinding {
    /**
     * Kept apart from the parent's target so this class can clear its own fields and detect a
     * repeated unbind.
     */
    private SongListFragment target;

    private View addtoView;
    private View deleteView;

    @UiThread
    public SongListFragment_ViewBinding(final SongListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.icgl, "field 'tv_desc_nodata'", TextView.class);
        target.mEmpty = Utils.findRequiredView(source, R.id.iogz, "field 'mEmpty'");
        target.mBtmView = Utils.findRequiredView(source, R.id.iiba, "field 'mBtmView'");
        View addtoButton = Utils.findRequiredView(source, R.id.ipfw, "field 'mAddto' and method 'onClickOperate'");
        target.mAddto = addtoButton;
        addtoView = addtoButton;
        addtoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOperate(p0);
            }
        });
        View deleteButton = Utils.findRequiredView(source, R.id.ijkf, "field 'mDelt' and method 'onClickOperate'");
        target.mDelt = deleteButton;
        deleteView = deleteButton;
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOperate(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SongListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tv_desc_nodata = null;
        target.mEmpty = null;
        target.mBtmView = null;
        target.mAddto = null;
        target.mDelt = null;

        addtoView.setOnClickListener(null);
        addtoView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

        // Called last so the parent clears its own bindings after this subclass has cleared its
        // own.
        super.unbind();
    }
}
