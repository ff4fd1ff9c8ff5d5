/*
 * Binds FolderSongsFragment's view fields to ids in its layout and sends clicks from four views to
 * onRescan. The constructor finds each view in source and assigns it or attaches a listener.
 * unbind nulls every field and detaches the listeners. The target field doubles as the bound flag,
 * so a second unbind throws.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class FolderSongsFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private FolderSongsFragment target;
    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View playAllView;
    private View rescanButtonOne;
    private View rescanButtonTwo;
    private View rescanButtonThree;

    @UiThread
    public FolderSongsFragment_ViewBinding(FolderSongsFragment target, View source) {
        this.target = target;
        // Throws if the id is missing or the view has another type. The quoted text names the
        // field in that error.
        target.listDevice = Utils.findRequiredViewAsType(source, R.id.ipqy, "field 'listDevice'", IRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.ikhl, "field 'tvEmpty'", TextView.class);
        target.tvSongnum = Utils.findRequiredViewAsType(source, R.id.iogl, "field 'tvSongnum'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
        View playAll;
        // This view is both a field and a click target, so it is found once and then cast, and the
        // listener goes on the same instance.
        playAll = Utils.findRequiredView(source, R.id.ieez, "field 'llPlayall' and method 'onRescan'");
        target.llPlayall = Utils.castView(playAll, R.id.ieez, "field 'llPlayall'", LinearLayout.class);
        this.playAllView = playAll;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap runs onRescan once.
        playAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View supportView) {
                target.onRescan(supportView);
            }
        });
        target.ll_manager = Utils.findRequiredViewAsType(source, R.id.ihxu, "field 'll_manager'", LinearLayout.class);
        target.rlSetting = Utils.findRequiredViewAsType(source, R.id.iqcv, "field 'rlSetting'", RelativeLayout.class);
        target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.ijzv, "field 'tv_play_all'", TextView.class);
        target.rlGetPer = Utils.findRequiredViewAsType(source, R.id.ijfs, "field 'rlGetPer'", RelativeLayout.class);
        // The three rescan views are click targets only and get no field in the fragment.
        this.rescanButtonOne = Utils.findRequiredView(source, R.id.ilan, "method 'onRescan'");
        this.rescanButtonOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View supportView) {
                target.onRescan(supportView);
            }
        });
        this.rescanButtonTwo = Utils.findRequiredView(source, R.id.ifhb, "method 'onRescan'");
        this.rescanButtonTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View supportView) {
                target.onRescan(supportView);
            }
        });
        this.rescanButtonThree = Utils.findRequiredView(source, R.id.infu, "method 'onRescan'");
        this.rescanButtonThree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View supportView) {
                target.onRescan(supportView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderSongsFragment target = this.target;
        // Reads the target and clears the field before nulling anything, so a second call fails
        // here and does not touch the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listDevice = null;
        target.tvEmpty = null;
        target.tvSongnum = null;
        target.tv_title = null;
        target.llPlayall = null;
        target.ll_manager = null;
        target.rlSetting = null;
        target.tv_play_all = null;
        target.rlGetPer = null;
        // Removing the listeners stops the views from calling back into a fragment that is no
        // longer bound.
        this.playAllView.setOnClickListener(null);
        this.playAllView = null;
        this.rescanButtonOne.setOnClickListener(null);
        this.rescanButtonOne = null;
        this.rescanButtonTwo.setOnClickListener(null);
        this.rescanButtonTwo = null;
        this.rescanButtonThree.setOnClickListener(null);
        this.rescanButtonThree = null;
    }
}
