/*
 * Connects DownloadQualityActivity's view fields to views found under a root view and routes
 * clicks on six of them to its onClickListener. Each required lookup fails with an exception
 * naming the field when the ID is missing or the view has the wrong type. The six clickable views
 * are kept so unbind can remove their listeners, and unbind also nulls every bound field and may
 * run only once.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadQualityActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the bindings as already released.
     */
    private DownloadQualityActivity target;

    /**
     * Views that received click listeners, kept only so unbind can detach them.
     */
    private View viewBack;
    private View viewOrdinary;
    private View viewMedium;
    private View viewHigher;
    private View viewDownload;
    private View viewCancel;

    @UiThread
    public DownloadQualityActivity_ViewBinding(DownloadQualityActivity target) {
        // Uses the window's decor view as the root, so IDs are searched in the whole activity
        // layout, which must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadQualityActivity_ViewBinding(final DownloadQualityActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception thrown when the view is missing, naming
        // both the field and the click method.
        view = Utils.findRequiredView(source, R.id.iczn, "field 'mBack' and method 'onClickListener'");
        target.mBack = Utils.castView(view, R.id.iczn, "field 'mBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a
        // quick double tap does not run onClickListener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        // Views without a click binding are looked up and cast in one step.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.iiow, "field 'mTitle'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.iboc, "field 'toolBar'", Toolbar.class);
        target.mLlAdCtn = Utils.findRequiredViewAsType(source, R.id.ijqn, "field 'mLlAdCtn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.icnn, "field 'mLlOrdinary' and method 'onClickListener'");
        target.mLlOrdinary = Utils.castView(view, R.id.icnn, "field 'mLlOrdinary'", LinearLayout.class);
        viewOrdinary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        target.mTvOri = Utils.findRequiredViewAsType(source, R.id.ifxz, "field 'mTvOri'", TextView.class);
        target.mCkbOri = Utils.findRequiredViewAsType(source, R.id.ikxe, "field 'mCkbOri'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.iaab, "field 'mMedium' and method 'onClickListener'");
        target.mMedium = Utils.castView(view, R.id.iaab, "field 'mMedium'", LinearLayout.class);
        viewMedium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        target.mTvMedium = Utils.findRequiredViewAsType(source, R.id.ijjs, "field 'mTvMedium'", TextView.class);
        target.mCkbMedum = Utils.findRequiredViewAsType(source, R.id.iqao, "field 'mCkbMedum'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.iakp, "field 'mHeigher' and method 'onClickListener'");
        target.mHeigher = Utils.castView(view, R.id.iakp, "field 'mHeigher'", LinearLayout.class);
        viewHigher = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        target.mTvHeigher = Utils.findRequiredViewAsType(source, R.id.ikbl, "field 'mTvHeigher'", TextView.class);
        target.mCkbHigh = Utils.findRequiredViewAsType(source, R.id.iekc, "field 'mCkbHigh'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ignl, "field 'mTvDownLoad' and method 'onClickListener'");
        target.mTvDownLoad = Utils.castView(view, R.id.ignl, "field 'mTvDownLoad'", TextView.class);
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iaju, "field 'mTvCancel' and method 'onClickListener'");
        target.mTvCancel = Utils.castView(view, R.id.iaju, "field 'mTvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        // Kept as a plain View since the activity only toggles its visibility.
        target.downctn = Utils.findRequiredView(source, R.id.ilon, "field 'downctn'");
    }

    @CallSuper
    @Override
    public void unbind() {
        DownloadQualityActivity target = this.target;
        // A second call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.toolBar = null;
        target.mLlAdCtn = null;
        target.mLlOrdinary = null;
        target.mTvOri = null;
        target.mCkbOri = null;
        target.mMedium = null;
        target.mTvMedium = null;
        target.mCkbMedum = null;
        target.mHeigher = null;
        target.mTvHeigher = null;
        target.mCkbHigh = null;
        target.mTvDownLoad = null;
        target.mTvCancel = null;
        target.downctn = null;

        // Removing the listeners stops these views from holding the anonymous listeners that
        // reference the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOrdinary.setOnClickListener(null);
        viewOrdinary = null;
        viewMedium.setOnClickListener(null);
        viewMedium = null;
        viewHigher.setOnClickListener(null);
        viewHigher = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
