/*
 * Butter Knife binding for PlaylistSongsActivity. It uses the same view ids as the search screen's
 * binding: list, loading, error, ad container, error text, search box and context text. The cancel
 * button and go-link row both call one debounced target.OnClickListener(view). The two clickable
 * views are stored here so unbind can remove their listeners after clearing the activity's fields.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.ClearEditText;

public class PlaylistSongsActivity_ViewBinding implements Unbinder {
    private PlaylistSongsActivity target;

    /**
     * Held only so unbind can detach the click listeners set in the constructor.
     */
    private View cancelView;
    private View goLinkView;

    @UiThread
    public PlaylistSongsActivity_ViewBinding(PlaylistSongsActivity target) {
        // Uses the window decor view as the lookup root when none is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaylistSongsActivity_ViewBinding(final PlaylistSongsActivity target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.inag, "field 'mListView'", RecyclerView.class);
        target.loading = Utils.findRequiredView(source, R.id.iovp, "field 'loading'");
        target.error = Utils.findRequiredView(source, R.id.ioel, "field 'error'");
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ibfo, "field 'adContainer'", LinearLayout.class);
        // The description names both the field and the method, for the missing-view error.
        // castView requires a TextView.
        view = Utils.findRequiredView(source, R.id.iaju, "field 'tv_cancel' and method 'OnClickListener'");
        target.tv_cancel = Utils.castView(view, R.id.iaju, "field 'tv_cancel'", TextView.class);
        cancelView = view;
        // The same handler serves cancel and go-link. The view argument is the only way to tell
        // which one was clicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClickListener(view);
            }
        });
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.icic, "field 'tv_error'", TextView.class);
        // The go-link row is stored as an untyped View, both on the activity and in goLinkView.
        view = Utils.findRequiredView(source, R.id.iana, "field 'ly_go_link' and method 'OnClickListener'");
        target.ly_go_link = view;
        goLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClickListener(view);
            }
        });
        target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.ionz, "field 'tv_search_context'", TextView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.ihyf, "field 'mEtSearch'", ClearEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PlaylistSongsActivity target = this.target;
        // Guards against a second unbind. The first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.loading = null;
        target.error = null;
        target.adContainer = null;
        target.tv_cancel = null;
        target.tv_error = null;
        target.ly_go_link = null;
        target.tv_search_context = null;
        target.mEtSearch = null;

        // Removing the listeners releases the anonymous classes that reference the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
        goLinkView.setOnClickListener(null);
        goLinkView = null;
    }
}
