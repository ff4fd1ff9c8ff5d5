/*
 * Binds SettingsFragment's view fields and its onAction handler to an inflated view hierarchy, and
 * clears them again. The constructor looks up each id with Utils.findRequiredView, which throws if
 * the id is absent, and casts each view to the field's declared type. For eight clickable ids it
 * installs a DebouncingOnClickListener that forwards to target.onAction, keeping those views in
 * fields so that unbind can detach the listeners. unbind works once: it drops the target, nulls
 * every bound field and removes every listener, and a second call throws IllegalStateException.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.SwitchButton;
import com.music.yizuu.view.CircleImageView;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the binding has already been released.
     */
    private SettingsFragment target;

    /**
     * This field and the seven view fields below hold each view that got a click listener, so
     * unbind can clear the listeners without looking the views up again.
     */
    private View switchActivateView;

    private View rateView;

    private View aboutView;

    private View spareClickView;

    private View feedbackView;

    private View extraClickView;

    private View clearCacheView;

    private View otherClickView;

    /**
     * Must run on the UI thread, with source being the inflated settings layout. Each lookup
     * passes a description naming the field or method, so a missing or wrongly typed view reports
     * which binding failed.
     */
    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // ifrs is both a bound field and an onAction source, so its view is fetched once and used
        // for both.
        view = Utils.findRequiredView(source, R.id.ifrs, "field 'mSwitchActivate' and method 'onAction'");
        target.mSwitchActivate = Utils.castView(view, R.id.ifrs, "field 'mSwitchActivate'", SwitchCompat.class);
        switchActivateView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has handled the current one, so a double tap cannot open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.ikvu, "field 'switchButton'", SwitchButton.class);
        target.switchQuick = Utils.findRequiredViewAsType(source, R.id.ijjv, "field 'switchQuick'", SwitchButton.class);
        target.view_down_dot = Utils.findRequiredView(source, R.id.iaas, "field 'view_down_dot'");
        target.ly_ads_isshow = Utils.findRequiredView(source, R.id.ilkc, "field 'ly_ads_isshow'");
        target.rl_cloud_music = Utils.findRequiredViewAsType(source, R.id.inhi, "field 'rl_cloud_music'", RelativeLayout.class);
        target.rl_pro_info = Utils.findRequiredViewAsType(source, R.id.iezf, "field 'rl_pro_info'", RelativeLayout.class);
        target.tv_cloud_music_size = Utils.findRequiredViewAsType(source, R.id.ifbq, "field 'tv_cloud_music_size'", TextView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.iiej, "field 'tv_user_name'", TextView.class);
        target.tv_cloud_m = Utils.findRequiredViewAsType(source, R.id.ipuy, "field 'tv_cloud_m'", TextView.class);
        target.tv_power_bg = Utils.findRequiredViewAsType(source, R.id.ihnh, "field 'tv_power_bg'", TextView.class);
        target.tv_pro = Utils.findRequiredViewAsType(source, R.id.iewx, "field 'tv_pro'", TextView.class);
        target.tv_login = Utils.findRequiredViewAsType(source, R.id.ikhy, "field 'tv_login'", TextView.class);
        target.tv_sign_out = Utils.findRequiredViewAsType(source, R.id.iowx, "field 'tv_sign_out'", TextView.class);
        target.tv_setting_quick_s = Utils.findRequiredViewAsType(source, R.id.ieiz, "field 'tv_setting_quick_s'", TextView.class);
        target.ll_login = Utils.findRequiredViewAsType(source, R.id.iqfz, "field 'll_login'", LinearLayout.class);
        target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.iaqr, "field 'civ_user_head'", CircleImageView.class);
        target.rl_quick = Utils.findRequiredViewAsType(source, R.id.igoe, "field 'rl_quick'", RelativeLayout.class);
        // From here on the views are click sources only. Their taps reach onAction, which switches
        // on the view id, and no SettingsFragment field stores them.
        view = Utils.findRequiredView(source, R.id.ibwb, "method 'onAction'");
        rateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ikcr, "method 'onAction'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ikba, "method 'onAction'");
        spareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ikyv, "method 'onAction'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ifib, "method 'onAction'");
        extraClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iqbl, "method 'onAction'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iequ, "method 'onAction'");
        otherClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        // Guards against a second unbind, which finds target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the guard above fires on any
        // later call.
        this.target = null;

        target.mSwitchActivate = null;
        target.switchButton = null;
        target.switchQuick = null;
        target.view_down_dot = null;
        target.ly_ads_isshow = null;
        target.rl_cloud_music = null;
        target.rl_pro_info = null;
        target.tv_cloud_music_size = null;
        target.tv_user_name = null;
        target.tv_cloud_m = null;
        target.tv_power_bg = null;
        target.tv_pro = null;
        target.tv_login = null;
        target.tv_sign_out = null;
        target.tv_setting_quick_s = null;
        target.ll_login = null;
        target.civ_user_head = null;
        target.rl_quick = null;

        // Listeners are removed so the retained views stop calling into a fragment whose view
        // fields are now null.
        switchActivateView.setOnClickListener(null);
        switchActivateView = null;
        rateView.setOnClickListener(null);
        rateView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        spareClickView.setOnClickListener(null);
        spareClickView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        extraClickView.setOnClickListener(null);
        extraClickView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        otherClickView.setOnClickListener(null);
        otherClickView = null;
    }
}
