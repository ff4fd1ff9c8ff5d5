/*
 * Butter Knife binding for PlaylistSearchActivity. It fills the list, loading, error, ad
 * container, search box and text fields from the source view. It routes the cancel button and the
 * go-link row to one debounced handler, target.OnClickListener(view). Both clickable views are
 * kept here so unbind can detach their listeners after nulling the activity's fields.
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

public class PlaylistSearchActivity_ViewBinding implements Unbinder {
    private PlaylistSearchActivity target;

    /**
     * These keep the two clickable views for unbind. The go-link view is also stored in
     * ly_go_link, but that field is nulled first.
     */
    private View cancelView;
    private View goLinkView;

    @UiThread
    public PlaylistSearchActivity_ViewBinding(PlaylistSearchActivity target) {
        // With no explicit root, lookups use the window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaylistSearchActivity_ViewBinding(final PlaylistSearchActivity target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.inag, "field 'mListView'", RecyclerView.class);
        target.loading = Utils.findRequiredView(source, R.id.iovp, "field 'loading'");
        target.error = Utils.findRequiredView(source, R.id.ioel, "field 'error'");
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ibfo, "field 'adContainer'", LinearLayout.class);
        // Cancel is both a field and a click source. castView enforces that it is a TextView.
        view = Utils.findRequiredView(source, R.id.iaju, "field 'tv_cancel' and method 'OnClickListener'");
        target.tv_cancel = Utils.castView(view, R.id.iaju, "field 'tv_cancel'", TextView.class);
        cancelView = view;
        // Both click sources call the same method with the clicked view, so OnClickListener must
        // tell them apart, for example by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClickListener(view);
            }
        });
        // ly_go_link is kept as a plain View, so no cast is needed.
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
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.icic, "field 'tv_error'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PlaylistSearchActivity target = this.target;
        // unbind works once. A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.loading = null;
        target.error = null;
        target.adContainer = null;
        target.tv_cancel = null;
        target.ly_go_link = null;
        target.tv_search_context = null;
        target.mEtSearch = null;
        target.tv_error = null;

        // Detaching the listeners drops the closures that capture the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
        goLinkView.setOnClickListener(null);
        goLinkView = null;
    }
}
