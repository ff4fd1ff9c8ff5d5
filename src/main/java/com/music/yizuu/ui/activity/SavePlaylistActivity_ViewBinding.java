/*
 * Butter Knife binding for SavePlaylistActivity. It fills the save button, list, checkbox,
 * right-hand text and label fields. It routes clicks on the save button and the right-hand text to
 * one debounced onClickListener(view), which switches on the view id. The two clickable views are
 * kept so unbind can remove their listeners.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class SavePlaylistActivity_ViewBinding implements Unbinder {
    private SavePlaylistActivity target;

    /**
     * These keep references to the two clicked views for unbind, after the activity's fields are
     * cleared.
     */
    private View savePlayListView;
    private View rightTextView;

    @UiThread
    public SavePlaylistActivity_ViewBinding(SavePlaylistActivity target) {
        // The decor view is the default lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SavePlaylistActivity_ViewBinding(final SavePlaylistActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ihun, "field 'savePlayList' and method 'onClickListener'");
        target.savePlayList = view;
        savePlayListView = view;
        // The debounced listener passes the real clicked view, so the activity's switch on getId
        // can pick the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickListener(view);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.iazf, "field 'listView'", RecyclerView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.inns, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ifgk, "field 'tvRightText' and method 'onClickListener'");
        // castView requires tvRightText to be a TextView, since the activity calls setText on it.
        target.tvRightText = Utils.castView(view, R.id.ifgk, "field 'tvRightText'", TextView.class);
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickListener(view);
            }
        });
        target.tv_add_list = Utils.findRequiredViewAsType(source, R.id.igvr, "field 'tv_add_list'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SavePlaylistActivity target = this.target;
        // unbind runs once. Later calls throw because target was set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.savePlayList = null;
        target.listView = null;
        target.checkBox = null;
        target.tvRightText = null;
        target.tv_add_list = null;

        // Detaching the listeners releases the closures that hold the activity.
        savePlayListView.setOnClickListener(null);
        savePlayListView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
    }
}
