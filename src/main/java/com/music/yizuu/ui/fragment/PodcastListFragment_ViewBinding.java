/*
 * Binds PodcastListFragment's mListView to its layout id when constructed and clears it in unbind.
 * The target is nulled first, so a second unbind throws IllegalStateException.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class PodcastListFragment_ViewBinding implements Unbinder {
    private PodcastListFragment target;

    @UiThread
    public PodcastListFragment_ViewBinding(PodcastListFragment target, View source) {
        this.target = target;
        // Throws if the id is absent or is not a ListView. The quoted text names the field in that
        // error.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.inag, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PodcastListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mListView = null;
    }
}
