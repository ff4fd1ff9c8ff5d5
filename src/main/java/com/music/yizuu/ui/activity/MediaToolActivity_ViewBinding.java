/*
 * Butter Knife binding for MediaToolActivity. It looks up each annotated view under the source
 * root, writes it into the activity's fields, and wires the five @OnClick views to debounced
 * listeners that call the matching activity methods. The clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners after the activity's fields are
 * nulled.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class MediaToolActivity_ViewBinding implements Unbinder {
    private MediaToolActivity target;

    /**
     * These hold the clickable views so unbind can remove their listeners. The audio and video tab
     * buttons have no activity field, so this is the only reference to them.
     */
    private View backView;
    private View titlePlayView;
    private View goSearchView;
    private View audioTabView;
    private View videoTabView;

    @UiThread
    public MediaToolActivity_ViewBinding(MediaToolActivity target) {
        // Defaults the lookup root to the window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaToolActivity_ViewBinding(final MediaToolActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.iczy, "field 'viewPager'", ViewPager.class);
        target.audio_line = Utils.findRequiredView(source, R.id.iekp, "field 'audio_line'");
        target.video_line = Utils.findRequiredView(source, R.id.iciq, "field 'video_line'");
        // The description string is used in the error message when the required id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.iczn, "field 'iv_back' and method 'back'");
        target.iv_back = view;
        backView = view;
        // DebouncingOnClickListener passes each click to doClick through Butter Knife's debounce,
        // which ignores a click that arrives while an earlier one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.icue, "field 'iv_title_play' and method 'titlePlay'");
        // castView checks the found view against ImageView and names the field in the error if the
        // type does not match.
        target.iv_title_play = Utils.castView(view, R.id.icue, "field 'iv_title_play'", ImageView.class);
        titlePlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.titlePlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.ibxy, "field 'tv_gosearch' and method 'gosearch'");
        target.tv_gosearch = Utils.castView(view, R.id.ibxy, "field 'tv_gosearch'", TextView.class);
        goSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gosearch();
            }
        });
        target.tvAudio = Utils.findRequiredViewAsType(source, R.id.iclw, "field 'tvAudio'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.ijhs, "field 'tvVideo'", TextView.class);
        // The audio tab container is bound only for its click. It is not assigned to any field of
        // the activity.
        view = Utils.findRequiredView(source, R.id.iirg, "method 'audioClick'");
        audioTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.audioClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.inon, "method 'videoClick'");
        videoTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.videoClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MediaToolActivity target = this.target;
        // A repeat call to unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.audio_line = null;
        target.video_line = null;
        target.iv_back = null;
        target.iv_title_play = null;
        target.tv_gosearch = null;
        target.tvAudio = null;
        target.tvVideo = null;

        // Listeners are removed so the views no longer hold the anonymous listeners, which in turn
        // reference the activity.
        backView.setOnClickListener(null);
        backView = null;
        titlePlayView.setOnClickListener(null);
        titlePlayView = null;
        goSearchView.setOnClickListener(null);
        goSearchView = null;
        audioTabView.setOnClickListener(null);
        audioTabView = null;
        videoTabView.setOnClickListener(null);
        videoTabView = null;
    }
}
